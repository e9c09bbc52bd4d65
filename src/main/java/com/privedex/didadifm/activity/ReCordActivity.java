/*
 * Shows the bidding record for one order, using the ParityDetailBeans passed in the intent extra
 * "mRecordList". onCreate reads that object first, because every later step reads it. initView
 * then binds the views and fills the price breakdown, initData fills the header lines, and getData
 * fetches the dealer record list into the ListView. Prices appear in 万元 or 元 as each field is
 * labelled, and the discount is the guided price minus the bare car price from ArithmeticUtil.sub,
 * with any value of zero or below shown as 0元.
 */
package com.privedex.didadifm.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.RecordListAdapter;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.DealerRecord;
import com.privedex.didadifm.models.ParityDetailBeans;
import com.privedex.didadifm.util.ArithmeticUtil;
import com.privedex.didadifm.util.FromatDate;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 竞价记录
 */
public class ReCordActivity extends BaseActivity {

	/**
	 * Set once in onCreate and only read after that; both the header and the breakdown are built
	 * from its lowest_price_detail.
	 */
	private ParityDetailBeans mDetailBeans;
	private TextView mParityBrandTv, mParityPriceTv, mParitylessPriceTv, mParityRangeTv,
			mParityMoreTv, mParityMoreTipTv, mMortgAgeTv;
	private TextView mDetailOfficialPriceTv, mDetailNowPriceTv, mDetailCarPriceTv,
			mDetailTaxTv, mDetailCarTaxTv, mDetailjqfeesTv, mDetaiLinsuranceTv,
			mDetailLicensingTv, mDetailTotalPriceTv, mDetailDealtimeTv, mDetailDealPlaceTv,
			mDetaillicencefeesTv, mTempLicencefeesTv, mStoreoutFeesTv, mDetailBonusTv,
			mMortgageBonusTv, mColourNameTv, mDetailIsOrderTv, mDetailAddressTv,
			mCarBasePriceTv, mDetailOtherTv;
	private ListView mParityMoreLv;
	private RelativeLayout mLicencefeesRl, mStoreOutFeesRl;
	private RecordListAdapter mRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		setTitle("竞价记录");
		// The cast assumes the extra is a ParityDetailBeans. The call order matters: initView
		// binds the views before initData writes to them, and getData needs the order id held in
		// this object.
		mDetailBeans = (ParityDetailBeans) getIntent().getSerializableExtra("mRecordList");
		initView();
		initData();
		getData();

	}

	@Override
	public void initView() {
		mParityBrandTv = (TextView) findViewById(R.id.tv_paritybrand);
		mParityPriceTv = (TextView) findViewById(R.id.tv_parityprice);
		mParitylessPriceTv = (TextView) findViewById(R.id.tv_paritylessprice);
		mParityRangeTv = (TextView) findViewById(R.id.tv_parityrange);
		mParityMoreTv = (TextView) findViewById(R.id.tv_paritymore);
		mParityMoreTipTv = (TextView) findViewById(R.id.tv_paritymoretip);
		mParityMoreLv = (ListView) findViewById(R.id.lv_paritymore);
		// Each tap flips orderdetail_status1 between visible and gone.
		mParityMoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (findViewById(R.id.orderdetail_status1).getVisibility() == View.VISIBLE) {
					findViewById(R.id.orderdetail_status1).setVisibility(View.GONE);
				} else {
					findViewById(R.id.orderdetail_status1).setVisibility(View.VISIBLE);
				}
			}
		});
		initOrderDatailView();
		// Runs inside initView, after initOrderDatailView has bound every field it writes.
		selectCarPrice();
	}

	@Override
	public void initData() {
		mParityBrandTv.setText(mDetailBeans.getData().getCar_info().getBrand_name() + " " +
				mDetailBeans.getData().getCar_info().getSerires_name() + " " +
				mDetailBeans.getData().getCar_info().getGoods_displacement_value() + " " +
				mDetailBeans.getData().getCar_info().getGoods_colour_name());
		mParityPriceTv.setText("官方指导价：" + mDetailBeans.getData().getLowest_price_detail()
				.getGoods_guided_price() + "万元");
		mParitylessPriceTv.setText("当前最低裸车价：" + mDetailBeans.getData().getLowest_price_detail()
				.getCar_base_price() + "万元");
		// Unlike the same calculation in selectCarPrice, this one is not wrapped in a try, and any
		// result of zero or below is shown as "0元".
		int discount = ArithmeticUtil.sub(mDetailBeans.getData().getLowest_price_detail()
				.getGoods_guided_price(), mDetailBeans.getData().getLowest_price_detail()
				.getCar_base_price());
		if (discount > 0) {
			mParityRangeTv.setText("优惠幅度：" + discount + "元");
		} else {
			mParityRangeTv.setText("优惠幅度：0元");
		}
		// The lowest price is shown in red using an HTML font tag. apply_start_time is turned into
		// a string and formatted by FromatDate.LongToDate with the pattern yyyy年MM月dd日.
		mParityMoreTipTv.setText(Html.fromHtml(" 亲，本期最低价目前暂为<font color=\"#DD2726\">" +
				mDetailBeans.getData().getLowest_price() + "</font>万元，" +
				FromatDate.LongToDate(mDetailBeans.getData().getTuan_info().getApply_start_time() + "",
						"yyyy年MM月dd日") + "公布前 ，价格还会越来越低！"));
	}

	/**
	 * 初始化订单详情生成view
	 */
	public void initOrderDatailView() {
		// 价格信息
		mDetailOfficialPriceTv = (TextView) findViewById(R.id.tv_detailofficialprice);
		mDetailNowPriceTv = (TextView) findViewById(R.id.tv_detailnowprice);
		mDetailCarPriceTv = (TextView) findViewById(R.id.tv_detailcarprice);
		mDetailTaxTv = (TextView) findViewById(R.id.tv_detailtax);
		mDetailCarTaxTv = (TextView) findViewById(R.id.tv_detailcartax);
		mDetailjqfeesTv = (TextView) findViewById(R.id.tv_detailjqfees);
		mDetaiLinsuranceTv = (TextView) findViewById(R.id.tv_detailinsurance);
		// mDetailLicensingTv and mDetaillicencefeesTv are looked up with the same id, so both
		// refer to one TextView and the two licence-fee writes in selectCarPrice land on that one
		// view.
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
		mDetailAddressTv = (TextView) findViewById(R.id.tv_detailaddress);
		mCarBasePriceTv = (TextView) findViewById(R.id.tv_carbaseprice);
		mDetailOtherTv = (TextView) findViewById(R.id.tv_detailother);
		mLicencefeesRl = (RelativeLayout) findViewById(R.id.rl_licencefees);
		mStoreOutFeesRl = (RelativeLayout) findViewById(R.id.rl_storeoutfees);
	}

	public void selectCarPrice() {
		mDetailOfficialPriceTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getGoods_guided_price() + "万元");
		// setFlags replaces the paint flags with the strike-through flag, so the guided price is
		// drawn crossed out next to the discounted figures.
		mDetailOfficialPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The remote_addr value is placed in the isorder view, and the separate address view is
		// hidden.
		mDetailIsOrderTv.setText(mDetailBeans.getData().getLowest_price_detail().getRemote_addr());
		mDetailAddressTv.setVisibility(View.GONE);
		mDetailCarPriceTv.setText(mDetailBeans.getData().getLowest_price_detail().getCar_base_price()
				+ "万元");
		mDetailTaxTv.setText(mDetailBeans.getData().getLowest_price_detail().getCar_tax() + "元");
		mDetailCarTaxTv.setText(mDetailBeans.getData().getLowest_price_detail().getUsage_tax() + "元");
		mDetailjqfeesTv.setText(mDetailBeans.getData().getLowest_price_detail().getJq_fees() + "元");
		mDetaiLinsuranceTv.setText(mDetailBeans.getData().getLowest_price_detail().getCar_assure()
				+ "元");
		mDetailLicensingTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getCar_licence_fees() + "元");
		mDetailTotalPriceTv.setText(mDetailBeans.getData().getLowest_price_detail().getGoods_price()
				+ "元");
		mDetaillicencefeesTv.setText(mDetailBeans.getData().getLowest_price_detail()
				.getCar_licence_fees() + "元");
		mDetailBonusTv.setText("置换补贴：" + mDetailBeans.getData().getLowest_price_detail().getCar_bonus()
				+ "元");
		mMortgageBonusTv.setText("按揭补贴：" + mDetailBeans.getData().getLowest_price_detail()
				.getCar_mortgage_bonus() + "元");
		mMortgAgeTv.setText("按揭服务费：" + mDetailBeans.getData().getLowest_price_detail()
				.getCar_mortgage() + "元");
		mColourNameTv.setText("颜色加价项：" + mDetailBeans.getData().getLowest_price_detail()
				.getAppend_info());
		mDetailOtherTv.setText(mDetailBeans.getData().getLowest_price_detail().getRemark());

		// TextUtils.isEmpty is true for both null and "", so in either case the whole
		// temporary-licence row is hidden instead of showing "元" with no number.
		if (!TextUtils.isEmpty(mDetailBeans.getData().getLowest_price_detail()
				.getCar_temp_licence_fees())) {
			mTempLicencefeesTv.setText(mDetailBeans.getData().getLowest_price_detail()
					.getCar_temp_licence_fees() + "元");
		} else {
			mLicencefeesRl.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mDetailBeans.getData().getLowest_price_detail().getCar_store_out_fees())) {
			mStoreoutFeesTv.setText(mDetailBeans.getData().getLowest_price_detail()
					.getCar_store_out_fees() + "元");
		} else {
			mStoreOutFeesRl.setVisibility(View.GONE);
		}

		// Any failure while computing the discount falls back to showing "优惠0元".
		try {
			int discount = ArithmeticUtil.sub(mDetailBeans.getData().getLowest_price_detail()
					.getGoods_guided_price(), mDetailBeans.getData().getLowest_price_detail()
					.getCar_base_price());
			if (discount > 0) {
				mDetailNowPriceTv.setText("优惠" + discount + "元");
			} else {
				mDetailNowPriceTv.setText("优惠0元");
			}
		} catch (Exception e) {
			mDetailNowPriceTv.setText("优惠0元");
		}
		try {
			// For buy_car_type 3 or 4, the car price is replaced by the bare price minus the
			// mortgage bonus.
			if (mDetailBeans.getData().getOrder_info().getBuy_car_type() == 3 ||
					mDetailBeans.getData().getOrder_info().getBuy_car_type() == 4) {
				// Example: a base price of "12.5" becomes 125000 yuan, and subtracting a bonus of
				// "3000" leaves 122000. Rounding to an int removes floating-point remainders
				// before the value is divided back into 万.
				int netPrice = (int) Math.round(Double.parseDouble(mDetailBeans.getData().getLowest_price_detail()
						.getCar_base_price()) * 10000 - Double.parseDouble(mDetailBeans.getData()
						.getLowest_price_detail().getCar_mortgage_bonus()));
				// 122000 shows as 12.2万元.
				mDetailCarPriceTv.setText(netPrice / 10000.0 + "万元");
			}
		} catch (Exception e) {
			// If parsing fails, for example because the bonus is empty, this restores the plain
			// base price that was already set earlier.
			mDetailCarPriceTv.setText(mDetailBeans.getData().getLowest_price_detail()
					.getCar_base_price() + "万元");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("竞价纪录页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞价纪录页");
		MobclickAgent.onPause(this);
	}

	/**
	 * Fetches the dealer records for this order's id with a GET request. A network error only
	 * hides the loading view.
	 */
	public void getData() {

		showLoading(false);
		OkHttpUtils.get().url(UriConstant
				.getDealerRecords(mDetailBeans.getData().getOrder_info().getOrder_id()))
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				hideLoading();
			}

			@Override
			public void onResponse(String s) {
				hideLoading();
				try {
					DealerRecord dealerRecord = new Gson().fromJson(s, DealerRecord.class);
					// The adapter is set only for a "00000" code and a non-null list; otherwise
					// the ListView stays empty. Parse errors are caught and printed, so a bad
					// reply never closes the screen.
					if (dealerRecord.getCode().equals("00000")) {
						if (dealerRecord.getData().getList() != null) {
							mRecordAdapter = new RecordListAdapter(ReCordActivity.this, dealerRecord
									.getData().getList(), true);
							mParityMoreLv.setAdapter(mRecordAdapter);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
