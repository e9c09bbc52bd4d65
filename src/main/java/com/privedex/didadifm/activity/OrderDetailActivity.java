/*
 * Shows one group-buy car order. On every resume it fetches the order by the id in the launching
 * intent and parses the JSON with Gson into OrderDetailBeans. When the response code matches, it
 * fills the text views, marks progress steps and picks one of three status panels from the order
 * state. The refund, pay and feedback controls each log an analytics event, then open another
 * screen or start a WeChat app payment whose parameters come from a second request. For one state
 * a Timer counts down a 72-hour window and posts each remaining second count to a main-thread
 * Handler for display.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.RefundEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.OrderDetailBeans;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 拼团订单详情页
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler  {
    /**
     * View references filled once by initView. The step rows use a digit pair: first digit 1 is
     * the step icon, 2 its label and 3 its time, and the second digit is the step from 1 to 4.
     */
    private TextView mDetailSnTv, mDetailSpuTv, mDetailSkuTv, mDetailInfoTv, mDetailAmountTv, mDetailPayTimeTv, mDetailOrderSnTv, mDetailStatus31Tv,
            mDetailStatus32Tv, mDetailStatus33Tv, mDetailStatus34Tv, mDetailStatus21Tv, mDetailStatus22Tv, mDetailStatus23Tv,
            mDetailStatus24Tv,mDetailBuyTimeTv, mDetailModeTv, mDetailcityTv, mDetailActiviyInfoTv, mDetailNameTv, mDetailActiviyTimeTv, mDetailPhoneTv,
            mDetailOfficialPriceTv, mDetailCarPriceTv, mDetailTaxTv, mDetailCarTaxTv, mDetailjqfeesTv, mDetaiLinsuranceTv, mDetailTotalPriceTv,
            mDetailDealtimeTv, mDetailDealPlaceTv,mDetaillicencefeesTv,mTempLicencefeesTv,mStoreoutFeesTv,mDetailBonusTv,
            mMortgageBonusTv,mMortgAgeTv,mColourNameTv,mDetailLicensingTv,mDetailTipTv,mDetailDepositTv,mDetailStockTv,
            mDetailtimeoutTv,mDetailPayBtn,mDetailOtherTv;
    /**
     * Three alternative status panels; each branch of initData sets which of them are visible.
     */
    private LinearLayout mOrderDetailStatus1, mOrderDetailStatus2, mOrderDetailStatus3;
    private Button mDetailRefundBtn, mDetailDoesBtn,mDetailTimeOutBtn;
    private RelativeLayout mDetailrefundRL;
    private ImageView mDetailSpuIv, mDetailStatus11Iv, mDetailStatus12Iv, mDetailStatus13Iv, mDetailStatus14Iv;
    /**
     * Null until the first detail response arrives. onClick dereferences it for pay and feedback,
     * so those clicks need a loaded order.
     */
    private OrderDetailBeans orderDetailBeans;
    /**
     * Static, so it holds the id most recently read by any instance of this screen; getData
     * overwrites it on every resume.
     */
    public static String order_id;
    /**
     * Seconds left in the countdown. The timer thread decrements it and passes each new value to
     * the handler as the message code.
     */
    private int msgCount;
    /**
     * At most one live timer is kept here, so initPushTime and onDestroy can cancel it.
     */
    private Timer msgtimer;
    /**
     * Intent extra key this screen reads its own order id from; the screens it opens are given the
     * key "ORDER_ID" instead.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * Order type sent both in the detail request and to RefundActivity.
     */
    public static final String ORDER_TYPE = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, or every findViewById there returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // Registered here and unregistered in onDestroy, so RefundEvent can reach this screen even
        // while another screen is on top.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate re-fetches the order each time the user
        // returns, for example from the refund or payment screens, so the shown state is current.
        getData();
        MobclickAgent.onPageStart("拼团订单详情页");
        MobclickAgent.onResume(this);         // 统计时长
    }

    /**
     * Only binds views and listeners; no data is shown until getData's response reaches initData.
     */
    public void initView() {
        mOrderDetailStatus1 = (LinearLayout) findViewById(R.id.orderdetail_status1);
        mOrderDetailStatus2 = (LinearLayout) findViewById(R.id.orderdetail_status2);
        mOrderDetailStatus3 = (LinearLayout) findViewById(R.id.orderdetail_status3);
        mDetailrefundRL = (RelativeLayout) findViewById(R.id.rl_detailrefund);
        mDetailSnTv = (TextView) findViewById(R.id.tv_detailsn);
        mDetailSpuTv = (TextView) findViewById(R.id.tv_detailspu);
        mDetailSkuTv = (TextView) findViewById(R.id.tv_detailsku);
        mDetailInfoTv = (TextView) findViewById(R.id.tv_detailinfo);
        mDetailAmountTv = (TextView) findViewById(R.id.tv_detailamount);
        mDetailPayTimeTv = (TextView) findViewById(R.id.tv_detailpaytime);
        mDetailOrderSnTv = (TextView) findViewById(R.id.tv_detailordersn);
        mDetailSpuIv = (ImageView) findViewById(R.id.iv_detailspu);
        mDetailRefundBtn = (Button) findViewById(R.id.btn_detailrefund);
        mDetailStatus11Iv = (ImageView) findViewById(R.id.item_detailstatus11);
        mDetailStatus12Iv = (ImageView) findViewById(R.id.item_detailstatus12);
        mDetailStatus13Iv = (ImageView) findViewById(R.id.item_detailstatus13);
        mDetailStatus14Iv = (ImageView) findViewById(R.id.item_detailstatus14);
        mDetailStatus21Tv = (TextView) findViewById(R.id.item_detailstatus21);
        mDetailStatus22Tv = (TextView) findViewById(R.id.item_detailstatus22);
        mDetailStatus23Tv = (TextView) findViewById(R.id.item_detailstatus23);
        mDetailStatus24Tv = (TextView) findViewById(R.id.item_detailstatus24);
        mDetailStatus31Tv = (TextView) findViewById(R.id.item_detailstatus31);
        mDetailStatus32Tv = (TextView) findViewById(R.id.item_detailstatus32);
        mDetailStatus33Tv = (TextView) findViewById(R.id.item_detailstatus33);
        mDetailStatus34Tv = (TextView) findViewById(R.id.item_detailstatus34);
        mDetailBuyTimeTv = (TextView) findViewById(R.id.tv_detailbuytime);
        mDetailModeTv = (TextView) findViewById(R.id.tv_detailmode);
        mDetailcityTv = (TextView) findViewById(R.id.tv_detailcity);
        mDetailActiviyInfoTv = (TextView) findViewById(R.id.tv_detailactiviyinfo);
        mDetailNameTv = (TextView) findViewById(R.id.tv_detailname);
        mDetailActiviyTimeTv = (TextView) findViewById(R.id.tv_detailactiviytime);
        mDetailPhoneTv = (TextView) findViewById(R.id.tv_detailphone);
        mDetailOfficialPriceTv = (TextView) findViewById(R.id.tv_detailofficialprice);
        mDetailCarPriceTv = (TextView) findViewById(R.id.tv_detailcarprice);
        mDetailTaxTv = (TextView) findViewById(R.id.tv_detailtax);
        mDetailCarTaxTv = (TextView) findViewById(R.id.tv_detailcartax);
        mDetailjqfeesTv = (TextView) findViewById(R.id.tv_detailjqfees);
        mDetaiLinsuranceTv = (TextView) findViewById(R.id.tv_detailinsurance);
        mDetailLicensingTv = (TextView) findViewById(R.id.tv_detaillicencefees);
        mDetailTotalPriceTv = (TextView) findViewById(R.id.tv_detailtotalprice);
        mDetailDealtimeTv = (TextView) findViewById(R.id.tv_detaildealtime);
        mDetailDealPlaceTv = (TextView) findViewById(R.id.tv_detaildealplace);
        mDetaillicencefeesTv = (TextView) findViewById(R.id.tv_detaillicencefees);
        mTempLicencefeesTv = (TextView) findViewById(R.id.tv_detailtemplicencefees);
        mStoreoutFeesTv = (TextView) findViewById(R.id.tv_detailstoreoutfees);
        mDetailBonusTv = (TextView) findViewById(R.id.tv_detailbonus);
        mMortgageBonusTv = (TextView) findViewById(R.id.tv_detailmortgagebonus);
        mMortgAgeTv = (TextView) findViewById(R.id.tv_detailmortgage);
        mColourNameTv = (TextView) findViewById(R.id.tv_detailcolourname);
        mDetailTipTv = (TextView) findViewById(R.id.tv_detailtip);
        mDetailDoesBtn = (Button) findViewById(R.id.btn_detaildoes);
        mDetailDepositTv = (TextView) findViewById(R.id.tv_detaildeposit);
        mDetailStockTv = (TextView) findViewById(R.id.tv_detailstock);
        mDetailtimeoutTv = (TextView) findViewById(R.id.tv_detailtimeout);
        mDetailPayBtn = (TextView) findViewById(R.id.btn_detailpay);
        mDetailDoesBtn = (Button) findViewById(R.id.btn_detaildoes);
        mDetailTimeOutBtn = (Button) findViewById(R.id.btn_detailtimeout);
        mDetailOtherTv = (TextView) findViewById(R.id.tv_detailother);

        //监听
        mDetailRefundBtn.setOnClickListener(this);
        mDetailPayBtn.setOnClickListener(this);
        mDetailDoesBtn.setOnClickListener(this);
        setTitle("拼团详情");
    }

    /**
     * 获取数据
     */
    public void getData() {
        // The loading indicator is hidden in both the error and response callbacks, including when
        // the code check below fails.
        showLoading(false);
        // Re-read on every call, so the id always comes from the intent that opened this screen.
        order_id = getIntent().getStringExtra(ORDER_ID);
        OkHttpUtils.get().url(UriConstant.getSpecial0rderDetail(order_id, ORDER_TYPE)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(OrderDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                orderDetailBeans = new Gson().fromJson(s, OrderDetailBeans.class);
                // Any other code leaves the views as they were, with no message to the user.
                if (orderDetailBeans.getCode().equals("00000")) {
                    initData();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Every field below is read through getData() and its sub-objects, so the response must
        // contain order_info, car_info, tuan_info and order_request.
        mDetailSnTv.setText("订单编号：" + orderDetailBeans.getData().getOrder_info().getOrder_sn());
        mDetailSpuTv.setText(orderDetailBeans.getData().getCar_info().getBrand_name() + " " + orderDetailBeans.getData().getCar_info().getSerires_name()
                + " " + orderDetailBeans.getData().getCar_info().getGoods_displacement_value() + " " + orderDetailBeans.getData().getCar_info().getGoods_colour_name());
        mDetailSkuTv.setText("排  量：" + orderDetailBeans.getData().getCar_info().getGoods_displacement_value());
        mDetailInfoTv.setText("变速箱：" + orderDetailBeans.getData().getCar_info().getGoods_transmission());
        mDetailAmountTv.setText(Html.fromHtml("已退订金：" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getOrder_info().getOrder_amount()
                + "</font>" + "元"));
        mDetailPayTimeTv.setText("支付时间：" + orderDetailBeans.getData().getOrder_info().getPayment_time());
        mDetailOrderSnTv.setText("订单交易号：" + orderDetailBeans.getData().getOrder_info().getOrder_sn());
        mDetailStatus31Tv.setText(orderDetailBeans.getData().getOrder_info().getAdd_time());
        mDetailStatus32Tv.setText(orderDetailBeans.getData().getOrder_info().getPush_price_date());
        mDetailStatus33Tv.setText(orderDetailBeans.getData().getOrder_info().getPayment_time());
        mDetailStatus34Tv.setText(orderDetailBeans.getData().getOrder_info().getFinnshed_time());
        // Default text that the state 40 and 15 branches overwrite with the activity's start and
        // end time, so this must stay before the state checks.
        mDetailActiviyTimeTv.setText("成团人数：" + orderDetailBeans.getData().getTuan_info().getTuan_num());
        // State 40 marks steps 2 to 4 as done (quoted, paid, contract signed) in red with their
        // times, and shows panel 1 and the refund area.
        if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 40) {
            mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus13Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus14Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus22Tv.setText("已报价");
            mDetailStatus23Tv.setText("已付款");
            mDetailStatus24Tv.setText("已签购车合同");
            mDetailStatus22Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus23Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus24Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus32Tv.setVisibility(View.VISIBLE);
            mDetailStatus33Tv.setVisibility(View.VISIBLE);
            mDetailStatus34Tv.setVisibility(View.VISIBLE);
            mOrderDetailStatus1.setVisibility(View.VISIBLE);
            mOrderDetailStatus2.setVisibility(View.GONE);
            mOrderDetailStatus3.setVisibility(View.GONE);
            mDetailrefundRL.setVisibility(View.VISIBLE);
            mDetailActiviyTimeTv.setText("活动时间：" + orderDetailBeans.getData().getTuan_info().getStart_time() + "-" + orderDetailBeans.getData().getTuan_info().getEnd_time());
        } else if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 20) {
            mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus13Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus22Tv.setText("已报价");
            mDetailStatus23Tv.setText("已付款");
            mDetailStatus22Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus23Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus32Tv.setVisibility(View.VISIBLE);
            mDetailStatus33Tv.setVisibility(View.VISIBLE);
            mDetailRefundBtn.setVisibility(View.VISIBLE);
            if (orderDetailBeans.getData().getOrder_info().getIs_lock() == 1) {
                mDetailRefundBtn.setText("退款详情");
                mDetailRefundBtn.setBackgroundResource(R.drawable.login_edt);
                mDetailRefundBtn.setTextColor(Color.parseColor("#999999"));
            }
            mOrderDetailStatus1.setVisibility(View.VISIBLE);
            mOrderDetailStatus2.setVisibility(View.GONE);
            mOrderDetailStatus3.setVisibility(View.GONE);
            mDetailrefundRL.setVisibility(View.VISIBLE);
        } else if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 15) {
            mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus22Tv.setText("已报价");
            mDetailStatus22Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus32Tv.setVisibility(View.VISIBLE);
            mOrderDetailStatus1.setVisibility(View.VISIBLE);
            mOrderDetailStatus2.setVisibility(View.GONE);
            mOrderDetailStatus3.setVisibility(View.VISIBLE);
            mDetailActiviyTimeTv.setText("活动时间：" + orderDetailBeans.getData().getTuan_info().getStart_time() + "-" + orderDetailBeans.getData().getTuan_info().getEnd_time());
            mDetailDealtimeTv.setVisibility(View.GONE);
            mDetailDealPlaceTv.setVisibility(View.GONE);
            if (orderDetailBeans.getData().getOrder_info().getIs_pay() == 1) {
                initPushTime();
            } else if (orderDetailBeans.getData().getOrder_info().getIs_pay() == 2) {
                mOrderDetailStatus1.setVisibility(View.GONE);
                mOrderDetailStatus2.setVisibility(View.VISIBLE);
                mOrderDetailStatus3.setVisibility(View.GONE);
                mDetailTipTv.setText("亲，您的本次拼团活动的底价已失效");
                mDetailTimeOutBtn.setVisibility(View.VISIBLE);
            }
        } else if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 0) {
            mDetailTipTv.setText("亲，您的本次拼团活动的底价已失效");
            mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus13Iv.setImageResource(R.drawable.order_status_select);
            mDetailStatus22Tv.setText("已报价");
            mDetailStatus23Tv.setText("已付款");
            mDetailStatus22Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus23Tv.setTextColor(Color.parseColor("#dd2726"));
            mDetailStatus32Tv.setVisibility(View.VISIBLE);
            mDetailStatus33Tv.setVisibility(View.VISIBLE);
            mDetailStatus34Tv.setVisibility(View.VISIBLE);
            mOrderDetailStatus1.setVisibility(View.GONE);
            mOrderDetailStatus2.setVisibility(View.VISIBLE);
            mOrderDetailStatus3.setVisibility(View.GONE);
            mDetailrefundRL.setVisibility(View.VISIBLE);
            mDetailRefundBtn.setVisibility(View.VISIBLE);
            if (orderDetailBeans.getData().getOrder_info().getIs_lock() == 1) {
                mDetailRefundBtn.setText("退款详情");
                mDetailRefundBtn.setBackgroundResource(R.drawable.login_edt);
                mDetailRefundBtn.setTextColor(Color.parseColor("#999999"));
            }
            if (orderDetailBeans.getData().getOrder_info().getRefund_state() == 1) {
                mDetailStatus24Tv.setText("已退款");
                mDetailStatus14Iv.setImageResource(R.drawable.order_status_select);
                mDetailStatus24Tv.setTextColor(Color.parseColor("#dd2726"));
                mDetailStatus34Tv.setText(orderDetailBeans.getData().getOrder_info().getRefund_finnshed_time());
            } else {
                mDetailStatus24Tv.setText("待退款");
                mDetailStatus34Tv.setVisibility(View.GONE);
            }
            mDetailDealtimeTv.setVisibility(View.GONE);
            mDetailDealPlaceTv.setVisibility(View.GONE);
        } else {
            mOrderDetailStatus1.setVisibility(View.GONE);
            mOrderDetailStatus2.setVisibility(View.VISIBLE);
            mOrderDetailStatus3.setVisibility(View.GONE);
        }
        // The feedback button shows only while is_taunt is 0; a RefundEvent can also hide it
        // later.
        if (orderDetailBeans.getData().getOrder_info().getIs_taunt() == 0) {
            mDetailDoesBtn.setVisibility(View.VISIBLE);
        } else {
            mDetailDoesBtn.setVisibility(View.GONE);
        }
        mDetailBuyTimeTv.setText("购车时间：" + orderDetailBeans.getData().getOrder_request().getCar_request_time());
        mDetailModeTv.setText("购车方式：" + orderDetailBeans.getData().getOrder_request().getCar_request_type());
        mDetailcityTv.setText("购车城市：" + orderDetailBeans.getData().getOrder_request().getCar_request_city());
        mDetailActiviyInfoTv.setText("拼团活动：" + orderDetailBeans.getData().getTuan_info().getTuan_name());
        mDetailNameTv.setText("团    长：" + orderDetailBeans.getData().getTuan_info().getCompere_name());
        mDetailPhoneTv.setText("客服电话：" + orderDetailBeans.getData().getTuan_info().getPhone() + " (工作时间：9：00-18：00)");
        mDetailOfficialPriceTv.setText(orderDetailBeans.getData().getCar_info().getGoods_guided_price());
        //设置抹除线
        mDetailOfficialPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Html.fromHtml lets one TextView show a grey label with only the amount in red; the same
        // pattern recurs for the total, deposit and stock.
        mDetailCarPriceTv.setText(Html.fromHtml("(滴答滴)裸车价" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getCar_info().getCar_base_price() +
                "</font>" + "万元"));
        mDetailTaxTv.setText("购置税：" + orderDetailBeans.getData().getCar_info().getCar_tax() + "元(多退少补)");
        mDetailCarTaxTv.setText("车船税：" + orderDetailBeans.getData().getCar_info().getUsage_tax() + "元");
        mDetailjqfeesTv.setText("交强险：" + orderDetailBeans.getData().getCar_info().getJq_fees() + "元");
        mDetaiLinsuranceTv.setText("商业保险：" + orderDetailBeans.getData().getCar_info().getCar_assure() + "元");
        mDetailLicensingTv.setText("上牌服务费：" + orderDetailBeans.getData().getCar_info().getCar_licence_fees() + "元");
        mDetailTotalPriceTv.setText(Html.fromHtml("落地价：" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getCar_info().getGoods_price() + "</font>" + "元(不含按揭服务费和颜色加价项)"));
        // Signing time and place are shown only when a place is set. An earlier state branch may
        // already have hidden them, and this branch never makes them visible again.
        if(!TextUtils.isEmpty(orderDetailBeans.getData().getOrder_info().getCar_sign_locate())){
            mDetailDealtimeTv.setText("购车签约时间：" + orderDetailBeans.getData().getOrder_info().getCar_sign_time());
            mDetailDealPlaceTv.setText("购车签约地点：" + orderDetailBeans.getData().getOrder_info().getCar_sign_locate());
        }else{
            mDetailDealtimeTv.setVisibility(View.GONE);
            mDetailDealPlaceTv.setVisibility(View.GONE);
        }
        mDetaillicencefeesTv.setText("上牌服务费：" + orderDetailBeans.getData().getCar_info().getCar_licence_fees() + "元");
        mTempLicencefeesTv.setText("临牌服务费：" + orderDetailBeans.getData().getCar_info().getCar_temp_licence_fees() + "元");
        mStoreoutFeesTv.setText("出库费：" + orderDetailBeans.getData().getCar_info().getCar_store_out_fees() + "元");
        mDetailBonusTv.setText("置换补贴：" + orderDetailBeans.getData().getCar_info().getCar_bonus() + "元");
        mMortgageBonusTv.setText("按揭补贴：" + orderDetailBeans.getData().getCar_info().getCar_mortgage_bonus() + "元");
        mMortgAgeTv.setText("按揭服务费：" + orderDetailBeans.getData().getCar_info().getCar_mortgage());
        mColourNameTv.setText("颜色加价项：" + orderDetailBeans.getData().getOrder_info().getAppend_info());
        mDetailOtherTv.setText(orderDetailBeans.getData().getOrder_info().getRemark());
        mDetailDepositTv.setText(Html.fromHtml("订金：" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getOrder_info().getOrder_amount() + "</font>" + "元"));
        mDetailStockTv.setText(Html.fromHtml("库存：" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getCar_info().getGoods_stock() + "</font>" + "俩"));
        //设置车图片
        if (!TextUtils.isEmpty(orderDetailBeans.getData().getCar_info().getGoods_image())) {
            // Loaded asynchronously after the text is set. A failed download is ignored, so the
            // view keeps whatever image it already has.
            OkHttpUtils.get().url(orderDetailBeans.getData().getCar_info().getGoods_image()).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }
                @Override
                public void onResponse(Bitmap bitmap) {
                    mDetailSpuIv.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detailrefund:
                // 申请退款
                HashMap<String,String> refundMap = new HashMap<String,String>();
                refundMap.put("actionType","申请退款");
                MobclickAgent.onEvent(this,"mineTabAction",refundMap);

                // The refund screen gets the order id and type under its own extra keys, not
                // ORDER_ID.
                Intent intent = new Intent(this, RefundActivity.class);
                intent.putExtra("ORDER_ID", order_id);
                intent.putExtra("ORDER_TYPE", ORDER_TYPE);
                startActivity(intent);
                break;
            case R.id.btn_detailpay:
                // 支付
                HashMap<String,String> payMap = new HashMap<String,String>();
                payMap.put("actionType","支付");
                MobclickAgent.onEvent(this,"mineTabAction",payMap);

                // Only an unpaid order (is_pay 1) starts payment; for other values the click is
                // only logged.
                if (orderDetailBeans.getData().getOrder_info().getIs_pay() == 1) {
                    InitPay();
                }
                break;
            case R.id.btn_detaildoes:
                // 吐槽
                HashMap<String,String> feedbackMap = new HashMap<String,String>();
                feedbackMap.put("actionType","吐槽");
                MobclickAgent.onEvent(this,"mineTabAction",feedbackMap);

                Intent intentFeedBack = new Intent(this, FeedBackActivity.class);
                intentFeedBack.putExtra("ORDER_ID", order_id);
                // Needs both the loaded order and a logged-in user in Constant.loginBeans, or
                // these reads throw.
                intentFeedBack.putExtra("TUAN_ID", orderDetailBeans.getData().getTuan_info().getTuan_id());
                intentFeedBack.putExtra("BUYER_ID", Constant.loginBeans.getData().getMember_id());
                startActivity(intentFeedBack);
                break;
        }

    }

    /**
     * 微信支付
     */
    public void InitPay() {
        // Hidden again in both callbacks. A missing JSON key stops the payment silently, because
        // the exception is only printed.
        showLoading(false);
        // Asks the server to prepare a WeChat app payment for this order; the signed fields come
        // back under data.wx_app_data.
        OkHttpUtils.get().url(UriConstant.getfight_wx_jsUri()).
                addParams("payment_code", "weixin").addParams("fight_order_id", order_id).addParams("client", "&client=android")
                .addParams("token",Constant.token).addParams("version","1.0.2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(OrderDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                try {
                    JSONObject json = new JSONObject(s);
                    // Every field is copied as a string into the SDK's PayReq; a missing key
                    // throws JSONException, so no request reaches WeChat.
                    JSONObject data = json.getJSONObject("data").getJSONObject("wx_app_data");
                    PayReq req = new PayReq();
                    req.appId = data.getString("appid");
                    req.partnerId = data.getString("partnerid");
                    req.prepayId = data.getString("prepayid");
                    // Fixed package value that the WeChat SDK expects for app payments, not a
                    // value from the server.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = data.getString("noncestr");
                    req.timeStamp = data.getString("timestamp");
                    req.sign = data.getString("sign");
                    // Hands the request to WeChat; the outcome comes back through onResp.
                    msgApi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取时间的倒计时三天
     */
    public void initPushTime() {
        // Both timestamps come from the server response and are treated as seconds, so the elapsed
        // time since the price was pushed does not depend on the device clock.
        int elapsed = orderDetailBeans.getData().getOrder_info().getServer_time() - orderDetailBeans.getData().getOrder_info().getPush_price_time();
        // The window is 72 hours, 259200 seconds. With server_time 1000000 and push_price_time
        // 900000, elapsed is 100000 and msgCount starts at 159200.
        msgCount = 72 * 60 * 60 - elapsed;
        // If the window has already passed, no timer starts and the countdown view keeps its
        // layout text.
        if (msgCount > 0) {
            // getData runs on every resume, so this can be reached again. Cancelling first stops
            // two timers from both decrementing msgCount and doubling the countdown speed.
            if (msgtimer != null) {
                msgtimer.cancel();
            }
            msgtimer = new Timer();
            // First tick after one second, then one per second, each on the Timer's own background
            // thread.
            msgtimer.schedule(new FormatTimeTask(), 1000, 1000);
        }
    }

    /**
     * 倒计时任务
     */
    class FormatTimeTask extends TimerTask {
        /**
         * Runs on the timer thread, so it must not touch views; it only decrements the shared
         * count and hands the value to the handler.
         */
        @Override
        public void run() {
            msgCount -= 1;
            handler.sendEmptyMessage(msgCount);
        }
    }

    /**
     * 更新倒计时显示
     */
    public Handler handler = new Handler() {
        // Created with the no-argument constructor while the activity is built on the main thread,
        // so messages are handled on the main thread where views may be updated.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The seconds arrive as msg.what, so no Message object or payload needs building on
            // the timer thread.
            mDetailtimeoutTv.setText("还剩：" + FromDate(msg.what));
        }
    };

    /**
     * 时间转换
     *
     * @param ss
     * @return string
     */
    public String FromDate(int ss) {
        // Splits a second count into days, hours, minutes and seconds by integer division. For
        // example 159200 gives 1 day (86400), then 20 hours (72000), 13 minutes (780) and 20
        // seconds, so "1天20小时13分钟20秒".
        String str = "";
        int d = ss / (24 * 60 * 60);
        str += d + "天";
        int h = (ss - d * 24 * 60 * 60) / (60 * 60);
        str += h + "小时";
        int m = (ss - d * 24 * 60 * 60 - h * 60 * 60) / 60;
        str += m + "分钟";
        int s = ss - d * 24 * 60 * 60 - h * 60 * 60 - m * 60;
        str += s + "秒";
        return str;
    }
    @Override
    public void onReq(BaseReq baseReq) {
        // Any incoming request of the pay type shows the success toast and reloads; every other
        // request type shows the failure toast.
        if (baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Toast.makeText(this, "支付成功，请刷新", Toast.LENGTH_SHORT).show();
            getData();
        } else {
            Toast.makeText(this, "支付失败，请检查问题", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A successful pay-type response reloads the order so the refreshed state and panels show.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            // errCode 0 is the SDK's success code. Any other code or response type, including a
            // cancelled payment, falls to the failure toast.
            Toast.makeText(this, "支付成功，请刷新", Toast.LENGTH_SHORT).show();
            getData();
        } else {
            Toast.makeText(this, "支付失败，请检查问题", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts countdown messages to a handler whose
        // activity is gone.
        if (msgtimer != null) {
            msgtimer.cancel();
        }
        // Pairs with the register in onCreate; without it EventBus keeps a reference to this
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventBus 处理方法
     * @param event
     */
    @Subscribe
    public void onEventMainThread(RefundEvent event) {
        // A refund elsewhere hides the feedback button at once, without waiting for the next
        // reload. With a plain @Subscribe the method runs on the posting thread, whatever its
        // name.
        mDetailDoesBtn.setVisibility(View.GONE);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and duration tracking opened in onResume; Umeng needs these calls
        // paired.
        MobclickAgent.onPageEnd("拼团订单详情页");
        MobclickAgent.onPause(this);          // 统计时长
    }

}
