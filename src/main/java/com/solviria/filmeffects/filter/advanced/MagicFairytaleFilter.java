/*
 * A lookup filter whose table image is the asset filter/fairy_tale.png.
 */
package com.solviria.filmeffects.filter.advanced;

public class MagicFairytaleFilter extends MagicLookupFilter {
    public MagicFairytaleFilter() {
        super("filter/fairy_tale.png");
    }
}
