/*
 * Robolectric tests of the cutting screen, from its picture request through a traced outline to
 * the eraser and editing screens it opens. Each test launches a fresh activity after clearing the
 * static view, so a view left by an earlier test cannot pass an assertion. The picker request
 * captured at launch is answered with files written by Eraser_ActivityTest.writePicture, and
 * touches go through its touch helper.
 */
package com.solsalin.echomagicmirroreffect.activities;

import static com.solsalin.echomagicmirroreffect.activities.Eraser_ActivityTest.touch;
import static com.solsalin.echomagicmirroreffect.activities.Eraser_ActivityTest.writePicture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.Utilities;
import com.solsalin.echomagicmirroreffect.viewclasses.CropingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutingActivityTest {

    private CutingActivity activity;
    private Intent request;

    @Before
    public void launch() {
        // The field is static and outlives each test, so it is cleared before launch;
        // backingOutOfThePickerCloses relies on this to see null.
        CutingActivity.mycropingView = null;
        activity = Robolectric.buildActivity(CutingActivity.class).setup().get();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Answers with RESULT_OK and a file URI for path, whether or not the file exists.
     */
    private void answer(String path) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
    }

    /**
     * Draws an L from (5, 5) to (30, 5) to (30, 25), whose bounding box is 25 wide and 20 high.
     */
    private void trace() {
        touch(CutingActivity.mycropingView, MotionEvent.ACTION_DOWN, 5, 5);
        touch(CutingActivity.mycropingView, MotionEvent.ACTION_MOVE, 30, 5);
        touch(CutingActivity.mycropingView, MotionEvent.ACTION_MOVE, 30, 25);
        touch(CutingActivity.mycropingView, MotionEvent.ACTION_UP, 30, 25);
    }

    @Test
    public void asksForAPictureAndShowsThePickedOne() throws Exception {
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        answer(writePicture("picked.png", 40, 30, Color.RED));
        // A readable picture keeps the screen open and puts the view inside crop_layout at the
        // picture's own width of 40.
        assertFalse(activity.isFinishing());
        assertEquals(40, CutingActivity.mycropingView.getBitmap().getWidth());
        assertSame(activity.findViewById(R.id.crop_layout), CutingActivity.mycropingView.getParent());
    }

    @Test
    public void backingOutOfThePickerCloses() {
        // A cancel with no data must close the screen before any view is made.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(CutingActivity.mycropingView);
    }

    @Test
    public void anUnreadablePictureCloses() {
        // The path does not exist, so opening the stream fails and the bitmap stays null.
        answer("/no/such/picture.png");
        assertEquals("Try to another pics", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tracedOutlineAndDoneWriteTheCutAndOpenTheEraserOnIt() throws Exception {
        answer(writePicture("picked.png", 40, 30, Color.RED));
        trace();
        // Two clicks toggle the checkbox on and then off, and each click passes the new checked
        // state to the view.
        activity.findViewById(R.id.feather_check).performClick();
        assertTrue(CutingActivity.mycropingView.isFeater());
        activity.findViewById(R.id.feather_check).performClick();
        assertFalse(CutingActivity.mycropingView.isFeater());
        // Set to true first so the assertion below proves that done clears it.
        Utilities.edit_image = true;
        activity.findViewById(R.id.crop_done_button).performClick();
        String cut = CutingActivity.mycropingView.getUrl();
        assertTrue(cut.endsWith("/.imagecrop/cut.png"));
        // The cut is the outline's bounds: 25 by 20.
        Bitmap written = BitmapFactory.decodeFile(cut);
        assertEquals(25, written.getWidth());
        assertEquals(20, written.getHeight());
        assertFalse(Utilities.edit_image);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Eraser_Activity.class.getName(), next.getComponent().getClassName());
        // Opening the eraser from the recorded intent shows that it loads the written cut: its
        // mask has the cut's size.
        Eraser_Activity eraser = Robolectric.buildActivity(Eraser_Activity.class, next).setup().get();
        assertEquals(25, Eraser_Activity.eraserView.maskBitmap.getWidth());
        assertEquals(20, Eraser_Activity.eraserView.maskBitmap.getHeight());

        // Outside edit mode the eraser's done saves and goes on to Editing_Activity.
        eraser.findViewById(R.id.done_layout).performClick();
        assertTrue(new File(Eraser_Activity.url).exists());
        assertTrue(eraser.isFinishing());
        assertEquals(Editing_Activity.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());

        // Reset clears the outline only.
        activity.findViewById(R.id.crop_reset_button).performClick();
        RectF bounds = new RectF();
        CutingActivity.mycropingView.getPath().computeBounds(bounds, true);
        assertTrue(bounds.isEmpty());
        assertEquals(40, CutingActivity.mycropingView.getBitmap().getWidth());
    }

    @Test
    public void aViewFromALayoutTakesSizeAndTouchesWithoutAPicture() {
        // A view made from attributes, as a layout inflater would make it, has no picture; after
        // measure and layout, touches must not throw and must add nothing to the outline.
        CropingView view = new CropingView(activity, Robolectric.buildAttributeSet().build());
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_MOVE, 30, 5);
        touch(view, MotionEvent.ACTION_UP, 30, 5);
        RectF bounds = new RectF();
        view.getPath().computeBounds(bounds, true);
        assertTrue(bounds.isEmpty());
    }
}
