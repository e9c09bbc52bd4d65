/*
 * Shows one car series' price-cut group event, loaded by the ID and TUAN_ID intent extras, and
 * lets the user choose configurations and sign up. onCreate binds views and then initData requests
 * the details. Only when the reply code is "00000" does it fill the header text (initCarInfo), the
 * configuration list (initCarList) and the three-page pager (initViewPage); the parsed reply is
 * kept in a static field. The submit button joins the selected goods ids and either posts them at
 * once through putLoginInfo for a logged-in user or opens showDialog, where getSMS and a Timer and
 * Handler pair drive a resend countdown. A successful sign-up saves login state in Constant and
 * preferences, opens SlashSuccessActivity and finishes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.util.SPUtil;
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

/**
 * Implements the click, page-change, radio-group and list-item listener interfaces itself, so
 * every view in the screen and in the sign-up dialog sends its events to the methods below.
 */
public class SlashDetailActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener {

    /**本车系最高优惠*/
    private TextView mDiscountTv;
    /**活动标题*/
    private TextView mGroupIdTv;
    /**已参与户数*/
    private TextView mJoinNumTv;
    /**满足户数成团*/
    private TextView mJoinFullNumTv;
    /**报名期限*/
    private TextView mJoinTimeTv;
    /**活动时间*/
    private TextView mActivityTimeTv;
    /**活动地点*/
    private TextView mActivityPlaceTv;
    /**活动价格*/
    private TextView mActivityPriceTv;
    /**电话*/
    private TextView mPhoneTv;
    /**详情主持人TextView*/
    private TextView mDetailsHostTv;
    /**详情活动信息TextView*/
    private TextView mDetailsActivityTv;
    /**详情FAQTextView*/
    private TextView mDetailsFaqTv;
    /**详情汽车配置ListView*/
    private FixListView mDetailsLv;
    /**详情汽车配置适配类*/
    private SkuAdapter mSkuAdapter;
    /**详情界面ViewPage*/
    private ViewPager mDetailsVp;
    /**商品详情*/
    public static SlashDetailsBeans mDetailsBeans;
    /**CarSubmit*/
    private Button mCarSubmitBtn;
    /**CarPhoto*/
    private ImageView mCarPhotoIv;

    /** 主持人 Fragment */
    private HostFragment mHostFragment;
    /** 活动信息 Fragment */
    private ActivityInfoFragment mActivityInfoFragment;
    /** 帮助 Fragment */
    private FAQFragment mfaqFragment;

    // 初始化fragment 集合
    private List<Fragment> mFragmentList;
    private FixViewPager mViewPager;
    /**
     * Divided by 4 in imageMove to get the width of one indicator step.
     */
    private int screenWidth;
    /**
     * Starts at -1 so that the first finishUpdate call sees a change from any real page index and
     * runs imageMove.
     */
    private int currentTab = -1;
    // 选中配置的goods_id，以逗号分隔
    String selectedGoodsIds = "";
    /**
     * Sent as tuan_id both in the details request and in the sign-up post.
     */
    private String tuan_id;
    /**
     * Sent as goods_common_id in the sign-up post and also used to build the details URL.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slashdetails);
        // Both extras must be read before initData, because the request URL is built from them.
        id = getIntent().getStringExtra("ID");
        tuan_id = getIntent().getStringExtra("TUAN_ID");
        initView();
        initData();
    }

    @Override
    public void initView() {
        mDiscountTv = (TextView) findViewById(R.id.tv_discount);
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

        /**滑动Fragment*/
        mViewPager = (FixViewPager) findViewById(R.id.vp_details);
        // Swiping pages calls onPageSelected, which keeps the tab text colours in step with the
        // visible page.
        mViewPager.setOnPageChangeListener(this);

        /**标签与提交按钮点击*/
        mDetailsHostTv.setOnClickListener(this);
        mDetailsActivityTv.setOnClickListener(this);
        mDetailsFaqTv.setOnClickListener(this);
        mCarSubmitBtn.setOnClickListener(this);

        // The list starts out unfocusable; initCarList makes it focusable again and requests focus
        // once its adapter is set.
        mDetailsLv.setFocusable(false);
        mViewPager.setFocusable(false);

