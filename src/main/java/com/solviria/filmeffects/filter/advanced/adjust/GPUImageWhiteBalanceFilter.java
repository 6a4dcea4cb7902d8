package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Temperature in kelvin, 5000 leaving the picture as it is: warmer mixes toward an orange overlay,
 * cooler away from it, toward blue. Tint shifts the picture between green and magenta; 0 leaves it.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private static final float[] WARM = {0.93f, 0.54f, 0f};
    /** The Q axis of YIQ in r, g and b, along which the tint moves the colour. */
    private static final float[] Q_AXIS = {0.621f, -0.647f, 1.703f};
    private float temperature;
    private float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature < 5000 ? 0.0004f * (temperature - 5000) : 0.00006f * (temperature - 5000);
        this.tint = tint * 0.005226f;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) {
            float warm = rgb[c] < 0.5f ? 2 * rgb[c] * WARM[c] : 1 - 2 * (1 - rgb[c]) * (1 - WARM[c]);
            rgb[c] += (warm - rgb[c]) * temperature + tint * Q_AXIS[c];
        }
    }
}
