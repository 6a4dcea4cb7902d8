package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Adds brightness to r, g and b; 0 leaves the picture as it is.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) rgb[i] += brightness;
    }
}
