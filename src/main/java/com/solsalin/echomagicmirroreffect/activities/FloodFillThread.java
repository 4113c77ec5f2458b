/*
 * Holds everything one fill needs, given at construction, and changes the bitmap it is handed in
 * place. start must be called rather than run, so the dialog shows on the calling thread first.
 * The main-thread tail runs only after setPixels has written the result back.
 */
package com.solsalin.echomagicmirroreffect.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Auto erase: off the main thread, every pixel joined to the seed point through its four
 * neighbours and of exactly the target colour takes the replacement colour. The dialog shows while
 * it works; then, on the main thread, it is dismissed, Eraser_Activity redraws and records the undo
 * snapshot, and the callback runs.
 */
@SuppressWarnings("deprecation")
public class FloodFillThread extends Thread {

    private ProgressDialog dialog;
    private Runnable callback;
    private Bitmap bitmap;
    private Point point;
    private int targetColor;
    private int replacementColor;

    public FloodFillThread(ProgressDialog dialog, Runnable callback, Bitmap bitmap, Point point, int targetColor, int replacementColor) {
        this.dialog = dialog;
        this.callback = callback;
        this.bitmap = bitmap;
        this.point = point;
        this.targetColor = targetColor;
        this.replacementColor = replacementColor;
    }

    @Override
    public synchronized void start() {
        dialog.show();
        super.start();
    }

    @Override
    public void run() {
        floodFill();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Eraser_Activity.useinvalidate();
                callback.run();
            }
        });
    }

    private void floodFill() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Works on one int array of all pixels, row by row, and writes it back once; index i is
        // pixel (i % width, i / width).
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // point must lie inside the bitmap; for example, (3, 2) in a 20-wide bitmap gives seed 43.
        int seed = point.y * width + point.x;
        // A target equal to the replacement would be found again and again.
        if (targetColor == replacementColor || pixels[seed] != targetColor) {
            return;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
        // Pixels are recoloured when queued, not when taken out, so no index enters the queue
        // twice and the replacement colour marks what has been visited.
        pixels[seed] = replacementColor;
        queue.add(seed);
        while (!queue.isEmpty()) {
            int index = queue.poll();
            int x = index % width;
            int y = index / width;
            // Left, right, up and down, with -1 where the pixel sits on that edge; x is checked so
            // that index - 1 never wraps to the end of the previous row.
            int[] neighbours = {x > 0 ? index - 1 : -1, x < width - 1 ? index + 1 : -1,
                    y > 0 ? index - width : -1, y < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && pixels[next] == targetColor) {
                    pixels[next] = replacementColor;
                    queue.add(next);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