        // Row taps go to onItemClick, which flips that row's CheckBox.
        mDetailsLv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Each request callback calls hideLoading, so the indicator is cleared on both success and
        // network error.
        showLoading(false);
        OkHttpUtils.get().url(UriConstant.getDetails(id,tuan_id)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(SlashDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // Each reply replaces the static details object, which later methods read through
                // getData().
                mDetailsBeans = new Gson().fromJson(response,SlashDetailsBeans.class);
                // The three init steps run only on success, and all of them read getData(). On any
                // other code the screen stays empty and no message is shown.
                if (mDetailsBeans.getCode().equals("00000")) {
                    initCarInfo();
                    initCarList();
                    initViewPage();
                }
            }
        });
    }

    /**
     * Fills the header from car_info and tuan_info. The cover image is only fetched when its URL
     * is non-empty, and a failed fetch leaves the ImageView as it is.
     */
    public void initCarInfo() {
        // 车辆封面
        if (!TextUtils.isEmpty(mDetailsBeans.getData().getCar_info().getGoods_image())) {
            OkHttpUtils.get().url(mDetailsBeans.getData().getCar_info().getGoods_image()).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }
                @Override
                public void onResponse(Bitmap response) {
                    mCarPhotoIv.setImageBitmap(response);
                }
            });
        }
        // 标题
        setTitle("【"+mDetailsBeans.getData().getTuan_info().getArea_name()+"】"+mDetailsBeans.getData().getCar_info().getName());

        // 主信息
        // 活动标题
        mGroupIdTv.setText("【"+mDetailsBeans.getData().getTuan_info().getArea_name()+"】"+mDetailsBeans.getData().getTuan_info().getBrand_name()
                +mDetailsBeans.getData().getCar_info().getName()+"-杀价活动 正在报名中");
        // For example, a tuan_num of 20 gives "满20人成团，已有", and the apply count is then shown in
        // mJoinNumTv.
        mJoinFullNumTv.setText("满"+mDetailsBeans.getData().getTuan_info().getTuan_num()+"人成团，已有");
        // The leading "" turns the int into text. TextView.setText(int) would treat a bare int as
        // a string resource id.
        mJoinNumTv.setText(""+mDetailsBeans.getData().getTuan_info().getApply_num());
        // 报名时间
        mJoinTimeTv.setText("报名时间："+ FromatDate.LongToDate(mDetailsBeans.getData().getTuan_info().getApply_start_time(),"yyyy年MM月dd日")
                +"-"+FromatDate.LongToDate(mDetailsBeans.getData().getTuan_info().getApply_end_time(),"yyyy年MM月dd日"));
        // The group is still recruiting while tuan_num is greater than apply_num. With 20 and 12,
        // both lines read "满20人成团后…". With 20 and 20, or more sign-ups than needed, they read
        // "已成团…".
        if (mDetailsBeans.getData().getTuan_info().getTuan_num()>mDetailsBeans.getData().getTuan_info().getApply_num()){
                mActivityTimeTv.setText("满"+mDetailsBeans.getData().getTuan_info().getTuan_num()+"人成团后，3日内通知");
                mActivityPlaceTv.setText("活动地址：满"+mDetailsBeans.getData().getTuan_info().getTuan_num()+"人成团后，3日内通知");
            } else {
                mActivityTimeTv.setText("已成团，3日内通知");
                mActivityPlaceTv.setText("活动地址：已成团，3日内通知");
            }
            // The badge is shown only for a non-empty max_discount that parses to a non-zero
            // number. "1.5" shows "本车系最高优惠1.5万元", "0" leaves the badge as the layout set it, and
            // text that is not a number makes parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(mDetailsBeans.getData().getCar_info().getMax_discount()) && Double.parseDouble(mDetailsBeans.getData().getCar_info().getMax_discount()) != 0.0) {
                mDiscountTv.setVisibility(View.VISIBLE);
                mDiscountTv.setText(" 本车系最高优惠"+mDetailsBeans.getData().getCar_info().getMax_discount()+"万元");
            }
    }

    public void initCarList() {
        // The adapter wraps the chexing list. Its getPostSku result is what onClick reads to build
        // the selected ids.
        mSkuAdapter = new SkuAdapter(mContext,mDetailsBeans.getData().getCar_info().getChexing());
        mDetailsLv.setAdapter(mSkuAdapter);
        mDetailsLv.setFocusable(true);
        mDetailsLv.setFocusableInTouchMode(true);
        mDetailsLv.requestFocus();
    }

    public void initViewPage() {
        // The order in which fragments are added fixes the page indexes: 0 is host, 1 is activity
        // info and 2 is FAQ. changeView and changeTextColor use the same numbering.
        mFragmentList = new ArrayList<Fragment>();
        mHostFragment = new HostFragment();
        // The host list is set on the fragment before the adapter is attached, so it is present by
        // the time the pager asks for that fragment.
        mHostFragment.comperes = mDetailsBeans.getData().getComperes();
        mActivityInfoFragment = new ActivityInfoFragment();
        mfaqFragment = new FAQFragment();
        mFragmentList.add(mHostFragment);
        mFragmentList.add(mActivityInfoFragment);
        mFragmentList.add(mfaqFragment);
        mViewPager.setAdapter(new FrageStatePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the tab colours react to page changes. The scroll callbacks are left empty.
        changeTextColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the CheckBox inside the tapped row and flips it, so a tap anywhere on the row
        // acts like a tap on the box.
        CheckBox cb = (CheckBox) view.findViewById(R.id.item_details_select);/**通过这种方式获取到每一个item中的checkBox*/
        cb.setChecked(!cb.isChecked());
    }

    /**
     * Hands the pager the ready-made fragments from mFragmentList by position.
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
        public void finishUpdate(ViewGroup container){
            // The pager calls this after every update, including ones where the page did not
            // change. The check below limits imageMove to real page changes and keeps currentTab
            // in sync with them.
            super.finishUpdate(container);
            // 当前页变化时才执行移动
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem != currentTab){
                imageMove(mViewPager.getCurrentItem());
                currentTab = mViewPager.getCurrentItem();
            }
        }
    }

    /**
     * Start and end offsets are whole steps of a quarter screen width. With screenWidth 1080,
     * moving from tab 0 to tab 2 gives 0 to 540 pixels over 200 ms, and setFillAfter keeps the end
     * position.
     */
    private void imageMove(int moveToTab){
        int startPosition = currentTab * (screenWidth / 4);/**开始位置*/
        int movetoPosition = moveToTab * (screenWidth / 4);/**结束位置*/
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition,movetoPosition,0,0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_carsubmit:
                // Cleared on each press so ids from an earlier press do not pile up.
                selectedGoodsIds = "";
                // The null check allows a press before the details have loaded and leaves the
                // string empty. Selected ids 11, 12 and 13 give "11,12,13", because the last id
                // gets no trailing comma.
                for (int i = 0; mSkuAdapter != null && i < mSkuAdapter.getPostSku().size(); i++) {
                    if (i==mSkuAdapter.getPostSku().size()-1){
                        selectedGoodsIds += mSkuAdapter.getPostSku().get(i).getGoods_id();
                    } else {
                        selectedGoodsIds += mSkuAdapter.getPostSku().get(i).getGoods_id()+",";
                    }
                }
                if (selectedGoodsIds!="") {
                    // A logged-in user signs up straight away with empty name, mobile and code.
                    // Identity then travels in Constant.token inside putLoginInfo.
                    if (Constant.isLogin) {
                        putLoginInfo("","","",selectedGoodsIds);
                    } else {
                        showDialog();
                    }
                } else {
                    Toast.makeText(mContext,"请最少选择一款配置", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_details_host:
                // Each tab writes its own fixed value into GroupDetailActivity.indexView before
                // moving the pager and recolouring the tabs.
                GroupDetailActivity.indexView = 540;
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
            default:
                break;
        }
    }

    public AlertDialog mAlertDialog;
    public RadioGroup mbuyCarSexRg;
    public RadioButton mBuyCarManRb;
    public RadioButton mBuyCarWomenRb;
    public EditText mTrueNameEt;
    public EditText mPhoneNumEt;
    public EditText mGetCodeEt;
    public Button mGetCodeBtn;
    public Button mInfoSubmitBtn;
    private LinearLayout mGetCodell;
    /**
     * Builds a new dialog each time it is called and rebinds the public fields to the new views.
     * The handler and the submit listener act on whichever dialog was opened last.
     */
    public void showDialog() {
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

        // Changes to the gender choice reach onCheckedChanged, which updates the sex field sent
        // with the sign-up.
        mbuyCarSexRg.setOnCheckedChangeListener(this);

        // When logged in, the code row and the code field are hidden.
        if (Constant.isLogin) { // 验证码在没登陆的情况才提示
            mGetCodell.setVisibility(View.GONE);
            mGetCodeEt.setVisibility(View.GONE);
        }

        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSMS();
            }
        });

        mInfoSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes as soon as the request is sent, before any reply. On a server
                // error only the toast is left and the user has to press submit again.
                if (checkTrueInfo(mTrueNameEt.getText().toString(),mPhoneNumEt.getText().toString(),mGetCodeEt.getText().toString(),selectedGoodsIds)) {
                    putLoginInfo(mTrueNameEt.getText().toString(),mPhoneNumEt.getText().toString(),mGetCodeEt.getText().toString(),selectedGoodsIds);
                    mAlertDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        // show() returns the dialog, which is kept so the submit listener can dismiss it.
        mAlertDialog = builder.show();
    }

    /**
     * Defaults to "1" and changes only when the user picks a radio button; "2" is sent for any
     * choice other than rb_buycarman.
     */
    private String sex = "1";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the sign-up dialog's gender group is handled; any other group is ignored.
        switch (group.getId()) {
            case R.id.rg_buycarsex:
                if (checkedId == R.id.rb_buycarman) {
                    sex = "1";
                } else {
                    sex = "2";
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows one toast for the first empty field: goods ids,
     * then name, then mobile, then SMS code. All four must be non-empty for it to return true.
     */
    public boolean checkTrueInfo(String name,String mobile,String smscode,String selectedGoodsIds) {
        if (TextUtils.isEmpty(selectedGoodsIds)) {
            Toast.makeText(this,"请选择车款", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(this,"请输入真实姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this,"请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(smscode)) {
            Toast.makeText(this,"请输入手机验证码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    public void getSMS() {
        showLoading(false);
        // Posts the mobile number exactly as typed; no format check is done here.
        OkHttpUtils.post()
                .url(UriConstant.getSMSUri())
                .addParams("mobile",mPhoneNumEt.getText().toString())
                .addParams("client","android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(SlashDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        SMSBeans sms = new Gson().fromJson(response, SMSBeans.class);
                        if (sms.getCode().equals("00000")) {
                            Toast.makeText(SlashDetailActivity.this, "短信下发成功，请注意查收", Toast.LENGTH_SHORT).show();
                            // The old timer is cancelled before a new one is made, so a repeat
                            // request does not leave two countdowns running on the button.
                            if (SMStimer != null) {
                                SMStimer.cancel();
                            }
                            SMStimer = new Timer();
                            // The first tick comes one second after success, then one every
                            // second.
                            SMStimer.schedule(new SMSTimeTask(), 1000, 1000);
                        } else {
                            // On failure the server's error text from data is shown as the toast.
                            Toast.makeText(SlashDetailActivity.this,sms.getData().getError(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void putLoginInfo(String name,String mobile,String smscode,String selectedGoodsIds) {
        showLoading(false);
        // Values from the dialog, or empty strings for a logged-in user, go out together with the
        // event ids, city, token and the sex field.
        OkHttpUtils.post()
                .url(UriConstant.getAdd())
                .addParams("tuan_id",tuan_id)
                .addParams("goods_common_id",id)
                .addParams("goods_ids",selectedGoodsIds)
                .addParams("city", Constant.cityName)
                .addParams("name",name)
                .addParams("mobile",mobile)
                .addParams("smscode",smscode)
                .addParams("client","android")
                .addParams("token", Constant.token)
                .addParams("version","2.2.0")
                .addParams("sex",sex)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(SlashDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        LoginBeans loginBeans = new Gson().fromJson(response, LoginBeans.class);
                        if (loginBeans.getCode().equals("00000")) {
                            // Success marks the session as logged in, replaces the token and keeps
                            // the raw reply in preferences under SP_USER_DATA and SP_USER_LOGIN.
                            Constant.isLogin = true;
                            Constant.loginBeans = loginBeans;
                            Constant.token = loginBeans.getData().getToken();
                            SPUtil.setStringP(SlashDetailActivity.this,"SP_USER_DATA","SP_USER_LOGIN",response);
                            startActivity(new Intent(mContext,SlashSuccessActivity.class));
                            // Finishing removes this screen, so going back from the success screen
                            // does not return here.
                            SlashDetailActivity.this.finish();
                        } else {
                            Toast.makeText(SlashDetailActivity.this,loginBeans.getData().getError(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Created while the activity is being built, so it runs on the main thread. Timer ticks reach
     * the button through it. msg.what holds the seconds left, and 0 resets the button and stops
     * the timer.
     */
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
                mGetCodeBtn.setText("重新发送("+msg.what+")");
            }
        }
    };
    /**
     * Each tick lowers the count before sending it. From 60 the button shows "重新发送(59)" down to
     * "重新发送(1)", and the tick that reaches 0 restores "获取验证码" and sets the count back to 60.
     */
    private int msgCount = 60;
    private Timer SMStimer;

    /**
     * Runs on the Timer's own thread. It only changes the counter and posts a message, so the
     * button itself is updated on the main thread.
     */
    class SMSTimeTask extends TimerTask {
        @Override
        public void run() {
            msgCount--;
            handler.sendEmptyMessage(msgCount);
        }
    }

    /**
     * 改变界面
     *
     * @param desTab
     */
    private void changeView(int desTab) {
        // Scrolls smoothly; the resulting onPageSelected also recolours the tabs.
        mViewPager.setCurrentItem(desTab,true);
    }

    /**
     * 改变TextView颜色
     *
     * @param desTab
     */
    private void changeTextColor(int desTab) {
        // All three tabs are reset to the default colour first, so only the chosen tab ends up
        // red. Any index other than 0 to 2 leaves all three in the default colour.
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

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics starts here and is closed in onPause with the same page name,
        // so the two calls must stay paired.
        MobclickAgent.onPageStart("杀价报名页");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("杀价报名页");
        MobclickAgent.onPause(this);
    }
}
