package com.privedex.didadifm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privedex.didadifm.R;

/**
 * FAQ tab of the detail pages: a static page, its picture filling the tab.
 */
public class FAQFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void initData() {

    }
}
