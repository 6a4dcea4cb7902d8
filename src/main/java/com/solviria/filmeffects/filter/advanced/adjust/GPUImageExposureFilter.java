package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Multiplies each channel by 2 to the power of exposure; 0 leaves the picture as it is.
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float factor;

    public GPUImageExposureFilter(float exposure) {
        factor = (float) Math.pow(2, exposure);
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) rgb[i] *= factor;
    }
}
