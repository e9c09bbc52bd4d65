/*
 * Shows slash orders from a SlashOrderBeans with order number, city and goods name, displacement,
 * picture and an activity status line. The fields shown depend on the static
 * SlashListFragment.mTagetIndex. At 0 the sign-up time shows; otherwise the state title and amount
 * show and the status strip is hidden.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.fragment.SlashListFragment;
import com.privedex.didadifm.models.SlashOrderBeans;
import com.privedex.didadifm.models.SlashOrderBeans.Data.Orders;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

public class SlashListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Orders> mOrders;

	public SlashListAdapter(Context context, SlashOrderBeans mOrderBeans) {
		mContext = context;
		// The bean's data must be non-null. The orders list is kept by reference, not copied.
		mOrders = mOrderBeans.getData().getOrders();
	}

	@Override
	public int getCount() {
		return mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Orders mOrder = mOrders.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_slashorder, parent, false);
		}
		TextView mSlashStatus = ViewHolder.get(convertView, R.id.item_slashstatus);
		TextView mOrderId = ViewHolder.get(convertView, R.id.item_slashorderid);
		ImageView mCarPic = ViewHolder.get(convertView, R.id.item_slashcarpic);
		TextView mOrderSpu = ViewHolder.get(convertView, R.id.item_slashorderspu);
		TextView mOrderSku = ViewHolder.get(convertView, R.id.item_slashordersku);
		TextView mOrderTime = ViewHolder.get(convertView, R.id.item_slashordertime);
		TextView mOrderDeposit = ViewHolder.get(convertView, R.id.item_slashorderdeposit);
		LinearLayout mOrderDepositll = ViewHolder.get(convertView, R.id.item_slashorderdepositll);
		LinearLayout mSlashStatusll = ViewHolder.get(convertView, R.id.ll_slashstatus);
		
		ImageView mOrderStatus12 = ViewHolder.get(convertView, R.id.item_orderstatus12);
		TextView mOrderStatus22 = ViewHolder.get(convertView, R.id.item_orderstatus22);

		mOrderId.setText("订单编号：" + mOrder.getOrder_sn());
		mOrderSpu.setText("【" + mOrder.getCity() + "】" + mOrder.getGoods_common().getGoods_name());
		mOrderSku.setText(mOrder.getGoods().getGoods_displacement_value());
		// Read on every bind, so rows bound before mTagetIndex changes keep their old layout until
		// they are bound again.
		if (SlashListFragment.mTagetIndex==0) {
			mOrderTime.setText("报名时间：" + mOrder.getAdd_time());
			mOrderDepositll.setVisibility(View.GONE);
			mOrderTime.setVisibility(View.VISIBLE);
			mSlashStatus.setVisibility(View.GONE);
		}else {
			mSlashStatus.setText(mOrder.getOrder_state_title());
			mOrderDeposit.setText("" + mOrder.getOrder_amount());
			mOrderDepositll.setVisibility(View.VISIBLE);
			mOrderTime.setVisibility(View.GONE);
			mSlashStatus.setVisibility(View.VISIBLE);
		}
		// An order state of 0 hides the deposit row even outside tab 0, overriding the VISIBLE set
		// above.
		if (mOrder.getOrder_state()==0) {
			mOrderDepositll.setVisibility(View.GONE);
		}
		// A null or empty image URL falls back to a flat colour.
		if (!TextUtils.isEmpty(mOrder.getGoods_common().getGoods_image())) {
			PicassoUtils.loadImageViewSize(mContext, mOrder.getGoods_common().getGoods_image(), 150, 100, mCarPic);
		}else {
			mCarPic.setImageResource(R.color.default_text_6);
		}
		// A positive finish_time minus time selects the waiting state; zero or negative selects
		// ended. For example, 100 and 60 give 40, so the waiting text and icon show.
		if ((mOrder.getExtend_tuan().getFinish_time()-mOrder.getExtend_tuan().getTime()>0)) {
			// 活动未开始
			mOrderStatus12.setImageResource(R.drawable.order_status_unselect);
			mOrderStatus22.setText("等待活动开始");
			mOrderStatus22.setTextColor(Color.parseColor("#988E9C"));
		}else {
			mOrderStatus12.setImageResource(R.drawable.order_status_select);
			mOrderStatus22.setText("活动已结束");
			mOrderStatus22.setTextColor(Color.parseColor("#DD2726"));
		}
		// Outside tab 0 the whole status strip is hidden, so the status icon and text set above
		// only show in tab 0.
		if (SlashListFragment.mTagetIndex!=0) {
			mSlashStatusll.setVisibility(View.GONE);
		}
		return convertView;
	}

}
