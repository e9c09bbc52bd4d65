/*
 * Loads the bargain details for the "ID" and "TUAN_ID" intent extras and parses them into the
 * static mDetailsBeans. It then fills the header texts, the SKU list and a three-page ViewPager of
 * host, activity and FAQ fragments. The submit button joins the selected goods ids into a comma
 * list, then either posts the signup at once when Constant.isLogin is set or opens a dialog that
 * collects name, phone, sex and SMS code. getSMS starts a one-second Timer whose task counts
 * msgCount down through handler, which drives the resend button on the main thread. A successful
 * signup stores login state in Constant and SharedPreferences, posts SignupEvent(true) and
 * finishes.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.SkuAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.fragment.ActivityInfoFragment;
import com.privedex.didadifm.fragment.FAQFragment;
import com.privedex.didadifm.fragment.HostFragment;
import com.privedex.didadifm.models.LoginBeans;
import com.privedex.didadifm.models.SMSBeans;
import com.privedex.didadifm.models.SlashDetailsBeans;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.FixListView;
import com.privedex.didadifm.widget.FixViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CarBargainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Replaced on each successful SMS request after cancelling the previous one, so only the
     * newest countdown keeps ticking; the handler cancels it when the count reaches zero.
     */
    private Timer SMStimer;

    /**
     * Static, so it outlives this activity and is overwritten by each details load; initCarInfo,
     * initCarList and initViewPage all read it.
     */
    public static SlashDetailsBeans mDetailsBeans;

    private ImageView mCarPhotoIv;
    private TextView mGroupIdTv, mJoinNumTv, mJoinFullNumTv, mJoinTimeTv, mActivityTimeTv, mActivityPlaceTv, mActivityPriceTv, mPhoneTv, mDetailsHostTv, mDetailsActivityTv, mDetailsFaqTv;
    private FixListView mDetailsLv;
    private ViewPager mDetailsVp;
    private Button mCarSubmitBtn;
    private FixViewPager mViewPager;
    private ActivityInfoFragment mActivityInfoFragment;
    private HostFragment mHostFragment;
    private FAQFragment mfaqFragment;
    private List<Fragment> mFragmentList;
    private int screenWidth;
    /**
     * Starts at -1 so the first finishUpdate always differs from the pager's current item (0 or
     * more) and records it.
     */
    private int currentTab = -1;
    /**
     * Both come from intent extras and are sent again on signup, tuan_id as "tuan_id" and id as
     * "goods_common_id".
     */
    private String id, tuan_id;
    public EditText mTrueNameEt, mPhoneNumEt, mGetCodeEt;
    public Button mInfoSubmitBtn, mGetCodeBtn;
    public RadioGroup mbuyCarSexRg;
    public RadioButton mBuyCarManRb, mBuyCarWomenRb;
    public AlertDialog mAlertDialog;
    private SkuAdapter mSkuAdapter;
    private LinearLayout mGetCodell;
    /**
     * Rebuilt on every submit tap and read later by the dialog's submit check, so it holds
     * whatever was selected at the last tap.
     */
    String selectedGoodsIds = "";
    /**
     * Seconds left before a new code can be requested; SMSTimeTask lowers it each second and the
     * handler resets it to 60 when it reaches 0.
     */
    private int msgCount = 60;
    /**
     * "1" by default; onCheckedChanged sets "1" for the man button and "2" for any other choice,
     * and putLoginInfo sends it as "sex".
     */
    private String sex="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargaindetails);
        id = getIntent().getStringExtra("ID");
        tuan_id = getIntent().getStringExtra("TUAN_ID");
        // initView must run first because the response callbacks started in initData write into
        // the views it looks up.
        initView();
        initData();
    }

    public void initView() {
        mGroupIdTv = (TextView) findViewById(R.id.tv_groupid);
        mJoinNumTv = (TextView) findViewById(R.id.tv_joinnum);
        mJoinFullNumTv = (TextView) findViewById(R.id.tv_joinfullnum);
        mJoinTimeTv = (TextView) findViewById(R.id.tv_jointime);
        mActivityTimeTv = (TextView) findViewById(R.id.tv_activitytime);
        mActivityPlaceTv = (TextView) findViewById(R.id.tv_activityplace);
        mActivityPriceTv = (TextView) findViewById(R.id.tv_activityprice);
        mPhoneTv = (TextView) findViewById(R.id.tv_phone);
        mDetailsHostTv = (TextView) findViewById(R.id.tv_details_host);
        mDetailsActivityTv = (TextView) findViewById(R.id.tv_details_activity);
        mDetailsFaqTv = (TextView) findViewById(R.id.tv_details_faq);
        mDetailsLv = (FixListView) findViewById(R.id.lv_details);
        mDetailsVp = (ViewPager) findViewById(R.id.vp_details);
        mCarSubmitBtn = (Button) findViewById(R.id.btn_carsubmit);
        mCarPhotoIv = (ImageView) findViewById(R.id.iv_carphoto);
        // Same id as mDetailsVp; this FixViewPager reference is the one that gets the adapter and
        // the page listener.
        mViewPager = (FixViewPager) findViewById(R.id.vp_details);
        mViewPager.setOnPageChangeListener(this);
        mDetailsHostTv.setOnClickListener(this);
        mDetailsActivityTv.setOnClickListener(this);
        mDetailsFaqTv.setOnClickListener(this);
        mCarSubmitBtn.setOnClickListener(this);
        // Focus is turned off here and handed back to the list in initCarList once its adapter is
        // set.
        mDetailsLv.setFocusable(false);
        mViewPager.setFocusable(false);
        mDetailsLv.setOnItemClickListener(this);
    }

    public void initData() {
        showLoading(false);
        // Both callbacks hide the loading view; on success the JSON is parsed into mDetailsBeans
        // before the three init methods run, because each of them reads that field.
        OkHttpUtils.get().url(UriConstant.getDetails(id, tuan_id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(CarBargainActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                mDetailsBeans = new Gson().fromJson(s, SlashDetailsBeans.class);
                initCarInfo();
                initCarList();
                initViewPage();
            }
        });
    }

    public void initCarInfo() {
        // The photo is fetched only for a non-empty URL; a failed download is ignored and leaves
        // the image view as it was.
        if (!TextUtils.isEmpty(mDetailsBeans.getData().getCar_info().getGoods_image())) {
            OkHttpUtils.get().url(mDetailsBeans.getData().getCar_info().getGoods_image()).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    mCarPhotoIv.setImageBitmap(bitmap);
                }
            });
        }
        // With area "A" and car name "B" the title reads "【A】B".
        setTitle("【" + mDetailsBeans.getData().getTuan_info().getArea_name() + "】" + mDetailsBeans.getData().getCar_info().getName());
        mGroupIdTv.setText("【" + mDetailsBeans.getData().getTuan_info().getArea_name() + "】" + mDetailsBeans.getData().getTuan_info().getBrand_name() + mDetailsBeans.getData().getCar_info().getName() + "-杀价活动 正在报名中");
        mJoinFullNumTv.setText("满" + mDetailsBeans.getData().getTuan_info().getTuan_num() + "人成团，已有");
        // Appending "" turns the numeric count into a String, so it is shown as text.
        mJoinNumTv.setText(mDetailsBeans.getData().getTuan_info().getApply_num() + "");
        mJoinTimeTv.setText("报名时间：" + LongToDate(mDetailsBeans.getData().getTuan_info().getApply_start_time()) + "-" + LongToDate(mDetailsBeans.getData().getTuan_info().getApply_end_time()));

        // While the group is not full, for example tuan_num 20 and apply_num 12, both lines name
        // the 20-person threshold; once apply_num reaches tuan_num they say the group has formed.
        if (mDetailsBeans.getData().getTuan_info().getTuan_num() > mDetailsBeans.getData().getTuan_info().getApply_num()) {
            mActivityTimeTv.setText("满" + mDetailsBeans.getData().getTuan_info().getTuan_num() + "人成团后，7日内通知");
            mActivityPlaceTv.setText("活动地址：满" + mDetailsBeans.getData().getTuan_info().getTuan_num() + "人成团后，7日内通知");
        } else {
            mActivityTimeTv.setText("已成团后，7日内通知");
            mActivityPlaceTv.setText("活动地址：已成团后，7日内通知");
        }

    }

    public void initCarList() {
        // Built on the car's chexing list; the submit handler later reads the chosen rows back
        // through getPostSku().
        mSkuAdapter = new SkuAdapter(mContext, mDetailsBeans.getData().getCar_info().getChexing());
        mDetailsLv.setAdapter(mSkuAdapter);

        mDetailsLv.setFocusable(true);
        mDetailsLv.setFocusableInTouchMode(true);
        mDetailsLv.requestFocus();
    }

    public void initViewPage() {
        mFragmentList = new ArrayList<>();
        mHostFragment = new HostFragment();
        // Assigned to HostFragment's static field before the adapter is attached, so it is in
        // place when the pager asks for the fragment.
        HostFragment.comperes = mDetailsBeans.getData().getComperes();
        mActivityInfoFragment = new ActivityInfoFragment();
        mfaqFragment = new FAQFragment();

        // The order of adding fixes page indexes 0 host, 1 activity, 2 FAQ, which onClick and
        // changeTextColor rely on.
        mFragmentList.add(mHostFragment);
        mFragmentList.add(mActivityInfoFragment);
        mFragmentList.add(mfaqFragment);

        mViewPager.setAdapter(new FrageStatePagerAdapter(getSupportFragmentManager()));
    }


    /**
     * Treats the value as seconds since the epoch (for example "1000" becomes 1,000,000 ms) and
     * formats it in the device time zone. Any parse failure falls back to cutting a value shaped
     * like yyyy-MM-dd into yyyy年MM月dd日. A null or shorter value makes that fallback throw out of
     * the catch.
     */
    public String LongToDate(String LongTime) {
        String dateString;
        try {
            long longtime = Long.parseLong(LongTime) * 1000;
            dateString = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(longtime));
        } catch (Exception e) {
            dateString = LongTime.substring(0, 4) + "年"
                    + LongTime.substring(5, 7) + "月"
                    + LongTime.substring(8, LongTime.length()) + "日";
        }

        return dateString;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab colours in step when the user swipes instead of tapping a tab.
        changeTextColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.item_details_select);
        // A tap anywhere on the row flips that row's checkbox, so the whole row acts as the
        // toggle.
        cb.setChecked(!cb.isChecked());
    }

    /**
     * Serves the fragments already held in mFragmentList instead of creating new ones in getItem.
     */
    class FrageStatePagerAdapter extends FragmentStatePagerAdapter {
        public FrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // imageMove runs before currentTab is updated because it uses the old tab as the start
            // position.
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem != currentTab) {
                imageMove(mViewPager.getCurrentItem());
                currentTab = mViewPager.getCurrentItem();
            }
        }
    }

    private void imageMove(int moveToTab) {
        // Offsets are a quarter of screenWidth per tab; with 1080 px, moving from tab 0 to tab 2
        // goes from 0 to 540.
        int startPosition = (currentTab * (screenWidth / 4));
        int movetoPosition = (moveToTab * (screenWidth / 4));
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_details_host:
                // Each tab writes its own value into GroupDetailActivity.indexView before
                // switching pages.
                GroupDetailActivity.indexView = 540;
                // Selects the page with a smooth scroll and recolours the tabs at once;
                // onPageSelected recolours them again when the page settles.
                changeView(0);
                changeTextColor(0);
                break;
            case R.id.tv_details_activity:
                GroupDetailActivity.indexView = 1500;
                changeView(1);
                changeTextColor(1);
                break;
            case R.id.tv_details_faq:
                GroupDetailActivity.indexView = 755;
                changeView(2);
                changeTextColor(2);
                break;
            case R.id.btn_carsubmit:
                // Cleared first so ids from an earlier tap don't pile up. Only the last id gets no
                // trailing comma, so ids 11, 12 and 13 give "11,12,13". With no adapter yet the
                // result stays empty.
                selectedGoodsIds = "";
                for (int i = 0; mSkuAdapter != null && i < mSkuAdapter.getPostSku().size(); i++) {
                    if (i == (mSkuAdapter.getPostSku().size() - 1)) {
                        selectedGoodsIds += mSkuAdapter.getPostSku().get(i).getGoods_id();
                    } else {
                        selectedGoodsIds += mSkuAdapter.getPostSku().get(i).getGoods_id() + ",";
                    }

                }
                if(Constant.isLogin){
                    // Logged-in users skip the dialog and post empty name, mobile and code; the
                    // stored Constant.token goes with the request.
                    putLoginInfo("","","",selectedGoodsIds);
                }else {
                    showDialog();
                }

                break;
        }
    }

    /**
     * Each call inflates a new dialog view and overwrites the public field references, so they
     * always point at the latest dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal_layout, null);
        mbuyCarSexRg = (RadioGroup) view.findViewById(R.id.rg_buycarsex);
        mBuyCarManRb = (RadioButton) view.findViewById(R.id.rb_buycarman);
        mBuyCarWomenRb = (RadioButton) view.findViewById(R.id.rb_buycarwomen);
        mTrueNameEt = (EditText) view.findViewById(R.id.et_truename);
        mPhoneNumEt = (EditText) view.findViewById(R.id.et_phonenum);
        mGetCodeBtn = (Button) view.findViewById(R.id.btn_getcode);
        mGetCodeEt = (EditText) view.findViewById(R.id.et_getcode);
        mInfoSubmitBtn = (Button) view.findViewById(R.id.btn_submit);
        mGetCodell = (LinearLayout) view.findViewById(R.id.ll_getcode);
        mbuyCarSexRg.setOnCheckedChangeListener(this);
        if(Constant.isLogin){
            mGetCodell.setVisibility(View.GONE);
            mGetCodeEt.setVisibility(View.GONE);
        }
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSMS();
            }
        });
        mInfoSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when every field passes; the signup request then runs on
                // its own and reports through toasts.
                if (checkTrueInfo(mTrueNameEt.getText().toString(), mPhoneNumEt.getText().toString(), mGetCodeEt.getText().toString(), selectedGoodsIds)) {
                    putLoginInfo(mTrueNameEt.getText().toString(), mPhoneNumEt.getText().toString(), mGetCodeEt.getText().toString(), selectedGoodsIds);
                    mAlertDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        mAlertDialog = builder.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_buycarsex:
                // Any checked id other than the man button, including a cleared group, maps to
                // "2".
                if(checkedId == R.id.rb_buycarman){
                    sex = "1";
                }else {
                    sex = "2";
                }
                break;
        }
    }

    private void changeView(int desTab) {
        mViewPager.setCurrentItem(desTab, true);
    }

    private void changeTextColor(int desTab) {
        // All three tabs are reset to the default colour first, so only the chosen one ends up
        // red; an index outside 0–2 leaves all three in the default colour.
        mDetailsHostTv.setTextColor(getResources().getColor(R.color.default_text_6));
        mDetailsActivityTv.setTextColor(getResources().getColor(R.color.default_text_6));
        mDetailsFaqTv.setTextColor(getResources().getColor(R.color.default_text_6));
        switch (desTab) {
            case 0:
                mDetailsHostTv.setTextColor(getResources().getColor(R.color.base_red));
                break;
            case 1:
                mDetailsActivityTv.setTextColor(getResources().getColor(R.color.base_red));
                break;
            case 2:
                mDetailsFaqTv.setTextColor(getResources().getColor(R.color.base_red));
                break;
            default:
        }

    }

    /**
     * Checks run in a fixed order (goods, name, mobile, code), and only the first empty one gets a
     * toast. Only emptiness is tested, not the format.
     */
    public boolean checkTrueInfo(String name, String mobile, String smscode, String selectedGoodsIds) {
        boolean isCheck = false;
        if (TextUtils.isEmpty(selectedGoodsIds)) {
            Toast.makeText(this, "请选择车款", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(name)){
            Toast.makeText(this,"请输入真实姓名", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(mobile)){
            Toast.makeText(this,"请输入手机号码", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(smscode)){
            Toast.makeText(this,"请输入手机验证码", Toast.LENGTH_SHORT).show();
        }else {
            isCheck = true;
        }
        return isCheck;
    }

    public void getSMS() {
        showLoading(false);
        // The mobile field is sent as typed, with no local check; a response code of "00000" means
        // the SMS was sent.
        OkHttpUtils.post().url(UriConstant.getSMSUri())
                .addParams("mobile", mPhoneNumEt.getText().toString())
                .addParams("client", "android")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(CarBargainActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                SMSBeans sms = new Gson().fromJson(s, SMSBeans.class);
                if (sms.getCode().equals("00000")) {
                    Toast.makeText(CarBargainActivity.this, "短信下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                    if (SMStimer != null) {
                        SMStimer.cancel();
                    }
                    SMStimer = new Timer();
                    // The first tick comes after one second and then one per second, so the
                    // handler gets 59 down to 0 over 60 seconds.
                    SMStimer.schedule(new SMSTimeTask(), 1000, 1000);
                } else {
                    // For any other code the server's error text from the data object is shown as
                    // the toast.
                    Toast.makeText(CarBargainActivity.this, sms.getData().getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void putLoginInfo(String name, String mobile, String smscode, String selectedGoodsIds) {
        showLoading(false);
        // The same request serves both the logged-in path and the dialog path; only the name,
        // mobile and code values differ.
        OkHttpUtils.post().url(UriConstant.getAdd())
                .addParams("tuan_id", tuan_id)
                .addParams("goods_common_id", id)
                .addParams("goods_ids", selectedGoodsIds)
                .addParams("city", Constant.cityName)
                .addParams("name", name)
                .addParams("mobile", mobile)
                .addParams("smscode", smscode)
                .addParams("client", "android")
                .addParams("token", Constant.token)
                .addParams("version", "1.2.0")
                .addParams("sex", sex)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(CarBargainActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                LoginBeans loginBeans = new Gson().fromJson(s, LoginBeans.class);
                // On "00000" the login state, bean and token all come from this response,
                // replacing whatever Constant held before.
                if (loginBeans.getCode().equals("00000")) {
                    Constant.isLogin = true;
                    Constant.loginBeans = loginBeans;
                    Constant.token = loginBeans.getData().getToken();
                    // Stores the raw response string as received, not a re-serialized bean.
                    SPUtil.setStringP(CarBargainActivity.this, "SP_USER_DATA", "SP_USER_LOGIN", s);
                    Toast.makeText(CarBargainActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new SignupEvent(true));
                    finish();
                } else {
                    Toast.makeText(CarBargainActivity.this, loginBeans.getData().getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPageStart and onPageEnd so that both calls report the
        // same page.
        MobclickAgent.onPageStart("杀价报名页"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("杀价报名页"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    class SMSTimeTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it touches no views and only passes the new
         * count to handler as the message's what.
         */
        @Override
        public void run() {
            msgCount--;
            handler.sendEmptyMessage(msgCount);
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * thread's Looper and may update the button.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A count of 0 ends the countdown: the button is unlocked, msgCount goes back to 60
            // for the next request and the timer is stopped so no negative counts follow.
            if (msg.what == 0) {
                // 倒计时结束，恢复获取验证码按钮
                mGetCodeBtn.setClickable(true);
                msgCount = 60;
                mGetCodeBtn.setText("获取验证码");
                SMStimer.cancel();
            } else {
                mGetCodeBtn.setClickable(false);
                // For example, what 59 shows "重新发送(59)" while the button stays unclickable.
                mGetCodeBtn.setText("重新发送(" + msg.what + ")");
            }

        }
    };

}
