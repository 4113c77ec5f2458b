/*
 * Robolectric tests of the eraser screen, each opened in edit mode on a 20 by 10 blue picture at
 * Eraser_Activity.url. They reach the live view through the static Eraser_Activity.eraserView and
 * switch tools through the bottom navigation. They check the static bitmapHistory list of undo
 * snapshots. The two static helpers, writePicture and touch, are shared by the other activity
 * tests in this package.
 */
package com.solsalin.echomagicmirroreffect.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Eraser_ActivityTest {

    private Eraser_Activity activity;
    /**
     * Taken from the static field after setup, so it is the view of the activity built for this
     * test.
     */
    private Eraser_Activity.EraserView view;

    /** Writes a PNG of the given size, every pixel the given colour, and returns its path. */
    public static String writePicture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Files go to the external storage root, so a later call with the same name overwrites the
        // earlier picture.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG keeps exact colours and alpha, so decoded pixels can be compared with the colour
        // given.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the last argument is the meta state, 0
        // meaning no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Before
    public void openInEditMode() throws Exception {
        Eraser_Activity.url = writePicture("picture.png", 20, 10, Color.BLUE);
        // Edit mode makes the eraser open the picture at url itself rather than a new cut.
        Utilities.edit_image = true;
        activity = Robolectric.buildActivity(Eraser_Activity.class).setup().get();
        view = Eraser_Activity.eraserView;
    }

    /**
     * Setting the selected item runs the navigation's listener as a tap would, which is how these
     * tests switch tools.
     */
    private void select(int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.erase_bottom_navigation)).setSelectedItemId(itemId);
    }

    /**
     * Reads the checked state from the menu item, which shows which tool the navigation last
     * accepted.
     */
    private boolean checked(int itemId) {
        return ((BottomNavigationView) activity.findViewById(R.id.erase_bottom_navigation)).getMenu().findItem(itemId).isChecked();
    }

    /** A stroke in brush mode; the brush point sits handleOffset above the finger. */
    private void stroke() {
        // One down, one move and one up: in eraser mode this adds exactly one snapshot to
        // bitmapHistory, in zoom mode none.
        touch(view, MotionEvent.ACTION_DOWN, 10, 200);
        touch(view, MotionEvent.ACTION_MOVE, 60, 220);
        touch(view, MotionEvent.ACTION_UP, 60, 220);
    }

    @Test
    public void opensInZoomModeOnTheUrlPicture() {
        // The mask starts as the decoded picture, at the picture's own 20 by 10 size.
        assertEquals(20, view.maskBitmap.getWidth());
        assertEquals(10, view.maskBitmap.getHeight());
        // Zoom is the starting tool: isToggle is false and the brush bars are hidden.
        assertFalse(view.isToggle());
        assertTrue(checked(R.id.action_zoom));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbarLayout).getVisibility());
        // The opening state is recorded as the single first snapshot.
        assertEquals(1, Eraser_Activity.bitmapHistory.size());
        // The bars' starting values reach the brush: offset twice the space bar, stroke as wide as
        // the outline.
        assertEquals(2 * ((SeekBar) activity.findViewById(R.id.seekBar_space)).getProgress(), view.handleOffset);
        assertEquals(50, view.brushSize);
        assertEquals(50f, view.erasePaint.getStrokeWidth(), 0);
    }

    @Test
    public void anUnreadablePictureClosesTheScreen() {
        // As on a device, a missing file decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A second eraser is built on a path that does not exist; it must toast and finish.
        Eraser_Activity.url = "/no/such/picture.png";
        Eraser_Activity other = Robolectric.buildActivity(Eraser_Activity.class).setup().get();
        assertEquals("Try to another pics", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void autoModeClearsOnlyTheTouchedRegionAndAddsAnUndoStep() throws Exception {
        // Auto mode makes a tap clear the connected region of the tapped pixel's colour.
        select(R.id.action_auto);
        assertTrue(checked(R.id.action_auto));
        assertTrue(view.isToggle());
        // Red block at x 0..9, y 0..4; a red pixel at (10, 5) touches it only at a corner.
        int[] pixels = new int[200];
        // Builds the pixels row by row, 20 per row: i 0 is (0, 0), and i 45 is (5, 2).
        for (int i = 0; i < 200; i++) {
            int x = i % 20, y = i / 20;
            pixels[i] = (x < 10 && y < 5) || (x == 10 && y == 5) ? Color.RED : Color.BLUE;
        }
        view.maskBitmap.setPixels(pixels, 0, 20, 0, 0, 20, 10);
        // The picture is scaled by 47 to fill the 320x470 screen: bitmap (3, 2) is at (164, 117).
        touch(view, MotionEvent.ACTION_DOWN, 164, 117 + view.handleOffset);
        // Up at the same spot ends the tap, and the fill then starts on its own thread.
        touch(view, MotionEvent.ACTION_UP, 164, 117 + view.handleOffset);
        // The fill runs on a real worker thread, so the test sleeps and drains the main looper
        // until the posted tail adds the second snapshot, giving up after about five seconds.
        for (int i = 0; i < 500 && Eraser_Activity.bitmapHistory.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, Eraser_Activity.bitmapHistory.size());
        // The posted tail has also dismissed the progress dialog.
        assertFalse(view.loadingDialog.isShowing());
        for (int i = 0; i < 200; i++) {
            int x = i % 20, y = i / 20;
            // Only the block's five rows turn transparent; the pixel at (10, 5) touches the block
            // only diagonally, so four-way filling leaves it red, and all blue stays blue.
            int expected = x < 10 && y < 5 ? Color.TRANSPARENT : (x == 10 && y == 5 ? Color.RED : Color.BLUE);
            assertEquals("pixel " + x + "," + y, expected, view.maskBitmap.getPixel(x, y));
        }
        // The new snapshot holds the filled state, not the picture as it was before the tap.
        assertEquals(Color.TRANSPARENT, Eraser_Activity.bitmapHistory.get(1).getPixel(0, 0));

        // A cleared pixel starts nothing; a touch off the picture is refused with a toast.
        touch(view, MotionEvent.ACTION_DOWN, 164, 117 + view.handleOffset);
        touch(view, MotionEvent.ACTION_UP, 164, 117 + view.handleOffset);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Eraser_Activity.bitmapHistory.size());
        // This point, with no offset added, maps off the picture.
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("choose image touch points properly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eraserRepairAndZoomSwitchTheBrush() {
        // Eraser mode draws with a transfer mode and no shader; repair mode below swaps that for a
        // bitmap shader and no transfer mode, so the two never combine.
        select(R.id.action_eraser);
        assertTrue(checked(R.id.action_eraser));
        assertFalse(checked(R.id.action_zoom));
        assertTrue(view.isToggle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarLayout).getVisibility());
        assertTrue(view.erasePaint.getXfermode() instanceof PorterDuffXfermode);
        assertNull(view.erasePaint.getShader());

        select(R.id.action_add);
        assertTrue(checked(R.id.action_add));
        assertTrue(view.erasePaint.getShader() instanceof BitmapShader);
        assertNull(view.erasePaint.getXfermode());

        // The size bar ignores 10 and less; the space bar sets the brush offset to twice its value.
        SeekBar size = (SeekBar) activity.findViewById(R.id.seekBar_size);
        // Progress 30 is applied to both the brush size and the paint's stroke width; 8 is then
        // ignored, so 30 remains.
        size.setProgress(30);
        size.setProgress(8);
        assertEquals(30, view.brushSize);
        assertEquals(30f, view.erasePaint.getStrokeWidth(), 0);
        ((SeekBar) activity.findViewById(R.id.seekBar_space)).setProgress(40);
        assertEquals(80, view.handleOffset);

        select(R.id.action_zoom);
        assertFalse(view.isToggle());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbarLayout).getVisibility());
        // In zoom mode a drag moves the picture and records no snapshot.
        stroke();
        assertEquals(1, Eraser_Activity.bitmapHistory.size());
    }

    @Test
    public void undoAndRedoMoveSnapshotsAndToastWhenEmpty() {
        // Nothing has been undone yet, so redo has nothing to restore.
        activity.findViewById(R.id.redo_layout).performClick();
        assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());

        select(R.id.action_eraser);
        stroke();
        assertEquals(2, Eraser_Activity.bitmapHistory.size());
        Bitmap snapshot = Eraser_Activity.bitmapHistory.get(1);
        // The history keeps a copy, not the live mask, so later strokes cannot change a stored
        // step.
        assertNotSame(view.maskBitmap, snapshot);

        // Undo removes the newest snapshot and keeps it for redo; redo puts the very same object
        // back.
        activity.findViewById(R.id.undo_layout).performClick();
        assertEquals(1, Eraser_Activity.bitmapHistory.size());
        activity.findViewById(R.id.redo_layout).performClick();
        assertSame(snapshot, Eraser_Activity.bitmapHistory.get(1));

        // A new stroke drops what could be redone.
        activity.findViewById(R.id.undo_layout).performClick();
        stroke();
        activity.findViewById(R.id.redo_layout).performClick();
        assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());

        // Two undos empty the list entirely, opening snapshot included; a third has nothing to
        // take and toasts.
        activity.findViewById(R.id.undo_layout).performClick();
        activity.findViewById(R.id.undo_layout).performClick();
        assertTrue(Eraser_Activity.bitmapHistory.isEmpty());
        activity.findViewById(R.id.undo_layout).performClick();
        assertEquals("U can not undo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAsksAndYesRestoresTheOriginal() {
        // A stroke comes first, so reset has a second snapshot to throw away.
        select(R.id.action_eraser);
        stroke();
        select(R.id.action_rests);
        // Choosing reset opens a confirmation dialog instead of acting at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves both snapshots.
        assertEquals(2, Eraser_Activity.bitmapHistory.size());

        select(R.id.action_rests);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        // Yes leaves only the original picture, a separate bitmap from the mask, still blue at the
        // far corner (19, 9); redo is emptied as well.
        assertEquals(1, Eraser_Activity.bitmapHistory.size());
        Bitmap original = Eraser_Activity.bitmapHistory.get(0);
        assertNotSame(view.maskBitmap, original);
        assertEquals(Color.BLUE, original.getPixel(19, 9));
        activity.findViewById(R.id.redo_layout).performClick();
        assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneInEditModeSavesTheMaskAndAnswersThree() {
        // Painting the mask green shows that the saved file comes from the mask, not from the
        // original blue picture.
        view.maskBitmap.eraseColor(Color.GREEN);
        activity.findViewById(R.id.done_layout).performClick();
        // In edit mode, done writes eraser.png under .appimages and points url at it.
        assertTrue(Eraser_Activity.url.endsWith("/.appimages/eraser.png"));
        Bitmap saved = BitmapFactory.decodeFile(Eraser_Activity.url);
        assertEquals(20, saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(5, 5));
        assertEquals(3, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Edit mode answers 3 and starts nothing; outside edit mode, done goes on to the editing
        // screen instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doneStaysWhenThePictureCannotBeSaved() throws Exception {
        String before = Eraser_Activity.url;
        // A file where the folder should be makes the save fail.
        new File(Environment.getExternalStorageDirectory(), ".appimages").createNewFile();
        activity.findViewById(R.id.done_layout).performClick();
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, Eraser_Activity.url);
    }

    @Test
    public void closeLeavesWithoutSaving() {
        String before = Eraser_Activity.url;
        // Close finishes with the default cancelled result, saving nothing and leaving url
        // unchanged.
        activity.findViewById(R.id.close_layout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(before, Eraser_Activity.url);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
