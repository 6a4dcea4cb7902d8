package com.solviria.filmeffects.filter.advanced;

import android.graphics.Bitmap;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Screen-blends a texture, stretched over the picture: 1 - (1 - base) * (1 - texture), the
 * texture's colour taken with its alpha, so a faint texture lightens less.
 */
public class GPUImageScreenBlendFilter extends GPUImageFilter {
    private int[] texture;
    private int textureWidth;
    private int textureHeight;

    public void setBitmap(Bitmap bitmap) {
        textureWidth = bitmap.getWidth();
        textureHeight = bitmap.getHeight();
        texture = new int[textureWidth * textureHeight];
        bitmap.getPixels(texture, 0, textureWidth, 0, 0, textureWidth, textureHeight);
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        int pixel = texture[(int) (y * textureHeight) * textureWidth + (int) (x * textureWidth)];
        float alpha = (pixel >>> 24) / 255f;
        for (int i = 0; i < 3; i++) {
            float overlay = (pixel >> (16 - 8 * i) & 0xff) / 255f * alpha;
            rgb[i] = 1 - (1 - rgb[i]) * (1 - overlay);
        }
    }
}
