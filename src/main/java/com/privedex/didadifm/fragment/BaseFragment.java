/*
 * Finds the activity's content frame and inflates base_loading only once each, then reuses both on
 * every showLoading; hideLoading only detaches the overlay, so the same view returns on the next
 * show.
 */
package com.privedex.didadifm.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.privedex.didadifm.R;

/**
 * Base of the app's fragments. The loading overlay is laid over the activity's content, as
 * BaseActivity does it.
 */
public abstract class BaseFragment extends Fragment {
    protected FrameLayout root;
    protected View loadingView;

    public abstract void initView(View v);

    public abstract void initData();

    public void showLoading(boolean isCover) {
        // Needs the fragment attached, since getActivity() supplies the window.
        if (root == null)
            root = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(
                    android.R.id.content);
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.base_loading, null);
        }
        loadingView.findViewById(R.id.cover).setVisibility(
                isCover ? View.VISIBLE : View.GONE);
        // Removing first keeps a single copy when shown twice, and puts the overlay above views
        // added since.
        root.removeView(loadingView);
        root.addView(loadingView);
    }

    public void hideLoading() {
        // Null until showLoading has run, so an earlier hideLoading does nothing.
        if (root != null) {
            root.removeView(loadingView);
        }
    }
}
