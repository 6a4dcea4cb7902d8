package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Mixes each pixel's luminance with its colour: 0 gives grey, 1 leaves the picture as it is.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        float luminance = luminance(rgb);
        for (int i = 0; i < 3; i++) rgb[i] = luminance + (rgb[i] - luminance) * saturation;
    }
}
