/*
 * Shared base for screens: onCreate removes the window title, builds a Gson that writes null
 * fields, and registers a WeChat API handle in a static field, while subclasses supply initView
 * and initData. It also builds dialogs that ignore outside touches, lays a loading overlay over
 * the content frame, and sets the title through a TitleBar with id titlebar that the current
 * layout must contain.
 */
package com.privedex.didadifm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privedex.didadifm.R;
import com.privedex.didadifm.widget.TitleBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class BaseActivity extends SwipeBackActivity {
    public Context mContext = this;
    protected FrameLayout root;
    protected View loadingView;
    public static IWXAPI msgApi;
    protected Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and any setContentView, since window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().create();
        }
        // Static, so each newly created activity replaces the shared handle.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

    }

    public Dialog initDialog(int layout) {
        Dialog dialog = new Dialog(mContext, R.style.dialog_loaing);
        View v = LayoutInflater.from(mContext).inflate(layout, null);
        dialog.setContentView(v);

        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    public abstract void initView();

    public abstract void initData();

    public void showLoading(boolean isCover) {
        if (root == null)
            root = (FrameLayout) getWindow().getDecorView().findViewById(
                    android.R.id.content);
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(
                    R.layout.base_loading, null);
        }
        loadingView.findViewById(R.id.cover).setVisibility(
                isCover ? View.VISIBLE : View.GONE);
        // Removing first lets repeated calls bring the overlay to the top; adding a view that
        // already has a parent would throw.
        root.removeView(loadingView);
        root.addView(loadingView);
    }

    public void hideLoading() {
        if (root != null) {
            root.removeView(loadingView);
        }
    }

    public void setTitle(String title) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(title);
    }

}
