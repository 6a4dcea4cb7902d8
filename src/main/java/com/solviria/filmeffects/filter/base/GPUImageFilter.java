package com.solviria.filmeffects.filter.base;

/**
 * The plain filter, which leaves every pixel as it is. Filters compute on the CPU over the
 * picture's ARGB pixels, with colours as 0..1; most only override map for one pixel at a time.
 */
public class GPUImageFilter {

    /**
     * Filters the pixels (rows of width) in place. Alpha is kept.
     */
    public void apply(int[] pixels, int width, int height) {
        float[] rgb = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int pixel = pixels[i];
                rgb[0] = (pixel >> 16 & 0xff) / 255f;
                rgb[1] = (pixel >> 8 & 0xff) / 255f;
                rgb[2] = (pixel & 0xff) / 255f;
                map(rgb, (x + 0.5f) / width, (y + 0.5f) / height);
                pixels[i] = pixel & 0xff000000 | channel(rgb[0]) << 16 | channel(rgb[1]) << 8 | channel(rgb[2]);
            }
        }
    }

    /**
     * Changes one pixel's r, g and b in place; x and y are its place in the picture, in 0..1.
     */
    protected void map(float[] rgb, float x, float y) {
    }

    protected static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }

    protected static float luminance(float[] rgb) {
        return rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f;
    }
}
