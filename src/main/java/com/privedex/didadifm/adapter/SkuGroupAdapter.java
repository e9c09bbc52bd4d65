package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.Event.MainEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.models.GroupDetailsBeans.Data.CarInfo.Cars;
import com.privedex.didadifm.models.GroupDetailsBeans.Data.CarInfo.Cars.CarList;
import com.privedex.didadifm.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single-choice list of cars across all groups. mSelectPosition holds the chosen car and
 * mSelectedCb the box showing it, while one does. Every change posts a MainEvent with a position
 * and a selected flag.
 */
public class SkuGroupAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarList> mSkuInfos;
	public CheckBox mSelectedCb;
	private int mSelectPosition = -1;

	public SkuGroupAdapter(Context context, List<Cars> mCar) {
		mContext = context;
		mSkuInfos = new ArrayList<CarList>();
		// A null list gives an empty adapter.
		if (mCar != null) {
			for (int i = 0; i < mCar.size(); i++) {
				mSkuInfos.addAll(mCar.get(i).getCar_list());
				// Each group's first car gets the group's displacement name. For groups of 2 and 3
				// cars, the list holds 5 after the second addAll, and 5 - 3 = 2 indexes that
				// group's first car.
				if (mCar.size()>0&&i==0) {
					mSkuInfos.get(0).setGoods_displacement_name(mCar.get(0).getGoods_displacement_name());
				}else if (mCar.get(i).getCar_list().size() > 0) {
					// first entry of this group carries the group's displacement name
					mSkuInfos.get(mSkuInfos.size() - mCar.get(i).getCar_list().size()).setGoods_displacement_name(mCar.get(i).getGoods_displacement_name());
				}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CarList mContent = mSkuInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_details, parent, false);
		}
		LinearLayout layout = ViewHolder.get(convertView, R.id.ll_details);
		TextView mTitleTv = ViewHolder.get(convertView, R.id.item_details_title);
		TextView mCarTitleTv = ViewHolder.get(convertView, R.id.item_details_cartitle);
		TextView mCarStyleTv = ViewHolder.get(convertView, R.id.item_details_carstyle);
		final CheckBox mSelectCb = ViewHolder.get(convertView, R.id.item_details_select);
		if (TextUtils.isEmpty(mContent.getGoods_displacement_name())) {
			mTitleTv.setVisibility(View.GONE);
		}else {
			mTitleTv.setText(mContent.getGoods_displacement_name());
			mTitleTv.setVisibility(View.VISIBLE);
		}
		mCarTitleTv.setText(mContent.getGoods_displacement_value());
		mCarStyleTv.setText(mContent.getGoods_transmission());
		// The listener uses the captured position, not this tag.
		mSelectCb.setTag(position);
		mSelectCb.setOnCheckedChangeListener(null);
		mSelectCb.setChecked(position == mSelectPosition);
		if (position == mSelectPosition) {
			mSelectedCb = mSelectCb;
		} else if (mSelectedCb == mSelectCb) {
			mSelectedCb = null;
		}
		mSelectCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked is ignored; the state lives in mSelectedCb and mSelectPosition. Switching
				// from box A to box B unchecks A, which re-enters this listener for A, clears the
				// selection and posts false for A. The outer call then records B and posts true for
				// B. Unchecking the current box clears the selection and posts false.
				if (mSelectedCb == null) {
					mSelectedCb = (CheckBox) buttonView;
					mSelectPosition = position;
					EventBus.getDefault().post(new MainEvent(position, true));
				}else {
					mSelectedCb.setChecked(false);
					if (mSelectedCb == buttonView) {
						mSelectedCb.setChecked(false);
						mSelectedCb = null;
						mSelectPosition = -1;
						EventBus.getDefault().post(new MainEvent(position, false));
					}else {
						mSelectedCb = (CheckBox) buttonView;
						mSelectPosition = position;
						EventBus.getDefault().post(new MainEvent(position, true));
					}
				}
			}
		});
		return convertView;
	}

}
