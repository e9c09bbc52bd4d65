package com.privedex.didadifm.widget.ViewPager;

import android.view.View;

/**
 * Hears a tap on a page of a ViewPagerAdapter.
 */
public interface OnPageClickListener {
    void onPageClick(View view, int position);
}
