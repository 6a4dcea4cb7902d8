/*
 * Holds one filter-list entry; the type is fixed at construction, while the thumbnail and name can
 * be replaced through their setters.
 */
package com.solviria.filmeffects.model;

import android.graphics.Bitmap;

import com.solviria.filmeffects.filter.helper.MagicFilterType;

/**
 * One entry of the filter list: its type, its thumbnail and its display name.
 */
public class FilterItem {
    private Bitmap bitmap;
    private MagicFilterType type;
    private String name;

    public FilterItem(Bitmap bitmap, MagicFilterType type, String name) {
        this.bitmap = bitmap;
        this.type = type;
        this.name = name;
    }

    /**
     * Leaves bitmap and name null, so their getters return null until setBitmap and setName are
     * called.
     */
    public FilterItem(MagicFilterType type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MagicFilterType getType() {
        return type;
    }
}
