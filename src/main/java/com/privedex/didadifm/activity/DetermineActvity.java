/*
 * Confirmation screen for a group car-price sign-up. It takes a list of CarInfo entries and an
 * area id from the launching Intent, shows the entries, fetches the service fee, and submits the
 * order with a WeChat payment request. The login state in Constant decides what submit does: it
 * either goes straight to the order or first opens a sign-up dialog that logs in by SMS code. A
 * login then loads the member's coupons, and the chosen coupon lowers the fee shown. The field
 * position carries the coupon choice from initCouponData and onActivityResult into putLoginInfo.
 * The payment outcome comes back as a PaymentEvent over EventBus.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.Event.PaymentEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.constant.WXConstant;
import com.privedex.didadifm.models.ApplyListBean;
import com.privedex.didadifm.models.CarInfo;
import com.privedex.didadifm.models.CouponBean;
import com.privedex.didadifm.models.LoginBeans;
import com.privedex.didadifm.models.SMSBeans;
import com.privedex.didadifm.models.ShareCoupon;
import com.privedex.didadifm.util.SPUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as click listener for the submit button and the coupon row, and as check listener for the
 * sex radio group inside the sign-up dialog.
 */
public class DetermineActvity extends BaseActivity implements OnClickListener,RadioGroup.OnCheckedChangeListener{

    private LinearLayout mBrands2ll;
    private LinearLayout mBrands3ll;
    private TextView mBrandsNameTv;
    private TextView mBrandsPriceTv;
    private TextView mTimeTv;
    private TextView mTotalTv;
    private TextView mBrandsName2Tv;
    private TextView mBrandsPrice2Tv;
    private TextView mTime2Tv;
    private TextView mTotal2Tv;
    private TextView mBrandsName3Tv;
    private TextView mBrandsPrice3Tv;
    private TextView mTime3Tv;
    private TextView mTotal3Tv;
    private TextView mDeliveryTimeTv;
    private TextView mModeTv;
    private TextView mCityTv;
    private TextView mServiceChargeTv;
    private Button mCarSubmitBtn;
    /**
     * Replaced in onCreate by the Intent extra. initData reads indexes 0 to 2, so it expects at
     * least three entries, where an empty goods id marks an unused slot.
     */
    private List<CarInfo> carInfos = new ArrayList<CarInfo>();
    private TextView mServiceFeeTv;
    /**
     * Comma-separated "tuan:goods" pairs built by initData and sent by putLoginInfo. For example,
     * filled slots 0 and 2 give "t1:g1,t3:g3".
     */
    private String goods_ids;
    private TextView mLoginTicketTv;
    /**
     * The public dialog views below are filled each time showDialog inflates the sign-up layout,
     * and stay null before that.
     */
    public RadioButton mBuyCarManRb;
    public RadioButton mBuyCarWomenRb;
    public EditText mTrueNameEt;
    public EditText mPhoneNumEt;
    public Button mGetCodeBtn;
    public EditText mGetCodeEt;
    public Button mInfoSubmitBtn;
    public RadioGroup mbuyCarSexRg;
    /**
     * Holds whichever dialog was shown last, and the tap listeners of all three dialogs dismiss
     * through it.
     */
    public AlertDialog mAlertDialog;
    /**
     * Sent as city_id with the order.
     */
    private String area_id;
    /**
     * Drives the resend countdown, one tick per second. A new timer replaces the old one on each
     * successful SMS request.
     */
    private Timer SMStimer;
    /**
     * Answer of the apply-list request and the only source of the undiscounted service fee. It
     * stays null until that request succeeds.
     */
    private ApplyListBean applyListBean;
    /**
     * Seconds left before another code can be requested. It is decremented by SMSTimeTask and
     * reset to 60 by the handler when it reaches 0.
     */
    private int msgCount =60;
    /**
     * Sent as "sex" with the order. onCheckedChanged sets "1" for the man button and "2"
     * otherwise.
     */
    private String sex = "1";
    private TextView mCouponInfoTv;
    private RelativeLayout mLoginTicketRl;
    private LinearLayout mGetCodell;
    /**
     * Coupon list ordered with usable coupons first. The field position indexes into its data.
     */
    private CouponBean mCouponBean;
    /**
     * Incremented once per usable coupon each time initCouponData loads, and shown as the
     * available count when a coupon is cleared.
     */
    public int mCount;

