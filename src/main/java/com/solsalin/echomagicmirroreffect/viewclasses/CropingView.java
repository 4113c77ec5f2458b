/*
 * Shows a bitmap stretched to the view and lets the user trace a freehand outline on it by touch,
 * drawn as a dashed white path, with a circular 2x magnifier placed on the side of the screen away
 * from the finger. cropBitmap closes the traced path, and getclip masks the bitmap with it, crops
 * to the path bounds, writes the result as a PNG and records the file path for getUrl. Touch
 * handling, drawing and cropping share the path, the bitmap and the feather flag. onDraw swaps the
 * bitmap for a copy scaled to the canvas, so path points and the bitmap being cropped use the same
 * view pixels.
 */
package com.solsalin.echomagicmirroreffect.viewclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropingView extends View {


    private int viewHeight, viewWidth, extraHeight, extraWidth;
    private int bitmapWidth, bitmapHeight, bitmapX, bitmapY;
    private Shader mShader;
    Paint dashPaint;
    private Matrix matrix;
    private int previousBitmapX, previousBitmapY;
    private int xdiff;
    private int ydiff;
    Path path;

    private int canvas_height;
    private int canvas_width;
    Bitmap bitmap;
    boolean feater = false;
    private Paint cirPaint, zoompaint;
    /**
     * Display size in pixels, not the view size; the magnifier's position and radius are both
     * derived from it.
     */
    private int width, height;
    private PointF zoomPos;
    /**
     * True while a touch inside the bitmap is tracing; onDraw paints the magnifier only when it is
     * set.
     */
    private boolean zooming = false;

    public CropingView(Context context, Bitmap bitmap1) {
        super(context);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = bitmap1;


        init();
    }

    private void init() {


        this.path = new Path();
        this.dashPaint = new Paint();
        this.dashPaint.setAntiAlias(true);
        // Dashes of 10 pixels drawn and 10 pixels skipped.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        this.dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStrokeWidth(4.0f);
        cirPaint = new Paint();
        cirPaint.setAntiAlias(true);
        cirPaint.setColor(Color.WHITE);
        cirPaint.setStyle(Paint.Style.STROKE);
        cirPaint.setStrokeWidth(2.0F);
        this.matrix = new Matrix();
        this.zoomPos = new PointF();
        this.zoompaint = new Paint();
        this.zoompaint.setAntiAlias(true);
        this.zoompaint.setStyle(Paint.Style.FILL);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The magnifier's shader uses this copy, so the zoomed circle shows the outline as well as the
     * image.
     */
    public Bitmap bitmapWithOutline() {
        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawBitmap(bitmap, 0, 0, null);
        c.drawPath(path, dashPaint);
        return bm;
    }

    /**
     * Closes the shared path itself, not a copy, before clipping.
     */
    public Bitmap cropBitmap() {
        path.close();
        return getclip(bitmap);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public Path getPath() {
        return this.path;
    }

    String url;

    public String getUrl() {

        return url;
    }

    // Cuts the area enclosed by the drawn path out of the bitmap, optionally with a blurred edge
    public Bitmap getclip(Bitmap bmp) {

        // Output is 60 pixels wider and taller than the source, but the source is drawn at 0,0, so
        // the spare room lies only to the right and below; a 600x400 bitmap gives a 660x460
        // output.
        int padding = 30;
        int margin = 30;
        Bitmap output = Bitmap.createBitmap(bmp.getWidth()+ 2*margin, bmp.getHeight()+ 2*margin,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);

        int extraPadding = 0;
        Path p = new Path();
        if (isFeater()) {
            p.moveTo(10, 10);
            // A blur radius of 20 softens the mask edge, and the crop grows by 30 in width and
            // height so the soft edge is kept.
            paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
            extraPadding = padding;
        }
        p.addPath(path);


        RectF rectF = new RectF();

        p.close();
        // Bounds come from the traced path, not from p, so the extra point at (10,10) in the
        // feathered copy does not widen the crop.
        path.computeBounds(rectF, true);
        // The filled path is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the
        // mask has alpha.
        canvas.drawPath(p, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, 0, 0, paint);


        // A crop is taken only when the path bounds are wider than 0 and taller than 5. The region
        // must lie inside output or createBitmap throws.
        int cropWidth = (int) Math.abs(rectF.left - rectF.right);
        int cropHeight = (int) Math.abs(rectF.top - rectF.bottom);

            if (cropWidth > 0 && cropHeight > 5) {
                // Bounds from (100,50) to (300,200) give a 200x150 region at (100,50), or 230x180
                // when feathered.
                output = Bitmap.createBitmap(output, (int)rectF.left, (int)rectF.top, cropWidth + extraPadding, cropHeight + extraPadding);
            }

        // Each crop overwrites the same file.
        save(output);
        return output;
    }

    public boolean isFeater() {
        return feater;
    }

    @SuppressLint("SimpleDateFormat")
    public void save(Bitmap bitmap) {


        // A hidden folder at the root of external storage, holding a single cut.png.
        String path = Environment.getExternalStorageDirectory().toString() + "/.imagecrop";

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "cut.png");
        if (file.exists()) {
            file.delete();
        }
        try (OutputStream fOut = new FileOutputStream(file)) {
            // url is set only when compress succeeds. Otherwise it is cleared, so no caller gets
            // the path of an earlier cut.
            url = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut) ? file.getAbsolutePath() : null;
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            url = null;
        }
    }

    float touchX, touchY;

    public CropingView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap != null) {
            // The field is replaced, so touch bounds and later crops use the canvas-sized bitmap.
            bitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), true);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(path, dashPaint);
            if (zooming) {
                Bitmap b = bitmapWithOutline();
                mShader = new BitmapShader(b, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                matrix.reset();
                // Scaling by 2 about the touch point and then shifting the touch point onto
                // zoomPos puts the doubled touch area at the circle's centre.
                matrix.postScale(2, 2, touchX, touchY);
                matrix.postTranslate(zoomPos.x - touchX, zoomPos.y - touchY);
                zoompaint.setShader(mShader);
                zoompaint.getShader().setLocalMatrix(matrix);
                // With a width of 1080 the magnifier radius is 216 and the centre marker radius is
                // 13; the ring, the magnified fill and the marker are drawn in that order.
                canvas.drawCircle(zoomPos.x, zoomPos.y, width / 5, cirPaint);
                canvas.drawCircle(zoomPos.x, zoomPos.y, width / 5, zoompaint);
                canvas.drawCircle(zoomPos.x, zoomPos.y, width / 80, cirPaint);
            }


        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        canvas_width = w;
        canvas_height = h;

        // A view inflated from a layout has no bitmap yet.
        if (bitmap != null) {
            // While zooming, onDraw builds a new shader from the outlined copy each frame.
            mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();
        // Place the magnifier on the side opposite to the touch point
        if (event.getX() <= width / 2) {
            zoomPos.x = (width / 5 + width / 2);
        } else if (event.getX() > width / 2) {
            zoomPos.x = (width / 5);
        }
        if (event.getY() <= (3 * height / 5) / 2) {
            zoomPos.y = ((3 * height / 5) / 2 + width / 5);
        } else if (event.getY() > (3 * height / 5) / 2) {
            zoomPos.y = (width / 5);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches strictly inside the bitmap, if there is one, extend the path. A later
                // down joins the new stroke to the existing outline with lineTo instead of starting
                // a new contour.
                if (bitmap != null && touchX < bitmap.getWidth() && touchY < bitmap.getHeight() && touchX > 0 && touchY > 0) {
                    zooming = true;
                    if (path.isEmpty()) {
                        path.moveTo(touchX, touchY);

                    } else {
                        path.lineTo(touchX, touchY);

                    }
                }

                return true;
            // A move outside the bitmap hides the magnifier but does not break the path, so
            // re-entering joins the outline with a straight segment.
            case MotionEvent.ACTION_MOVE:
                if (bitmap != null && touchX < bitmap.getWidth() && touchY < bitmap.getHeight() && touchX > 0 && touchY > 0) {
                    zooming = true;
                    if (path.isEmpty()) {
                        path.moveTo(touchX, touchY);
                    }
                    path.lineTo(touchX, touchY);



                } else {
                    zooming = false;
                }

                break;
            // The path is left open on lift; only cropBitmap closes it.
            case MotionEvent.ACTION_UP:
                zooming = false;
                break;
            // Other actions return without invalidating, so no redraw is requested.
            default:
                return true;

        }
        invalidate();
        return true;
    }

    /**
     * Only the traced outline is cleared; the bitmap, already scaled by onDraw, is kept.
     */
    public void resetBitmap() {
        path.reset();
        invalidate();

    }

    public void setBitmap(Bitmap bit) {
    }

    public void setFeater(boolean feater) {
        this.feater = feater;
    }

    /**
     * The given object becomes the path that is drawn, extended by touches and closed on crop.
     */
    public void setPath(Path p) {
        this.path = p;
    }
}
