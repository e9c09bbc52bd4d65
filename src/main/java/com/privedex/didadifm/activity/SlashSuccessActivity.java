/*
 * Confirms a successful sign-up and offers two ways out. Each button posts a SignupEvent on the
 * default EventBus and then finishes. The order button posts the "INDEX" extra, or INDEX3 when
 * that extra is absent, and the close button always posts INDEX1. The buttons are wired in
 * onCreate, so the initView and initData hooks stay empty.
 */
package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class SlashSuccessActivity extends BaseActivity {

    private Button mOrderBtn, mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slashsuccess);
        setTitle("报名成功");

        mOrderBtn = (Button) findViewById(R.id.btn_order);
        mCloseBtn = (Button) findViewById(R.id.btn_close);

        mOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转杀价Fragment, or the page the sign-up screen names
                EventBus.getDefault().post(new SignupEvent(getIntent().getIntExtra("INDEX", SignupEvent.INDEX3)));
                finish();
            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户点击关闭
                //跳转Mine项
                EventBus.getDefault().post(new SignupEvent(SignupEvent.INDEX1));
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired, so each visible stretch of the
        // screen is counted separately.
        MobclickAgent.onPageStart("报名成功页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报名成功页");
        MobclickAgent.onPause(this);
    }
}
