package com.solviria.filmeffects.filter.helper;

import android.content.Context;

import com.solviria.filmeffects.filter.advanced.MagicFairytaleFilter;
import com.solviria.filmeffects.filter.advanced.MagicLookupFilter;
import com.solviria.filmeffects.filter.base.GPUImageFilter;

public class MagicFilterFactory {

    /**
     * NONE gives the plain filter; every other type a lookup filter on assets/filter/name.png, the
     * type's name in lower case (FAIRYTALE's table is fairy_tale.png).
     */
    public static GPUImageFilter initFilters(MagicFilterType type, Context context) {
        switch (type) {
            case NONE:
                return new GPUImageFilter();
            case FAIRYTALE:
                return new MagicFairytaleFilter();
            default:
                return new MagicLookupFilter("filter/" + type.name().toLowerCase() + ".png");
        }
    }
}
