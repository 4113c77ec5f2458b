/*
 * Binds each of the app's RecyclerView adapters under Robolectric and checks the cell sizes they
 * take from the screen, their per-item state, and that Glide fills their images. Each test builds
 * an adapter and gets a holder through bind, which creates, lays out and binds it against the
 * shared RecyclerView parent. It then reads the layout params and waits for the decoded image.
 * Some tests rebind a holder to another position to show that a recycled cell drops what it showed
 * before. Glide's singleton is reset after every test, and one test sets the static
 * Utilities.checkStatus_ads list that drives an adapter's overlay.
 */
package com.solsalin.echomagicmirroreffect.adapters;

import static com.solsalin.echomagicmirroreffect.activities.Eraser_ActivityTest.writePicture;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.Model_Class;
import com.solsalin.echomagicmirroreffect.classes.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private Activity activity;
    private RecyclerView parent;
    /**
     * Screen size in pixels. Every expected cell size below is an integer division of these, so it
     * matches the adapters' own rounding.
     */
    private int width, height;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the adapters and Glide
        // get a live activity as their context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RecyclerView(activity);
        // A layout manager is needed because RecyclerView cannot create layout params for children
        // without one.
        parent.setLayoutManager(new LinearLayoutManager(activity));
        width = activity.getResources().getDisplayMetrics().widthPixels;
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    @After
    public void tearDown() {
        // Resets Glide's process-wide instance so that loads still pending from one test cannot
        // reach the next test's activity.
        Glide.tearDown();
    }

    /**
     * Lays the view out at a fixed 100 x 100 before binding, so the view already has a nonzero
     * size when onBind starts a load; Glide waits for that size before it requests an image.
     * Assertions read layout params, not this measured size, so the 100 px never shows up in them.
     */
    private <VH extends RecyclerView.ViewHolder> VH bind(RecyclerView.Adapter<VH> adapter, int position) {
        VH holder = adapter.createViewHolder(parent, 0);
        holder.itemView.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 100, 100);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Waits for Glide to put a decoded image, not a placeholder resource, into the view. */
    private void awaitImage(ImageView view) throws InterruptedException {
        // Allows about 500 rounds of 10 ms, roughly five seconds. Each round first runs the
        // main-looper callbacks that Glide posts to deliver a result.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawable = view.getDrawable();
            // A drawable inflated from a resource records its id; -1 means it was built from
            // decoded pixels.
            if (drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() == -1) {
                return;
            }
            // Gives Glide's background decode threads time to finish before the next poll.
            Thread.sleep(10);
        }
        fail("Glide loaded no image");
    }

    @Test
    public void imageGridsSizeTheirCellsFromTheScreenAndLoadEachItem() throws Exception {
        Image_Adapter strip = new Image_Adapter(activity, new int[]{R.drawable.pattern_1, R.drawable.pattern_2});
        Image_Adapter.AdapterViewHolder cell = bind(strip, 1);
        // On a 320 px wide screen this strip cell is 40 high and 64 wide.
        assertEquals(width / 8, cell.itemView.getLayoutParams().height);
        assertEquals(width / 5, cell.itemView.getLayoutParams().width);
        awaitImage(cell.imageView);

        Image_Adapter_All grid = new Image_Adapter_All(activity, new int[]{R.drawable.pattern_3});
        Image_Adapter_All.AdapterViewHolder square = bind(grid, 0);
        assertEquals(width / 10, square.itemView.getLayoutParams().height);
        assertEquals(width / 10, square.itemView.getLayoutParams().width);
        awaitImage(square.imageView);

        Custom_Adapter patterns = new Custom_Adapter(activity, new int[]{R.drawable.pattern_4, R.drawable.pattern_5});
        Custom_Adapter.ViewHolder card = bind(patterns, 1);
        assertEquals(width / 4, card.itemView.getLayoutParams().width);
        assertEquals(width / 4, card.itemView.getLayoutParams().height);
        awaitImage(card.patternIv);

        // The album's source is a file path returned by writePicture, not a resource id as for the
        // pattern grids.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(writePicture("album.png", 8, 8, Color.RED));
        Albums_Adapter albums = new Albums_Adapter(activity, paths);
        Albums_Adapter.CardViewHolder album = bind(albums, 0);
        // For albums the size is set on the inner image view, height from the screen height, and
        // not on the item view.
        assertEquals(height / 6, album.imageView.getLayoutParams().height);
        assertEquals(width / 2, album.imageView.getLayoutParams().width);
        awaitImage(album.imageView);
    }

    @Test
    public void allImageOverlayFollowsEachItemsFlag() throws Exception {
        // Static state shared with the app, indexed by position: true shows the overlay on item 0,
        // false hides it on item 1. It is set before the adapter is built and bound.
        Utilities.checkStatus_ads = new ArrayList<Boolean>(Arrays.asList(true, false));
        All_Image_Adapter adapter = new All_Image_Adapter(activity, new int[]{R.drawable.pattern_6, R.drawable.pattern_7});
        All_Image_Adapter.AdapterViewHolder holder = bind(adapter, 0);
        assertEquals(View.VISIBLE, holder.whitespaceLayout.getVisibility());
        assertEquals(width / 10, holder.itemView.getLayoutParams().width);
        awaitImage(holder.imageView);
        // A recycled cell drops the overlay of the item it showed before.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.whitespaceLayout.getVisibility());
    }

    @Test
    public void appEntriesShowTheirNameAndIcon() throws Exception {
        List<Model_Class> apps = new ArrayList<Model_Class>();
        apps.add(new Model_Class("Camera", writePicture("camera.png", 8, 8, Color.RED)));
        AppsParkAdsAdapter adapter = new AppsParkAdsAdapter(activity, apps);
        AppsParkAdsAdapter.AppsViewHolder holder = bind(adapter, 0);
        assertEquals("Camera", holder.nameText.getText().toString());
        assertTrue(holder.nameText.isSelected());
        assertEquals(width / 6, holder.iconImage.getLayoutParams().width);
        assertEquals(width / 6, holder.nameText.getLayoutParams().width);
        awaitImage(holder.iconImage);
    }

    @Test
    public void colorsStartWithThePickerAndTintEachSwatchOnItsOwn() {
        // Entry 0 is the word "picker", not a colour, so position 0 must show the picker icon
        // instead of a tinted circle.
        String[] colors = {"picker", "#ff0000", "#00ff00"};
        Colors_Adapter adapter = new Colors_Adapter(activity, colors, 1000, 0);
        Colors_Adapter.ImgViewHolder picker = bind(adapter, 0);
        assertEquals(R.drawable.color_picker_icon, shadowOf(picker.button.getBackground()).getCreatedFromResId());
        // A fixed 50 px wide picker button, unlike the other cells here, which are sized from the
        // screen.
        assertEquals(50, picker.button.getLayoutParams().width);
        Colors_Adapter.ImgViewHolder red = bind(adapter, 1);
        Colors_Adapter.ImgViewHolder green = bind(adapter, 2);
        // PorterDuffColorFilter compares by colour and mode. Checking red after green was bound
        // shows that tinting one swatch leaves the earlier one as it was.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), red.button.getBackground().getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY), green.button.getBackground().getColorFilter());
        // The picker's holder, recycled for a colour, shows the plain circle again.
        adapter.bindViewHolder(picker, 1);
        assertEquals(R.drawable.circle, shadowOf(picker.button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void fontRowsDrawInTheirOwnFont() {
        Font_Style_Adapter adapter = new Font_Style_Adapter(activity, new String[]{"font/f1.ttf", "font/hellofont7.TTF"}, 0, 0);
        // Robolectric's typeface shadow records the asset path as the family name, so this proves
        // row 1 loaded its own file.
        assertEquals("font/hellofont7.TTF", shadowOf(bind(adapter, 1).textView.getTypeface()).getFontDescription().familyName);
    }
}
