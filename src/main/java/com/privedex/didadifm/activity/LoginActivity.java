/*
 * Handles phone-number login in two steps: the user requests an SMS code, then submits the number
 * and code. Each request runs through OkHttpUtils and parses its JSON reply with Gson. A
 * successful SMS request starts a Timer whose task counts msgCount down once per second and sends
 * each value to a Handler, which disables the code button until the count reaches zero. A
 * successful login stores the session in Constant and preferences and broadcasts a LogEvent. On a
 * first login it then fetches coupons and shows a dialog before closing.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.LoginBeans;
import com.privedex.didadifm.models.SMSBeans;
import com.privedex.didadifm.models.ShareCoupon;
import com.privedex.didadifm.util.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private Button mPhoneCodebtn;
    private Button mLoginBtn;
    private EditText mPhoneNumet;
    private EditText mPhoneCodet;
    /**
     * Replaced on each successful SMS request; the handler cancels it when the countdown reaches
     * zero.
     */
    private Timer SMStimer;
    /**
     * Seconds left before another code can be requested; the timer thread decrements it and the
     * handler resets it to 60.
     */
    private int msgCount = 60;
    public AlertDialog mAlertDialog;
    public ImageView mCouponBg;
    public TextView mCouponTotal;
    public LinearLayout mCouponll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitle("登录");
        mPhoneCodebtn = (Button) findViewById(R.id.btn_phonecode);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mPhoneNumet = (EditText) findViewById(R.id.et_phonenum);
        mPhoneCodet = (EditText) findViewById(R.id.et_phonecode);
        mPhoneCodebtn.setOnClickListener(listener);
        mLoginBtn.setOnClickListener(listener);
    }

    @Override
    public void initData() {

    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_phonecode:

                    // The code button needs exactly 11 characters; the login button below only
                    // checks that both fields are non-empty.
                    if (TextUtils.isEmpty(mPhoneNumet.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (mPhoneNumet.getText().length() != 11) {
                        Toast.makeText(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        getSMS();
                    }
                    break;

                case R.id.btn_login:
                    if (TextUtils.isEmpty(mPhoneNumet.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(mPhoneCodet.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        postLoginInfo();
                    }
                    break;
            }
        }
    };

    /**
     * Receives the remaining seconds as msg.what, for example 59, 58 and so on, so a what of 0
     * means the countdown has ended.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After 60 ticks (about 60 s) msgCount hits 0: the button is re-enabled, the counter
            // is reset for the next request, and the timer is stopped.
            if (msg.what == 0) {
                mPhoneCodebtn.setClickable(true);
                msgCount = 60;
                mPhoneCodebtn.setText("获取验证码");
                SMStimer.cancel();
            } else {
                // The button only becomes unclickable at the first tick, one second after the SMS
                // succeeds.
                mPhoneCodebtn.setClickable(false);
                mPhoneCodebtn.setText("重新发送(" + msg.what + ")");
            }
        }
    };

    public void getSMS() {
        showLoading(false);
        OkHttpUtils.post().url(UriConstant.getSMSUri()).addParams("mobile", mPhoneNumet.getText().toString()).addParams("client", "android").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(LoginActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                SMSBeans sms = new Gson().fromJson(response, SMSBeans.class);
                if (sms.getCode().equals("00000")) {
                    Toast.makeText(LoginActivity.this, "短信下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                    // Cancelling any earlier timer prevents two tasks from decrementing the shared
                    // msgCount at the same time.
                    if (SMStimer != null) {
                        SMStimer.cancel();
                    }
                    SMStimer = new Timer();
                    // The first run is after 1000 ms and repeats every 1000 ms, so the first label
                    // shown is the resend text with 59.
                    SMStimer.schedule(new SMSTimeTask(), 1000, 1000);
                } else {
                    Toast.makeText(LoginActivity.this, sms.getData().getError(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // Counts the resend delay down once per second
    class SMSTimeTask extends TimerTask {

        @Override
        public void run() {

            // Runs on the Timer thread, so the UI change is left to the handler.
            msgCount--;
            handler.sendEmptyMessage(msgCount);

        }

    }

    public void postLoginInfo() {
        HashMap<String, String> map = new HashMap<>();
        // An analytics event carrying the entered phone number is recorded before the request is
        // sent, whether or not the login succeeds.
        map.put("actionInfo", "Login" + mPhoneNumet.getText().toString());
        map.put("actionType", "Login");
        map.put("loginPhone", mPhoneNumet.getText().toString());
        MobclickAgent.onEvent(mContext, "userLoginOrLogoutAction", map);

        showLoading(false);
        OkHttpUtils.get().url(UriConstant.getLoginUri(mPhoneNumet.getText().toString(), mPhoneCodet.getText().toString())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(LoginActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                LoginBeans loginBeans = new Gson().fromJson(response, LoginBeans.class);
                // A code of "00000" takes the success branch; any other code shows the server's
                // error text and leaves the screen open.
                if (loginBeans.getCode().equals("00000")) {
                    Constant.isLogin = true;
                    Constant.loginBeans = loginBeans;
                    // The raw response JSON is stored under the preference file "SP_USER_DATA" and
                    // key "SP_USER_LOGIN", so the whole LoginBeans can be parsed again later.
                    SPUtil.setStringP(LoginActivity.this, "SP_USER_DATA", "SP_USER_LOGIN", response);
                    // The token must be set before getCoupon, which sends Constant.token with the
                    // request.
                    Constant.token = Constant.loginBeans.getData().getToken();
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new LogEvent(true));

                    // A login count of 0 keeps the activity open for the coupon dialog; any other
                    // count closes the screen straight away.
                    if (loginBeans.getData().getMember_login_num() == 0) {
                        getCoupon("2");
                    } else {
                        finish();
                    }

                } else {
                    Toast.makeText(LoginActivity.this, loginBeans.getData().getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getCoupon(String type) {
        showLoading(false);
        // Reads member_id from Constant.loginBeans, so this method is only valid after a
        // successful login has filled it.
        OkHttpUtils.post().url(UriConstant.getCouponUri()).addParams("member_id", Constant.loginBeans.getData().getMember_id()).addParams("type", type).addParams("client", "android").addParams("token", Constant.token).addParams("version", "2.2.0").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(LoginActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                // On a network failure the activity closes without a dialog, so the login itself
                // still stands.
                finish();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                ShareCoupon shareCoupon = new Gson().fromJson(response, ShareCoupon.class);
                // The isFinishing check stops a dialog from being shown on an activity that is
                // already closing. When the code is not "00000" nothing else happens here and the
                // activity stays open.
                if (shareCoupon.getCode().equals("00000") && !isFinishing()) {
                    showCouponDialog(shareCoupon.getData().getList().size());
                }
            }
        });
    }

    /**
     * The count passed in is the size of the coupon list. The dialog can only be closed through
     * its coupon area, which also closes this activity.
     */
    public void showCouponDialog(int couponTotal) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null);
        mCouponBg = (ImageView) view.findViewById(R.id.coupon_bg);
        mCouponTotal = (TextView) view.findViewById(R.id.coupon_total);
        mCouponll = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mCouponTotal.setText(String.valueOf(couponTotal));
        mCouponBg.setImageResource(R.drawable.icon_sign);
        mCouponll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAlertDialog is assigned by show() below, before any click can arrive.
                mAlertDialog.dismiss();
                finish();
            }
        });
        dialogBuilder.setView(view);
        mAlertDialog = dialogBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is done by hand: onPageStart here pairs with onPageEnd in onPause under
        // the same page name.
        MobclickAgent.onPageStart("登录页");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录页");
        MobclickAgent.onPause(this);
    }


}
