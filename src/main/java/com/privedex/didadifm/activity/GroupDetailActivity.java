/*
 * Shows one group-buy car offer and collects the user's sign-up for it. initData fetches the
 * offer, and on success initCarInfo, initCarList and initViewPage fill the header, the car list
 * and a three-page tab pager from the static mGroupDetailsBeans. Radio groups and EventBus events
 * from the list and color grid fill the form fields. The submit button checks them with checkInfo.
 * A logged-in user is posted straight away by putLoginInfo; anyone else first gets a dialog that
 * can request an SMS code, driven by a Timer countdown.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.MainEvent;
import com.privedex.didadifm.Event.RefundEvent;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.ColorSelectAdapter;
import com.privedex.didadifm.adapter.SkuGroupAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.fragment.ActivityInfoFragment;
import com.privedex.didadifm.fragment.FAQFragment;
import com.privedex.didadifm.fragment.HostFragment;
import com.privedex.didadifm.models.GroupDetailsBeans;
import com.privedex.didadifm.models.LoginBeans;
import com.privedex.didadifm.models.SMSBeans;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.FixGridView;
import com.privedex.didadifm.widget.FixListView;
import com.privedex.didadifm.widget.FixViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private ScrollView mScrollView;
    private TextView mGroupIdTv;
    private TextView mJoinNumTv;
    private TextView mJoinFullNumTv;
    private TextView mDetailsHostTv;
    private TextView mDetailsActivityTv;
    private TextView mDetailsFaqTv;
    private FixListView mDetailsLv;
    private Button mCarSubmitBtn;
    private FixViewPager mViewPager;
    private HostFragment mHostFragment;
    private ActivityInfoFragment mActivityInfoFragment;
    private FAQFragment mfaqFragment;
    private List<Fragment> mFragmentList;
    private int screenWidth;
    /**
     * Tab index last handled by the pager adapter; -1 means none yet, so the first finishUpdate
     * always counts as a change.
     */
    private int currentTab = -1;
    private SkuGroupAdapter mSkuAdapter;
    /**
     * Static so it outlives this instance; written in initData and read by every init* method and
     * by setColorView through the adapter.
     */
    public static GroupDetailsBeans mGroupDetailsBeans;
    private ImageView mCarPhotoIv;
    private EditText mCarPriceEt;
    private RadioGroup mBuyCarTimeRG;
    private RadioGroup mBuyCarPaymentRG;
    private RadioGroup mBuyCarWhereRG;

    private FixGridView mSkuSelectGv;
    private LinearLayout mSelectColorLl;
    private TextView mSelectColorTv;
    /**
     * Both ids come from the launching intent extras "ID" and "TUAN_ID"; tuan_id is also sent with
     * the sign-up.
     */
    private String id;
    private String tuan_id;
    private TextView mDiscountTv;
    public TextView mDetailpriceTv;
    public LinearLayout mDetailpriceLL;

    //alert
    public AlertDialog mAlertDialog;
    public RadioGroup mbuyCarSexRg;
    public RadioButton mBuyCarManRb;
    public RadioButton mBuyCarWomenRb;

    public EditText mTrueNameEt;
    public EditText mPhoneNumEt;
    public Button mGetCodeBtn;
    public EditText mGetCodeEt;
    public Button mInfoSubmitBtn;
    private LinearLayout mGetCodell;

    /**
     * Static; cleared in onCreate. checkInfo refuses to submit while it is empty.
     */
    public static String goods_ids;
    /**
     * The three purchase answers stay null until their radio group reports a choice, and checkInfo
     * blocks submission while any is empty.
     */
    private String request_time;
    private String request_type;
    private String car_licence_locate;
    /**
     * Car row picked through the last MainEvent; RefundEvent reads its colour list to show a
     * price.
     */
    public GroupDetailsBeans.Data.CarInfo.Cars.CarList mColorCar;
    private ColorSelectAdapter mColorSelectAdapter;
    /**
     * Static value set to a fixed number per tab in onClick; this class only writes it.
     */
    public static int indexView = 540;
    private Timer SMStimer;
    /**
     * Countdown seconds for the SMS button; decremented on the Timer thread and reset to 60 when
     * it reaches zero.
     */
    private int msgCount = 60;
    /**
     * Sex code sent with the sign-up: "1" by default and for the male button, "2" for any other
     * choice in the dialog's group.
     */
    private String sex = "1";

    //sms time update
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mGetCodeBtn.setClickable(true);
                msgCount = 60;
                mGetCodeBtn.setText("获取验证码");
                SMStimer.cancel();
            } else {
                mGetCodeBtn.setClickable(false);
                mGetCodeBtn.setText("重新发送" + "(" + msg.what + ")");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupdetails);
        // Registered before any request starts so events from the list and grid reach this
        // instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("ID");
        tuan_id = getIntent().getStringExtra("TUAN_ID");
        // goods_ids is static, so a selection left by an earlier instance would otherwise pass
        // checkInfo here.
        goods_ids = null;
        initView();
        initData();

    }

    @Override
    public void initView() {
        mDiscountTv = (TextView) findViewById(R.id.tv_discount);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mGroupIdTv = (TextView) findViewById(R.id.tv_groupid);
        mJoinNumTv = (TextView) findViewById(R.id.tv_joinnum);
        mJoinFullNumTv = (TextView) findViewById(R.id.tv_joinfullnum);
        mDetailsHostTv = (TextView) findViewById(R.id.tv_details_host);
        mDetailsActivityTv = (TextView) findViewById(R.id.tv_details_activity);
        mDetailsFaqTv = (TextView) findViewById(R.id.tv_details_faq);
        mDetailsLv = (FixListView) findViewById(R.id.lv_details);
        mCarSubmitBtn = (Button) findViewById(R.id.btn_carsubmit);
        mCarPhotoIv = (ImageView) findViewById(R.id.iv_carphoto);
        mBuyCarTimeRG = (RadioGroup) findViewById(R.id.rg_buycar_time);
        mBuyCarPaymentRG = (RadioGroup) findViewById(R.id.rg_buycar_payment);
        mBuyCarWhereRG = (RadioGroup) findViewById(R.id.rg_buycar_where);
        mViewPager = (FixViewPager) findViewById(R.id.vp_details);
        mSkuSelectGv = (FixGridView) findViewById(R.id.gv_skuselect);
        mSelectColorLl = (LinearLayout) findViewById(R.id.ll_selectcolor);
        mSelectColorTv = (TextView) findViewById(R.id.tv_selectcolor);
        mCarPriceEt = (EditText) findViewById(R.id.et_carprice);
        RadioButton rb = (RadioButton) findViewById(R.id.rb_buycar_city);
        // The local-plate option shows the current city name, padded with spaces.
        rb.setText("  " + Constant.cityName + "      ");
        mDetailpriceLL = (LinearLayout) findViewById(R.id.ll_detailprice);
        mDetailpriceTv = (TextView) findViewById(R.id.iv_detailprice);
        mViewPager.setOnPageChangeListener(this);
        mDetailsHostTv.setOnClickListener(this);
        mDetailsActivityTv.setOnClickListener(this);
        mDetailsFaqTv.setOnClickListener(this);
        mCarSubmitBtn.setOnClickListener(this);
        // The list and pager start non-focusable; initCarList makes the list focusable again once
        // its data is set.
        mDetailsLv.setFocusable(false);
        mViewPager.setFocusable(false);
        mBuyCarTimeRG.setOnCheckedChangeListener(this);
        mBuyCarPaymentRG.setOnCheckedChangeListener(this);
        mBuyCarWhereRG.setOnCheckedChangeListener(this);
        mDetailsLv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        showLoading(false);
        // The details request is asynchronous; the views stay empty until the response comes back
        // on the callback.
        OkHttpUtils.get().url(UriConstant.getGroupDetails(id, tuan_id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(GroupDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                mGroupDetailsBeans = new Gson().fromJson(s, GroupDetailsBeans.class);
                // Only code "00000" fills the screen, in this order; otherwise the server's desc
                // is shown and nothing is built.
                if (mGroupDetailsBeans.getCode().equals("00000")) {
                    initCarInfo();
                    initCarList();
                    initViewPage();
                } else {
                    Toast.makeText(GroupDetailActivity.this, mGroupDetailsBeans.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void initCarInfo() {
        // The car photo loads on its own request; a failure leaves the image view as it is.
        if (!TextUtils.isEmpty(mGroupDetailsBeans.getData().getCar_info().getGoods_image())) {
            OkHttpUtils.get().url(mGroupDetailsBeans.getData().getCar_info().getGoods_image()).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    mCarPhotoIv.setImageBitmap(bitmap);
                }
            });
        }
        // The title and the header line share the form "【area】brand + series".
        setTitle("【" + mGroupDetailsBeans.getData().getTuan_info().getArea_name() + "】" + mGroupDetailsBeans.getData().getTuan_info().getBrand_name() + mGroupDetailsBeans.getData().getCar_info().getSerires_name());
        mGroupIdTv.setText("【" + mGroupDetailsBeans.getData().getTuan_info().getArea_name() + "】" + mGroupDetailsBeans.getData().getTuan_info().getBrand_name() + mGroupDetailsBeans.getData().getCar_info().getSerires_name() + "-拼团活动 正在报名中");
        mJoinFullNumTv.setText("满" + mGroupDetailsBeans.getData().getTuan_info().getTuan_num() + "人成团，已有");
        mJoinNumTv.setText("" + mGroupDetailsBeans.getData().getTuan_info().getApply_num());
        // The discount line appears only when max_discount is non-empty and parses to a non-zero
        // number: "1.5" shows "…1.5万元", while "0" leaves it at its layout visibility. A
        // non-numeric value makes parseDouble throw.
        if (!TextUtils.isEmpty(mGroupDetailsBeans.getData().getCar_info().getMax_discount())) {
            if (Double.parseDouble(mGroupDetailsBeans.getData().getCar_info().getMax_discount()) != 0) {
                mDiscountTv.setVisibility(View.VISIBLE);
                mDiscountTv.setText(" 本车系最高优惠" + mGroupDetailsBeans.getData().getCar_info().getMax_discount() + "万元");
            }
        }
    }

    public void initCarList() {
        // mSkuAdapter must exist before a MainEvent arrives, because setColorView reads rows from
        // it.
        mSkuAdapter = new SkuGroupAdapter(mContext, mGroupDetailsBeans.getData().getCar_info().getCars());
        mDetailsLv.setAdapter(mSkuAdapter);
        mDetailsLv.setFocusable(true);
        mDetailsLv.setFocusableInTouchMode(true);
        mDetailsLv.requestFocus();
    }

    public void initViewPage() {
        // Page order is host, activity info, FAQ, so indexes 0, 1 and 2 match the tab cases in
        // onClick and changeTextColor.
        mFragmentList = new ArrayList<>();
        mHostFragment = new HostFragment();
        // The host fragment gets its comperes by direct field assignment before the adapter can
        // create its view.
        mHostFragment.comperes = mGroupDetailsBeans.getData().getComperes();
        mActivityInfoFragment = new ActivityInfoFragment();
        mfaqFragment = new FAQFragment();
        mFragmentList.add(mHostFragment);
        mFragmentList.add(mActivityInfoFragment);
        mFragmentList.add(mfaqFragment);
        mViewPager.setAdapter(new FrageStatePagerAdapter(getSupportFragmentManager()));
    }

    //viewpage change listener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes recolor the tabs through this callback, just as taps do through onClick.
        changeTextColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the pages straight from mFragmentList; the list must be filled before this adapter is
     * set.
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
            //获取当前的视图是位于ViewGroup的第几个位置
            int currentItem = mViewPager.getCurrentItem();

            // Reacts only when the page differs from the one last recorded, then stores it so the
            // next update with the same page does nothing.
            if (currentItem != currentTab) {
                imageMove(mViewPager.getCurrentItem());
                currentTab = mViewPager.getCurrentItem();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //checkbox select
        CheckBox cb = (CheckBox) view.findViewById(R.id.item_details_select);
        if (cb.isChecked()) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }
        // Any row tap hides the price row that a RefundEvent may have shown for the previous
        // choice.
        mDetailpriceLL.setVisibility(View.GONE);
    }

    private void imageMove(int toIndex) {//tab移动
        // Offsets are tab index times a quarter of screenWidth; with 1080, moving from tab 0 to
        // tab 2 builds 0 to 540, and the first call, with currentTab -1, starts at -270.
        int startPosition = currentTab * (screenWidth / 4);
        int movetoPosition = toIndex * (screenWidth / 4);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                startPosition, movetoPosition, 0, 0);
        translateAnimation.setFillAfter(true);//图片停在动画结束位置
        translateAnimation.setDuration(200);
    }

    @Override
    public void onClick(View v) {
        // The three tab labels set indexView, switch the page and recolor; the submit button
        // branches on login state.
        switch (v.getId()) {
            case R.id.tv_details_host:
                indexView = 540;
                changeView(0);
                changeTextColor(0);
                break;
            case R.id.tv_details_activity:
                indexView = 1500;
                changeView(1);
                changeTextColor(1);
                break;
            case R.id.tv_details_faq:
                indexView = 755;
                changeView(2);
                changeTextColor(2);
                break;
            case R.id.btn_carsubmit:
                // checkInfo must pass first; a logged-in user is submitted with empty name, phone
                // and code, and anyone else gets the dialog.
                if (checkInfo()) {
                    if (Constant.isLogin) {
                        putLoginInfo("", "", "");
                    } else {
                        showDialog();
                    }
                }
                break;
        }
    }

    private void changeView(int desTab) {//viewpager 内容移动
        mViewPager.setCurrentItem(desTab, true);
    }

    private void changeTextColor(int desTab) {//tab 颜色改变
        // All three labels are reset to the default color before one is made red; any index other
        // than 0, 1 or 2 leaves all three in the default color.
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
        }
    }


    public void setColorView(final int position) {
        // Stores the row so a later RefundEvent can read the price at the chosen colour index.
        mColorCar = (GroupDetailsBeans.Data.CarInfo.Cars.CarList) mSkuAdapter.getItem(position);
        mColorSelectAdapter = new ColorSelectAdapter(mContext, mColorCar.getGoods_colour_name());
        mSkuSelectGv.setAdapter(mColorSelectAdapter);
        // The label shows the row's displacement value, not a colour name.
        mSelectColorTv.setText(((GroupDetailsBeans.Data.CarInfo.Cars.CarList) mSkuAdapter.getItem(position)).getGoods_displacement_value());
    }

    @Subscribe
    public void onEventMainThread(MainEvent event) {
        // A visible event opens the colour section for the row at event.position; a hidden one
        // only collapses it and keeps mColorCar.
        if (event.isVisibility) {
            mSelectColorLl.setVisibility(View.VISIBLE);
            setColorView(event.position);
        } else {
            mSelectColorLl.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(SignupEvent event) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(RefundEvent event) {
        // A price can only be shown after a car row has been chosen; event.position indexes that
        // row's colour list.
        if (mColorCar != null) {
            mDetailpriceLL.setVisibility(View.VISIBLE);
            mDetailpriceTv.setText(mColorCar.getGoods_colour_name().get(event.position).getPrice());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public boolean checkInfo() {
        // The checks run in form order, and only the first missing field produces a toast.
        boolean isCheck = false;
        if (TextUtils.isEmpty(goods_ids)) {
            Toast.makeText(GroupDetailActivity.this, "请选择车款", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(request_time)) {
            Toast.makeText(GroupDetailActivity.this, "请选择购车时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(request_type)) {
            Toast.makeText(GroupDetailActivity.this, "请选择购车方式", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(car_licence_locate)) {
            Toast.makeText(GroupDetailActivity.this, "请选择上牌城市", Toast.LENGTH_SHORT).show();
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    public boolean checkTrueInfo(String trueName, String phoneNum, String code) {
        boolean isCheck = false;
        if (TextUtils.isEmpty(trueName)) {
            Toast.makeText(GroupDetailActivity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
        } else {

            // The name is always required; phone and code are required only when not logged in,
            // matching the dialog, which hides the code row for a logged-in user.
            if (!Constant.isLogin) {
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(GroupDetailActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return isCheck;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(GroupDetailActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                    return isCheck;
                }
            }
            isCheck = true;
        }
        return isCheck;
    }

    public void putLoginInfo(String trueName, String phoneNum, String code) {
        showLoading(false);
        // Posts the whole form; request_price is sent as typed, even when empty, and token is
        // whatever Constant.token holds at the time.
        OkHttpUtils
                .post()
                .url(UriConstant.getSignAdd())
                .addParams("tuan_id", tuan_id)
                .addParams("goods_ids", goods_ids)
                .addParams("city", Constant.cityName)
                .addParams("request_time", request_time)
                .addParams("request_type", request_type)
                .addParams("car_licence_locate", car_licence_locate)
                .addParams("request_price", mCarPriceEt.getText().toString())
                .addParams("sex", sex)
                .addParams("name", trueName)
                .addParams("mobile", phoneNum)
                .addParams("smscode", code)
                .addParams("client", "android")
                .addParams("token", Constant.token)
                .addParams("version", "2.2.0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(GroupDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        LoginBeans loginBeans = new Gson().fromJson(s, LoginBeans.class);
                        // Only "00000" logs the user in. The token replaces Constant.token, the
                        // raw JSON is saved under SP_USER_DATA / SP_USER_LOGIN, and then this
                        // screen is closed in favour of SlashSuccessActivity.
                        if (loginBeans.getCode().equals("00000")) {
                            Constant.isLogin = true;
                            Constant.loginBeans = loginBeans;
                            Constant.token = loginBeans.getData().getToken();
                            SPUtil.setStringP(GroupDetailActivity.this, "SP_USER_DATA", "SP_USER_LOGIN", s);
                            Toast.makeText(GroupDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(GroupDetailActivity.this, SlashSuccessActivity.class);
                            intent.putExtra("INDEX", SignupEvent.INDEX2);
                            startActivity(intent);
                            finish();
                        } else {
                            // On failure the message comes from data.error, not desc as in
                            // initData.
                            Toast.makeText(GroupDetailActivity.this, loginBeans.getData().getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves the three form groups and the sex group in the dialog, told apart by
        // the group's id.
        switch (group.getId()) {
            case R.id.rg_buycar_time:
                getBuyCarNum(checkedId);
                break;
            case R.id.rg_buycar_payment:
                getPayMentNum(checkedId);
                break;
            case R.id.rg_buycar_where:
                getWhereNum(checkedId);
                break;
            case R.id.rg_buycarsex:
                if (checkedId == R.id.rb_buycarman) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                break;
        }
    }

    public void getBuyCarNum(int checkedId) {
        // Maps the chosen button to a code from "1" to "4"; an id not listed here keeps the
        // previous value.
        switch (checkedId) {
            case R.id.rb_buycar_week:
                request_time = "1";//一周
                break;
            case R.id.rb_buycar_halfmonth:
                request_time = "2";//半月
                break;
            case R.id.rb_buycar_month:
                request_time = "3";//1个月
                break;
            case R.id.rb_buycar_doublemonth:
                request_time = "4";//2个月
                break;

        }
    }

    public void getPayMentNum(int checkedId) {
        // Same pattern as getBuyCarNum: four payment buttons map to "1" to "4".
        switch (checkedId) {
            case R.id.rb_buycar_fullpay:
                request_type = "1";//全款
                break;
            case R.id.rb_buycar_fullreplacement:
                request_type = "2";//全款代
                break;
            case R.id.rb_buycar_mortgage:
                request_type = "3";//按揭
                break;
            case R.id.rb_buycar_mortgagereplacement:
                request_type = "4";//按揭代
                break;
        }
    }

    public void getWhereNum(int checkedId) {
        // Only the two plate-location buttons set a value; "1" is the one labelled with the city
        // name in initView.
        switch (checkedId) {
            case R.id.rb_buycar_city:
                car_licence_locate = "1";//本地
                break;
            case R.id.rb_buycar_orthercity:
                car_licence_locate = "2";//外地
                break;
        }
    }

    public void showDialog() {
        // Each call inflates a new layout and replaces the dialog fields, so getSMS and the
        // countdown handler always use the latest dialog's views.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_signup, null);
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
        // When logged in, the SMS row and code field are hidden, and checkTrueInfo does not ask
        // for them.
        if (Constant.isLogin) {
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
                // The dialog closes only after validation passes, right after the request is sent
                // and before any reply arrives.
                if (checkTrueInfo(mTrueNameEt.getText().toString(), mPhoneNumEt.getText().toString(), mGetCodeEt.getText().toString())) {
                    putLoginInfo(mTrueNameEt.getText().toString(), mPhoneNumEt.getText().toString(), mGetCodeEt.getText().toString());
                    mAlertDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        mAlertDialog = builder.show();
    }

    public void getSMS() {
        showLoading(false);
        // Sends the phone field as typed; the server's reply decides whether the countdown starts.
        OkHttpUtils
                .post()
                .url(UriConstant.getSMSUri())
                .addParams("mobile", mPhoneNumEt.getText().toString())
                .addParams("client", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(GroupDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        SMSBeans sms = new Gson().fromJson(s, SMSBeans.class);
                        if (sms.getCode().equals("00000")) {
                            Toast.makeText(GroupDetailActivity.this, "短信下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                            // Cancels any running countdown so two timers never decrement msgCount
                            // together; ticks start after one second and repeat every second.
                            if (SMStimer != null) {
                                SMStimer.cancel();
                            }
                            SMStimer = new Timer();
                            SMStimer.schedule(new SMSTimeTask(), 1000, 1000);
                        } else {
                            Toast.makeText(GroupDetailActivity.this, sms.getData().getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, so the two must
        // stay in step.
        MobclickAgent.onPageStart("拼团杀价页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("拼团杀价页");
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the Timer's own thread, so it only decrements the shared count and hands the value
     * to the handler for the UI update.
     */
    class SMSTimeTask extends TimerTask {
        public void run() {
            msgCount--;
            handler.sendEmptyMessage(msgCount);
        }
    }
}
