/*
 * Overrides the whole-picture pass instead of map, because each output pixel needs its four
 * neighbours, read from an untouched copy.
 */
package com.solviria.filmeffects.filter.advanced.adjust;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * c * (1 + 4s) - s * (sum of the four neighbours), edges clamped: 0 leaves the picture as it is,
 * a negative sharpness softens it.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        // Without the copy, the neighbours above and to the left would already hold sharpened
        // values.
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Left, right, up and down, each clamped to the border, so an edge pixel counts
                // itself in place of a neighbour outside the picture.
                int[] neighbours = {
                        source[y * width + Math.max(x - 1, 0)], source[y * width + Math.min(x + 1, width - 1)],
                        source[Math.max(y - 1, 0) * width + x], source[Math.min(y + 1, height - 1) * width + x]};
                int pixel = source[y * width + x];
                int result = pixel & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = 0;
                    for (int neighbour : neighbours) sum += neighbour >> shift & 0xff;
                    // Example at sharpness 1, green 60 beside 200 in a 2x1 picture: 60*5 -
                    // (60+200+60+60) = -80, which clamps to 0.
                    float value = (pixel >> shift & 0xff) * (1 + 4 * sharpness) - sharpness * sum;
                    result |= channel(value / 255f) << shift;
                }
                pixels[y * width + x] = result;
            }
        }
    }
}
