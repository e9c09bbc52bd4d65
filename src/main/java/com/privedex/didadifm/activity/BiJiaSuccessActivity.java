/*
 * Shows the signup-success screen; its close button posts SignupEvent(true) on the default
 * EventBus and then finishes, while onResume and onPause report page start, page end and session
 * time to Umeng's MobclickAgent.
 */
package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class BiJiaSuccessActivity extends BaseActivity {

    private Button mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bijiasuccess);
        mCloseBtn = (Button) findViewById(R.id.btn_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish() so subscribers are told about the completed
                // signup on every tap of close.
                EventBus.getDefault().post(new SignupEvent(true));
                finish();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("报名成功页"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报名成功页"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
