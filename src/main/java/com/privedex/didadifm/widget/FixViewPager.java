package com.privedex.didadifm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.privedex.didadifm.activity.GroupDetailActivity;

/**
 * A ViewPager for use inside a ScrollView (which offers it no height): its height is
 * GroupDetailActivity.indexView, the page height that the detail pages' tabs set before they move
 * the pager, taken again each time the page changes.
 */
public class FixViewPager extends ViewPager {

    public FixViewPager(Context context) {
        this(context, null);
    }

    public FixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(GroupDetailActivity.indexView, MeasureSpec.EXACTLY));
    }
}
