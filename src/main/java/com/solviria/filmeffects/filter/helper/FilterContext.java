package com.solviria.filmeffects.filter.helper;

import android.content.Context;

/**
 * The context the lookup filters read their tables through; MainActivity sets it.
 */
public class FilterContext {
    public static Context context;
}
