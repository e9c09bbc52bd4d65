package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.util.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: logging out. It undoes what a login sets (Constant.isLogin, loginBeans, token and
 * the saved SP_USER_LOGIN) and posts LogEvent, whose handlers show the logged-out state.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button mLogoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mLogoutBtn = (Button) findViewById(R.id.btn_logout);
        mLogoutBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("设置");
        // Logging out only makes sense when logged in.
        mLogoutBtn.setVisibility(Constant.isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Constant.isLogin = false;
        Constant.loginBeans = null;
        Constant.token = "";
        SPUtil.removeSP(this, "SP_USER_DATA", "SP_USER_LOGIN");
        EventBus.getDefault().post(new LogEvent(false));
        finish();
    }
}
