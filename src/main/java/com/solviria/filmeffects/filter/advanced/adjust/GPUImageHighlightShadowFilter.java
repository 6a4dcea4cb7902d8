/*
 * Scales r, g and b by one common factor, so the luminance moves by a clamped shadow lift plus a
 * clamped highlight cut, both worked out from that luminance, while the ratios between channels
 * stay.
 */
package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Shadows above 0 lighten the dark parts, highlights below 1 darken the bright parts; shadows 0
 * and highlights 1 leave the picture as it is.
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float shadows;
    private float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        float luminance = luminance(rgb);
        // Black has nothing to scale, and the factor below would divide by zero.
        if (luminance <= 0) return;
        double shadow = Math.pow(luminance, 1 / (shadows + 1)) - 0.76 * Math.pow(luminance, 2 / (shadows + 1)) - luminance;
        double dark = 1 - luminance;
        double highlight = 1 - (Math.pow(dark, 1 / (2 - highlights)) - 0.8 * Math.pow(dark, 2 / (2 - highlights))) - luminance;
        // Shadows 0 give a shadow term of -0.76L², clamped to 0. Highlights 1 give a highlight
        // term of 0.8(1-L)², clamped to 0. So at those values the factor is exactly 1.
        double factor = (luminance + Math.max(0, Math.min(1, shadow)) + Math.max(-1, Math.min(0, highlight))) / luminance;
        for (int i = 0; i < 3; i++) rgb[i] *= factor;
    }
}
