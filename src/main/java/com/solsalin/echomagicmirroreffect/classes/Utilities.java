/*
 * Static state shared across screens: a mode flag read by the eraser and a list of per-item flags
 * for an adapter.
 */
package com.solsalin.echomagicmirroreffect.classes;

import java.util.ArrayList;

public class Utilities {

    /**
     * True when Eraser_Activity is opened from Editing_Activity on its own last result, false when
     * it is opened on a new cut.
     */
    public static boolean edit_image = false;

    /**
     * One flag per item of All_Image_Adapter, filled by its caller: true shows the item's overlay.
     */
    public static ArrayList<Boolean> checkStatus_ads = new ArrayList<Boolean>();
}
