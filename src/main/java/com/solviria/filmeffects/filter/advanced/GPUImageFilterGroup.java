/*
 * Runs a list of filters as one: apply hands one pixel array to each filter in turn, so each works
 * in place on the 8-bit result of the one before. An empty group changes nothing.
 */
package com.solviria.filmeffects.filter.advanced;

import com.solviria.filmeffects.filter.base.GPUImageFilter;

import java.util.ArrayList;

/**
 * Applies its filters in the order they were added.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private ArrayList<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public int getSize() {
        return filters.size();
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.apply(pixels, width, height);
        }
    }
}
