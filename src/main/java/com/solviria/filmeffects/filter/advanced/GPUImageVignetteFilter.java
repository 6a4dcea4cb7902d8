package com.solviria.filmeffects.filter.advanced;

import android.graphics.PointF;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

/**
 * Mixes each pixel toward color by smoothstep(start, end, d), d being its distance from center in
 * 0..1 picture coordinates.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF center;
    private float[] color;
    private float start;
    private float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void map(float[] rgb, float x, float y) {
        float d = (float) Math.hypot(x - center.x, y - center.y);
        float t = Math.max(0f, Math.min(1f, (d - start) / (end - start)));
        float percent = t * t * (3 - 2 * t);
        for (int i = 0; i < 3; i++) rgb[i] += (color[i] - rgb[i]) * percent;
    }
}
