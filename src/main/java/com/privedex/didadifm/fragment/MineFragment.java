/*
 * Shows the account page: a login name, rows leading to login, coupons, settings, three web pages
 * and an app update check, plus a hidden tap counter that opens a debug screen. The name comes
 * from Constant.loginBeans when Constant.isLogin is true and is refreshed by LogEvent posts from
 * EventBus. The update row shows a loading indicator and asks BDAutoUpdateSDK for an update. The
 * two callback classes hide that indicator when the check ends, either with a toast or after the
 * SDK's own update UI completes. Most row taps are also reported to MobclickAgent.
 */
package com.privedex.didadifm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.CouponsListActivity;
import com.privedex.didadifm.activity.DebugActivity;
import com.privedex.didadifm.activity.LoginActivity;
import com.privedex.didadifm.activity.SettingActivity;
import com.privedex.didadifm.activity.WebViewActivity;
import com.privedex.didadifm.constant.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView mMineLoginName;
    private LinearLayout mMineLoginBtn;
    private RelativeLayout mMineSafeBtn, mMineCooperationBtn, mMineAboutusBtn, mMineUpdateBtn, mMineCouponBtn;
    private ImageView mMineSettingBtn;
    private RelativeLayout mMineDebugRL;
    /**
     * Counts taps on the debug row over the fragment's lifetime; it is reset only in onCreate.
     */
    private int mDebugTapCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, matching the unregister call there, so login
        // changes are heard for the fragment's whole life rather than per view.
        EventBus.getDefault().register(this);
        mDebugTapCount = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        mMineLoginName = (TextView) view.findViewById(R.id.tv_mine_loginname);
        mMineLoginBtn = (LinearLayout) view.findViewById(R.id.btn_mine_login);
        mMineSafeBtn = (RelativeLayout) view.findViewById(R.id.btn_mine_safe);
        mMineCooperationBtn = (RelativeLayout) view.findViewById(R.id.btn_mine_cooperation);
        mMineAboutusBtn = (RelativeLayout) view.findViewById(R.id.btn_mine_aboutus);
        mMineUpdateBtn = (RelativeLayout) view.findViewById(R.id.btn_mine_update);
        mMineCouponBtn = (RelativeLayout) view.findViewById(R.id.btn_mine_coupon);
        mMineSettingBtn = (ImageView) view.findViewById(R.id.btn_mine_setting);
        mMineDebugRL = (RelativeLayout) view.findViewById(R.id.rl_mine_debug);
        mMineLoginBtn.setOnClickListener(this);
        mMineSafeBtn.setOnClickListener(this);
        mMineCooperationBtn.setOnClickListener(this);
        mMineAboutusBtn.setOnClickListener(this);
        mMineUpdateBtn.setOnClickListener(this);
        mMineCouponBtn.setOnClickListener(this);
        mMineSettingBtn.setOnClickListener(this);
        mMineDebugRL.setOnClickListener(this);
        // getData() is read only when logged in; otherwise the login prompt text is shown. The
        // LogEvent handler repeats the same choice, so the name follows later logins and logouts.
        if (Constant.isLogin) {
            mMineLoginName.setText(Constant.loginBeans.getData().getMember_name());
        } else {
            mMineLoginName.setText("请登录");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_debug:
                // 连续点击超过10次进入调试页
                mDebugTapCount++;
                // The check is greater than 10, so the eleventh tap opens DebugActivity. Because
                // the count keeps growing, every tap after that opens it too.
                if (mDebugTapCount > 10) {
                    Intent intent = new Intent(getActivity(), DebugActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_mine_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_mine_login:
                // Once logged in, this row does nothing; the name shown in it is kept current by
                // the LogEvent handler.
                if (!Constant.isLogin) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_mine_coupon:
                // Coupons need a login: without one the tap goes to LoginActivity and no analytics
                // event is sent.
                if (!Constant.isLogin) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("actionType", "我的优惠券");
                    MobclickAgent.onEvent(getActivity(), "mineTabAction", map);
                    intent = new Intent(getActivity(), CouponsListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_mine_safe:
                // The three web rows share one pattern. Each reports mineTabAction with the row
                // title, then opens WebViewActivity with an article address under WEBVIEWURI and
                // the same title under the "title" extra.
                HashMap<String, String> map = new HashMap<>();
                map.put("actionType", "服务保障");
                MobclickAgent.onEvent(getActivity(), "mineTabAction", map);
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEBVIEWURI, "http://m.app.example/user/articles?id=37");
                intent.putExtra("title", "服务保障");
                startActivity(intent);
                break;
            case R.id.btn_mine_cooperation:
                map = new HashMap<>();
                map.put("actionType", "商务合作");
                MobclickAgent.onEvent(getActivity(), "mineTabAction", map);
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEBVIEWURI, "http://m.app.example/user/articles?id=38");
                intent.putExtra("title", "商务合作");
                startActivity(intent);
                break;
            case R.id.btn_mine_aboutus:
                map = new HashMap<>();
                map.put("actionType", "关于我们");
                MobclickAgent.onEvent(getActivity(), "mineTabAction", map);
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.WEBVIEWURI, "http://m.app.example/user/articles?id=36");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            case R.id.btn_mine_update:
                // The indicator shown here stays up until MyCPCheckUpdateCallback or
                // MyUICheckUpdateCallback calls hideLoading.
                showLoading(false);
                BDAutoUpdateSDK.cpUpdateCheck(getActivity(),
                        new MyCPCheckUpdateCallback());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LogEvent event) {
        if (Constant.isLogin) {
            mMineLoginName.setText(Constant.loginBeans.getData().getMember_name());
        } else {
            mMineLoginName.setText("请登录");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd are paired across onResume and onPause under the same page
        // name, so each visible stretch is measured separately.
        MobclickAgent.onPageStart("我的页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的页面");
    }

    /**
     * Receives the SDK's check result. On the hand-off branch, hiding the indicator is left to
     * MyUICheckUpdateCallback.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            // A non-null install info with a non-empty install path, or a newer version not yet
            // downloaded, hands off to the SDK update UI. Anything else is reported as already up
            // to date.
            if ((null != infoForInstall &&
                    !TextUtils.isEmpty(infoForInstall.getInstallPath())) || null != info) {
                // uiUpdateAction runs the SDK's own update prompt; its completion callback is what
                // hides the indicator on this path.
                BDAutoUpdateSDK.uiUpdateAction(getActivity(),
                        new MyUICheckUpdateCallback());
            } else {
                hideLoading();
                Toast.makeText(getActivity(), "当前版本已经是最新，无需升级", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ends the loading state once the SDK's update UI reports that it is complete.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
            hideLoading();
        }
    }
}
