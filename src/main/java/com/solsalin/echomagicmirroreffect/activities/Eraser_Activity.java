/*
 * Lets the user erase parts of a picture loaded from a file path, paint parts back from the
 * original, or start a region fill from a tapped pixel, then saves the result as a PNG. onCreate
 * builds the inner EraserView, which copies the picture into an ARGB mask bitmap and shows it
 * through a pan, zoom and rotate matrix. Bottom-menu choices switch the view between moving the
 * image (toggle off) and drawing into the mask (toggle on). Strokes reach mask pixels through
 * inverseMatrix, which the menu and button handlers refresh after each choice. Undo and redo move
 * whole mask snapshots between the static bitmapHistory and redolist, and reErase repaints the
 * mask from the newest one. Done writes the mask to external storage, stores its path in the
 * static url, and either returns result 3 or opens Editing_Activity.
 */
package com.solsalin.echomagicmirroreffect.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.ConnectionDetector;
import com.solsalin.echomagicmirroreffect.classes.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The inner EraserView is non-static, so it reaches this activity's finish, createDialog, redolist
 * and application context directly. The activity drives the view through the static eraserView
 * field.
 */
@SuppressWarnings("deprecation")
public class Eraser_Activity extends AppCompatActivity implements OnClickListener {

    private RelativeLayout earse_top_layout;
    private RelativeLayout opt_lay;
    /**
     * Static so useinvalidate and the seekbar listener can reach the current view; each onCreate
     * replaces it.
     */
    static EraserView eraserView;
    private LinearLayout seekbarLayout;
    private SeekBar seekBar_space, seekBar_size;
    private RelativeLayout close_layout, undo_layout, redo_layout, done_layout;
    private Button close_button, undo_button, redo_button, done_button;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    /**
     * Screen size in pixels, filled in onCreate before buttons_setup and createDialog use it.
     */
    private int height, width;
    /**
     * Undo stack of mask states, shared statically with useinvalidate. Snapshots pushed by strokes
     * are copies, while the entry setBitmap leaves is the live maskBitmap itself.
     */
    static ArrayList<Bitmap> bitmapHistory = new ArrayList<Bitmap>();
    /**
     * Holds snapshots popped by undo until redo pushes them back; a new stroke or a reset empties
     * it.
     */
    private ArrayList<Bitmap> redolist = new ArrayList<Bitmap>();
    /**
     * Path of the picture read when Utilities.edit_image is set; save overwrites it with the path
     * of the PNG it writes.
     */
    public static String url;
    private BottomNavigationView bottom_navigation;

    /**
     * Makes the four tap areas squares of 10% of the screen height and sizes the icons inside them
     * from the screen width. On a 1080 by 1920 screen the areas are 192 px, the close and done
     * icons 90 px and the undo and redo icons 77 px. Relies on width and height being set first.
     */
    private void buttons_setup() {
        close_layout = (RelativeLayout) findViewById(R.id.close_layout);
        LayoutParams prms = close_layout.getLayoutParams();
        prms.width = (height * 10) / 100;
        prms.height = (height * 10) / 100;
        close_layout.setOnClickListener(this);

        undo_layout = (RelativeLayout) findViewById(R.id.undo_layout);
        prms = undo_layout.getLayoutParams();
        prms.width = (height * 10) / 100;
        prms.height = (height * 10) / 100;
        undo_layout.setOnClickListener(this);

        redo_layout = (RelativeLayout) findViewById(R.id.redo_layout);
        prms = redo_layout.getLayoutParams();
        prms.width = (height * 10) / 100;
        prms.height = (height * 10) / 100;
        redo_layout.setOnClickListener(this);

        done_layout = (RelativeLayout) findViewById(R.id.done_layout);
        prms = done_layout.getLayoutParams();
        prms.width = (height * 10) / 100;
        prms.height = (height * 10) / 100;
        done_layout.setOnClickListener(this);

        close_button = (Button) findViewById(R.id.close_button);
        prms = close_button.getLayoutParams();
        prms.width = (width / 12);
        prms.height = (width / 12);

        undo_button = (Button) findViewById(R.id.undo_button);
        prms = undo_button.getLayoutParams();
        prms.width = (width / 14);
        prms.height = (width / 14);

        redo_button = (Button) findViewById(R.id.redo_button);
        prms = redo_button.getLayoutParams();
        prms.width = (width / 14);
        prms.height = (width / 14);

        done_button = (Button) findViewById(R.id.done_button);
        prms = done_button.getLayoutParams();
        prms.width = (width / 12);
        prms.height = (width / 12);

    }

