/*
 * Static bitmap slot through which one screen hands a rendered caption to another.
 */
package com.solsalin.echomagicmirroreffect.Utils;

import android.graphics.Bitmap;

public class Utils {

    /**
     * The caption Text_Activity renders on Done, read by the screen that started it on result 4.
     */
    public static Bitmap txt_bitmap;
}
