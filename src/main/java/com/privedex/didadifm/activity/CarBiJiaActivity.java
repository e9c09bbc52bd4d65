/*
 * Runs the sign-up screen for a car price-comparison group deal, where the user picks one main
 * trim and up to two extra trims. onCreate reads a series id and group id from the Intent, and
 * initData fetches the group details into the static mParityBean, which then drives the header
 * views, slot 0 of pushList and the two info tabs. Trim pickers (request 1) and series pickers
 * (request 4) report back through onActivityResult; the static type_select tells it which slot (1,
 * 2 or 3) the answer fills, and pushData copies the choice into pushList. Submit checks the radio
 * choices and hands pushList to DetermineActvity, and a SignupEvent on EventBus closes the screen.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.fragment.ActivityInfoFragment;
import com.privedex.didadifm.fragment.FAQFragment;
import com.privedex.didadifm.models.CarInfo;
import com.privedex.didadifm.models.ParityBean;
import com.privedex.didadifm.widget.FixViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, pager listener and radio-group listener, so onClick,
 * onPageSelected and onCheckedChanged tell sources apart by view id or group id.
 */
public class CarBiJiaActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the last main-group response; it is written only by initData's first branch, and both
     * pushData overloads read it, so it must be loaded before either is called.
     */
    public static ParityBean mParityBean;
    /**
     * Slot (1, 2 or 3) that the next picker result belongs to; it is static and so shared by every
     * instance, which is why onCreate resets it to 1.
     */
    public static int type_select = 1;
    public TextView mBrands1Btn;
    public TextView mBrands1Tv;
    public TextView mBrands2Btn;
    public TextView mBrands3Btn;
    public TextView mAddCarBtn;
    public TextView mBrandsPriceTv;
    public TextView mCartotleTv;
    public TextView mBrandsPrice2Tv;
    public TextView mBrandsPrice3Tv;
    public TextView mDetailpriceTv;
    public LinearLayout mDetailpricell;
    public LinearLayout mCarTotlell;
    public LinearLayout mBrandsPricell;
    public LinearLayout mBrandsPricell2;
    public LinearLayout mBrandsPricell3;
    public LinearLayout mBrandsll;
    public TextView mCarLine2Btn;
    public TextView mCarLine3Btn;
    public TextView mDealerTimeTv;
    public TextView mDealerTotelTv;
    /**
     * Purchase-time, payment and plate-city codes ("1" to "4") with their display labels, set by
     * the three radio groups; they stay null until a button is checked, and checkInfo refuses to
     * submit while any code is empty.
     */
    public String request_time;
    public String request_time_name;
    public String request_type;
    public String request_type_name;
    public String car_licence_locate;
    public String licence_locate_name;
    private ActivityInfoFragment mActivityInfoFragment;
    private FAQFragment mfaqFragment;
    private List<Fragment> mFragmentList;
    /**
     * Trim most recently returned by a picker; for request 4 it may be null, but it is only
     * dereferenced for request 1.
     */
    private ParityBean.Data.CarInfo.BrandsList.CarList mCars;
    private int screenWidth;
    /**
     * -1 means no tab has been recorded yet, so the first finishUpdate always differs from the
     * pager's item and calls imageMove.
     */
    private int currentTab = -1;
    private FixViewPager mViewPager;
    private TextView mDetailsActivityTv;
    private TextView mDetailsFaqTv;
    private Button mCarSubmitBtn;
    private RadioGroup mBuyCarTimeRG;
    private RadioGroup mBuyCarPaymentRG;
    private RadioGroup mBuyCarWhereRG;
    private RelativeLayout mAddcCarll;
    private EditText mCarPriceEt;
    private ImageView mCarPhotoIv;
    private TextView mGroupIdTv;
    private TextView mJoinNumTv;
    private TextView mJoinFullNumTv;
    /**
     * Per-slot series, group and trim ids start as empty strings rather than null, so
     * checkConflict can call equals on them and TextUtils.isEmpty treats an unused slot as empty.
     */
    private String series_id = "";
    private String series_id2 = "";
    private String series_id3 = "";
    private String tuan_id = "";
    private String tuan_id2 = "";
    private String tuan_id3 = "";
    private String goods_id1 = "";
    private String goods_id2 = "";
    private String goods_id3 = "";
    private ScrollView mScrollView;
    /**
     * Always three entries: index 0 is the main trim and carries the purchase choices, 1 and 2 are
     * the extra slots; the whole list is sent to DetermineActvity.
     */
    List<CarInfo> pushList = new ArrayList<>();
    /**
     * Records which extra slot was filled first: 1 means slot 2, 2 means slot 3, 0 means neither;
     * when the other slot is filled later the remaining-count row is hidden instead of updated.
     */
    int mCartotle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bijiadetails);
        // Same value the activity-info tab click sets, so this static starts out in the state that
        // matches tab 0.
        GroupDetailActivity.indexView = 1500;
        // Registration is undone in onDestroy; until then a posted SignupEvent finishes this
        // screen.
        EventBus.getDefault().register(this);
        series_id = getIntent().getStringExtra("SERIES_ID");
        tuan_id = getIntent().getStringExtra("TUAN_ID");
        // Three empty placeholders so pushData can use get(0..2) and clearBrands can use set(1)
        // and set(2) without going out of bounds.
        pushList.add(new CarInfo());
        pushList.add(new CarInfo());
        pushList.add(new CarInfo());
        // Views are bound before the request starts because the response callback writes into
        // them.
        initView();
        type_select = 1;
        initData(series_id, tuan_id, "");
    }

    public void initView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mGroupIdTv = (TextView) findViewById(R.id.tv_groupid);
        mJoinNumTv = (TextView) findViewById(R.id.tv_joinnum);
        mJoinFullNumTv = (TextView) findViewById(R.id.tv_joinfullnum);
        mDetailsActivityTv = (TextView) findViewById(R.id.tv_details_activity);
        mDetailsFaqTv = (TextView) findViewById(R.id.tv_details_faq);
        mDealerTimeTv = (TextView) findViewById(R.id.tv_dealertime);
        mDealerTotelTv = (TextView) findViewById(R.id.tv_dealertotel);
        mCarSubmitBtn = (Button) findViewById(R.id.btn_carsubmit);
        mCarPhotoIv = (ImageView) findViewById(R.id.iv_carphoto);
        mBuyCarTimeRG = (RadioGroup) findViewById(R.id.rg_buycar_time);
        mBuyCarPaymentRG = (RadioGroup) findViewById(R.id.rg_buycar_payment);
        mBuyCarWhereRG = (RadioGroup) findViewById(R.id.rg_buycar_where);
        mViewPager = (FixViewPager) findViewById(R.id.vp_details);
        mCarPriceEt = (EditText) findViewById(R.id.et_carprice);
        RadioButton rb = (RadioButton) findViewById(R.id.rb_buycar_city);
        rb.setText("  " + Constant.cityName + "      ");
        mDetailpricell = (LinearLayout) findViewById(R.id.ll_detailprice);
        mDetailpriceTv = (TextView) findViewById(R.id.iv_detailprice);
        mBrands1Tv = (TextView) findViewById(R.id.tv_brands1);
        mBrandsPriceTv = (TextView) findViewById(R.id.tv_brandsprice);
        mCartotleTv = (TextView) findViewById(R.id.tv_cartotle);
        mBrandsPrice2Tv = (TextView) findViewById(R.id.tv_brandsprice2);
        mBrandsPrice3Tv = (TextView) findViewById(R.id.tv_brandsprice3);
        mBrands1Btn = (TextView) findViewById(R.id.btn_brands1);
        mCarLine2Btn = (TextView) findViewById(R.id.btn_carline2);
        mBrands2Btn = (TextView) findViewById(R.id.btn_brands2);
        mCarLine3Btn = (TextView) findViewById(R.id.btn_carline3);
        mBrands3Btn = (TextView) findViewById(R.id.btn_brands3);
        mAddCarBtn = (TextView) findViewById(R.id.btn_addcar);
        mAddcCarll = (RelativeLayout) findViewById(R.id.ll_addcar);
        mBrandsll = (LinearLayout) findViewById(R.id.ll_brands);
        mBrandsPricell = (LinearLayout) findViewById(R.id.ll_brandsprice);
        mBrandsPricell2 = (LinearLayout) findViewById(R.id.ll_brandsprice2);
        mBrandsPricell3 = (LinearLayout) findViewById(R.id.ll_brandsprice3);
        mCarTotlell = (LinearLayout) findViewById(R.id.ll_cartotle);
        mBrands1Btn.setOnClickListener(this);
        mCarLine2Btn.setOnClickListener(this);
        mBrands2Btn.setOnClickListener(this);
        mCarLine3Btn.setOnClickListener(this);
        mBrands3Btn.setOnClickListener(this);
        mAddCarBtn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        mDetailsActivityTv.setOnClickListener(this);
        mDetailsFaqTv.setOnClickListener(this);
        mCarSubmitBtn.setOnClickListener(this);
        mViewPager.setFocusable(false);
        mBuyCarTimeRG.setOnCheckedChangeListener(this);
        mBuyCarPaymentRG.setOnCheckedChangeListener(this);
        mBuyCarWhereRG.setOnCheckedChangeListener(this);
    }


    @Override
    public void initData() {

    }

    /**
     * An empty resultCode loads the main group, fills slot 0 and builds the page; any other value
     * (callers pass "tuanid") loads an extra series and opens its trim picker. resultCode must not
     * be null, since equals is called on it.
     */
    public void initData(String series_id, String tuan_id, String resultCode) {
        showLoading(false);
        OkHttpUtils.get()
                .url(UriConstant.getParityDetails(series_id, tuan_id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(CarBiJiaActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        // Gson parses the body each time; a body that is not the expected JSON
                        // would throw inside this callback.
                        if (resultCode.equals("")) {
                            mParityBean = new Gson().fromJson(s, ParityBean.class);
                            // "00000" is the success code; any other code shows the server's desc
                            // text and leaves the screen unfilled.
                            if (mParityBean.getCode().equals("00000")) {
                                // Slot 0 gets the formatted start date, applicant count and group
                                // id; pushData also copies the service charge, which needs
                                // mParityBean set one line above.
                                pushData(0, LongToDate(mParityBean.getData().getTuan_info().getStart_time()), mParityBean.getData().getTuan_info().getApply_num(), mParityBean.getData().getTuan_info().getTuan_id());
                                initCarInfo();
                                initViewPage();
                            } else {
                                Toast.makeText(CarBiJiaActivity.this, mParityBean.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The extra-series response is kept local so it never replaces
                            // mParityBean, which must keep describing the main group.
                            ParityBean series = new Gson().fromJson(s, ParityBean.class);
                            if (series.getCode().equals("00000")) {
                                Intent intent = new Intent(CarBiJiaActivity.this, SkuSelectActivity.class);
                                intent.putExtra("MCARS", series.getData().getCar_info());
                                // The trim picker answers with requestCode 1, and type_select is
                                // still 2 or 3 at that point, so onActivityResult puts the trim
                                // into the same slot.
                                startActivityForResult(intent, 1);
                                // The slot's date, count and group id are stored as soon as the
                                // picker opens, so they stay in pushList even if the picker is
                                // cancelled.
                                if (type_select == 2) {
                                    pushData(1, LongToDate(series.getData().getTuan_info().getStart_time()), series.getData().getTuan_info().getApply_num(), series.getData().getTuan_info().getTuan_id());
                                } else if (type_select == 3) {
                                    pushData(2, LongToDate(series.getData().getTuan_info().getStart_time()), series.getData().getTuan_info().getApply_num(), series.getData().getTuan_info().getTuan_id());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Besides filling the given slot, every call writes the main group's service charge into slot
     * 0, so mParityBean must already be loaded.
     */
    public void pushData(int position, String time, String join_num, String tuan_id) {
        pushList.get(position).setJoin_num(join_num);
        pushList.get(position).setTime(time);
        pushList.get(position).setTuan_id(tuan_id);
        pushList.get(0).setService_charge(mParityBean.getData().getTuan_info().getService_charge());
    }

    /**
     * Slot 0's display name is brand plus series from mParityBean; slots 1 and 2 take the series
     * button text, which the request 4 result sets before a trim can be picked.
     */
    public void pushData(int position, String goods_id, String price, String name, String goods_name) {
        pushList.get(position).setGoods_id(goods_id);
        pushList.get(position).setGoods_guided_price(price);
        if (position == 0) {
            pushList.get(0).setGoods_displacement_name(mParityBean.getData().getCar_info().getBrand_name() + " " + mParityBean.getData().getCar_info().getSeries_name());
        } else if (position == 1) {
            pushList.get(position).setGoods_displacement_name(mCarLine2Btn.getText().toString());
        } else if (position == 2) {
            pushList.get(position).setGoods_displacement_name(mCarLine3Btn.getText().toString());
        }
        pushList.get(position).setGoods_name(goods_name);
    }

    public void initCarInfo() {
        // The photo is fetched only when an image URL is present; on a download error the
        // ImageView keeps whatever it had.
        if (!TextUtils.isEmpty(mParityBean.getData().getCar_info().getImage())) {
            OkHttpUtils.get()
                    .url(mParityBean.getData().getCar_info().getImage())
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(Bitmap bitmap) {
                            mCarPhotoIv.setImageBitmap(bitmap);
                        }
                    });
        }
        // The deadline is compared with the server's time rather than the device clock; once it
        // has passed, the submit button is greyed and relabelled.
        if (mParityBean.getData().getTuan_info().getApply_end_time() < mParityBean.getData().getTuan_info().getServer_time()) {
            mCarSubmitBtn.setClickable(false);
            mCarSubmitBtn.setFocusable(false);
            mCarSubmitBtn.setBackgroundResource(R.color.line_bg);
            mCarSubmitBtn.setText("报名已截止");
        }

        // Title shows the area in square brackets followed by brand and series.
        setTitle("【" + mParityBean.getData().getTuan_info().getArea_name() + "】" + mParityBean.getData().getCar_info().getBrand_name() + mParityBean.getData().getCar_info().getSeries_name());
        mGroupIdTv.setText(mParityBean.getData().getTuan_info().getArea_name() + mParityBean.getData().getCar_info().getBrand_name() + mParityBean.getData().getCar_info().getSeries_name() + "比价活动 正在报名中");
        mJoinNumTv.setText("" + mParityBean.getData().getTuan_info().getApply_num());
        mDealerTotelTv.setText("" + mParityBean.getData().getTuan_info().getDealer_sign_num());
        mDealerTimeTv.setText(LongToDate(mParityBean.getData().getTuan_info().getStart_time()));
    }

    /**
     * Called only after a successful main load, and it builds a new fragment list and adapter on
     * each call.
     */
    public void initViewPage() {
        mFragmentList = new ArrayList<>();
        mActivityInfoFragment = new ActivityInfoFragment();
        mfaqFragment = new FAQFragment();
        mFragmentList.add(mActivityInfoFragment);
        mFragmentList.add(mfaqFragment);
        mViewPager.setAdapter(new FrageStatePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab label colours in step when the user swipes instead of tapping a tab.
        changeTextColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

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

        /**
         * After each pager update, a page that differs from currentTab triggers imageMove with the
         * old currentTab as start, and only then is currentTab updated.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem != currentTab) {
                imageMove(mViewPager.getCurrentItem());
                currentTab = mViewPager.getCurrentItem();
            }
        }
    }

    private void imageMove(int moveToTab) {
        // Each tab step is a third of screenWidth, in integer division: with a width of 1080 one
        // step is 360, so moving from tab 0 to tab 1 runs from 0 to 360, and from the initial -1
        // the start is -360.
        int startPosition = currentTab * (screenWidth / 3);
        int movetoPosition = moveToTab * (screenWidth / 3);
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_details_activity:
                GroupDetailActivity.indexView = 1500;
                changeView(0);
                changeTextColor(0);
                break;
            case R.id.tv_details_faq:
                // Tapping a tab sets the shared index value, switches the pager page and recolours
                // the labels.
                GroupDetailActivity.indexView = 755;
                changeView(1);
                changeTextColor(1);
                break;
            case R.id.btn_carsubmit:
                if (checkInfo()) {
                    // freeSlots is how many extra slots are still empty. With both 2 and 3 empty
                    // it is 2, with one empty it is 1, and with both filled it is 0. Only 0 skips
                    // the confirmation dialog.
                    int freeSlots = 0;
                    if (TextUtils.isEmpty(goods_id2) && TextUtils.isEmpty(goods_id3)) {
                        freeSlots = 2;
                    } else if (TextUtils.isEmpty(goods_id2) || TextUtils.isEmpty(goods_id3)) {
                        freeSlots = 1;
                    }
                    // The purchase choices go only onto slot 0; slots 1 and 2 carry only trim and
                    // group data.
                    pushList.get(0).setRequest_time(request_time);
                    pushList.get(0).setRequest_type(request_type);
                    pushList.get(0).setCar_licence_locate(car_licence_locate);
                    pushList.get(0).setRequest_time_name(request_time_name);
                    pushList.get(0).setRequest_type_name(request_type_name);
                    pushList.get(0).setLicence_locate_name(licence_locate_name);
                    if (freeSlots == 0) {
                        Intent intent = new Intent(CarBiJiaActivity.this, DetermineActvity.class);
                        // pushList is declared as a List, so the cast picks the Serializable
                        // overload of putExtra; the list itself is an ArrayList.
                        intent.putExtra("MCARS", (Serializable) pushList);
                        intent.putExtra("AREAID", mParityBean.getData().getTuan_info().getArea_id());
                        startActivity(intent);
                    } else {
                        // The message tells how many extra trims could still be added; "否" closes
                        // the dialog without doing anything.
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("本次活动您还能报名" + freeSlots + "个车款，确定要提交吗？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(CarBiJiaActivity.this, DetermineActvity.class);
                                        intent.putExtra("MCARS", (Serializable) pushList);
                                        intent.putExtra("AREAID", mParityBean.getData().getTuan_info().getArea_id());
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("否", null)
                                .show();
                    }
                }
                break;
            case R.id.btn_brands1:
                // Opens the trim picker on the main series with type_select 1, so the result fills
                // slot 1 and reveals the add-car controls.
                Intent intent = new Intent(CarBiJiaActivity.this, SkuSelectActivity.class);
                intent.putExtra("MCARS", mParityBean.getData().getCar_info());
                type_select = 1;
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_addcar:
                // Both showing and hiding the extra-trim area wipe slots 2 and 3 first, so
                // toggling twice always starts the extra slots empty.
                clearBrands();

                if (mBrandsll.getVisibility() == View.GONE) {
                    mAddCarBtn.setText("取消报名其他车款");
                    mBrandsll.setVisibility(View.VISIBLE);
                } else {
                    mAddCarBtn.setText("继续报名其他车款");
                    mBrandsll.setVisibility(View.GONE);
                }
                // "2" matches both extra slots being empty after clearBrands.
                mCartotleTv.setText("2");
                mCarTotlell.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_carline2:
                // Series picker for slot 2; it answers with requestCode 4, and type_select 2
                // routes the chosen series into slot 2.
                Intent slot2SeriesPicker = new Intent(CarBiJiaActivity.this, CarCategoryActivity.class);
                slot2SeriesPicker.putExtra("TYPE_ID", "TYPEPARITY");
                type_select = 2;
                startActivityForResult(slot2SeriesPicker, 4);
                break;
            case R.id.btn_brands2:
                type_select = 2;
                // Reloads slot 2's series and reopens its trim picker through initData's second
                // branch.
                initData(series_id2, tuan_id2, "tuanid");
                break;
            case R.id.btn_carline3:
                Intent slot3SeriesPicker = new Intent(this, CarCategoryActivity.class);
                slot3SeriesPicker.putExtra("TYPE_ID", "TYPEPARITY");
                type_select = 3;
                startActivityForResult(slot3SeriesPicker, 4);
                break;
            case R.id.btn_brands3:
                type_select = 3;
                initData(series_id3, tuan_id3, "tuanid");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                mCars = (ParityBean.Data.CarInfo.BrandsList.CarList) data.getSerializableExtra("MCARS");
                // The && stops before mCars is dereferenced when the request was not a trim pick;
                // a trim that duplicates any slot is refused with checkConflict's toast and
                // changes nothing.
                if (requestCode == 1 && checkConflict(mCars.getGoods_id())) {
                    if (type_select == 1) {
                        mBrands1Btn.setText(mCars.getGoods_name());
                        mBrands1Tv.setText(data.getStringExtra("MORDERS"));
                        mBrandsPriceTv.setText(mCars.getGoods_guided_price());
                        // Choosing the first trim reveals the price row and the control for adding
                        // more trims.
                        mAddCarBtn.setVisibility(View.VISIBLE);
                        mBrandsPricell.setVisibility(View.VISIBLE);
                        mAddcCarll.setVisibility(View.VISIBLE);
                        goods_id1 = mCars.getGoods_id();
                        pushData(0, goods_id1, mCars.goods_guided_price, mCars.getGoods_displacement_name(), mCars.goods_name);
                    } else if (type_select == 2) {
                        mBrands2Btn.setText(mCars.getGoods_name());
                        mBrandsPrice2Tv.setText(mCars.getGoods_guided_price());
                        mBrandsPricell2.setVisibility(View.VISIBLE);
                        goods_id2 = mCars.getGoods_id();
                        pushData(1, goods_id2, mCars.goods_guided_price, mCars.getGoods_displacement_name(), mCars.goods_name);
                        // Example: slot 2 chosen first sets mCartotle to 1 and the count to "1";
                        // when slot 3 is chosen next, mCartotle is 1, so the count row is hidden.
                        if (mCartotle != 2) {
                            mCartotle = 1;
                            mCartotleTv.setText("1");
                        } else {
                            mCarTotlell.setVisibility(View.GONE);
                        }
                    } else if (type_select == 3) {
                        mBrands3Btn.setText(mCars.getGoods_name());
                        mBrandsPrice3Tv.setText(mCars.getGoods_guided_price());
                        mBrandsPricell3.setVisibility(View.VISIBLE);
                        goods_id3 = mCars.getGoods_id();
                        pushData(2, goods_id3, mCars.goods_guided_price, mCars.getGoods_displacement_name(), mCars.goods_name);
                        // Mirror of the slot 2 case: slot 3 chosen first sets mCartotle to 2; slot
                        // 2 chosen afterwards then hides the count row.
                        if (mCartotle != 1) {
                            mCartotle = 2;
                            mCartotleTv.setText("1");
                        } else {
                            mCarTotlell.setVisibility(View.GONE);
                        }
                    }
                } else if (requestCode == 4) {
                    // The chosen series and group ids are stored on the slot so its trim button
                    // can reload them later.
                    if (type_select == 2) {
                        mCarLine2Btn.setText(data.getStringExtra("SERIES_NAME"));
                        series_id2 = data.getStringExtra("SERIES_ID");
                        tuan_id2 = data.getStringExtra("TUAN_ID");
                    } else if (type_select == 3) {
                        mCarLine3Btn.setText(data.getStringExtra("SERIES_NAME"));
                        series_id3 = data.getStringExtra("SERIES_ID");
                        tuan_id3 = data.getStringExtra("TUAN_ID");
                    }
                    // Fetches the new series and opens its trim picker right away; type_select is
                    // unchanged, so the trim lands in the same slot.
                    initData(data.getStringExtra("SERIES_ID"), data.getStringExtra("TUAN_ID"), "tuanid");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets slots 2 and 3 on screen, in their ids and in pushList. Slot 1 and mCartotle keep their
     * values.
     */
    public void clearBrands() {
        goods_id2 = "";
        goods_id3 = "";
        tuan_id2 = "";
        tuan_id3 = "";
        series_id2 = "";
        series_id3 = "";
        // Fresh CarInfo objects drop any date, count and group id that initData stored for the old
        // series.
        pushList.set(1, new CarInfo());
        pushList.set(2, new CarInfo());
        mBrands2Btn.setText("请选择车款");
        mBrands3Btn.setText("请选择车款");
        mCarLine2Btn.setText("请选择车系");
        mCarLine3Btn.setText("请选择车系");
        mBrandsPricell2.setVisibility(View.GONE);
        mBrandsPricell3.setVisibility(View.GONE);
    }

    /**
     * goodsId is checked against slots 1, 2 and 3 in that order, and only the first match is
     * toasted. true means no slot holds this id.
     */
    public boolean checkConflict(String goodsId) {
        boolean isFree = true;
        if (goods_id1.equals(goodsId)) {
            Toast.makeText(this, "您选择的车款跟车款1相同", Toast.LENGTH_SHORT).show();
            isFree = false;
        } else if (goods_id2.equals(goodsId)) {
            Toast.makeText(this, "您选择的车款跟车款2相同", Toast.LENGTH_SHORT).show();
            isFree = false;
        } else if (goods_id3.equals(goodsId)) {
            Toast.makeText(this, "您选择的车款跟车款3相同", Toast.LENGTH_SHORT).show();
            isFree = false;
        }
        return isFree;
    }

    //当点击tab时，改变页面
    private void changeView(int desTab) {
        mViewPager.setCurrentItem(desTab, true);
    }

    //设置改变页面后的TextView的颜色
    private void changeTextColor(int desTab) {
        // Both labels are reset before one is highlighted, so a value other than 0 or 1 leaves
        // both in the default colour.
        mDetailsActivityTv.setTextColor(getResources().getColor(R.color.default_text_6));
        mDetailsFaqTv.setTextColor(getResources().getColor(R.color.default_text_6));
        switch (desTab) {
            case 0:
                mDetailsActivityTv.setTextColor(getResources().getColor(R.color.base_red));
                break;
            case 1:
                mDetailsFaqTv.setTextColor(getResources().getColor(R.color.base_red));
                break;
        }
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread; any SignupEvent posted
     * while the screen is registered closes it.
     */
    @Subscribe
    public void onEventMainThread(SignupEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each group's change is turned into a stored code and label by its own mapping method.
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
        }
    }

    public void getBuyCarNum(int checkedId) {
        // Maps the checked button to codes "1" to "4" with matching labels; an id not listed
        // leaves the earlier values in place.
        switch (checkedId) {
            case R.id.rb_buycar_week:
                request_time = "1";
                request_time_name = "一周内";
                break;
            case R.id.rb_buycar_halfmonth:
                request_time = "2";
                request_time_name = "半个月内";
                break;
            case R.id.rb_buycar_month:
                request_time = "3";
                request_time_name = "一个月内";
                break;
            case R.id.rb_buycar_doublemonth:
                request_time = "4";
                request_time_name = "两个月内";
                break;
        }
    }

    public void getPayMentNum(int checkedId) {
        switch (checkedId) {
            case R.id.rb_buycar_fullpay:
                request_type = "1";
                request_type_name = "新车全款";
                break;
            case R.id.rb_buycar_fullreplacement:
                request_type = "2";
                request_type_name = "置换全款";
                break;
            case R.id.rb_buycar_mortgage:
                request_type = "3";
                request_type_name = "新车按揭";
                break;
            case R.id.rb_buycar_mortgagereplacement:
                request_type = "4";
                request_type_name = "置换按揭";
                break;
        }
    }

    public void getWhereNum(int checkedId) {
        switch (checkedId) {
            // "1" is the current city, labelled with the same Constant.cityName that initView puts
            // on the button; "2" is any other city.
            case R.id.rb_buycar_city:
                car_licence_locate = "1";
                licence_locate_name = Constant.cityName;
                break;
            case R.id.rb_buycar_orthercity:
                car_licence_locate = "2";
                licence_locate_name = "异地";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name so the analytics tool can pair them; onPause
        // must stay in step with onResume.
        MobclickAgent.onPageStart("拼团杀价页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("拼团杀价页");
        MobclickAgent.onPause(this);
    }

    public boolean checkInfo() {
        // Checks run in order and only the first missing item is toasted: with no trim chosen, the
        // user hears only about the trim even if all radio groups are empty.
        boolean isCheck = false;
        if (TextUtils.isEmpty(goods_id1)) {
            Toast.makeText(this, "请选择车款", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(request_time)) {
            Toast.makeText(this, "请选择购车时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(request_type)) {
            Toast.makeText(this, "请选择购车方式", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(car_licence_locate)) {
            Toast.makeText(this, "请选择上牌城市", Toast.LENGTH_SHORT).show();
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * A numeric value is taken as seconds, multiplied by 1000 for milliseconds and formatted as
     * month and day only, with no year.
     */
    public String LongToDate(String LongTime) {
        try {
            long time = Long.parseLong(LongTime) * 1000;
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
            return format.format(new Date(time));
        } catch (Exception e) {
            // A non-numeric value is treated as a date string in yyyy-MM-dd form: characters 0 to
            // 4 become the year, 5 to 7 the month and the rest the day, giving yyyy年MM月dd日; a
            // string shorter than 8 characters or a null value makes this line throw.
            return LongTime.substring(0, 4) + "年" + LongTime.substring(5, 7) + "月" + LongTime.substring(8, LongTime.length()) + "日";
        }
    }
}
