/*
 * Shows the detail of one group-buy order and lets the user pay its deposit, ask for a refund or
 * leave feedback. Each onResume calls getData, which fetches the order for the ORDER_ID extra,
 * parses it with Gson into orderDetailBeans, and on success calls initData to fill the views and
 * pick the progress marks and one of three status panels from order_state. The parsed bean is the
 * shared state that onClick, InitPay and the countdown read afterwards. Paying sends a server
 * request whose WeChat pay data goes to msgApi, and a PaymentEvent received over EventBus reloads
 * the order on success. A Timer counts down the remaining quote seconds and posts each value to a
 * Handler that updates a label.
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
import com.privedex.didadifm.Event.PaymentEvent;
import com.privedex.didadifm.Event.RefundEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.constant.WXConstant;
import com.privedex.didadifm.models.OrderDetailBeans;
import com.privedex.didadifm.util.FromatDate;
import com.tencent.mm.sdk.constants.ConstantsAPI;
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

public class GroupOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the last parsed response and is replaced on every successful HTTP reply, even when its
	 * code is not "00000". In that case the views keep their old values, but onClick already reads
	 * the new bean.
	 */
	private OrderDetailBeans orderDetailBeans;
	private RelativeLayout mDetailrefundRL;
	private TextView mDetailIsOrderTv, mStoreoutFeesTv, mDetailOtherTv, mTempLicencefeesTv, mDetailtimeoutTv, mDetailStatus21Tv, mDetailStatus22Tv, mDetailStatus23Tv, mDetailStatus31Tv, mDetailStatus32Tv, mDetailStatus33Tv, mDetailSnTv, mDetailSpuTv,
			mDetailSkuTv, mDetailInfoTv, mDetailAmountTv, mDetailPayTimeTv, mDetailOrderSnTv, mDetailBuyTimeTv, mDetailModeTv, mDetailcityTv, mDetailActiviyInfoTv, mDetailNameTv, mDetailActiviyTimeTv, mDetailPhoneTv, mDetailOfficialPriceTv, mDetailNowPriceTv, mDetailCarPriceTv,
			mDetailTaxTv, mDetailCarTaxTv, mDetailjqfeesTv, mDetaiLinsuranceTv, mDetailLicensingTv, mDetailTotalPriceTv, mDetailDealtimeTv, mDetailDealPlaceTv, mDetaillicencefeesTv, mDetailBonusTv, mMortgageBonusTv, mMortgAgeTv, mColourNameTv, mDetailTipTv, mDetailDepositTv, mDetailStockTv;
	private TextView mDetailPayBtn;
	/**
	 * Static, so the value is shared by every instance of this activity. It is set by getData and
	 * then sent by onClick and InitPay.
	 */
	public static String order_id;
	private ImageView mDetailStatus12Iv, mDetailStatus14Iv, mDetailStatus13Iv, mDetailStatus11Iv;
	private ImageView mDetailSpuIv;
	private TextView mDetailStatus24Tv;
	private TextView mDetailStatus34Tv;
	private Button mDetailRefundBtn;
	private Button mDetailDoesBtn;
	private Button mDetailTimeOutBtn;
	private LinearLayout mOrderDetailStatus1, mOrderDetailStatus2, mOrderDetailStatus3;
	/**
	 * Sent both in the detail URL and to RefundActivity, so the two must agree on the same order
	 * type.
	 */
	public static final String ORDER_TYPE = "2";
	/**
	 * Holds the countdown timer so initPushTime and onDestroy can cancel it. msgCount is the
	 * remaining seconds it counts down.
	 */
	private Timer msgtimer;
	private int msgCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouporder);
		// Registering before any data loads means a PaymentEvent or RefundEvent can arrive even
		// before the first render.
		EventBus.getDefault().register(this);
		// Only binds views and listeners here. The order is loaded in onResume, so the views show
		// their layout defaults until the first response arrives.
		initView();

	}

	@Override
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
		mDetailNowPriceTv = (TextView) findViewById(R.id.tv_detailnowprice);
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
		mDetailIsOrderTv = (TextView) findViewById(R.id.tv_detailisorder);
		mDetailTipTv = (TextView) findViewById(R.id.tv_detailtip);
		mDetailDoesBtn = (Button) findViewById(R.id.btn_detaildoes);
		mDetailDepositTv = (TextView) findViewById(R.id.tv_detaildeposit);
		mDetailStockTv = (TextView) findViewById(R.id.tv_detailstock);

		mDetailtimeoutTv = (TextView) findViewById(R.id.tv_detailtimeout);
		// Cast as a TextView, not a Button, but it still gets the click listener below and is
		// handled under its own id in onClick.
		mDetailPayBtn = (TextView) findViewById(R.id.btn_detailpay);

		mDetailDoesBtn = (Button) findViewById(R.id.btn_detaildoes);
		mDetailTimeOutBtn = (Button) findViewById(R.id.btn_detailtimeout);
		mDetailOtherTv = (TextView) findViewById(R.id.tv_detailother);
		// Only these three views get this listener, matching the three cases in onClick.
		// mDetailTimeOutBtn is shown in some states but has no listener set here.
		mDetailRefundBtn.setOnClickListener(this);
		mDetailPayBtn.setOnClickListener(this);
		mDetailDoesBtn.setOnClickListener(this);
		setTitle("拼团详情");
		
	}

	/**
	 * Reads ORDER_ID from the intent on every call, so a reload after payment fetches the same
	 * order. The loading indicator is hidden on both the error and the success callback.
	 */
	public void getData() {
		showLoading(false);
		order_id = getIntent().getStringExtra("ORDER_ID");
		OkHttpUtils.get().url(UriConstant.getSpecial0rderDetail(order_id, ORDER_TYPE)).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				hideLoading();
				Toast.makeText(GroupOrderDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {

				hideLoading();
				// The bean is replaced before the code check below. A response that does not parse
				// as this shape throws or leaves the bean unusable.
				orderDetailBeans = new Gson().fromJson(response, OrderDetailBeans.class);
				// Only this exact code string leads to rendering. Any other code leaves the screen
				// as it was, with the loading indicator hidden and no message shown.
				if (orderDetailBeans.getCode().equals("00000")) {
					initData();
				}
			}
		});
	}

	@Override
	public void initData() {
		// Precondition: data, order_info, car_info, tuan_info and order_request must all be
		// non-null, because every line dereferences the getter chain directly.
		mDetailSnTv.setText("订单编号：" + orderDetailBeans.getData().getOrder_info().getOrder_sn());
		mDetailSpuTv.setText("【" + orderDetailBeans.getData().getTuan_info().getTuan_city() + "】" + orderDetailBeans.getData().getCar_info().getBrand_name() + " " + orderDetailBeans.getData().getCar_info().getSerires_name() + " "
				+ orderDetailBeans.getData().getCar_info().getGoods_displacement_value() + " " + orderDetailBeans.getData().getCar_info().getGoods_colour_name());
		mDetailSkuTv.setText("排  量：" + orderDetailBeans.getData().getCar_info().getGoods_displacement_name());
		mDetailInfoTv.setText("变速箱：" + orderDetailBeans.getData().getCar_info().getGoods_transmission());
		mDetailPayTimeTv.setText("支付时间：" + orderDetailBeans.getData().getOrder_info().getPayment_time());
		mDetailOrderSnTv.setText("订单交易号：" + orderDetailBeans.getData().getOrder_info().getOrder_sn());

		// Fills the timestamp under each progress step. Which of them are visible is decided per
		// state below, and steps that are not reached keep their layout visibility.
		mDetailStatus31Tv.setText(orderDetailBeans.getData().getOrder_info().getAdd_time());
		mDetailStatus32Tv.setText(orderDetailBeans.getData().getOrder_info().getPush_price_date());
		mDetailStatus33Tv.setText(orderDetailBeans.getData().getOrder_info().getPayment_time());
		mDetailStatus34Tv.setText(orderDetailBeans.getData().getOrder_info().getFinnshed_time());
		mDetailActiviyTimeTv.setText("成团人数：" + orderDetailBeans.getData().getTuan_info().getTuan_num());

		// refund_state 1 switches the amount line between refunded and paid wording. The same flag
		// decides the last progress step in the state 0 branch.
		if(orderDetailBeans.getData().getOrder_info().getRefund_state()==1){
			mDetailAmountTv.setText(Html.fromHtml("已退订金："+"<font color=\"#DD2726\">" + orderDetailBeans.getData().getOrder_info().getOrder_amount() + "</font>元"));

		}else{
			mDetailAmountTv.setText(Html.fromHtml("已成功支付订金："+"<font color=\"#DD2726\">" + orderDetailBeans.getData().getOrder_info().getOrder_amount() + "</font>元"));
		}
		// 已签购车合同
		if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 40) {
			// Marks all three later steps in red (icons 12 to 14, labels 22 to 24, times 32 to 34)
			// and shows panel 1 with the refund area. The group-size text set above is overwritten
			// with the start to end range. The refund button visibility is not touched here.
			mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus13Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus14Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus22Tv.setText("已报价");
			mDetailStatus23Tv.setText("已付订金");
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
			// 已付订金
		} else if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 20) {
			// Marks two steps and shows the refund button. When is_lock is 1 the button is
			// restyled as a grey 退款详情 label, but clicking it still opens RefundActivity.
			mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus13Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus22Tv.setText("已报价");
			mDetailStatus23Tv.setText("已付订金");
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
			// 已报价，待付订金
		} else if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 15) {
			// Shows panel 1 together with panel 3 and hides both signing rows. Those rows stay
			// hidden later even when a signing place exists, because that code only sets their
			// text.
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
			// is_pay 1 starts the countdown. is_pay 2 swaps to panel 2 with the expired-price tip
			// and the timeout button. Any other value keeps panels 1 and 3 with no countdown, and
			// the label keeps its old text.
			if (orderDetailBeans.getData().getOrder_info().getIs_pay() == 1) {
				initPushTime();
			} else 
				if (orderDetailBeans.getData().getOrder_info().getIs_pay() == 2) {
				mOrderDetailStatus1.setVisibility(View.GONE);
				mOrderDetailStatus2.setVisibility(View.VISIBLE);
				mOrderDetailStatus3.setVisibility(View.GONE);
				mDetailTipTv.setText("亲，您的本次拼团活动的底价已失效");
				mDetailTimeOutBtn.setVisibility(View.VISIBLE);
			}

			// 拼团超时失败
		} else if (orderDetailBeans.getData().getOrder_info().getOrder_state() == 0) {
			// The tip is set on this screen's shared tip view, and panel 2 is shown instead of
			// panel 1. Icon 14 is only marked when the refund has finished.
			mDetailTipTv.setText("亲，您的本次拼团活动的底价已失效");
			mDetailStatus12Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus13Iv.setImageResource(R.drawable.order_status_select);
			mDetailStatus22Tv.setText("已报价");
			mDetailStatus23Tv.setText("已付订金");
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
			// Same lock restyling as state 20. The button keeps its click listener either way.
			if (orderDetailBeans.getData().getOrder_info().getIs_lock() == 1) {
				mDetailRefundBtn.setText("退款详情");
				mDetailRefundBtn.setBackgroundResource(R.drawable.login_edt);
				mDetailRefundBtn.setTextColor(Color.parseColor("#999999"));
			}
			// 已退款
			if (orderDetailBeans.getData().getOrder_info().getRefund_state() == 1) {
				// Reuses the fourth step for the refund. Its timestamp is replaced with the refund
				// finish time, overwriting the finished time set earlier.
				mDetailStatus24Tv.setText("已退款");
				mDetailStatus14Iv.setImageResource(R.drawable.order_status_select);
				mDetailStatus24Tv.setTextColor(Color.parseColor("#dd2726"));
				mDetailStatus34Tv.setText(orderDetailBeans.getData().getOrder_info().getRefund_finnshed_time());
				// 待退款
			} else {
				mDetailStatus24Tv.setText("待退款");
				// With no refund yet, the fourth timestamp is hidden, so only the label 待退款 shows.
				mDetailStatus34Tv.setVisibility(View.GONE);
			}

			mDetailDealtimeTv.setVisibility(View.GONE);
			mDetailDealPlaceTv.setVisibility(View.GONE);
		}
		// 其他状态
		else {
			// Any other state only swaps to panel 2. Progress icons and labels keep their layout
			// defaults, and the activity-time label keeps the group-size text.
			mOrderDetailStatus1.setVisibility(View.GONE);
			mOrderDetailStatus2.setVisibility(View.VISIBLE);
			mOrderDetailStatus3.setVisibility(View.GONE);
		}
		// is_taunt 0 shows the feedback button. A RefundEvent hides it again later regardless of
		// this flag.
		if (orderDetailBeans.getData().getOrder_info().getIs_taunt() == 0) {
			mDetailDoesBtn.setVisibility(View.VISIBLE);
		} else {
			mDetailDoesBtn.setVisibility(View.GONE);
		}
		mDetailBuyTimeTv.setText("购车时间：" + orderDetailBeans.getData().getOrder_request().getCar_request_time());
		mDetailModeTv.setText("购车方式：" + orderDetailBeans.getData().getOrder_request().getCar_request_type());
		mDetailcityTv.setText("购车城市：" + orderDetailBeans.getData().getOrder_request().getCar_request_city());
		mDetailActiviyInfoTv.setText("拼团活动：" + orderDetailBeans.getData().getTuan_info().getTuan_name());
		mDetailNameTv.setText("拼团团长：" + orderDetailBeans.getData().getTuan_info().getCompere_name());
		mDetailPhoneTv.setText("客服电话：" + orderDetailBeans.getData().getTuan_info().getPhone() + " (工作时间：9：00-18：00)");
		mDetailOfficialPriceTv.setText(orderDetailBeans.getData().getCar_info().getGoods_guided_price() + "万元");
		// setFlags replaces the paint's whole flag set rather than adding the strike-through to
		// the existing flags.
		mDetailOfficialPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// A discount of 0.0 or below is shown as "优惠0元", so a negative discount is never printed.
		if (orderDetailBeans.getData().getOrder_info().getDiscount_amount() > 0.0) {
			mDetailNowPriceTv.setText("优惠" + orderDetailBeans.getData().getOrder_info().getDiscount_amount() + "元");
		}else{
			mDetailNowPriceTv.setText("优惠"+"0"+ "元");
		}
		// For buy_car_type 3 or 4 the price shown subtracts the mortgage bonus. For example, base
		// "12.5" and bonus "3000" give (125000 − 3000) / 10000 = 12.2万元. If either string does not
		// parse as a number, the base price is shown as it is.
		if (orderDetailBeans.getData().getOrder_info().getBuy_car_type() == 3 || orderDetailBeans.getData().getOrder_info().getBuy_car_type() == 4) {
			// 按揭购车：裸车价（万元）减去按揭贴息（元）
			try {
				// parseDouble on a null string throws NullPointerException, which the catch below
				// also handles. A missing base price or bonus therefore falls back to the plain
				// base price too.
				mDetailCarPriceTv.setText((Double.parseDouble(orderDetailBeans.getData().getCar_info().getCar_base_price()) * 10000 - Double.parseDouble(orderDetailBeans.getData().getCar_info().getCar_mortgage_bonus())) / 10000 + "万元");
			} catch (Exception e) {
				mDetailCarPriceTv.setText(orderDetailBeans.getData().getCar_info().getCar_base_price() + "万元");
			}
		} else {
			mDetailCarPriceTv.setText(orderDetailBeans.getData().getCar_info().getCar_base_price() + "万元");
		}
		mDetailTaxTv.setText(orderDetailBeans.getData().getCar_info().getCar_tax() + "元");
		mDetailCarTaxTv.setText(orderDetailBeans.getData().getCar_info().getUsage_tax() + "元");
		mDetailjqfeesTv.setText(orderDetailBeans.getData().getCar_info().getJq_fees() + "元");
		mDetaiLinsuranceTv.setText(orderDetailBeans.getData().getCar_info().getCar_assure() + "元");
		mDetailLicensingTv.setText(orderDetailBeans.getData().getCar_info().getCar_licence_fees() + "元");
		mDetailTotalPriceTv.setText(orderDetailBeans.getData().getCar_info().getGoods_price() + "元");
		// A non-empty signing place only sets the text of the two signing rows and never makes
		// them visible. States 15 and 0 hide them earlier, and in those states they stay hidden.
		if (!TextUtils.isEmpty(orderDetailBeans.getData().getOrder_info().getCar_sign_locate())) {
			mDetailDealtimeTv.setText("购车签约时间：" + orderDetailBeans.getData().getOrder_info().getCar_sign_time());
			mDetailDealPlaceTv.setText("购车签约地点：" + orderDetailBeans.getData().getOrder_info().getCar_sign_locate());
		} else {
			mDetailDealtimeTv.setVisibility(View.GONE);
			mDetailDealPlaceTv.setVisibility(View.GONE);
		}

		mDetaillicencefeesTv.setText(orderDetailBeans.getData().getCar_info().getCar_licence_fees() + "元");
		// An empty or null temp licence fee leaves the layout's default text, so the "元" suffix is
		// never shown alone.
		if (!TextUtils.isEmpty(orderDetailBeans.getData().getCar_info().getCar_temp_licence_fees())) {
			mTempLicencefeesTv.setText(orderDetailBeans.getData().getCar_info().getCar_temp_licence_fees() + "元");
		}
		if (!TextUtils.isEmpty(orderDetailBeans.getData().getCar_info().getCar_store_out_fees())) {
			mStoreoutFeesTv.setText(orderDetailBeans.getData().getCar_info().getCar_store_out_fees() + "元");
		}
		 mDetailBonusTv.setText("置换补贴：" + orderDetailBeans.getData().getCar_info().getCar_bonus());
		 mMortgageBonusTv.setText("按揭贴息：" + orderDetailBeans.getData().getCar_info().getCar_mortgage_bonus());	
		 mMortgAgeTv.setText("按揭服务费：" + orderDetailBeans.getData().getCar_info().getCar_mortgage());
		 mColourNameTv.setText("颜色加价项："+ orderDetailBeans.getData().getOrder_info().getAppend_info());
			mDetailIsOrderTv.setText("上牌说明：" + orderDetailBeans.getData().getOrder_info().getRemote_addr());
			mDetailOtherTv.setText(orderDetailBeans.getData().getOrder_info().getRemark());
			// HTML font tags colour only the amount. The same order_amount value also feeds the
			// refunded or paid line above.
			mDetailDepositTv.setText(Html.fromHtml("订金：" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getOrder_info().getOrder_amount() + "</font>" + "元"));
		mDetailStockTv.setText(Html.fromHtml("库存：" + "<font color=\"#DD2726\">" + orderDetailBeans.getData().getCar_info().getGoods_stock() + "</font>" + "俩"));
		// The image is fetched only for a non-empty URL. Download errors are ignored and leave the
		// image view unchanged.
		if (!TextUtils.isEmpty(orderDetailBeans.getData().getCar_info().getGoods_image())) {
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
		// Every case first logs an analytics event "mineTabAction" with its own actionType, then
		// acts.
		switch (v.getId()) {
		case R.id.btn_detailrefund:
			HashMap<String, String> refundParams = new HashMap<String, String>();
			refundParams.put("actionType", "申请退款");
			MobclickAgent.onEvent(GroupOrderDetailActivity.this, "mineTabAction", refundParams);
			Intent refund = new Intent(GroupOrderDetailActivity.this, RefundActivity.class);
			refund.putExtra("ORDER_ID", order_id);
			refund.putExtra("ORDER_TYPE", ORDER_TYPE);
			startActivity(refund);
			break;
		case R.id.btn_detailpay:
			HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("actionType", "支付");
			MobclickAgent.onEvent(GroupOrderDetailActivity.this, "mineTabAction", payParams);
			// Pay only proceeds when is_pay is 1. For any other value the click only logs the
			// analytics event.
			if (orderDetailBeans.getData().getOrder_info().getIs_pay() == 1) {
				InitPay();
			}
			break;
		case R.id.btn_detaildoes:
			HashMap<String, String> feedbackParams = new HashMap<String, String>();
			feedbackParams.put("actionType", "吐槽");
			MobclickAgent.onEvent(GroupOrderDetailActivity.this, "mineTabAction", feedbackParams);
			Intent feedback = new Intent(GroupOrderDetailActivity.this, FeedBackActivity.class);
			feedback.putExtra("ORDER_ID", order_id);
			feedback.putExtra("TUAN_ID", orderDetailBeans.getData().getTuan_info().getTuan_id());
			// Reads the member id from the global Constant.loginBeans, which must already be set
			// when this button is clicked.
			feedback.putExtra("BUYER_ID", Constant.loginBeans.getData().getMember_id());
			startActivity(feedback);
			break;
		}
	}

	/**
	 * Sends the order id, client and Constant.token to the pay endpoint. The data.wx_app_data
	 * object in the reply is turned into a pay request by WXConstant.resultPayReq and sent through
	 * msgApi.
	 */
	public void InitPay() {
		showLoading(false);
		OkHttpUtils.get().url(UriConstant.getfight_wx_jsUri()).addParams("payment_code", "weixin").addParams("fight_order_id", order_id).addParams("client", "android").addParams("token", Constant.token)
				.addParams("version", "2.2.0").build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
						Toast.makeText(GroupOrderDetailActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						try {
							JSONObject jsonObject = new JSONObject(response).getJSONObject("data").getJSONObject("wx_app_data");
							msgApi.sendReq(WXConstant.resultPayReq(jsonObject));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Called from initData only when state is 15 and is_pay is 1. The remaining time comes from
	 * server_time and push_price_time, so the device clock does not affect it.
	 */
	public void initPushTime() {
		// 报价后 259200 秒（72 小时）的剩余时间倒计时
		int elapsed = orderDetailBeans.getData().getOrder_info().getServer_time() - orderDetailBeans.getData().getOrder_info().getPush_price_time();
		// elapsed is the seconds already passed since the price was pushed, by the server's
		// clock. For example, server_time − push_price_time = 3600 gives msgCount = 255600. A
		// value of 0 or less starts no timer and leaves the label unchanged.
		msgCount = 259200 - elapsed;
		// Every reload re-enters here, on each onResume and after a successful payment. Cancelling
		// first stops an older timer from also decrementing msgCount and doubling the countdown
		// speed.
		if (msgtimer != null) {
			msgtimer.cancel();
			msgtimer = null;
		}
		if (msgCount > 0) {
			msgtimer = new Timer();
			// The first tick comes after one second and posts msgCount − 1. For example, 255600
			// first shows 255599 seconds formatted.
			msgtimer.schedule(new FormatTimeTask(), 1000, 1000);
		}
	}

	/**
	 * Created with no Looper while the activity is built, so it runs on the main thread. That lets
	 * the timer thread hand values here for the setText.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the remaining seconds posted by FormatTimeTask, which
			// FromatDate.FromDate turns into the label text.
			mDetailtimeoutTv.setText("还剩：" + FromatDate.FromDate(msg.what));
		}
	};

	@Subscribe
	public void onEventMainThread(PaymentEvent event) {
		// A non-null baseReq of the pay type counts as success. Otherwise baseResp is read and
		// must be non-null. Only the pay type with errCode 0 is success, and −2 is a user cancel.
		// Both success paths reload the order so the new state is shown.
		if (event.baseReq != null) {
			if (event.baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				Toast.makeText(GroupOrderDetailActivity.this, "支付成功，请刷新", Toast.LENGTH_SHORT).show();
				// Reloading re-renders the whole screen, and through initPushTime it also restarts
				// or drops the countdown for the new state.
				getData();
			} else {
				Toast.makeText(GroupOrderDetailActivity.this, "支付失败，请检查问题", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (event.baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				if (event.baseResp.errCode == 0) {
					Toast.makeText(GroupOrderDetailActivity.this, "支付成功，请刷新", Toast.LENGTH_SHORT).show();
					getData();
				} else if (event.baseResp.errCode == -2) {
					Toast.makeText(GroupOrderDetailActivity.this, "您取消支付", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(GroupOrderDetailActivity.this, "支付失败，请检查问题", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(GroupOrderDetailActivity.this, "支付失败，请检查问题", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means that returning from RefundActivity,
		// FeedBackActivity or the pay screen shows the current order state.
		getData();
		MobclickAgent.onPageStart("拼团订单详情页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel stops further ticks. Messages already posted to the handler are still delivered.
		if (msgtimer != null) {
			msgtimer.cancel();
		}
		MobclickAgent.onPageEnd("拼团订单详情页");
		MobclickAgent.onPause(this);
		// Pairs with the register in onCreate so the bus drops its reference to this activity.
		EventBus.getDefault().unregister(GroupOrderDetailActivity.this);
	}

	/**
	 * Runs on the Timer's own thread. It only decrements msgCount and posts the new value, leaving
	 * all view work to the handler on the main thread.
	 */
	class FormatTimeTask extends TimerTask {

		@Override
		public void run() {
			msgCount--;
			handler.sendEmptyMessage(msgCount);
		}
	}

	@Subscribe
	public void onEventMainThread(RefundEvent event) {
		// Any RefundEvent hides the feedback button, whatever the event's contents.
		mDetailDoesBtn.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("拼团订单详情页");
		MobclickAgent.onPause(this);
	}
}
