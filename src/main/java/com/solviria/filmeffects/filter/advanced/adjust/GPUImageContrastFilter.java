package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Stretches each channel away from the middle grey; 1 leaves the picture as it is.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
    }
}
