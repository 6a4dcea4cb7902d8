// Working replacement for the looping page indicator library, which no registry here serves: a
// pager adapter with a huge count that repeats its getRealCount() pages.
package com.viewpagerindicator;

public interface LoopingPagerAdapter {
    int getRealCount();
}
