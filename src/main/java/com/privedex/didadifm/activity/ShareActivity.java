package com.privedex.didadifm.activity;

import android.os.Bundle;

import com.privedex.didadifm.Event.CouponEvent;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.util.ShareSdkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the share sheet for the parity sign-up named by the extras ID, TUAN_ID and MCARS, then
 * posts CouponEvent, on which ParityDetailActivity asks for the member's share coupon, and
 * closes.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        new ShareSdkUtil().showShare(this, getIntent().getStringExtra("ID"),
                getIntent().getStringExtra("TUAN_ID"), getIntent().getStringExtra("MCARS"));
        // The coupon is asked for with the member's id, so only a logged-in share earns one. The
        // event carries no coupon: its handler fetches it.
        if (Constant.isLogin) {
            EventBus.getDefault().post(new CouponEvent(null));
        }
        finish();
    }
}
