package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the lyrebird library's filter set: 34 colour filters (0..33), each a colour matrix
 * applied to the bitmap's own pixels in place. Filter 0 leaves the bitmap as it is.
 */
public class EffectFragment {

    public static Paint sepiaPaint;
    private static float[][] filters;

    public static void initPaints() {
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tone = new ColorMatrix();
        tone.setScale(1f, .9f, .7f, 1f);
        sepia.postConcat(tone);
        sepiaPaint = new Paint();
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(sepia));

        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        filters = new float[34][];
        filters[0] = new ColorMatrix().getArray();
        filters[1] = sepia.getArray();
        filters[2] = grey.getArray();
        filters[3] = new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};
        // The other 30 rotate the colours about one of the three axes in 30 degree steps, at
        // three saturations.
        for (int i = 4; i < 34; i++) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(new float[]{1f, .4f, 1.6f}[(i - 4) / 10]);
            ColorMatrix rotate = new ColorMatrix();
            rotate.setRotate((i - 4) % 3, ((i - 4) % 10 + 1) * 30);
            matrix.postConcat(rotate);
            filters[i] = matrix.getArray();
        }
    }

    public static void setFilter(int index, Bitmap bitmap) {
        float[] m = filters[index];
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
            pixels[i] = Color.argb(channel(m, 3, r, g, b, a), channel(m, 0, r, g, b, a), channel(m, 1, r, g, b, a), channel(m, 2, r, g, b, a));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int channel(float[] m, int row, float r, float g, float b, float a) {
        int i = row * 5;
        return Math.max(0, Math.min(255, Math.round(m[i] * r + m[i + 1] * g + m[i + 2] * b + m[i + 3] * a + m[i + 4])));
    }
}
