/*
 * Shows one price-comparison car order and runs its deposit payment. onResume fetches the order
 * JSON by the ORDER_ID intent extra, normalises the text and maps it with Gson into mDetailBeans.
 * initMainPageData then fills every panel from that bean, and showStatusView picks which panels
 * stay visible from order_state. The view lookups in initView must run before any data method,
 * since all of them write into those fields. The quote buttons choose which dealer quote fills the
 * price panel and set position, which the pay tap later sends to the WeChat payment request.
 * Payment and refund results come back as EventBus events, while a Timer counts down the 72-hour
 * payment window through handler.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.PaymentEvent;
import com.privedex.didadifm.Event.RefundEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.RecordListAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.constant.WXConstant;
import com.privedex.didadifm.models.DealerInfo;
import com.privedex.didadifm.models.ParityDetailBeans;
import com.privedex.didadifm.util.ArithmeticUtil;
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.widget.FixScrollView;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比价车订单详情
 */
@SuppressWarnings("deprecation")
public class ParityOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Parsed response of the last successful getData call. It stays null until the first response
	 * arrives, and the data-filling methods and most click cases dereference it, so they may only
	 * run after a response.
	 */
	private ParityDetailBeans mDetailBeans;
	/**
	 * Countdown timer for the payment window. initPushTime cancels and replaces it; onDestroy
	 * cancels it.
	 */
	private Timer msgtimer;
	/**
	 * Remaining seconds of the payment window. initPushTime writes it on the main thread, then
	 * FormatTimeTask decrements it on the timer's thread and passes it to handler as the message's
	 * what value.
	 */
	private int msgCount;
	/**
	 * Static, so it holds the id of the most recently fetched order across all instances. getData
	 * reloads it from the intent on each call, and onClick and InitPay pass it on to other screens
	 * and requests.
	 */
	public static String order_id;
	/**
	 * Order type sent to RefundActivity with each refund request made from this screen.
	 */
	public static final String ORDER_TYPE="6";
	private TextView mDetailSnTv;
	private TextView mDetailSpuTv;
	private TextView mDetailSkuTv;
	private TextView mDetailInfoTv;
	private TextView mDetailBuyTimeTv;
	private TextView mDetailModeTv;
	private TextView mDetailcityTv;
	private TextView mDetailActiviyInfoTv;
	private TextView mDetailActiviyTimeTv;
	private TextView mDetailPhoneTv;
	private TextView mActiviyDepositTv;
	private ImageView mDetailSpuIv;
	private Button mDetailDoesBtn;
	private TextView mDetailPayBtn;
	private Button mDetailTimeOutBtn;
	private LinearLayout mOrderDetailStatus1;
	private LinearLayout mOrderDetailStatus2;
	private LinearLayout mOrderDetailStatus3;
	private LinearLayout mOrderDetailStatus4;
	private FixScrollView mOrderDetailStatus5;
	private LinearLayout m4sInfoll;
	private LinearLayout mDealStatusll;
	private LinearLayout mParityPricell;
	private RelativeLayout mDetailrefundRL;
	private RelativeLayout mLicencefeesRl;
	private RelativeLayout mStoreOutFeesRl;
	private TextView mDetailOfficialPriceTv;// 官方指导价
	private TextView mDetailNowPriceTv;// 现价
	private TextView mDetailCarPriceTv;// 裸车价
	private TextView mDetailTaxTv;// 购置税
	private TextView mDetailCarTaxTv;// 车船税
	private TextView mDetailjqfeesTv;// 交强保险
	private TextView mDetaiLinsuranceTv;// 商业保险
	private TextView mDetailLicensingTv;// 认证上牌服务费
	private TextView mDetailTotalPriceTv;// 落地总价
	private TextView mDetailDealtimeTv;// 成交时间
	private TextView mDetailDealPlaceTv;// 成交地点
	private TextView mDetaillicencefeesTv;// 认证上牌服务费
	private TextView mTempLicencefeesTv;// 临牌服务费
	private TextView mStoreoutFeesTv;// 验车出库费
	private TextView mDetailBonusTv;// 置换补贴
	private TextView mMortgageBonusTv;// 按揭补贴
	private TextView mMortgAgeTv;// 按揭服务费
	private TextView mColourNameTv;// 颜色加价项
	private TextView mDetailIsOrderTv;// 是否需要上牌
	private TextView mDetailAddressTv;// 上牌说明
	private TextView mCarBasePriceTv;// 价格详情
	private TextView mDetailOtherTv;// 备注
	private TextView mDetailStoreTv;
	private TextView mDetailTipTv;
	private TextView mDetailTip2Tv;
	private TextView mDetailtimeoutTv;
	private TextView mDetailDepositTv;// 订金
	private TextView mDetailAmountTv;// 已成功支付订金
	private TextView mDetailPayTimeTv;// 支付时间
	private TextView mDetailOrderSnTv;// 订单编号
	private TextView mDealTimeTv;// 成交时间
	private TextView mDealTipTv;// 成交提示框
	private TextView mDealTipTv2;// 成交提示框
	private TextView m4sNameTv;// 4S店名
	private TextView m4sAddrTv;// 4S店地址
	private TextView m4sPhoneTv;// 固定电话
	private TextView m4sMoblePhoneTv;// 销售顾问
	private TextView mDealStatusTv;// 抵扣车款状态
	private TextView mDealFailTv;// 抵扣车款失败提示
	private Button mDealToBuyingBtn;// 成交提示框
	private Button mDetailRefundBtn;// 申请退款

	private TextView mParityBrandTv;// 车型品牌
	private TextView mParityPriceTv;// 官方指导价
	private TextView mParitylessPriceTv;// 当前最低裸车价
	private TextView mParityRangeTv;// 优惠幅度
	private TextView mParityMoreTv;// 更多
	private TextView mParityMoreTipTv;// 更多提示
	private TextView mReadMoreTv;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs there. msg.what carries the remaining seconds from FormatTimeTask, which
	 * FromatDate.FromDate formats for the countdown label.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mDetailtimeoutTv.setText("还剩：" + FromatDate.FromDate(msg.what));
		}
	};

	private ListView mParityMoreLv;
	private RecordListAdapter mRecordAdapter;
	private Button mParityPrice1Btn;
	private Button mParityPrice2Btn;

	/**
	 * The three lists are parallel: index i holds the icon, label and time text of step i of the
	 * four-step progress bar. initView fills them in step order so ShowStatusView can light the
	 * first N steps by index.
	 */
	private List<ImageView> mStatusIvList = new ArrayList<ImageView>();
	private List<TextView> mStatusTvList = new ArrayList<TextView>();
	private List<TextView> mTimeTvList = new ArrayList<TextView>();

	private ImageView mDetailStatus11Iv;
	private ImageView mDetailStatus12Iv;
	private ImageView mDetailStatus13Iv;
	private ImageView mDetailStatus14Iv;

	private TextView mDetailStatus21Tv;
	private TextView mDetailStatus22Tv;
	private TextView mDetailStatus23Tv;
	private TextView mDetailStatus24Tv;

	private TextView mDetailStatus31Tv;
	private TextView mDetailStatus32Tv;
	private TextView mDetailStatus33Tv;
	private TextView mDetailStatus34Tv;

	private TextView mRecordOfficialPriceTv;// 官方指导价
	private TextView mRecordNowPriceTv;// 现价
	private TextView mRecordCarPriceTv;// 裸车价
	private TextView mRecordTaxTv;// 购置税
	private TextView mRecordCarTaxTv;// 车船税
	private TextView mRecordjqfeesTv;// 交强保险
	private TextView mRecordinsuranceTv;// 商业保险
	private TextView mRecordLicensingTv;// 认证上牌服务费
	private TextView mRecordTotalPriceTv;// 落地总价
	private TextView mRecordDealtimeTv;// 成交时间
	private TextView mRecordDealPlaceTv;// 成交地点
	private TextView mRecordlicencefeesTv;// 认证上牌服务费
	private TextView mRecordTempLicencefeesTv;// 临牌服务费
	private TextView mRecordStoreoutFeesTv;// 验车出库费
	private TextView mRecordBonusTv;// 置换补贴
	private TextView mRecordMortgageBonusTv;// 按揭补贴
	private TextView mRecordMortgAgeTv;// 按揭服务费
	private TextView mRecordColourNameTv;// 颜色加价项
	private TextView mRecordIsOrderTv;// 是否需要上牌
	private TextView mRecordAddressTv;// 上牌说明
	private TextView mRecordOtherTv;// 备注

	/**
	 * Index into dealer_quotes of the quote currently shown (0 or 1). The two quote buttons set it
	 * and the pay tap sends it to InitPay; it stays 0 until a quote button is tapped.
	 */
	private int position = 0;

	/**
	 * Registers with EventBus here and unregisters in onDestroy, so payment and refund events
	 * reach this instance for its whole lifetime. Loading the data is left to onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parityorder);
		EventBus.getDefault().register(this);
		initView();
	}

	/**
	 * Reloads the order each time the screen returns to the foreground. Changes made in the
	 * refund, upload or feedback screens, or by a payment, therefore show up without a manual
	 * refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
		MobclickAgent.onPageStart("比价订单详情页");
		MobclickAgent.onResume(this);
	}

	/**
	 * The five initOrderDatailView methods and initRecordView must run first. They assign fields
	 * such as mDetailPayBtn, mDetailDoesBtn, mParityMoreTv, mReadMoreTv and mDealToBuyingBtn,
	 * which the listener registrations below need to be non-null.
	 */
	@Override
	public void initView() {
		initOrderDatailView1();
		initOrderDatailView2();
		initOrderDatailView3();
		initOrderDatailView4();
		initOrderDatailView5();
		initRecordView();
		mOrderDetailStatus1 = (LinearLayout) findViewById(R.id.orderdetail_status1);
		mOrderDetailStatus2 = (LinearLayout) findViewById(R.id.orderdetail_status2);
		mOrderDetailStatus3 = (LinearLayout) findViewById(R.id.orderdetail_status3);
		mOrderDetailStatus4 = (LinearLayout) findViewById(R.id.orderdetail_status4);
		mOrderDetailStatus5 = (FixScrollView) findViewById(R.id.orderdetail_status5);

		m4sInfoll = (LinearLayout) findViewById(R.id.ll_4sinfo);
		mDealStatusll = (LinearLayout) findViewById(R.id.ll_dealstatus);
		mParityPricell = (LinearLayout) findViewById(R.id.ll_parityprice);
		mDetailrefundRL = (RelativeLayout) findViewById(R.id.rl_detailrefund);
		mLicencefeesRl = (RelativeLayout) findViewById(R.id.rl_licencefees);
		mStoreOutFeesRl = (RelativeLayout) findViewById(R.id.rl_storeoutfees);

		mDetailSnTv = (TextView) findViewById(R.id.tv_detailsn);
		mDetailSpuTv = (TextView) findViewById(R.id.tv_detailspu);
		mDetailSkuTv = (TextView) findViewById(R.id.tv_detailsku);
		mDetailInfoTv = (TextView) findViewById(R.id.tv_detailinfo);
		mActiviyDepositTv = (TextView) findViewById(R.id.tv_detailactiviydeposit);
		mDetailSpuIv = (ImageView) findViewById(R.id.iv_detailspu);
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
		// Adding in step order keeps the three lists index-aligned with the progress bar.
		mStatusIvList.add(mDetailStatus11Iv);
		mStatusIvList.add(mDetailStatus12Iv);
		mStatusIvList.add(mDetailStatus13Iv);
		mStatusIvList.add(mDetailStatus14Iv);
		mStatusTvList.add(mDetailStatus21Tv);
		mStatusTvList.add(mDetailStatus22Tv);
		mStatusTvList.add(mDetailStatus23Tv);
		mStatusTvList.add(mDetailStatus24Tv);
		mTimeTvList.add(mDetailStatus31Tv);
		mTimeTvList.add(mDetailStatus32Tv);
		mTimeTvList.add(mDetailStatus33Tv);
		mTimeTvList.add(mDetailStatus34Tv);
		mDetailBuyTimeTv = (TextView) findViewById(R.id.tv_detailbuytime);
		mDetailModeTv = (TextView) findViewById(R.id.tv_detailmode);
		mDetailcityTv = (TextView) findViewById(R.id.tv_detailcity);
		mDetailActiviyInfoTv = (TextView) findViewById(R.id.tv_detailactiviyinfo);
		mDetailActiviyTimeTv = (TextView) findViewById(R.id.tv_detailactiviytime);
		mDetailPhoneTv = (TextView) findViewById(R.id.tv_detailphone);
		mParityPrice1Btn = (Button) findViewById(R.id.btn_parityprice1);
		mParityPrice2Btn = (Button) findViewById(R.id.btn_parityprice2);
		// All of these clicks route to onClick in this activity. Once data arrives, initRecordData
		// replaces the listener on mParityMoreTv.
		mDetailPayBtn.setOnClickListener(this);
		mDetailDoesBtn.setOnClickListener(this);
		mParityPrice1Btn.setOnClickListener(this);
		mParityPrice2Btn.setOnClickListener(this);
		mParityMoreTv.setOnClickListener(this);
		mReadMoreTv.setOnClickListener(this);

		mDealToBuyingBtn.setOnClickListener(this);
		mDetailRefundBtn.setOnClickListener(this);

		setTitle("购车比价详情");
	}

	/**
	 * Left empty; the data comes from getData in onResume instead.
	 */
	@Override
	public void initData() {

	}

	/*
	 * 比价订单详情页初始化
	 */
	public void initOrderDatailView1() {

		// Only binds views; selectCarPrice later fills their text from a dealer quote or from the
		// car's default price. mDetailLicensingTv and mDetaillicencefeesTv are found by the same
		// id, so both fields point to one TextView.
		mDetailOfficialPriceTv = (TextView) findViewById(R.id.tv_detailofficialprice);// 官方指导价
		mDetailNowPriceTv = (TextView) findViewById(R.id.tv_detailnowprice);// 现价
		mDetailCarPriceTv = (TextView) findViewById(R.id.tv_detailcarprice);// 裸车价
		mDetailTaxTv = (TextView) findViewById(R.id.tv_detailtax);// 购置税
		mDetailCarTaxTv = (TextView) findViewById(R.id.tv_detailcartax);// 车船税
		mDetailjqfeesTv = (TextView) findViewById(R.id.tv_detailjqfees);// 交强保险
		mDetaiLinsuranceTv = (TextView) findViewById(R.id.tv_detailinsurance);// 商业保险
		mDetailLicensingTv = (TextView) findViewById(R.id.tv_detaillicencefees);// 认证上牌服务费
		mDetailTotalPriceTv = (TextView) findViewById(R.id.tv_detailtotalprice);// 落地总价
		mDetailDealtimeTv = (TextView) findViewById(R.id.tv_detaildealtime);// 成交时间
		mDetailDealPlaceTv = (TextView) findViewById(R.id.tv_detaildealplace);// 成交地点
		mDetaillicencefeesTv = (TextView) findViewById(R.id.tv_detaillicencefees);// 认证上牌服务费
		mTempLicencefeesTv = (TextView) findViewById(R.id.tv_detailtemplicencefees);// 临牌服务费
		mStoreoutFeesTv = (TextView) findViewById(R.id.tv_detailstoreoutfees);// 验车出库费
		mDetailBonusTv = (TextView) findViewById(R.id.tv_detailbonus);// 置换补贴
		mMortgageBonusTv = (TextView) findViewById(R.id.tv_detailmortgagebonus);// 按揭补贴
		mMortgAgeTv = (TextView) findViewById(R.id.tv_detailmortgage);// 按揭服务费
		mColourNameTv = (TextView) findViewById(R.id.tv_detailcolourname);// 颜色加价项
		mDetailIsOrderTv = (TextView) findViewById(R.id.tv_detailisorder);// 是否需要上牌
		mDetailAddressTv = (TextView) findViewById(R.id.tv_detailaddress);// 上牌说明
		mCarBasePriceTv = (TextView) findViewById(R.id.tv_carbaseprice);// 价格详情
		mDetailOtherTv = (TextView) findViewById(R.id.tv_detailother);// 备注
	}

	/*
	 * 订单详情（未付订金v10） 获取控件
	 */
	public void initOrderDatailView2() {
		// Their text is set later by initOrderDatailData2.
		mDetailStoreTv = (TextView) findViewById(R.id.tv_detailstore);
		mDetailTipTv = (TextView) findViewById(R.id.tv_detailtip);
		mDetailTip2Tv = (TextView) findViewById(R.id.tv_detailtip2);
		mDetailTimeOutBtn = (Button) findViewById(R.id.btn_detailtimeout);
	}

	/*
	 * 订单详情（时间轴v15） 获取控件
	 */
	public void initOrderDatailView3() {
		// mDetailPayBtn is a TextView even though it acts as the pay control, so only TextView
		// methods are used on it later.
		mDetailDepositTv = (TextView) findViewById(R.id.tv_detaildeposit);
		mDetailtimeoutTv = (TextView) findViewById(R.id.tv_detailtimeout);
		mDetailPayBtn = (TextView) findViewById(R.id.btn_detailpay);
		mDetailDoesBtn = (Button) findViewById(R.id.btn_detaildoes);
	}

	/*
	 * 订单详情（待处理-处理结束V20、v30） 获取控件
	 */
	public void initOrderDatailView4() {
		// initOrderDatailData4 fills these views and also uses them to set the refund and
		// deduction states.
		mDetailAmountTv = (TextView) findViewById(R.id.tv_detailamount);
		mDetailPayTimeTv = (TextView) findViewById(R.id.tv_detailpaytime);
		mDetailOrderSnTv = (TextView) findViewById(R.id.tv_detailordersn);
		mDealTimeTv = (TextView) findViewById(R.id.tv_dealtime);
		mDealTipTv = (TextView) findViewById(R.id.tv_dealtip);
		mDealTipTv2 = (TextView) findViewById(R.id.tv_dealtip2);
		m4sNameTv = (TextView) findViewById(R.id.tv_4sname);
		m4sAddrTv = (TextView) findViewById(R.id.tv_4saddr);
		m4sPhoneTv = (TextView) findViewById(R.id.tv_4sphone);
		m4sMoblePhoneTv = (TextView) findViewById(R.id.tv_4smoblephone);
		mDealStatusTv = (TextView) findViewById(R.id.tv_dealstatus);
		mDealFailTv = (TextView) findViewById(R.id.tv_dealfail);
		mDealToBuyingBtn = (Button) findViewById(R.id.btn_dealtobuying);
		mDetailRefundBtn = (Button) findViewById(R.id.btn_detailrefund);

	}

	/**
	 * Views of the upcoming-quote panel and its record list; initOrderDatailData5 fills them.
	 */
	public void initOrderDatailView5() {
		mParityBrandTv = (TextView) findViewById(R.id.tv_paritybrand);// 车型品牌
		mParityPriceTv = (TextView) findViewById(R.id.tv_parityprice);// 官方指导价
		mParitylessPriceTv = (TextView) findViewById(R.id.tv_paritylessprice);// 当前最低裸车价
		mParityRangeTv = (TextView) findViewById(R.id.tv_parityrange);// 优惠幅度
		mParityMoreTv = (TextView) findViewById(R.id.tv_paritymore);// 更多
		mParityMoreTipTv = (TextView) findViewById(R.id.tv_paritymoretip);// 更多提示
		mReadMoreTv = (TextView) findViewById(R.id.tv_readmore);
		mParityMoreLv = (ListView) findViewById(R.id.lv_paritymore);

	}

	/**
	 * Shows the loading indicator, reads ORDER_ID from the launching intent into the static
	 * order_id, and fetches the detail. The callback hides loading on both outcomes and, on a
	 * success code, builds mDetailBeans and renders the whole page.
	 */
	public void getData() {
		showLoading(false);
		order_id = getIntent().getStringExtra("ORDER_ID");
		OkHttpUtils.get().url(UriConstant.getParityOrderDetail(order_id))
				.build().execute(new StringCallback() {

					// A network failure only hides loading; the page keeps whatever it last
					// showed.
					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
					}

					@Override
					public void onResponse(String responseString) {
						hideLoading();
						try {
							// Rewrites the raw text before parsing. Each null becomes an empty
							// string literal, so Gson sets String fields to "" rather than null;
							// for example "remark":null becomes "remark":"". An empty
							// lowest_price_detail array becomes an empty object so Gson can map it
							// onto the object that getLowest_price_detail returns.
							String data = responseString.replace("null", "\"\"")
									.replace("lowest_price_detail\":[]",
											"lowest_price_detail\":{}");
							JSONObject jObject = new JSONObject(data);
							// Only the "00000" code counts as success; any other code leaves the
							// page unchanged and shows no message.
							if (jObject.getString("code").equals("00000")) {
								mDetailBeans = new Gson().fromJson(data,
										ParityDetailBeans.class);
								// dealer_info arrives either as a single object or as an array.
								// getJSONObject throws for an array, so the catch retries it as an
								// array; both paths rebuild dealer_infolist before rendering.
								try {
									setDealerInfo(
											jObject.getJSONObject("data")
													.getJSONObject(
															"dealer_info"),
											null);
								} catch (Exception e) {
									setDealerInfo(
											null,
											jObject.getJSONObject("data")
													.getJSONArray("dealer_info"));
								}
								// Rendering runs only after dealer_infolist is set, because
								// initOrderDatailData4 reads its first entry.
								initMainPageData();
							}
						} catch (Exception e) {
							// A parse or rendering exception is printed and swallowed, so the
							// remaining rendering steps are skipped.
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Replaces dealer_infolist with a fresh list, so repeated loads do not append duplicates. It
	 * then converts the single object, or else each element of the array, through
	 * mDetailBeans.setDealerInfo. Precondition: mDetailBeans is set and at least one argument is
	 * non-null.
	 */
	public void setDealerInfo(JSONObject dealer_info_object,
			JSONArray dealer_info_array) throws JSONException {
		mDetailBeans.getData().setDealer_infolist(new ArrayList<DealerInfo>());
		if (dealer_info_object != null) {
			mDetailBeans.getData().getDealer_infolist()
					.add(mDetailBeans.setDealerInfo(dealer_info_object));
		} else {
			for (int i = 0; i < dealer_info_array.length(); i++) {
				mDetailBeans
						.getData()
						.getDealer_infolist()
						.add(mDetailBeans.setDealerInfo(dealer_info_array
								.getJSONObject(i)));
			}
		}
	}

	/**
	 * Fills the header from mDetailBeans: order number, the city/brand/model line, displacement,
	 * transmission, request details and activity info. It then runs the section fillers.
	 * showStatusView runs last because it decides visibility, so its choices override visibility
	 * set by the fillers.
	 */
	public void initMainPageData() {
		mDetailSnTv.setText("订单编号：" + mDetailBeans.getData().getOrder_info().getOrder_sn());
		mDetailSpuTv.setText("【" + mDetailBeans.getData().getTuan_info().getTuan_city()
						+ "】"
						+ mDetailBeans.getData().getCar_info().getBrand_name()
						+ " "
						+ mDetailBeans.getData().getCar_info().getSerires_name()
						+ " "
						+ mDetailBeans.getData().getCar_info()
								.getGoods_displacement_value() + " "
						+ mDetailBeans.getData().getCar_info()
								.getGoods_colour_name());
		mDetailSkuTv.setText("排  量："
				+ mDetailBeans.getData().getCar_info()
						.getGoods_displacement_name());
		mDetailInfoTv.setText("变速箱："
				+ mDetailBeans.getData().getCar_info().getGoods_transmission());
		// These four times fill the time row under the progress steps, in the same order as the
		// step labels that ShowStatusView sets.
		mDetailStatus31Tv.setText(mDetailBeans.getData().getOrder_info()
				.getAdd_time());
		mDetailStatus32Tv.setText(mDetailBeans.getData().getOrder_info()
				.getPush_price_date());
		mDetailStatus33Tv.setText(mDetailBeans.getData().getOrder_info()
				.getPayment_time());
		mDetailStatus34Tv.setText(mDetailBeans.getData().getOrder_info()
				.getFinnshed_time());

		mDetailBuyTimeTv.setText("购车时间："
				+ mDetailBeans.getData().getOrder_request()
						.getCar_request_time());
		mDetailModeTv.setText("购车方式："
				+ mDetailBeans.getData().getOrder_request()
						.getCar_request_type());
		mDetailcityTv.setText("上牌城市："
				+ mDetailBeans.getData().getOrder_request()
						.getCar_request_city());
		mDetailActiviyInfoTv.setText("活动品牌："
				+ mDetailBeans.getData().getTuan_info().getTuan_name());
		mDetailPhoneTv.setText("客服电话："
				+ mDetailBeans.getData().getTuan_info().getPhone()
				+ " (工作时间：9：00-18：00)");
		mActiviyDepositTv.setText("活动服务费："
				+ mDetailBeans.getData().getTuan_info().getService_charge()
				+ "元");
		// apply_start_time is formatted by FromatDate.LongToDate with a year-month-day pattern.
		mDetailActiviyTimeTv.setText("底价公布日期："
				+ FromatDate.LongToDate(mDetailBeans.getData().getTuan_info()
						.getApply_start_time(), "yyyy年MM月dd日"));

		// Without an image URL, a plain colour fills the thumbnail instead of a network load.
		if (!TextUtils.isEmpty(mDetailBeans.getData().getCar_info()
				.getGoods_image())) {
			PicassoUtils.loadImageViewSize(mContext, mDetailBeans.getData()
					.getCar_info().getGoods_image(), 150, 100, mDetailSpuIv);
		} else {
			mDetailSpuIv.setImageResource(R.color.default_text_6);
		}
		initOrderDatailData1();
		initOrderDatailData2();
		initOrderDatailData3();
		initOrderDatailData4();
		// The upcoming-quote panel is filled only when the lowest quote has a bare price. A null
		// price arrives here as an empty string because of the rewrite in getData, and
		// TextUtils.isEmpty catches it.
		if (!TextUtils.isEmpty(mDetailBeans.getData().lowest_price_detail
				.getCar_base_price())) {
			initOrderDatailData5();
		}
		initRecordData();
		showStatusView();
	}

	/**
	 * With at least one dealer quote, the first one fills the price panel; with exactly one, the
	 * second quote button is blanked and made unclickable. With none, the car's default price is
	 * shown and the second button is disabled. order_state 0, 10, 15, 20, 30 and 40 each select a
	 * status layout; any other value leaves visibility unchanged.
	 */
	public void showStatusView() {
		if (mDetailBeans.getData().getDealer_quotes() != null
				&& mDetailBeans.getData().getDealer_quotes().size() > 0) {
			selectCarPrice(0);
			if (mDetailBeans.getData().getDealer_quotes().size() == 1) {
				mParityPrice2Btn.setText("");
				mParityPrice2Btn.setClickable(false);
				mParityPrice2Btn.setFocusable(false);
			}
		} else {
			mParityPrice2Btn.setText("");
			mParityPrice2Btn.setClickable(false);
			mParityPrice2Btn.setFocusable(false);
			selectCarPrice();
		}
		if (mDetailBeans.getData().getOrder_info().getOrder_state() == 0) {
			showStatusView0();
		} else if (mDetailBeans.getData().getOrder_info().getOrder_state() == 10) {
			showStatusView10();
		} else if (mDetailBeans.getData().getOrder_info().getOrder_state() == 15) {
			showStatusView15();
		} else if (mDetailBeans.getData().getOrder_info().getOrder_state() == 20
				|| mDetailBeans.getData().getOrder_info().getOrder_state() == 30) {// 待处理、处理结束
			showStatusView20or30();
		} else if (mDetailBeans.getData().getOrder_info().getOrder_state() == 40) {// 成功签约车合同
			showStatusView40();
		}
	}

	/*
	 * 显示待付订金的状态页
	 */
	public void showStatusView0() {
		// Each state view except state 10 first hides all five panels, so only the panels it turns
		// on appear.
		hideDetailView();
		// Lights three steps; the fourth tip is an empty string and is never read, because only
		// count tips are used.
		ShowStatusView(3, "已报名", "已报价", "已付订金", "");
		mOrderDetailStatus2.setVisibility(View.VISIBLE);
		mOrderDetailStatus4.setVisibility(View.VISIBLE);
		m4sInfoll.setVisibility(View.GONE);
	}

	/*
	 * 显示即将报价的状态页
	 */
	public void showStatusView10() {
		// Unlike the other state views, this one does not hide panels first. It shows
		// orderdetail_status5 when getList has entries, otherwise orderdetail_status2.
		if (mDetailBeans.getData().getList() != null
				&& mDetailBeans.getData().getList().size() > 0) {
			mOrderDetailStatus5.setVisibility(View.VISIBLE);
		} else {
			mOrderDetailStatus2.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 显示抵扣车款的状态页
	 */
	public void showStatusView15() {
		// Lights two steps and shows panels status1 and status3; status5 is shown only inside the
		// 72-hour window reported by getIsPay.
		hideDetailView();
		ShowStatusView(2, "已报名", "已报价", "", "");
		mOrderDetailStatus1.setVisibility(View.VISIBLE);
		mOrderDetailStatus3.setVisibility(View.VISIBLE);
		if (getIsPay()) {
			mOrderDetailStatus5.setVisibility(View.VISIBLE);
		}
		// is_pay 1 starts the payment countdown; is_pay 2 swaps panel status1 for status2. Any
		// other value keeps the panels set above.
		if (mDetailBeans.getData().getOrder_info().getIs_pay() == 1) {
			initPushTime();
		} else if (mDetailBeans.getData().getOrder_info().getIs_pay() == 2) {
			mOrderDetailStatus1.setVisibility(View.GONE);
			mOrderDetailStatus2.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * 显示处理结束的状态页
	 */
	public void showStatusView20or30() {
		// States 20 and 30 share this layout: three steps lit, status1 and status4 shown, and the
		// parity price strip hidden.
		hideDetailView();
		ShowStatusView(3, "已报名", "已报价", "已付订金", "");
		mOrderDetailStatus1.setVisibility(View.VISIBLE);
		mOrderDetailStatus4.setVisibility(View.VISIBLE);
		mParityPricell.setVisibility(View.GONE);
	}

	/*
	 * 显示成功签约车合同的状态页
	 */
	public void showStatusView40() {
		// Lights all four steps, including the signed-contract step, with the same panels as
		// states 20 and 30.
		hideDetailView();
		ShowStatusView(4, "已报名", "已报价", "已付订金", "已签购车合同");
		mOrderDetailStatus1.setVisibility(View.VISIBLE);
		mOrderDetailStatus4.setVisibility(View.VISIBLE);
		mParityPricell.setVisibility(View.GONE);
	}

	/*
	 * 初始化报价详情
	 */

	public void initRecordView() {
		// As in initOrderDatailView1, mRecordLicensingTv and mRecordlicencefeesTv share one id and
		// so one view.
		mRecordOfficialPriceTv = (TextView) findViewById(R.id.tv_recordofficialprice);// 官方指导价
		mRecordNowPriceTv = (TextView) findViewById(R.id.tv_recordnowprice);// 现价
		mRecordCarPriceTv = (TextView) findViewById(R.id.tv_recordcarprice);// 裸车价
		mRecordTaxTv = (TextView) findViewById(R.id.tv_recordtax);// 购置税
		mRecordCarTaxTv = (TextView) findViewById(R.id.tv_recordcartax);// 车船税
		mRecordjqfeesTv = (TextView) findViewById(R.id.tv_recordjqfees);// 交强保险
		mRecordinsuranceTv = (TextView) findViewById(R.id.tv_recordinsurance);// 商业保险
		mRecordLicensingTv = (TextView) findViewById(R.id.tv_recordlicencefees);// 认证上牌服务费
		mRecordTotalPriceTv = (TextView) findViewById(R.id.tv_recordtotalprice);// 落地总价
		mRecordDealtimeTv = (TextView) findViewById(R.id.tv_recorddealtime);// 成交时间
		mRecordDealPlaceTv = (TextView) findViewById(R.id.tv_recorddealplace);// 成交地点
		mRecordlicencefeesTv = (TextView) findViewById(R.id.tv_recordlicencefees);// 认证上牌服务费
		mRecordTempLicencefeesTv = (TextView) findViewById(R.id.tv_recordtemplicencefees);// 临牌服务费
		mRecordStoreoutFeesTv = (TextView) findViewById(R.id.tv_recordstoreoutfees);// 验车出库费
		mRecordBonusTv = (TextView) findViewById(R.id.tv_recordbonus);// 置换补贴
		mRecordMortgageBonusTv = (TextView) findViewById(R.id.tv_recordmortgagebonus);// 按揭补贴
		mRecordMortgAgeTv = (TextView) findViewById(R.id.tv_recordmortgage);// 按揭服务费
		mRecordColourNameTv = (TextView) findViewById(R.id.tv_recordcolourname);// 颜色加价项
		mRecordIsOrderTv = (TextView) findViewById(R.id.tv_recordisorder);// 是否需要上牌
		mRecordAddressTv = (TextView) findViewById(R.id.tv_recordaddress);// 上牌说明
		mRecordOtherTv = (TextView) findViewById(R.id.tv_recordother);// 备注

	}

	/**
	 * Fills the lowest-price record block from lowest_price_detail. The listener set here replaces
	 * the one from initView, so taps on mParityMoreTv only toggle the recordstatus block between
	 * visible and gone and never reach onClick. Each reload sets the same listener again.
	 */
	public void initRecordData() {
		mParityMoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (findViewById(R.id.recordstatus).getVisibility() == View.VISIBLE) {
					findViewById(R.id.recordstatus).setVisibility(View.GONE);
				} else {
					findViewById(R.id.recordstatus).setVisibility(View.VISIBLE);
				}
			}
		});
		mRecordOfficialPriceTv
				.setText(mDetailBeans.getData().getLowest_price_detail()
						.getGoods_guided_price() + "万元");
		mRecordOfficialPriceTv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
		mRecordIsOrderTv.setText(mDetailBeans.getData()
				.getLowest_price_detail().getRemote_addr());
		mRecordAddressTv.setVisibility(View.GONE);
		mRecordCarPriceTv.setText(mDetailBeans.getData()
				.getLowest_price_detail().getCar_base_price() + "万元");
		mRecordTaxTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getCar_tax()
				+ "元");
		mRecordCarTaxTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getUsage_tax()
				+ "元");
		mRecordjqfeesTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getJq_fees()
				+ "元");
		mRecordinsuranceTv.setText(mDetailBeans.getData()
				.getLowest_price_detail().getCar_assure()
				+ "元");
		mRecordLicensingTv.setText(mDetailBeans.getData()
				.getLowest_price_detail().getCar_licence_fees()
				+ "元");
		mRecordTotalPriceTv.setText(mDetailBeans.getData()
				.getLowest_price_detail().getGoods_price()
				+ "元");
		mRecordlicencefeesTv.setText(mDetailBeans.getData()
				.getLowest_price_detail().getCar_licence_fees()
				+ "元");
		mRecordBonusTv.setText("置换补贴："
				+ mDetailBeans.getData().getLowest_price_detail()
						.getCar_bonus() + "元");
		mRecordMortgageBonusTv.setText("按揭补贴："
				+ mDetailBeans.getData().getLowest_price_detail()
						.getCar_mortgage_bonus() + "元");
		mRecordMortgAgeTv.setText("按揭服务费："
				+ mDetailBeans.getData().getLowest_price_detail()
						.getCar_mortgage() + "元");
		mRecordColourNameTv.setText("颜色加价项："
				+ mDetailBeans.getData().getLowest_price_detail()
						.getAppend_info());
		mRecordOtherTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getRemark());
		// The temp-plate and store-out fees are written only when present. When they are empty,
		// the text from the layout or from an earlier load stays.
		if (!TextUtils.isEmpty(mDetailBeans.getData().getLowest_price_detail()
				.getCar_temp_licence_fees())) {
			mRecordTempLicencefeesTv.setText(mDetailBeans.getData()
					.getLowest_price_detail().getCar_temp_licence_fees()
					+ "元");
		} 
		if (!TextUtils.isEmpty(mDetailBeans.getData().getLowest_price_detail()
				.getCar_store_out_fees())) {
			mRecordStoreoutFeesTv.setText(mDetailBeans.getData()
					.getLowest_price_detail().getCar_store_out_fees()
					+ "元");
		} 

		// The discount text comes from ArithmeticUtil.sub on the guided and bare price strings. A
		// positive result is shown; zero, a negative result or any exception from it shows 0.
		try {
			int discount = ArithmeticUtil.sub(
					mDetailBeans.getData().getLowest_price_detail()
							.getGoods_guided_price(), mDetailBeans.getData()
							.getLowest_price_detail().getCar_base_price());
			if (discount > 0) {
				mRecordNowPriceTv.setText("优惠" + discount + "元");
			} else {
				mRecordNowPriceTv.setText("优惠0元");
			}
		} catch (Exception e) {
			mRecordNowPriceTv.setText("优惠0元");
		}
		try {
			// Uses the same buy_car_type 3 or 4 rule as selectCarPrice, on the lowest quote. It
			// overwrites the record bare price set above.
			if (mDetailBeans.getData().getOrder_info().getBuy_car_type() == 3
					|| mDetailBeans.getData().getOrder_info().getBuy_car_type() == 4) {
				int netPrice = (int) Math.round(Double.parseDouble(mDetailBeans.getData()
						.getLowest_price_detail().getCar_base_price())* 10000 - Double.parseDouble(mDetailBeans
						.getData().getLowest_price_detail().getCar_mortgage_bonus()));
				mRecordCarPriceTv.setText(netPrice / 10000.0 + "万元");
			} 
		} catch (Exception e) {
			// When either string fails to parse, the plain bare price is written back, so the
			// label never keeps a partial result.
			mRecordCarPriceTv.setText(mDetailBeans.getData()
					.getLowest_price_detail().getCar_base_price()
					+ "万元");
		}
	}

	/*
	 * 初始化抵扣车款订单详情
	 */
	public void initOrderDatailData1() {
		// The signing time and place lines are filled and shown only when a signing location is
		// set; otherwise both keep their layout visibility.
		if (!TextUtils.isEmpty(mDetailBeans.getData().getOrder_info()
				.getCar_sign_locate())) {
			mDetailDealtimeTv.setText("购车签约时间："
					+ mDetailBeans.getData().getOrder_info().getCar_sign_time());
			mDetailDealPlaceTv.setText("购车签约地点："
					+ mDetailBeans.getData().getOrder_info().getCar_sign_locate());
			mDetailDealtimeTv.setVisibility(View.VISIBLE);
			mDetailDealPlaceTv.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 初始化抵扣车款订单详情
	 */
	public void initOrderDatailData2() {
		// The default tip names the date the floor price is published. In state 15 after the
		// 72-hour window, the expired notice replaces it and the dealer count and second tip are
		// hidden.
		mDetailTipTv.setText(FromatDate.LongToDate(mDetailBeans.getData()
				.getTuan_info().getApply_start_time(), "yyyy年MM月dd日")
				+ "公布底价，无隐形增项消费");
		mDetailStoreTv
				.setText(Html
						.fromHtml("本品牌有：<font color=\"#DD2726\">"
								+ mDetailBeans.getData().getTuan_info()
										.getDealer_sign_num()
								+ "</font>家4S店正在竞价中"));
		if (mDetailBeans.getData().getOrder_info().getOrder_state() == 15
				&& !getIsPay()) {
			mDetailTip2Tv.setVisibility(View.GONE);
			mDetailTipTv.setText("亲，您的本次活动的底价已失效");
			mDetailStoreTv.setVisibility(View.GONE);
		}
	}

	/*
	 * 初始化抵扣车款订单详情
	 */
	public void initOrderDatailData3() {
		// The deposit amount is wrapped in a red font tag and rendered through Html.fromHtml.
		mDetailDepositTv.setText(Html.fromHtml("订金：<font color=\"#DD2726\">"
				+ mDetailBeans.getData().getOrder_info().getOrder_amount() + "</font>元"));
		// A nonzero is_taunt hides the feedback button; a RefundEvent hides it as well.
		if (mDetailBeans.getData().getOrder_info().getIs_taunt() != 0) {
			mDetailDoesBtn.setVisibility(View.GONE);
		}
		// Outside the 72-hour window, the pay control becomes a non-clickable "expired" label in
		// the line_bg colour, and the countdown and the status5 panel are hidden. onClick also
		// checks is_pay before paying.
		if (!getIsPay()) {
			mDetailPayBtn.setText("本次报价已失效");
			mDetailPayBtn.setClickable(false);
			mDetailPayBtn.setFocusable(false);
			mDetailPayBtn.setBackgroundColor(getResources()
					.getColor(R.color.line_bg));
			mDetailtimeoutTv.setVisibility(View.GONE);
			mOrderDetailStatus5.setVisibility(View.GONE);
		}
	}

	/*
	 * 初始化抵扣车款订单详情
	 */
	public void initOrderDatailData4() {
		// Fills the paid-deposit panel. Dealer details come only from the first entry of
		// dealer_infolist, and only when that list has one.
		mDetailPayTimeTv.setText("支付时间："
				+ mDetailBeans.getData().getOrder_info().getPayment_time());
		mDetailOrderSnTv.setText("订单交易号："
				+ mDetailBeans.getData().getOrder_info().getOrder_sn());
		mDetailAmountTv.setText(Html.fromHtml("已成功支付订金："
				+ "<font color=\"#DD2726\">"
				+ mDetailBeans.getData().getOrder_info().getOrder_amount()
				+ "</font>元"));
		if (mDetailBeans.getData().getDealer_infolist() != null
				&& mDetailBeans.getData().getDealer_infolist().size() > 0) {
			m4sNameTv.setText("4S店名："
					+ mDetailBeans.getData().getDealer_infolist().get(0)
							.getStore_name());
			m4sAddrTv.setText("购车签约地点："
					+ mDetailBeans.getData().getDealer_infolist().get(0)
							.getAddress());
			m4sPhoneTv.setText("4S店联系电话："
					+ mDetailBeans.getData().getDealer_infolist().get(0)
							.getStore_tel());
			m4sMoblePhoneTv.setText("销售顾问联系电话："
					+ mDetailBeans.getData().getDealer_infolist().get(0)
							.getStore_contact_tel());
		}

		// A nonzero agree_deduction_time means the deposit was applied to the car price. The time
		// and the congratulation line then show, the upload button and deduction status row hide,
		// and the lower tip becomes deal_tip2. A zero value hides the time and congratulation
		// lines.
		if (mDetailBeans.getData().getOrder_info().getAgree_deduction_time() != 0) {
			mDealTimeTv.setText("申请订金抵扣车款时间："
					+ mDetailBeans.getData().getOrder_info()
							.getAgree_deduction_time());
			mDealTipTv.setText("恭喜："
					+ mDetailBeans.getData().getOrder_info().getOrder_amount()
					+ "元订金已成功抵扣车款！");
			mDealToBuyingBtn.setVisibility(View.GONE);
			mDealStatusll.setVisibility(View.GONE);
			mDealTipTv2.setText(R.string.deal_tip2);
		} else {
			mDealTimeTv.setVisibility(View.GONE);
			mDealTipTv.setVisibility(View.GONE);
		}
		// The tip blocks run in order and later ones win. deal_tip2 comes from the deduction
		// branch, deal_tip3 replaces it once seven days have passed since payment, and the refund
		// block below may hide the tip entirely.
		if (!isWithinWeekOfPayment()) {
			mDealTipTv2.setText(R.string.deal_tip3);
		}

		// is_lock 1 marks a refund request and relabels the amount and the button. refund_state
		// then picks the rest: 1 writes the refund finish time on the fourth step; 3 re-shows the
		// upload button and tip and labels the button as failed; any other value marks the fourth
		// step pending and hides its time.
		if (mDetailBeans.getData().getOrder_info().getIs_lock() == 1) {
			mDealTipTv2.setVisibility(View.GONE);
			mDealStatusTv.setText("已申请退款");
			mDetailRefundBtn.setText("退款详情");
			mDetailRefundBtn.setBackgroundResource(R.drawable.login_edt);
			mDetailRefundBtn.setTextColor(Color.parseColor("#999999"));
			mDetailAmountTv.setText(Html.fromHtml("已申请退订金：" + "<font color=\"#DD2726\">"
					+ mDetailBeans.getData().getOrder_info().getOrder_amount()
					+ "</font>元"));
			// 申请退款提示框
			mDealToBuyingBtn.setVisibility(View.GONE);
			mDealTipTv2.setVisibility(View.GONE);
			// 申请退款详情
			mDetailRefundBtn.setText("退款详情");
			if (mDetailBeans.getData().getOrder_info().getRefund_state() == 1) {// 1退款成功，3退款失败
				mDealStatusTv.setText("已退款成功");
				mDetailStatus24Tv.setText("退款成功");
				mDetailStatus34Tv.setText(mDetailBeans.getData().getOrder_info()
						.getRefund_finnshed_time());
				mDetailAmountTv.setText(Html.fromHtml("已退订金：" + "<font color=\"#DD2726\">"
						+ mDetailBeans.getData().getOrder_info()
								.getOrder_amount() + "</font>元"));
			} else if (mDetailBeans.getData().getOrder_info().getRefund_state() == 3) {
				mDealToBuyingBtn.setVisibility(View.VISIBLE);
				mDetailRefundBtn.setText("申请退款失败");
				mDealTipTv2.setVisibility(View.VISIBLE);
			} else {
				mDetailStatus24Tv.setText("待退款");
				mDetailStatus34Tv.setVisibility(View.GONE);
				mDealStatusTv.setText("已申请退款");
			}
		}

	}

	/*
	 * 初始化即将报价
	 */
	public void initOrderDatailData5() {
		// Fills the upcoming-quote panel; initMainPageData calls it only when the lowest quote has
		// a bare price.
		mParityBrandTv.setText(mDetailBeans.getData().getCar_info()
				.getBrand_name()
				+ " "
				+ mDetailBeans.getData().getCar_info().getSerires_name()
				+ " "
				+ mDetailBeans.getData().getCar_info()
						.getGoods_displacement_value()
				+ " "
				+ mDetailBeans.getData().getCar_info().getGoods_colour_name());
		mParityPriceTv.setText("官方指导价："
				+ mDetailBeans.getData().getLowest_price_detail()
						.getGoods_guided_price() + "万元");
		mParitylessPriceTv.setText("当前最低裸车价："
				+ mDetailBeans.getData().getLowest_price_detail()
						.getCar_base_price() + "万元");
		// A positive difference between the guided and bare prices is shown as the discount range;
		// otherwise the range shows 0.
		int discount = ArithmeticUtil.sub(
				mDetailBeans.getData().getLowest_price_detail()
						.getGoods_guided_price(), mDetailBeans.getData()
						.getLowest_price_detail().getCar_base_price());
		if (discount > 0) {
			mParityRangeTv.setText("优惠幅度：" + discount + "元");
		} else {
			mParityRangeTv.setText("优惠幅度：0元");
		}
		mParityMoreTipTv.setText(Html
				.fromHtml(" 亲，本期最低价目前暂为"
						+ "<font color=\"#DD2726\">"
						+ mDetailBeans.getData().getLowest_price()
						+ "</font>万元，"
						+ FromatDate.LongToDate(""
								+ mDetailBeans.getData().getTuan_info()
										.getApply_start_time(), "yyyy年MM月dd日")
						+ "公布前 ，价格还会越来越低！"));
		// The record list adapter is built only when the server sent a list.
		if (mDetailBeans.getData().getList() != null) {
			mRecordAdapter = new RecordListAdapter(this, mDetailBeans.getData()
					.getList(), false);
			mParityMoreLv.setAdapter(mRecordAdapter);
		}
	}

	/**
	 * 展示不同的状态
	 * 
	 * @param count 点亮的状态个数
	 */
	public void ShowStatusView(int count, String... tip) {
		// Lights steps 0 to count-1 with the selected icon, a red label and a visible time; steps
		// at index count and above keep their previous state. count must be at most 4 and tip must
		// hold at least count entries, or the list or array access throws.
		for (int i = 0; i < count; i++) {
			mStatusIvList.get(i).setImageResource(R.drawable.order_status_select);
			mStatusTvList.get(i).setTextColor(Color.parseColor("#dd2726"));
			mStatusTvList.get(i).setText(tip[i]);
			mTimeTvList.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * 隐藏所有的详情页
	 */
	public void hideDetailView() {
		// Resets all five status panels, so each state view shows only what it turns on.
		mOrderDetailStatus1.setVisibility(View.GONE);
		mOrderDetailStatus2.setVisibility(View.GONE);
		mOrderDetailStatus3.setVisibility(View.GONE);
		mOrderDetailStatus4.setVisibility(View.GONE);
		mOrderDetailStatus5.setVisibility(View.GONE);
	}

	/**
	 * 选择车款
	 */
	public void selectCarPrice(int position) {
		// Fills the price panel from dealer_quotes at position. Callers (showStatusView and the
		// quote buttons) check the list size first, since get throws for an index past the end.
		mDetailOfficialPriceTv.setText(mDetailBeans.getData()
				.getDealer_quotes().get(position).getGoods_guided_price()
				+ "万元");// 官方指导价
		mDetailOfficialPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
		mDetailIsOrderTv.setText("上牌说明："
				+ mDetailBeans.getData().getDealer_quotes().get(position)
						.getRemote_addr());
		mDetailAddressTv.setVisibility(View.GONE);
		mDetailCarPriceTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_base_price()
				+ "万元");// 裸车价
		mDetailTaxTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_tax()
				+ "元");// 购置税
		mDetailCarTaxTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getUsage_tax()
				+ "元");// 车船税
		mDetailjqfeesTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getJq_fees()
				+ "元");// 交强保险
		mDetaiLinsuranceTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_assure()
				+ "元");// 商业保险
		mDetailLicensingTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_licence_fees()
				+ "元");// 认证上牌服务费
		mDetailTotalPriceTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getGoods_price()
				+ "元");// 落地总价
		mDetaillicencefeesTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_licence_fees()
				+ "元");// 认证上牌服务费
		mDetailBonusTv.setText("置换补贴："
				+ mDetailBeans.getData().getDealer_quotes().get(position)
						.getCar_bonus());// 置换补贴
		mMortgageBonusTv.setText("按揭补贴："
				+ mDetailBeans.getData().getDealer_quotes().get(position)
						.getCar_mortgage_bonus() + "元");// 按揭补贴
		mMortgAgeTv.setText("按揭服务费："
				+ mDetailBeans.getData().getDealer_quotes().get(position)
						.getCar_mortgage() + "元");// 按揭服务费
		mColourNameTv.setText("颜色加价项："
				+ mDetailBeans.getData().getDealer_quotes().get(position)
						.getAppend_info());// 颜色加价项
		mDetailOtherTv.setText(mDetailBeans.getData().getDealer_quotes()
				.get(position).getRemark());// 备注
		// As in initRecordData, an empty fee leaves the previous text; unlike selectCarPrice(),
		// the rows are not hidden.
		if (!TextUtils.isEmpty(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_temp_licence_fees())) {
			mTempLicencefeesTv.setText(mDetailBeans.getData().getDealer_quotes()
					.get(position).getCar_temp_licence_fees()
					+ "元");// 临牌服务费
		} 
		if (!TextUtils.isEmpty(mDetailBeans.getData().getDealer_quotes()
				.get(position).getCar_store_out_fees())) {
			mStoreoutFeesTv.setText(mDetailBeans.getData().getDealer_quotes()
					.get(position).getCar_store_out_fees()
					+ "元");// 验车出库费
		} 
		// The discount is (guided − bare) × 10000 + mortgage bonus, truncated to int. For example,
		// guided "15.0", bare "12.5" and bonus "3000" give 150000 − 125000 + 3000 = 28000, shown
		// as "优惠28000元". A result of zero or below, or any parse failure, shows 0.
		try {
			int discount = (int) (Double.parseDouble(mDetailBeans.getData()
					.getDealer_quotes().get(position).getGoods_guided_price())
					* 10000
					- Double.parseDouble(mDetailBeans.getData()
							.getDealer_quotes().get(position).getCar_base_price())
					* 10000 + Double.parseDouble(mDetailBeans.getData()
					.getDealer_quotes().get(position).getCar_mortgage_bonus()));
			if (discount > 0) {
				mDetailNowPriceTv.setText("优惠" + discount + "元");// 现价
			} else {
				mDetailNowPriceTv.setText("优惠0元");
			}
		} catch (Exception e) {
			mDetailNowPriceTv.setText("优惠0元");
		}
		// For buy_car_type 3 or 4, the bare price is shown with the mortgage bonus taken off. For
		// example, base "12.5" and bonus "3000" give 125000 − 3000 = 122000, shown as "12.2万元".
		// If parsing fails, the raw quoted price is kept.
		try {
			if (mDetailBeans.getData().getOrder_info().getBuy_car_type() == 3
					|| mDetailBeans.getData().getOrder_info().getBuy_car_type() == 4) {
				int netPrice = (int) Math.round(Double.parseDouble(mDetailBeans.getData()
						.getDealer_quotes().get(position).getCar_base_price())
						* 10000 - Double.parseDouble(mDetailBeans.getData()
						.getDealer_quotes().get(position).getCar_mortgage_bonus()));
				mDetailCarPriceTv.setText(netPrice / 10000.0 + "万元");
			} 
		} catch (Exception e) {
			mDetailCarPriceTv.setText(mDetailBeans.getData().getDealer_quotes()
					.get(position).getCar_base_price()
					+ "万元");
		}

	}

	/**
	 * 默认车款
	 */
	public void selectCarPrice() {

		// Fallback when there are no dealer quotes: fills the same price panel from car_info. The
		// registration note, colour item and remark come from order_info instead.
		mDetailOfficialPriceTv.setText(mDetailBeans.getData().getCar_info()
				.getGoods_guided_price()
				+ "万元");// 官方指导价
		mDetailOfficialPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间横线
		mDetailIsOrderTv.setText(mDetailBeans.getData().getOrder_info()
				.getRemote_addr());
		mDetailAddressTv.setVisibility(View.GONE);
		mDetailCarPriceTv.setText(mDetailBeans.getData().getCar_info()
				.getCar_base_price()
				+ "万元");// 裸车价
		mDetailTaxTv.setText(mDetailBeans.getData().getCar_info().getCar_tax()
				+ "元");// 购置税
		mDetailCarTaxTv.setText(mDetailBeans.getData().getCar_info()
				.getUsage_tax()
				+ "元");// 车船税
		mDetailjqfeesTv.setText(mDetailBeans.getData().getCar_info().getJq_fees()
				+ "元");// 交强保险
		mDetaiLinsuranceTv.setText(mDetailBeans.getData().getCar_info()
				.getCar_assure()
				+ "元");// 商业保险
		mDetailLicensingTv.setText(mDetailBeans.getData().getCar_info()
				.getCar_licence_fees()
				+ "元");// 认证上牌服务费
		mDetailTotalPriceTv.setText(mDetailBeans.getData().getCar_info()
				.getGoods_price()
				+ "元");// 落地总价
		mDetaillicencefeesTv.setText(mDetailBeans.getData().getCar_info()
				.getCar_licence_fees()
				+ "元");// 认证上牌服务费
		mDetailBonusTv.setText("置换补贴："
				+ mDetailBeans.getData().getCar_info().getCar_bonus() + "元");// 置换补贴
		mMortgageBonusTv.setText("按揭补贴："
				+ mDetailBeans.getData().getCar_info().getCar_mortgage_bonus()
				+ "元");// 按揭补贴
		mMortgAgeTv.setText("按揭服务费："
				+ mDetailBeans.getData().getCar_info().getCar_mortgage() + "元");// 按揭服务费
		mColourNameTv.setText("颜色加价项："
				+ mDetailBeans.getData().getOrder_info().getAppend_info());// 颜色加价项
		mDetailOtherTv
				.setText(mDetailBeans.getData().getOrder_info().getRemark());// 备注

		// Here an empty temp-plate or store-out fee hides its whole row.
		if (!TextUtils.isEmpty(mDetailBeans.getData().getCar_info()
				.getCar_temp_licence_fees())) {
			mTempLicencefeesTv.setText(mDetailBeans.getData().getCar_info()
					.getCar_temp_licence_fees()
					+ "元");// 临牌服务费
		} else {
			mLicencefeesRl.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mDetailBeans.getData().getCar_info()
				.getCar_store_out_fees())) {
			mStoreoutFeesTv.setText(mDetailBeans.getData().getCar_info()
					.getCar_store_out_fees()
					+ "元");// 验车出库费
		} else {
			mStoreOutFeesRl.setVisibility(View.GONE);
		}

		// Same discount formula as selectCarPrice(int), but car_info's mortgage bonus is already
		// numeric and is added directly. For example, guided "15" and bare "12" with a bonus of
		// 2000 give 30000 + 2000 = 32000.
		try {
			int discount = (int) (Double.parseDouble(mDetailBeans.getData()
					.getCar_info().getGoods_guided_price())
					* 10000
					- Double.parseDouble(mDetailBeans.getData().getCar_info()
							.getCar_base_price())
					* 10000
					+ mDetailBeans.getData().getCar_info().getCar_mortgage_bonus());
			if (discount > 0) {
				mDetailNowPriceTv.setText("优惠" + discount + "元");// 现价
			} else {
				mDetailNowPriceTv.setText("优惠0元");
			}
		} catch (Exception e) {
			mDetailNowPriceTv.setText("优惠0元");
		}
		// Same buy_car_type 3 or 4 net-price rule as the other two price fillers, again using the
		// numeric bonus.
		try {
			if (mDetailBeans.getData().getOrder_info().getBuy_car_type() == 3
					|| mDetailBeans.getData().getOrder_info().getBuy_car_type() == 4) {
				int netPrice = (int) Math.round(Double.parseDouble(mDetailBeans.getData()
						.getCar_info().getCar_base_price())
						* 10000 - mDetailBeans.getData().getCar_info()
						.getCar_mortgage_bonus());
				mDetailCarPriceTv.setText(netPrice / 10000.0 + "万元");
			} 
		} catch (Exception e) {
			mDetailCarPriceTv.setText(mDetailBeans.getData().getCar_info()
					.getCar_base_price()
					+ "万元");
		}
	}

	/**
	 * Each tap logs an analytics event with its actionType before acting. Pay proceeds only when
	 * is_pay is 1 and sends the quote at position, and feedback passes the member id from
	 * Constant.loginBeans. The quote buttons restyle both buttons whether or not the tapped quote
	 * exists, but load the quote only when it does. Read-more hands the whole bean to
	 * ReCordActivity as an extra.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_detailrefund:// 申请退款
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("actionType", "申请退款");
			MobclickAgent.onEvent(this, "mineTabAction", map);
			intent = new Intent(this, RefundActivity.class);
			intent.putExtra("ORDER_ID", order_id);
			intent.putExtra("ORDER_TYPE", ORDER_TYPE);
			startActivity(intent);
			break;
		case R.id.btn_detailpay:// 支付定金
			map = new HashMap<String, String>();
			map.put("actionType", "支付");
			MobclickAgent.onEvent(this, "mineTabAction", map);
			// With is_pay other than 1, the tap only logs the event.
			if (mDetailBeans.getData().getOrder_info().getIs_pay() == 1) {
				InitPay(position);
			}
			break;
		case R.id.btn_detaildoes:// 吐槽
			map = new HashMap<String, String>();
			map.put("actionType", "吐槽");
			MobclickAgent.onEvent(this, "mineTabAction", map);
			intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("ORDER_ID", order_id);
			intent.putExtra("TUAN_ID", mDetailBeans.getData()
					.getTuan_info().getTuan_id());
			intent.putExtra("BUYER_ID",
					Constant.loginBeans.getData().getMember_id());
			startActivity(intent);
			break;
		case R.id.btn_parityprice1:
			if (mDetailBeans.getData().getDealer_quotes() != null
					&& mDetailBeans.getData().getDealer_quotes().size() > 0) {
				selectCarPrice(0);
				// position follows the quote on screen, so a later pay tap uses that quote's id.
				position = 0;
			}
			mParityPrice1Btn.setBackgroundResource(R.color.base_red);
			mParityPrice2Btn.setBackgroundResource(R.color.base_white);
			mParityPrice1Btn.setTextColor(Color.WHITE);
			mParityPrice2Btn.setTextColor(Color.RED);
			break;
		case R.id.btn_parityprice2:
			if (mDetailBeans.getData().getDealer_quotes() != null
					&& mDetailBeans.getData().getDealer_quotes().size() > 1) {
				selectCarPrice(1);
				position = 1;
			}
			mParityPrice1Btn.setBackgroundResource(R.color.base_white);
			mParityPrice2Btn.setBackgroundResource(R.color.base_red);
			mParityPrice1Btn.setTextColor(Color.RED);
			mParityPrice2Btn.setTextColor(Color.WHITE);
			break;
		case R.id.btn_dealtobuying:
			intent = new Intent(this, UpLoadActivity.class);
			intent.putExtra("fight_order_id", order_id);
			startActivity(intent);
			break;
		case R.id.tv_readmore:
			intent = new Intent(this, ReCordActivity.class);
			intent.putExtra("mRecordList", mDetailBeans);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Requests WeChat payment parameters for this order and the chosen dealer quote, so
	 * dealer_quotes must have an entry at position. On code "00000", WXConstant.resultPayReq turns
	 * data.wx_app_data into a pay request that msgApi sends, and the outcome arrives later as a
	 * PaymentEvent. Any other code shows data.error in a toast.
	 */
	public void InitPay(final int position) {
		showLoading(false);
		OkHttpUtils
				.get()
				.url(UriConstant.getfight_wx_jsUri())
				.addParams("payment_code", "weixin")
				.addParams("fight_order_id", order_id)
				.addParams("dealer_price_id",
						mDetailBeans.getData().getDealer_quotes().get(position)
								.getId())
				.addParams("client", "android")
				.addParams("token", Constant.token)
				.addParams("version", "2.2.0").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						try {
							JSONObject jObject = new JSONObject(response);
							if (jObject.getString("code").equals("00000")) {
								JSONObject wxAppData = jObject
										.getJSONObject("data").getJSONObject(
												"wx_app_data");
								msgApi.sendReq(WXConstant.resultPayReq(wxAppData));
							} else {
								Toast.makeText(
										ParityOrderDetailActivity.this,
										jObject.getJSONObject("data")
												.getString("error"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * elapsed is the seconds since the quote was pushed, measured by the server's clock. For
	 * example, a push 3600 s before server_time leaves msgCount = 259200 − 3600 = 255600, and the
	 * first tick shows 255599. Any previous timer is cancelled first, so repeated loads from
	 * onResume never run two countdowns. At zero or below, no timer starts.
	 */
	public void initPushTime() {
		int elapsed = mDetailBeans.getData().getOrder_info().getServer_time()
				- mDetailBeans.getData().getOrder_info().getPush_price_time();
		// 报价后 72 小时（259200 秒）内可支付
		msgCount = 259200 - elapsed;
		if (msgCount > 0) {
			if (msgtimer != null) {
				msgtimer.cancel();
			}
			msgtimer = new Timer();
			msgtimer.schedule(new FormatTimeTask(), 1000L, 1000L);
		}
	}

	/**
	 * Once a second, on the Timer's background thread, decrements msgCount and posts it to
	 * handler, which updates the label on its own thread. It keeps running until onDestroy or the
	 * next initPushTime cancels it.
	 */
	class FormatTimeTask extends TimerTask {
		@Override
		public void run() {
			msgCount -= 1;
			handler.sendEmptyMessage(msgCount);
		}
	}

	/**
	 * Cancels the countdown so its thread stops posting to this activity, and unregisters from
	 * EventBus to match the register in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgtimer != null) {
			msgtimer.cancel();
		}
		MobclickAgent.onPageEnd("比价订单详情页");
		MobclickAgent.onPause(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * A refund event hides the feedback button without reloading; onResume reloads the order when
	 * the screen returns.
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void onEventMainThread(RefundEvent refundEvent) {
		mDetailDoesBtn.setVisibility(View.GONE);
	}

	/**
	 * Shows a toast for the WeChat payment outcome and, on success, reloads the order so the new
	 * state is drawn. A request carrying the pay command type is also treated as success; any
	 * other type counts as a failure.
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void onEventMainThread(PaymentEvent event) {
		// 类型 5 为微信支付；错误码 0 成功，-2 用户取消
		if (event.baseReq != null) {
			if (event.baseReq.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				Toast.makeText(ParityOrderDetailActivity.this, "支付成功，请刷新",
						Toast.LENGTH_SHORT).show();
				getData();
			} else {
				Toast.makeText(ParityOrderDetailActivity.this, "支付失败，请检查问题",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (event.baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				if (event.baseResp.errCode == 0) {
					Toast.makeText(ParityOrderDetailActivity.this, "支付成功，请刷新",
							Toast.LENGTH_SHORT).show();
					getData();
				} else if (event.baseResp.errCode == -2) {
					Toast.makeText(ParityOrderDetailActivity.this, "您取消支付",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ParityOrderDetailActivity.this, "支付失败，请检查问题",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ParityOrderDetailActivity.this, "支付失败，请检查问题",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True while fewer than 259200 seconds (72 hours) have passed since the quote push, measured
	 * by the server's clock. For example, push_price_time 1000 with server_time 260000 gives
	 * 259000, still payable; server_time 260200 gives 259200, which counts as expired. It uses the
	 * same elapsed value as initPushTime.
	 */
	public boolean getIsPay() {
		int elapsed = mDetailBeans.getData().getOrder_info().getServer_time()
				- mDetailBeans.getData().getOrder_info().getPush_price_time();
		return elapsed < 259200;
	}

	/**
	 * True while fewer than 604800 seconds (seven days) have passed between payment_time_stamp and
	 * server_time; initOrderDatailData4 switches the tip once it turns false.
	 */
	public boolean isWithinWeekOfPayment() {
		int elapsed = mDetailBeans.getData().getOrder_info().getServer_time()
				- mDetailBeans.getData().getOrder_info().getPayment_time_stamp();
		return elapsed < 604800;
	}

	/**
	 * Closes the analytics page session that onResume opened.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("比价订单详情页");
		MobclickAgent.onPause(this);
	}

}
