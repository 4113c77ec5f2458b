/*
 * Robolectric tests of the editing screen's two round trips. Each answers the recorded request
 * with a bare result code, then looks at the bitmap an ImageView shows.
 */
package com.solsalin.echomagicmirroreffect.activities;

import static com.solsalin.echomagicmirroreffect.activities.Eraser_ActivityTest.writePicture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.Utils.Utils;
import com.solsalin.echomagicmirroreffect.classes.Utilities;
import com.solsalin.echomagicmirroreffect.text.Text_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Editing_ActivityTest {

    private Editing_Activity activity;

    @Before
    public void open() throws Exception {
        // The screen reads this static path in onCreate, so it must be written before launch; the
        // 30 by 20 size tells this picture apart from the one loaded later.
        Eraser_Activity.url = writePicture("eraser.png", 30, 20, Color.BLUE);
        activity = Robolectric.buildActivity(Editing_Activity.class).setup().get();
    }

    /**
     * Reads back the bitmap behind the view's drawable, which setImageBitmap wraps in a
     * BitmapDrawable.
     */
    private Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void eraseGoesBackInEditModeAndResultThreeReloads() throws Exception {
        assertEquals(30, shown(R.id.editing_image).getWidth());
        // Cleared first so that the click alone has to set edit mode.
        Utilities.edit_image = false;
        activity.findViewById(R.id.editing_erase_button).performClick();
        assertTrue(Utilities.edit_image);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Eraser_Activity.class.getName(), started.intent.getComponent().getClassName());

        // The path now holds a 12 pixel wide picture, so a width of 12 after result 3 proves the
        // view was decoded again from the file.
        Eraser_Activity.url = writePicture("eraser.png", 12, 8, Color.GREEN);
        shadowOf(activity).receiveResult(started.intent, 3, null);
        assertEquals(12, shown(R.id.editing_image).getWidth());
    }

    @Test
    public void textResultFourShowsTheCaptionOverThePicture() {
        activity.findViewById(R.id.editing_text_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Text_Activity.class.getName(), started.intent.getComponent().getClassName());

        Utils.txt_bitmap = Bitmap.createBitmap(50, 10, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(started.intent, 4, null);
        // The caption view gets the very same bitmap object, and the picture underneath keeps its
        // width of 30.
        assertSame(Utils.txt_bitmap, shown(R.id.editing_text_image));
        assertEquals(30, shown(R.id.editing_image).getWidth());
    }
}
