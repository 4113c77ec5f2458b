/*
 * Drives Text_Activity end to end under Robolectric: the entry dialog shown at start, the tab
 * panels, the font, pattern and colour choices, the size, shadow and spacing bars, and the done
 * menu item. Every test starts from a freshly set up activity whose text reads "Sample Studio".
 * The helpers shown and gapScale measure the Letterspacingtextview and read the text its layout
 * actually draws, which differs from getText once spacing is applied. The done test reads the
 * static Utils.txt_bitmap that the activity writes, and the result code it sets.
 */
package com.solsalin.echomagicmirroreffect.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Text_ActivityTest {

    private Text_Activity activity;
    private Letterspacingtextview text;
    private Dialog dialog;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Text_Activity.class).setup().get();
        text = (Letterspacingtextview) activity.findViewById(R.id.text_view);
        // The activity opens its entry dialog during setup, so the latest dialog right after setup
        // is that dialog.
        dialog = ShadowDialog.getLatestDialog();
    }

    private CharSequence shown() {
        // getLayout() gives the displayed text only after a measure, so this measures first. The
        // width of 2000 keeps the line from wrapping.
        text.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
        return text.getLayout().getText();
    }

    private float gapScale() {
        Spanned spanned = (Spanned) shown();
        ScaleXSpan[] gaps = spanned.getSpans(0, spanned.length(), ScaleXSpan.class);
        // One scale span per gap between characters: "Sample Studio" has 13 characters, so it gets
        // 12 spans.
        assertEquals(text.getText().length() - 1, gaps.length);
        // Each gap is a no-break space, which is what the span scales.
        assertEquals('\u00A0', spanned.charAt(spanned.getSpanStart(gaps[0])));
        return gaps[0].getScaleX();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void okSetsTheTrimmedEntryAndCancelClosesTheScreen() {
        assertTrue(dialog.isShowing());
        // Before any entry, the text starts as "Sample Studio".
        assertEquals("Sample Studio", text.getText().toString());
        ((EditText) dialog.findViewById(R.id.editText1)).setText("  Hello  ");
        dialog.findViewById(R.id.editokbutton).performClick();
        assertFalse(dialog.isShowing());
        // OK trims the entry, so "  Hello  " becomes "Hello". The screen stays open.
        assertEquals("Hello", text.getText().toString());
        assertFalse(activity.isFinishing());

        // The edit tab opens the dialog again on the current text; Cancel leaves the screen.
        click(R.id.edit_layout);
        // Read again so the test holds whichever dialog the edit tab showed.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.editText1)).getText().toString());
        dialog.findViewById(R.id.editcancelbutton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsShowOnePanelAtATimeAndATabClosesItsOwnPanel() {
        View format = activity.findViewById(R.id.format_seek_bar_layout);
        View fonts = activity.findViewById(R.id.fontlay);
        View colors = activity.findViewById(R.id.colorlay);
        View patterns = activity.findViewById(R.id.text_shader_recyclerView);
        click(R.id.font_layout);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(View.GONE, format.getVisibility());
        click(R.id.color_layout);
        assertEquals(View.VISIBLE, colors.getVisibility());
        assertEquals(View.GONE, fonts.getVisibility());
        click(R.id.shader_layout);
        assertEquals(View.VISIBLE, patterns.getVisibility());
        assertEquals(View.GONE, colors.getVisibility());
        // A second click on a tab that is already open hides its panel instead of keeping it
        // shown.
        click(R.id.shader_layout);
        assertEquals(View.GONE, patterns.getVisibility());
        click(R.id.format_layout);
        assertEquals(View.VISIBLE, format.getVisibility());
        click(R.id.format_layout);
        assertEquals(View.GONE, format.getVisibility());
    }

    @Test
    public void aFontTileSetsItsOwnFont() {
        LinearLayout tiles = (LinearLayout) activity.findViewById(R.id.font_scrolllinear);
        assertEquals(24, tiles.getChildCount());
        // The fourth tile, at index 3, is expected to load hellofont3.TTF.
        tiles.getChildAt(3).performClick();
        assertEquals("font/hellofont3.TTF", shadowOf(text.getTypeface()).getFontDescription().familyName);
    }

    @Test
    public void aPatternFillsTheTextAndASwatchColoursItInstead() {
        click(R.id.shader_layout);
        RecyclerView patterns = (RecyclerView) activity.findViewById(R.id.text_shader_recyclerView);
        // The list must be measured and laid out before its children exist and the touch below can
        // hit one.
        patterns.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        patterns.layout(0, 0, 320, 100);
        // Cells are a quarter of the 320 px screen wide: x 200 is the third pattern.
        long now = SystemClock.uptimeMillis();
        patterns.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 40, 0));
        // A down and an up at the same point 50 ms apart make a tap on the cell under x 200.
        patterns.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 40, 0));
        BitmapShader shader = (BitmapShader) text.getPaint().getShader();
        int third = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern_3).getPixel(0, 0);
        // The shader's bitmap is a private field, read by reflection. Its top-left pixel must
        // match the same pixel of the decoded pattern_3.
        assertEquals(third, ReflectionHelpers.<Bitmap>getField(shader, "mBitmap").getPixel(0, 0));
        assertEquals(View.LAYER_TYPE_SOFTWARE, text.getLayerType());

        LinearLayout swatches = (LinearLayout) activity.findViewById(R.id.color_scrolllinear);
        assertEquals(13, swatches.getChildCount());
        // The fifth swatch is expected to be #ee028b. Picking it removes the pattern shader, so
        // the colour shows.
        swatches.getChildAt(4).findViewById(R.id.card_view).performClick();
        assertNull(text.getPaint().getShader());
        assertEquals(Color.parseColor("#ee028b"), text.getCurrentTextColor());
    }

    @Test
    public void sizeShadowAndSpacingBarsChangeTheText() {
        ((SeekBar) activity.findViewById(R.id.text_size_seek_bar)).setProgress(12);
        float dip22 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, activity.getResources().getDisplayMetrics());
        // Progress 12 is expected to give a size of 22 dp, converted to pixels with the screen's
        // density.
        assertEquals(dip22, text.getTextSize(), 0.01);

        ((SeekBar) activity.findViewById(R.id.blur_seek_bar)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.blurx_seek_bar)).setProgress(3);
        ((SeekBar) activity.findViewById(R.id.blury_seek_bar)).setProgress(4);
        assertEquals(5, text.getShadowRadius(), 0);
        assertEquals(3, text.getShadowDx(), 0);
        assertEquals(4, text.getShadowDy(), 0);
        // Radius, dx and dy are the raw progress values. The shadow colour stays red whatever the
        // bars say.
        assertEquals(Color.RED, text.getShadowColor());

        // Each step widens every gap by a tenth of a space; 0 shows the text as it is.
        SeekBar space = (SeekBar) activity.findViewById(R.id.space_seek_bar);
        space.setProgress(5);
        assertEquals(0.5f, gapScale(), 0.001);
        space.setProgress(6);
        assertEquals(0.6f, gapScale(), 0.001);
        // The spacing lives only in the drawn layout; the text itself keeps no added spaces.
        assertEquals("Sample Studio", text.getText().toString());
        space.setProgress(0);
        assertEquals("Sample Studio", shown().toString());

        // New text starts again from normal spacing.
        space.setProgress(8);
        click(R.id.edit_layout);
        // OK is pressed with the dialog's text unchanged, yet it still drops the spacing of 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.editokbutton).performClick();
        assertEquals("Sample Studio", shown().toString());
    }

    @Test
    public void doneHandsBackTheRenderedTextWithResultFour() {
        // Cleared first, so a non-null bitmap below can only come from the done action.
        Utils.txt_bitmap = null;
        shadowOf(activity).clickMenuItem(R.id.text_done);
        // The bitmap takes exactly the text view's measured size.
        assertEquals(text.getMeasuredWidth(), Utils.txt_bitmap.getWidth());
        assertEquals(text.getMeasuredHeight(), Utils.txt_bitmap.getHeight());
        // The activity hands back result code 4 and then closes.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