    /**
     * Asks for confirmation before resetting. The dialog is the screen width divided by 1.2 (900
     * px on a 1080 px screen), and it can't be cancelled with back, only through its two buttons.
     */
    @SuppressLint("NewApi")
    private void createDialog() {
        final Dialog dialog = new Dialog(Eraser_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        dialog.getWindow().setLayout((int) (width / 1.2d), LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        dialog.setCancelable(false);
        TextView tv = (TextView) dialog.findViewById(R.id.txt_title);
        tv.setText("Do you want to Reset?");

        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        cancel_btn.setText("No");
        Button no_btn = (Button) dialog.findViewById(R.id.btn_exit);
        no_btn.setText("Yes");
        // Confirming empties both stacks and seeds the history with the untouched original, so
        // reErase sees one entry and repaints the mask from originalBitmap.
        no_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                redolist.clear();
                bitmapHistory.clear();
                bitmapHistory.add(eraserView.originalBitmap);
                eraserView.reErase();
                eraserView.invalidate();
                dialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * Shows the banner container and loads a banner. Any exception here is swallowed, so a banner
     * problem does not stop the screen.
     */
    private void displayAd() {
        try {
            RelativeLayout ad_layout = (RelativeLayout) findViewById(R.id.banner_ads_layout);
            ad_layout.setVisibility(View.VISIBLE);

            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Starts loading the interstitial shown on Done. It is only called when a connection was found
     * in onCreate, so mInterstitialAd stays null otherwise.
     */
    private void mInterstitialAd_setup() {
        mInterstitialAd = new InterstitialAd(Eraser_Activity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_Ad_id_save));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Redraws the view and pushes a copy of the current mask onto the undo stack. A copy is needed
     * because later strokes keep changing maskBitmap in place.
     */
    public static void useinvalidate() {
        eraserView.invalidate();
        bitmapHistory.add(eraserView.maskBitmap.copy(eraserView.maskBitmap.getConfig(), false));
    }

    /**
     * Shows maskBitmap through matrix and edits it in place through maskCanvas. With toggle off,
     * touches pan, pinch-scale and rotate matrix. With toggle on, touches build drawPath, which
     * onDraw paints into the mask, or in autoMode pick a seed pixel when the finger lifts.
     */
    public class EraserView extends View {

        private Context mcontext;
        /**
         * Diameter in px of the on-screen brush outline; the size seekbar keeps it equal to the
         * stroke width.
         */
        int brushSize = 50;
        boolean autoMode = false;
        boolean toggle = false;

        Path drawPath;
        Paint erasePaint;

        private Shader mShader;

        /**
         * A finger move shorter than this in both axes adds no path segment.
         */
        private static final float TOUCH_TOLERANCE = 4;
        private float mX, mY;

        Matrix maskTrix;
        Bitmap maskBitmap;
        Canvas maskCanvas;

        public Matrix matrix = new Matrix();
        public Matrix savedMatrix = new Matrix();

        /**
         * 0 is idle, 1 is a one-finger drag and 2 is a two-finger pinch; it is only used while
         * toggle is off.
         */
        int touchMode = 0;
        PointF lastTouch = new PointF();
        PointF fingerMidPoint = new PointF();
        float oldSpacing = 1f;
        /**
         * Non-null while a second finger is down; rotation is applied only then.
         */
        float[] twoFingerCoords = null;
        float oldRotation = 0;
        float currentRotation = 0;

        /**
         * The brush point sits this many px above the finger. The space seekbar sets it to twice
         * its progress.
         */
        int handleOffset = 140;
        private int viewWidth;
        private int viewhHeight;
        /**
         * Maps view coordinates back to bitmap pixels. It must be recomputed after matrix changes,
         * or strokes land where the image used to be.
         */
        Matrix inverseMatrix;
        float brushRadius = 10;
        Bitmap ebitmap;
        private Matrix ematrix;
        float magnifierX;
        float magnifierY;
        float eraseBitmapScale = 0;
        float touchX = 50;
        float touchY = 100;
        Paint redFillPaint, blueCirclePaint, blueCrossPaint;
        /**
         * The decoded picture, kept unchanged as the source for repair and reset.
         */
        private Bitmap originalBitmap;
        private Bitmap cutingbmp;

        ProgressDialog loadingDialog;
        private Paint redStrokePaint;

        public void setToggle(boolean t) {
            this.toggle = t;
            invalidate();
        }

        public boolean isToggle() {
            return this.toggle;
        }

        /**
         * Decodes the file at cuturl, prepares the paints and hands the picture to setBitmap. If
         * decoding yields null, setBitmap closes the screen.
         */
        public EraserView(Context context, String cuturl) {
            super(context);
            mcontext = context;
            if (cutingbmp != null) {
                cutingbmp.recycle();
                cutingbmp = null;
            }
            cutingbmp = BitmapFactory.decodeFile(cuturl);
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setTitle("Loading Data...");
            loadingDialog.setMessage("Its loading....");
            loadingDialog.setCancelable(false);

            // With CLEAR as the transfer mode, every pixel under the stroke becomes fully
            // transparent in the mask. The starting width is twice brushRadius, 20 px.
            erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            erasePaint.setStyle(Paint.Style.STROKE);
            erasePaint.setColor(Color.TRANSPARENT);
            erasePaint.setDither(true);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            erasePaint.setStrokeWidth(brushRadius * 2);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            redStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            redStrokePaint.setStyle(Paint.Style.FILL);
            redStrokePaint.setColor(Color.RED);
            redStrokePaint.setStrokeWidth(5);

            drawPath = new Path();

            ebitmap = BitmapFactory.decodeResource(getResources(), R.drawable.erase);
            ematrix = new Matrix();

            redFillPaint = new Paint();
            redFillPaint.setAntiAlias(true);
            redFillPaint.setColor(Color.RED);
            redFillPaint.setStyle(Paint.Style.FILL);

            blueCirclePaint = new Paint();
            blueCirclePaint.setAntiAlias(true);
            blueCirclePaint.setColor(Color.parseColor("#356fda"));
            blueCirclePaint.setStyle(Paint.Style.STROKE);
            blueCirclePaint.setStrokeWidth(7);

            blueCrossPaint = new Paint();
            blueCrossPaint.setAntiAlias(true);
            blueCrossPaint.setColor(Color.parseColor("#356fda"));
            blueCrossPaint.setStyle(Paint.Style.STROKE);
            blueCrossPaint.setStrokeWidth(3);

            if (maskBitmap != null) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
            // The screen size must be known before setBitmap, which divides it by the image size
            // to choose the scale.
            viewWidth = getResources().getDisplayMetrics().widthPixels;
            viewhHeight = getResources().getDisplayMetrics().heightPixels;
            setBitmap(cutingbmp);
        }

        /**
         * Averages the first two pointers to get the pinch pivot.
         */
        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        /**
         * Gives the angle in degrees of the line from the second pointer to the first. The
         * difference between two readings is the twist: 10° then 40° rotates by 30°.
         */
        private float rotation(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        /**
         * Unless the picture can't be read, this ends with the history holding exactly one entry,
         * the live maskBitmap rather than a copy. The bmp added first is dropped by the clear
         * below, and the redo list is emptied too.
         */
        private void setBitmap(Bitmap bmp) {
            originalBitmap = bmp;
            bitmapHistory.add(bmp);
            try {
                // A null bmp from a failed decode throws here, and the catch turns that into the
                // toast and finish.
                maskBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
            } catch (Exception e) {
                // Without a picture there is nothing to erase, so the screen closes.
                Toast.makeText(mcontext, "Try to another pics", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            float imageWidth = bmp.getWidth();
            float imageHeight = bmp.getHeight();

            // A 540 by 1280 picture on a 1080 by 1920 screen gives scales 2 and 1.5. The 2 is
            // chosen, so the picture shows as 1080 by 2560, filling the width and running past the
            // bottom.
            float widthScale = viewWidth / imageWidth;
            float heightScale = viewhHeight / imageHeight;
            // the larger scale makes the image fill the screen
            float max = widthScale > heightScale ? widthScale : heightScale;
            matrix.setScale(max, max);

            maskCanvas = new Canvas(maskBitmap);
            inverseMatrix = new Matrix();

            // The inverse is taken now, so strokes map to bitmap pixels from the start.
            matrix.invert(inverseMatrix);
            // The mask starts as a full copy of the picture; erasing then makes its pixels
            // transparent.
            maskCanvas.drawBitmap(bmp, 0, 0, null);
            mShader = new BitmapShader(bmp, TileMode.CLAMP, TileMode.CLAMP);

            mShader.setLocalMatrix(new Matrix(matrix));
            bitmapHistory.clear();
            redolist.clear();
            bitmapHistory.add(maskBitmap);
            invalidate();
        }

        @SuppressLint("FloatMath")
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Starts a fresh path at the brush point and remembers that point as the last one.
         */
        private void touch_start(float x, float y) {
            drawPath.reset();
            drawPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        /**
         * Each accepted move adds a quadratic curve with the previous point as control and the
         * midpoint as end, which smooths the line. From (0,0) to (10,2) it adds a curve ending at
         * (5,1), so the path trails half a step behind the finger.
         */
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                drawPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        /**
         * In autoMode the lift point seeds a region fill. Otherwise the stroke is committed as a
         * new undo step.
         */
        private void touch_up() {
            if (autoMode) {
                if (maskBitmap != null) {
                    // Maps the last brush point from view to bitmap pixels through a fresh inverse
                    // of matrix.
                    Matrix inv = new Matrix();
                    matrix.invert(inv);
                    float[] bitmapPoint = new float[2];
                    float[] touchPos = new float[] { mX, mY };

                    inv.mapPoints(bitmapPoint, touchPos);

                    // Only points strictly inside the bitmap pass, so a point on row 0 or column 0
                    // is rejected too.
                    if (bitmapPoint[0] < maskBitmap.getWidth() && bitmapPoint[1] < maskBitmap.getHeight() && bitmapPoint[0] > 0 && bitmapPoint[1] > 0) {
                        int touchedColor = maskBitmap.getPixel((int) bitmapPoint[0], (int) bitmapPoint[1]);
                        // A pixel value of zero is fully transparent, so tapping an already erased
                        // pixel starts nothing.
                        if (touchedColor != 0) {
                            try {
                                // FloodFillThread is given the loading dialog, an empty Runnable,
                                // the mask, the seed point, the touched color and
                                // Color.TRANSPARENT. Any exception while starting it is ignored.
                                new FloodFillThread(loadingDialog, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, maskBitmap, new Point((int) bitmapPoint[0], (int) bitmapPoint[1]), touchedColor,

                                Color.TRANSPARENT).start();

                            } catch (Exception e) {
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "choose image touch points properly", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                drawPath.lineTo(mX, mY);
                // A copy is stored because the mask keeps changing in place. Resetting the path
                // afterwards stops later onDraw calls from painting the stroke again.
                bitmapHistory.add(maskBitmap.copy(maskBitmap.getConfig(), false));
                drawPath.reset();
            }

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (maskBitmap != null) {
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(maskBitmap, matrix, null);

                if (toggle) {
                    magnifierX = touchX;
                    magnifierY = touchY - handleOffset;
                    float scale = brushRadius * 2 / ebitmap.getWidth();
                    eraseBitmapScale = scale;
                    ematrix.setScale(scale, scale);
                    ematrix.postTranslate(magnifierX - brushRadius, magnifierY - brushRadius);

                    // The mask canvas takes the inverse matrix, so the path, built in view
                    // coordinates, lands on the matching bitmap pixels.
                    maskCanvas.setMatrix(inverseMatrix);

                    // In autoMode the path only tracks the finger and is never painted.
                    if (!autoMode) {
                        maskCanvas.drawPath(drawPath, erasePaint);
                    }

                    // The circle and crosshair mark the brush point, which is handleOffset above
                    // the finger. The red dot adds the offset back so it sits under the finger.
                    canvas.drawCircle(touchX, touchY, brushSize / 2, blueCirclePaint);
                    canvas.drawCircle(touchX, touchY + handleOffset, 10, redFillPaint);
                    canvas.drawLine(touchX - brushSize / 2, touchY, touchX + brushSize / 2, touchY, blueCrossPaint);
                    canvas.drawLine(touchX, touchY - brushSize / 2, touchX, touchY + brushSize / 2, blueCrossPaint);
                }
            } else {
                erasePaint.setTextSize(50);
                canvas.drawText("No image", viewWidth / 4, viewhHeight / 2, erasePaint);
            }
        }

        @SuppressWarnings("unused")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY() - handleOffset;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (toggle) {
                        // A new stroke drops the redo entries, since they no longer follow from
                        // the current mask.
                        if (!redolist.isEmpty()) {
                            redolist.clear();
                        }
                        touch_start(touchX, touchY);
                    } else {
                        // Drag moves are measured from this saved matrix and start point, so each
                        // move replaces the previous translation instead of adding to it.
                        savedMatrix.set(matrix);
                        lastTouch.set(event.getX(), event.getY());
                        touchMode = 1;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!toggle) {
                        oldSpacing = spacing(event);
                        // Pinch mode starts only when the fingers are more than 10 px apart, which
                        // also keeps the later division away from tiny spacings.
                        if (oldSpacing > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(fingerMidPoint, event);
                            touchMode = 2;
                        }
                        twoFingerCoords = new float[4];
                        twoFingerCoords[0] = event.getX(0);
                        twoFingerCoords[1] = event.getX(1);
                        twoFingerCoords[2] = event.getY(0);
                        twoFingerCoords[3] = event.getY(1);
                        oldRotation = rotation(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (toggle) {
                        touch_up();
                    }
                    if (!toggle) {
                        twoFingerCoords = null;
                        touchMode = 0;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (!toggle) {
                        twoFingerCoords = null;
                        touchMode = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (toggle) {
                        touch_move(touchX, touchY);
                    } else if (touchMode == 1) {
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    } else if (touchMode == 2) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // Scale is measured against the spacing when the second finger went
                            // down. Fingers 200 px apart growing to 300 px give 1.5, about the
                            // finger midpoint.
                            float scale = newDist / oldSpacing;
                            matrix.postScale(scale, scale, fingerMidPoint.x, fingerMidPoint.y);
                        }
                        if (twoFingerCoords != null) {
                            currentRotation = rotation(event);
                            float r = currentRotation - oldRotation;
                            // Rotation is added on top, about the view's centre rather than the
                            // finger midpoint.
                            matrix.postRotate(r, eraserView.getMeasuredWidth() / 2, eraserView.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }
            invalidate();
            return true;
        }

        /**
         * Switches to drawing mode, where lifting the finger picks a seed pixel instead of
         * committing a stroke.
         */
        public void autoSet() {
            this.autoMode = true;
            this.setToggle(true);
            invalidate();
        }

        /**
         * Restores the clearing paint and removes any shader or colour left by repair.
         */
        public void eraser() {
            this.autoMode = false;
            this.setToggle(true);
            erasePaint.setColor(Color.TRANSPARENT);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setShader(null);
        }

        /**
         * Paints with the original picture. With the mask canvas set to inverseMatrix, the
         * shader's copy of matrix cancels out, so while matrix is unchanged each painted pixel
         * takes the original's pixel at the same bitmap position. A null transfer mode draws
         * normally over the mask.
         */
        public void repair() {
            this.autoMode = false;
            this.setToggle(true);
            mShader = new BitmapShader(originalBitmap, TileMode.CLAMP, TileMode.CLAMP);
            mShader.setLocalMatrix(new Matrix(matrix));
            erasePaint.setShader(mShader);
            erasePaint.setColor(Color.WHITE);
            erasePaint.setXfermode(null);
        }

        /**
         * Leaves drawing mode, so touches move the image instead.
         */
        public void zoom() {
            this.autoMode = false;
            this.setToggle(false);
        }

        /**
         * Only turns off autoMode here; the dialog's Yes button does the actual reset.
         */
        public void reset() {
            this.autoMode = false;
            createDialog();
        }

        /**
         * The mask is cleared through an identity canvas matrix, since snapshots are in bitmap
         * pixels. With more than one snapshot the newest is drawn at the bitmap origin; with one
         * entry or none, the original image is.
         */
        public void reErase() {
            maskCanvas.setMatrix(new Matrix());
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (bitmapHistory.size() > 1) {
                Bitmap tempbmp = bitmapHistory.get(bitmapHistory.size() - 1);
                maskCanvas.drawBitmap(tempbmp, 0, 0, null);
            } else {
                maskCanvas.drawBitmap(originalBitmap, 0, 0, null);
            }
        }

        /**
         * Moves the newest snapshot to the redo list and repaints from what remains. With history
         * holding the live mask and one stroke copy, undo leaves one entry, so the mask is
         * repainted from the original.
         */
        public void undo() {
            if (!bitmapHistory.isEmpty()) {
                redolist.add(bitmapHistory.remove(bitmapHistory.size() - 1));
                reErase();
                invalidate();
            } else {
                Toast.makeText(getApplicationContext(), "U can not undo", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Returns the last undone snapshot to the history. reErase draws that snapshot only if the
         * history then holds more than one entry; otherwise it draws the original.
         */
        public void redo() {
            if (!redolist.isEmpty()) {
                bitmapHistory.add(redolist.remove(redolist.size() - 1));
                reErase();
                invalidate();
            } else {
                Toast.makeText(getApplicationContext(), "U can not redo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both seekbars share this listener, told apart by view id, and each change redraws the view.
     */
    private SeekBar.OnSeekBarChangeListener mSeekChangeLisenet = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBar_space:
                    // The offset is twice the progress, so 50 gives 100 px.
                    eraserView.handleOffset = progress * 2;
                    break;
                case R.id.seekBar_size:
                    // Progress of 10 or below is ignored, so the brush never gets smaller than 11
                    // px. A progress of 40 gives a 40 px stroke and outline with a radius of 20.
                    if (progress > 10) {
                        eraserView.erasePaint.setStrokeWidth(progress);
                        eraserView.brushRadius = progress / 2f;
                        eraserView.brushSize = progress;
                    }
                    break;
            }
            eraserView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * The order of steps matters. The screen size is read before the layouts and buttons that use
     * it, the view exists before the seekbars drive it, and bottom_navigation is found before
     * disbleAllOption touches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earse);

        // Connectivity is checked only once. The result decides the ads here and whether Done
        // shows the interstitial.
        cd = new ConnectionDetector(Eraser_Activity.this);
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            displayAd();
            mInterstitialAd_setup();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        earse_top_layout = (RelativeLayout) findViewById(R.id.earse_top_layout);
        LayoutParams prms = earse_top_layout.getLayoutParams();
        prms.height = (height * 10) / 100;

        seekbarLayout = (LinearLayout) findViewById(R.id.seekbarLayout);
        prms = seekbarLayout.getLayoutParams();
        prms.height = height / 10;

        opt_lay = (RelativeLayout) findViewById(R.id.opt_lay);
        // The picture path comes from the static url when editing an existing image, and from the
        // cropping screen's view otherwise.
        if (Utilities.edit_image) {
            eraserView = new EraserView(Eraser_Activity.this, url);
        } else {
            eraserView = new EraserView(Eraser_Activity.this, CutingActivity.mycropingView.getUrl());
        }
        opt_lay.addView(eraserView);
        seekBar_space = (SeekBar) findViewById(R.id.seekBar_space);
        seekBar_size = (SeekBar) findViewById(R.id.seekBar_size);

        // The listener is attached first, so these values reach the view: a 100 px handle offset
        // and a 50 px brush whose stroke matches its outline.
        seekBar_space.setOnSeekBarChangeListener(mSeekChangeLisenet);
        seekBar_size.setOnSeekBarChangeListener(mSeekChangeLisenet);
        seekBar_size.setProgress(50);
        seekBar_space.setProgress(50);
        // The screen starts in move mode with the seekbars hidden.
        seekbarState(false);
        eraserView.zoom();

        bottom_navigation = (BottomNavigationView) findViewById(R.id.erase_bottom_navigation);
        disableShiftMode(bottom_navigation);
        disbleAllOption();
        // The fifth menu item starts checked.
        bottom_navigation.getMenu().getItem(4).setChecked(true);

        buttons_setup();

        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                disbleAllOption();
                switch (menuItem.getItemId()) {
                    case R.id.action_auto:
                        bottom_navigation.getMenu().findItem(R.id.action_auto).setChecked(true);
                        seekbarState(true);
                        eraserView.autoSet();
                        break;
                    case R.id.action_eraser:
                        bottom_navigation.getMenu().findItem(R.id.action_eraser).setChecked(true);
                        seekbarState(true);
                        eraserView.eraser();
                        break;
                    case R.id.action_add:
                        bottom_navigation.getMenu().findItem(R.id.action_add).setChecked(true);
                        seekbarState(true);
                        eraserView.repair();
                        break;
                    case R.id.action_zoom:
                        bottom_navigation.getMenu().findItem(R.id.action_zoom).setChecked(true);
                        seekbarState(false);
                        eraserView.zoom();
                        break;
                    case R.id.action_rests:
                        bottom_navigation.getMenu().findItem(R.id.action_rests).setChecked(true);
                        seekbarState(false);
                        eraserView.reset();
                        break;
                }
                // Drawing modes need inverseMatrix to reflect the pan and zoom done so far.
                if (eraserView.isToggle()) {
                    if (eraserView.maskBitmap != null) {
                        eraserView.matrix.invert(eraserView.inverseMatrix);
                    }

                }
                return false;
            }
        });
    }

    /**
     * Turns off the menu's shifting mode by writing the private mShiftingMode field through
     * reflection, then re-applies each item's checked state to its view. If the field is missing
     * or can't be written, the menu is left as it is.
     */
    @SuppressLint("RestrictedApi")
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Unchecks all five items, before the handler checks the chosen one.
     */
    public void disbleAllOption() {
        bottom_navigation.getMenu().findItem(R.id.action_auto).setChecked(false);
        bottom_navigation.getMenu().findItem(R.id.action_eraser).setChecked(false);
        bottom_navigation.getMenu().findItem(R.id.action_add).setChecked(false);
        bottom_navigation.getMenu().findItem(R.id.action_zoom).setChecked(false);
        bottom_navigation.getMenu().findItem(R.id.action_rests).setChecked(false);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns whether the picture was written.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean save(Bitmap b) {
        // The PNG always goes to eraser.png in a hidden .appimages folder on external storage, and
        // the previous file is deleted first.
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/.appimages");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        File f = new File(mFolder.getAbsolutePath(), "eraser" + ".png");
        if (f.exists())
            f.delete();
        // The try-with-resources closes the stream on every path, including the early return.
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 is ignored. url changes only after a
            // successful write.
            if (!b.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
            url = f.getAbsolutePath();
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_layout:
                finish();
                break;
            case R.id.undo_layout:
                // Undo and redo hide the seekbars.
                seekbarState(false);
                eraserView.undo();
                break;
            case R.id.redo_layout:
                seekbarState(false);
                eraserView.redo();
                break;
            case R.id.done_layout:
                // The current mask is saved to disk first, so the static url already points at it
                // when the next screen reads it. If it can't be saved, the screen stays.
                if (!save(eraserView.maskBitmap)) {
                    Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (Utilities.edit_image) {
                    setResult(3);
                    finish();
                    // mInterstitialAd exists only when a connection was found in onCreate, and
                    // this check mirrors that, so it is never used while null.
                    if (isInternetPresent) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    }

                } else {
                    startActivity(new Intent(Eraser_Activity.this, Editing_Activity.class));
                    finish();
                    if (isInternetPresent) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    }

                }
                break;
        }
        // This is the same refresh as after a menu choice, so strokes after undo or redo map
        // through the current matrix.
        if (eraserView.isToggle()) {
            if (eraserView.maskBitmap != null) {
                eraserView.matrix.invert(eraserView.inverseMatrix);
            }

        }
    }

    /**
     * INVISIBLE hides the seekbars but keeps their space, so the layout around them does not
     * shift.
     */
    public void seekbarState(boolean state) {

        if (state) {
            seekbarLayout.setVisibility(View.VISIBLE);
        } else {
            seekbarLayout.setVisibility(View.INVISIBLE);
        }
    }
}
