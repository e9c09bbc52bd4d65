/*
 * Backs a ViewPager with a fixed list of ImageViews, one page per view. Each page's key object is
 * the view itself, which instantiateItem adds to the container and destroyItem removes. Taps are
 * passed on with the page's position.
 */
package com.privedex.didadifm.widget.ViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages made of the given image views, one page each; a tap on a page goes to the listener.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<ImageView> mViews;
    private OnPageClickListener mListener;

    public ViewPagerAdapter(List<ImageView> views, OnPageClickListener listener) {
        mViews = views;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same ImageView instance is reused each time its page is created, and its click
        // listener is replaced so that it carries the current position.
        ImageView view = mViews.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPageClick(v, position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