    public ImageView mCouponBg;
    public TextView mCouponTotal;
    public LinearLayout mCouponll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_determine);
        // Registration lets onEventMainThread receive the payment outcome. onDestroy removes it.
        EventBus.getDefault().register(this);
        // Null when the extra is missing, in which case initData shows an error and finishes.
        carInfos = (List<CarInfo>) getIntent().getSerializableExtra("MCARS");
        area_id = getIntent().getStringExtra("AREAID");
        setTitle("确定报名");
        // Views must be looked up first, because initData and the callback of initlistData write
        // into them.
        initView();
        initData();
        initlistData();
    }

    @Override
    public void initView() {
        mBrands2ll = (LinearLayout) findViewById(R.id.ll_deter_brands2);
        mBrands3ll = (LinearLayout) findViewById(R.id.ll_deter_brands3);
        mBrandsNameTv = (TextView) findViewById(R.id.deter_brandsname);
        mBrandsPriceTv = (TextView) findViewById(R.id.deter_brandsprice);
        mTimeTv = (TextView) findViewById(R.id.deter_time);
        mTotalTv = (TextView) findViewById(R.id.deter_total);
        mBrandsName2Tv = (TextView) findViewById(R.id.deter_brandsname2);
        mBrandsPrice2Tv = (TextView) findViewById(R.id.deter_brandsprice2);
        mTime2Tv = (TextView) findViewById(R.id.deter_time2);
        mTotal2Tv = (TextView) findViewById(R.id.deter_total2);
        mBrandsName3Tv = (TextView) findViewById(R.id.deter_brandsname3);
        mBrandsPrice3Tv = (TextView) findViewById(R.id.deter_brandsprice3);
        mTime3Tv = (TextView) findViewById(R.id.deter_time3);
        mTotal3Tv = (TextView) findViewById(R.id.deter_total3);
        mDeliveryTimeTv = (TextView) findViewById(R.id.deter_deliverytime);
        mModeTv = (TextView) findViewById(R.id.deter_mode);
        mCityTv = (TextView) findViewById(R.id.deter_city);
        mServiceChargeTv = (TextView) findViewById(R.id.tv_servicecharge);
        mLoginTicketTv = (TextView) findViewById(R.id.tv_loginticket);
        mServiceFeeTv = (TextView) findViewById(R.id.tv_servicefee);
        mCouponInfoTv = (TextView) findViewById(R.id.tv_couponinfo);
        mLoginTicketRl = (RelativeLayout) findViewById(R.id.rl_loginticket);
        mCarSubmitBtn = (Button) findViewById(R.id.btn_carsubmit);
        mCarSubmitBtn.setOnClickListener(this);
        mLoginTicketRl.setOnClickListener(this);
        // Without a session the row prompts for login, and with one it shows coupon info instead.
        if (Constant.isLogin){
            mLoginTicketTv.setVisibility(View.GONE);
            mCouponInfoTv.setVisibility(View.VISIBLE);
        }else {
            mLoginTicketTv.setVisibility(View.VISIBLE);
            mCouponInfoTv.setVisibility(View.GONE);

        }

        findViewById(R.id.tv_serviceinfo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });
    }

    @Override
    public void initData() {
        // A missing car list ends the screen with a toast instead of showing empty rows.
        if (carInfos != null){
            // The first slot starts goods_ids, and later slots append to it with a leading comma.
            if(!TextUtils.isEmpty(carInfos.get(0).getGoods_id())){
                goods_ids = carInfos.get(0).getTuan_id() + ":" + carInfos.get(0).getGoods_id();
                mBrandsNameTv.setText(carInfos.get(0).getGoods_displacement_name()+" "+carInfos.get(0).getGoods_name());
                mBrandsPriceTv.setText("官方指导价"+carInfos.get(0).getGoods_guided_price() + "万元");
                mTimeTv.setText(carInfos.get(0).getTime() + "公布底价");
                mTotalTv.setText(carInfos.get(0).getJoin_num());
            }
            if(!TextUtils.isEmpty(carInfos.get(1).getGoods_id())){
                goods_ids += ","+  carInfos.get(1).getTuan_id() +":" +carInfos.get(1).getGoods_id();
                mBrandsName2Tv.setText(carInfos.get(1).getGoods_displacement_name()+" "+carInfos.get(1).getGoods_name());
                mBrandsPrice2Tv.setText("官方指导价"+carInfos.get(1).getGoods_guided_price() + "万元");
                mTime2Tv.setText(carInfos.get(1).getTime() + "公布底价");
                mTotal2Tv.setText(carInfos.get(1).getJoin_num());
                mBrands2ll.setVisibility(View.VISIBLE);
            }else{
                mBrands2ll.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(carInfos.get(2).getGoods_id())){
                goods_ids += "," + carInfos.get(2).getTuan_id() + ":" + carInfos.get(2).getGoods_id();
                mBrandsName3Tv.setText(carInfos.get(2).getGoods_displacement_name()+" "+carInfos.get(2).getGoods_name());
                mBrandsPrice3Tv.setText("官方指导价"+carInfos.get(2).getGoods_guided_price() + "万元");
                mTime3Tv.setText(carInfos.get(2).getTime() + "公布底价");
                mTotal3Tv.setText(carInfos.get(2).getJoin_num());
                mBrands3ll.setVisibility(View.VISIBLE);
            }else{
                mBrands3ll.setVisibility(View.GONE);
            }
            // Delivery time, purchase mode and licence city come from the first entry only.
            mDeliveryTimeTv.setText(carInfos.get(0).getRequest_time_name());
            mModeTv.setText(carInfos.get(0).getRequest_type_name());
            mCityTv.setText(carInfos.get(0).getLicence_locate_name());
            // This padded fee is shown until the apply-list answer arrives and overwrites both
            // views.
            if (!TextUtils.isEmpty(carInfos.get(0).getService_charge())){
                mServiceChargeTv.setText("  " + carInfos.get(0).getService_charge() + "  ");
                mServiceFeeTv.setText("  " + carInfos.get(0).getService_charge() + "  ");
            }
        }else {
            Toast.makeText(this,"数据错误请重试",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // With a session the order is sent at once with empty name, mobile and code. Without
            // one, the sign-up dialog only logs in, so the user must tap submit again to place the
            // order.
            case R.id.btn_carsubmit:
                if (Constant.isLogin){
                    putLoginInfo("","","");
                }else {
                    showDialog();
                }
                break;
            // The coupon list opens in checkable mode with the current coupons. The chosen index
            // comes back in onActivityResult under the "isCheckable" key.
            case R.id.rl_loginticket:
                if (Constant.isLogin){
                    Intent intent = new Intent(this,CouponsListActivity.class);
                    intent.putExtra("isCheckable",true);
                    intent.putExtra("mCoupons",mCouponBean);
                    startActivityForResult(intent,0);
                }else {
                    showDialog();
                }
                break;
        }
    }
    /**
     * Coupon choice: -1 means none chosen, -2 means the user cleared it, and 0 or more is an index
     * into mCouponBean's data.
     */
    private int position = -1;
    /**
     * Joins tuan ids and goods ids of every entry with semicolons, empty ones included. For
     * example, goods g1, "", g3 give "g1;;g3". The local goods_ids shadows the field, so the comma
     * list built by initData is left unchanged.
     */
    public void initlistData(){
        String tuan_id = "";
        String goods_ids = "";
        for (int i=0; i< carInfos.size(); i++){
            if (i==0){
                tuan_id = carInfos.get(i).getTuan_id();
                goods_ids = carInfos.get(i).getGoods_id();
            }else{
                tuan_id = tuan_id + ";" + carInfos.get(i).getTuan_id();
                goods_ids = goods_ids + ";" + carInfos.get(i).getGoods_id();
            }
        }
        showLoading(false);

        OkHttpUtils
                .post()
                .url(UriConstant.getApplyListUri())
                .addParams("tuan_id",tuan_id)
                .addParams("goods_id",goods_ids)
                .addParams("client", "android")
                .addParams("token", Constant.token)
                .addParams("version", "2.2.0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(DetermineActvity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        // On success the service fee from the answer replaces the values initData
                        // showed in both fee views.
                        applyListBean = new Gson().fromJson(s,ApplyListBean.class);
                        mServiceChargeTv.setText(applyListBean.getData().getTuan_info().getService_fee());
                        mServiceFeeTv.setText(applyListBean.getData().getTuan_info().getService_fee());
                        // Coupons depend on the member, so they are loaded only when a session
                        // exists, and only now that the fee they are taken off is known. After a
                        // login in this screen they are loaded from postLoginInfo instead.
                        if (Constant.isLogin){
                            initCouponData();
                        }
                    }
                });
    }

    /**
     * Places the order at the fee endpoint with WeChat as payment code. Name, mobile and code are
     * empty when called from the submit button.
     */
    public void putLoginInfo(String name,String mobile,String smscode){
        // With no coupon (-1 or -2) both coupon parameters go out under the key "cess" with empty
        // values. Only a chosen index switches to the coupon_id and member_coupon_id keys with
        // that coupon's ids.
        String coupon_id = "cess";
        String member_coupon_id = "cess";
        if (position != -1 && position != -2){
            coupon_id = "coupon_id";
            member_coupon_id = "member_coupon_id";
        }
        showLoading(false);
        OkHttpUtils
                .post()
                .url(UriConstant.getFeeWXUri())
                .addParams("goods_ids",goods_ids)
                .addParams("city", Constant.cityName)
                .addParams("city_id",area_id)
                .addParams("request_time",carInfos.get(0).getRequest_time())
                .addParams("request_type",carInfos.get(0).getRequest_type())
                .addParams("car_licence_locate",carInfos.get(0).getCar_licence_locate())
                .addParams("sex", sex)
                .addParams("name",name)
                .addParams("mobile", mobile)
                .addParams("smscode", smscode)
                .addParams(coupon_id,position != -1 && position != -2 ? ""+mCouponBean.getData().get(position).getCoupon_id() : "")
                .addParams(member_coupon_id,position != -1 && position != -2 ? ""+mCouponBean.getData().get(position).getMember_coupon_id() : "")
                .addParams("payment_code","weixin")
                .addParams("client", "android")
                .addParams("token", Constant.token)
                .addParams("version", "2.2.0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(DetermineActvity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        LoginBeans loginBeans = new Gson().fromJson(s,LoginBeans.class);
                        // Code "00000" means success. The answer also carries login data, which
                        // becomes the session in Constant and is saved to shared preferences
                        // together with the new token.
                        if (loginBeans.getCode().equals("00000")){

                            Constant.isLogin = true;
                            Constant.loginBeans = loginBeans;
                            Constant.token = loginBeans.getData().getToken();
                            SPUtil.setStringP(DetermineActvity.this,"SP_USER_DATA","SP_USER_LOGIN",s);
                            try {
                                JSONObject jObject = new JSONObject(s);
                                // Order state "10" needs payment, so a pay request built from
                                // wx_app_data is sent through msgApi and the result returns later
                                // as a PaymentEvent. Any other state means the sign-up is done, so
                                // the success screen opens.
                                if (jObject.getJSONObject("data").getString("order_state").equals("10")){
                                    JSONObject wxAppData = jObject.getJSONObject("data").getJSONObject("wx_app_data");
                                    msgApi.sendReq(WXConstant.resultPayReq(wxAppData));
                                }else {
                                    Toast.makeText(DetermineActvity.this,"报名成功，请刷新",Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(DetermineActvity.this,BiJiaSuccessActivity.class));
                                    finish();
                                }
                            }catch (Exception e){
                            }
                        }else {
                            // On failure the server's error text from data is shown.
                            Toast.makeText(DetermineActvity.this,loginBeans.getData().getError(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks for the coupons granted to the logged-in member, which needs Constant.loginBeans to be
     * set. It is called with type "2" right after a first registration.
     */
    public void getCoupon(final String type){
        showLoading(false);
        OkHttpUtils
                .post()
                .url(UriConstant.getCouponUri())
                .addParams("member_id", Constant.loginBeans.getData().getMember_id())
                .addParams("type", type)
                .addParams("client", "android")
                .addParams("token", Constant.token)
                .addParams("version", "2.2.0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(DetermineActvity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        ShareCoupon shareCoupon = new Gson().fromJson(s,ShareCoupon.class);
                        // The dialog shows how many coupons came back, using the sign-up image for
                        // type "2" and the share image otherwise.
                        if (shareCoupon.getCode().equals("00000")){
                            if (type.equals("2")){
                                showCouponDialog(""+shareCoupon.getData().getList().size(),true);
                            }else {
                                showCouponDialog(""+shareCoupon.getData().getList().size(),false);
                            }
                        }
                        // The coupon list reloads whether or not the grant request succeeded, so
                        // the coupon label reflects the server's current list.
                        initCouponData();
                    }
                });
    }

    /**
     * Shows a dialog with the coupon count. Tapping its inner layout closes it.
     */
    public void showCouponDialog(String couponTotal,boolean signup){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null);
        mCouponBg = (ImageView)view.findViewById(R.id.coupon_bg);
        mCouponTotal = (TextView)view.findViewById(R.id.coupon_total);
        mCouponll = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mCouponTotal.setText(couponTotal);
        if (signup){
            mCouponBg.setImageResource(R.drawable.icon_sign);
        }else {
            mCouponBg.setImageResource(R.drawable.icon_share);
        }
        mCouponll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        builder.setView(view);
        mAlertDialog = builder.show();
    }

    /**
     * Shows the service explanation dialog. A tap anywhere on its view closes it.
     */
    public void showInfoDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_info,null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        builder.setView(view);
        mAlertDialog = builder.show();
    }

    /**
     * Logs in or registers with name, mobile and SMS code through a GET request. On success it
     * stores the session the same way putLoginInfo does and posts LogEvent(true) for other
     * subscribers.
     */
    public void postLoginInfo(String name,String mobile,String smscode){
        showLoading(false);
        OkHttpUtils
                .get()
                .url(UriConstant.getLoginUri(name,mobile,smscode))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(DetermineActvity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        LoginBeans loginBeans = new Gson().fromJson(s,LoginBeans.class);
                        if (loginBeans.getCode().equals("00000")){
                            Constant.isLogin = true;
                            Constant.loginBeans = loginBeans;
                            SPUtil.setStringP(DetermineActvity.this,"SP_USER_DATA","SP_USER_LOGIN",s);
                            Constant.token = Constant.loginBeans.getData().getToken();
                            EventBus.getDefault().post(new LogEvent(true));
                            mLoginTicketTv.setVisibility(View.GONE);
                            mCouponInfoTv.setVisibility(View.VISIBLE);
                            // A login count of 0 marks a new registration, which first requests
                            // the sign-up coupons. getCoupon then reloads the list itself.
                            // Returning members load the coupon list directly.
                            if (loginBeans.getData().getMember_login_num() == 0){
                                Toast.makeText(DetermineActvity.this,"注册成功",Toast.LENGTH_SHORT).show();
                                getCoupon("2");
                            }else {
                                Toast.makeText(DetermineActvity.this,"登录成功",Toast.LENGTH_SHORT).show();
                                initCouponData();
                            }
                        }else {
                            Toast.makeText(DetermineActvity.this,loginBeans.getData().getError(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the sign-up dialog. With a session the code row is hidden, matching checkTrueInfo,
     * which then checks only the name.
     */
    public void showDialog(){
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
        // Sex changes in this dialog go to onCheckedChanged, which sets the field sex.
        mbuyCarSexRg.setOnCheckedChangeListener(this);
        if (Constant.isLogin){
            mGetCodell.setVisibility(View.GONE);
            mGetCodeEt.setVisibility(View.GONE);
        }
        mGetCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getSMS();
            }
        });
        mInfoSubmitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only after the input passes the check. The login result is
                // reported by toast afterwards.
                if (checkTrueInfo(mTrueNameEt.getText().toString(),
                        mPhoneNumEt.getText().toString(),
                        mGetCodeEt.getText().toString())){
                    postLoginInfo(mTrueNameEt.getText().toString(),mPhoneNumEt.getText().toString(),mGetCodeEt.getText().toString());
                    mAlertDialog.dismiss();
                }
            }
        });
        builder.setView(view);
        mAlertDialog = builder.show();
    }

    /**
     * Loads the coupons for the first entry's tuan id. It rebuilds mCouponBean with usable coupons
     * (can_use 1) first and the rest after, keeping the server order inside each group.
     */
    public void initCouponData(){
        showLoading(false);
        OkHttpUtils
                .get().url(UriConstant.getCouponlist(carInfos.get(0).getTuan_id()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(DetermineActvity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        // Each load rebuilds mCouponBean instead of adding to the previous one.
                        mCouponBean = new CouponBean();
                        CouponBean loaded = new Gson().fromJson(s,CouponBean.class);
                        if (loaded.getCode().equals("00000") && loaded.getData() != null && loaded.getData().size() > 0) {
                            for (int i =0; i< loaded.getData().size(); i++){
                                if (loaded.getData().get(i).getCan_use() == 1){
                                    mCouponBean.getData().add(loaded.getData().get(i));
                                    mCount++;
                                }
                            }
                            // Example of the ordering: loaded [A unusable, B usable, C usable]
                            // becomes [B, C, A], and mCount grows by 2.
                            for (int i =0; i< loaded.getData().size(); i++){
                                if (loaded.getData().get(i).getCan_use() != 1){
                                    mCouponBean.getData().add(loaded.getData().get(i));
                                }
                            }

                            // A usable first coupon is chosen automatically. When none is usable,
                            // position and the labels keep their previous values.
                            if (mCouponBean.getData().get(0).getCan_use() == 1){
                                position = 0;
                                mCouponInfoTv.setText(mCouponBean.getData().get(0).getCoupon_name()+"  -"+mCouponBean.getData().get(0).getCoupon_money()+"元");
                                try {
                                    // Discounted fee is the service fee minus the coupon money,
                                    // floored at 0. For example, fee "300" and money "50" show
                                    // "250.0". A parse error or a missing applyListBean shows "0".
                                    double fee = Double.parseDouble(applyListBean.getData().getTuan_info().getService_fee()) - Double.parseDouble(mCouponBean.getData().get(0).getCoupon_money());
                                    if (fee > 0){
                                        mServiceFeeTv.setText(""+ fee);
                                    }else {
                                        mServiceFeeTv.setText("0");
                                    }
                                }catch (Exception e){
                                    mServiceFeeTv.setText("0");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests an SMS code for the typed mobile number. Only a success starts the countdown.
     */
    public void getSMS(){
        showLoading(false);
        OkHttpUtils
                .post().url(UriConstant.getSMSUri())
                .addParams("mobile", mPhoneNumEt.getText().toString())
                .addParams("client","android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(DetermineActvity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        SMSBeans sms = new Gson().fromJson(s,SMSBeans.class);
                        if (sms.getCode().equals("00000")){
                            Toast.makeText(DetermineActvity.this,"短信下发成功，请注意查收",Toast.LENGTH_SHORT).show();
                            // The earlier timer is cancelled so that only one countdown ticks at a
                            // time.
                            if (SMStimer != null) {
                                SMStimer.cancel();
                            }
                            SMStimer = new Timer();
                            // The first tick comes one second after the send, then one tick every
                            // second.
                            SMStimer.schedule(new SMSTimeTask(), 1000, 1000);
                        }else {
                            Toast.makeText(DetermineActvity.this,sms.getData().getError(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The name is always required. Mobile and code are required only without a session. The first
     * missing field shows a toast and returns false.
     */
    public boolean checkTrueInfo(String name,String mobile,String smscode){
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(DetermineActvity.this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return false;
        }else if (!Constant.isLogin) {
            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(DetermineActvity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return false;
            }else if(TextUtils.isEmpty(smscode)) {
                Toast.makeText(DetermineActvity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                return false;
            }else {
                return true;
            }
        }else {
            return true;
        }
    }

    /**
     * Created on the thread that builds the activity, so button updates run there rather than on
     * the Timer thread. msg.what is the seconds left. For example, the first tick shows
     * "重新发送(59)", and on reaching 0 the button is reset and the timer stops.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                mGetCodeBtn.setClickable(true);
                msgCount = 60;
                mGetCodeBtn.setText("获取验证码");
                SMStimer.cancel();
            }else{
                mGetCodeBtn.setClickable(false);
                mGetCodeBtn.setText("重新发送(" + msg.what + ")");
            }
        }
    };
    /**
     * Runs on the Timer's own thread and only decrements the count and posts it to the handler.
     */
    class SMSTimeTask extends TimerTask {
        public void run() {
            msgCount--;
            handler.sendEmptyMessage(msgCount);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the sex group is handled here. Any checked id other than the man button counts as
        // "2".
        switch (radioGroup.getId()){
            case R.id.rg_buycarsex:
                if(checkedId == R.id.rb_buycarman){
                    sex = "1";
                }else {
                    sex = "2";
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PaymentEvent event) {
        // A request-type event counts as success only for the WeChat pay command. Anything else
        // shows a failure.
        if (event.baseReq != null){
            if (event.baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                Toast.makeText(this,"支付成功，请刷新",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,BiJiaSuccessActivity.class));
                finish();
            } else {
                Toast.makeText(this,"支付失败，请检查问题",Toast.LENGTH_SHORT).show();
            }
        }else if (event.baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if(event.baseResp.errCode == 0){
                Toast.makeText(this,"支付成功，请刷新",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,BiJiaSuccessActivity.class));
                finish();
            }else if (event.baseResp.errCode == -2){
                Toast.makeText(this,"您取消支付",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"支付失败，请检查问题",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"支付失败，请检查问题",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired by name: it starts here and ends in onPause.
        MobclickAgent.onPageStart("比价报名确定页");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("比价报名确定页");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and requestCode is not checked. A missing index reads as -1
        // and leaves the coupon labels as they are.
        switch (resultCode){
            case RESULT_OK:
                position = data.getIntExtra("isCheckable",-1);
                // -2 means the coupon was cleared, so the undiscounted service fee of the apply
                // list answer is restored and the count of usable coupons is shown.
                if (position == -2){
                    if (applyListBean != null){
                        mServiceChargeTv.setText(applyListBean.getData().getTuan_info().getService_fee());
                        mServiceFeeTv.setText(applyListBean.getData().getTuan_info().getService_fee());
                    }
                    mCouponInfoTv.setText(mCount+"张可用");
                }else if (position != -1){
                    // Same discount rule as initCouponData. For example, fee "200" and coupon
                    // money "250" go below zero and show "0".
                    mCouponInfoTv.setText(mCouponBean.getData().get(position).getCoupon_name()+"  -"+mCouponBean.getData().get(position).getCoupon_money()+"元");
                    try {
                        double fee = Double.parseDouble(applyListBean.getData().getTuan_info().getService_fee()) - Double.parseDouble(mCouponBean.getData().get(position).getCoupon_money());
                        if (fee > 0){
                            mServiceFeeTv.setText(""+ fee);
                        }else {
                            mServiceFeeTv.setText("0");
                        }
                    }catch (Exception e){
                        mServiceFeeTv.setText("0");
                    }
                }
                break;
        }
    }
}
