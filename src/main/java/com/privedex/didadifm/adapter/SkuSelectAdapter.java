/*
 * Builds one list from each brand's car_list in brand order and binds it to item_details rows.
 * Each row shows a displacement header where needed and the goods name. The header choice uses
 * only the list itself, so it does not depend on the order in which rows are bound.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.ParityBean.Data.CarInfo.BrandsList;
import com.privedex.didadifm.models.ParityBean.Data.CarInfo.BrandsList.CarList;
import com.privedex.didadifm.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of cars across all brands. A displacement header is shown wherever a row's name
 * differs from the previous row's.
 */
public class SkuSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarList> mSkuInfos;
	/**
	 * Holds the last header name written by getView, seeded with the first car's name.
	 */
	private String mDetailsTitle;

	public SkuSelectAdapter(Context context, List<BrandsList> mCar) {
		mContext = context;
		mSkuInfos = new ArrayList<CarList>();
		if (mCar != null) {
			for (int i = 0; i < mCar.size(); i++) {
				mSkuInfos.addAll(mCar.get(i).getCar_list());
			}
			// Seeds the last header shown with the first car's name. It stays null when the list
			// is empty.
			if (!mSkuInfos.isEmpty()) {
				mDetailsTitle = mSkuInfos.get(0).getGoods_displacement_name();
			}
		}
	}

	@Override
	public int getCount() {
		return mSkuInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mSkuInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarList mContent = mSkuInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_details, parent, false);
		}
		LinearLayout layout = ViewHolder.get(convertView, R.id.ll_details);
		TextView mTitleTv = ViewHolder.get(convertView, R.id.item_details_title);
		TextView mCarTitleTv = ViewHolder.get(convertView, R.id.item_details_cartitle);
		TextView mCarStyleTv = ViewHolder.get(convertView, R.id.item_details_carstyle);
		CheckBox mSelectCb = ViewHolder.get(convertView, R.id.item_details_select);
		// Position 0 always shows its header.
		if (position == 0||!mSkuInfos.get(position - 1).getGoods_displacement_name().equals(mContent.getGoods_displacement_name())) {
			mTitleTv.setText(mContent.getGoods_displacement_name());
			mTitleTv.setVisibility(View.VISIBLE);
			mDetailsTitle = mContent.getGoods_displacement_name();
		}else {
			mTitleTv.setVisibility(View.GONE);
		}
		// Only the goods name is set in the car title view; the style text and checkbox are left
		// as inflated or recycled.
		mCarTitleTv.setText(mContent.getGoods_name());

		return convertView;
	}

}
