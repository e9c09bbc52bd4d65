/*
 * Flattens the SKU lists of every CheXing into one list of checkable rows and collects checked
 * SKUs in mPostSku, capped at three. Each checkbox keeps its row position in its tag, and the
 * listener reads it back to find the SKU for setSelectSku. getPostSku hands out the same live
 * list.
 */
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
import android.widget.TextView;
import android.widget.Toast;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.SlashDetailsBeans;
import com.privedex.didadifm.models.SlashDetailsBeans.CheXing;
import com.privedex.didadifm.models.SlashDetailsBeans.SkuInfo;
import com.privedex.didadifm.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SkuAdapter extends BaseAdapter {
	private Context mContext;
	private List<SlashDetailsBeans.SkuInfo> mSkuInfos;
	public List<SkuInfo> mPostSku;

	public SkuAdapter(Context context, List<CheXing> mCheXing) {
		mContext = context;
		mSkuInfos = new ArrayList<SlashDetailsBeans.SkuInfo>();
		mPostSku = new ArrayList<SkuInfo>();
		for (int i = 0; i < mCheXing.size(); i++) {
			// Writes the group's displacement name onto the group's first SKU so only that row
			// shows a header. For groups of 2 and 3 SKUs this gives 5 rows with headers at 0 and
			// 2. A group with no SKUs makes get(0) throw. The caller's SkuInfo objects are
			// changed.
			mCheXing.get(i).getSku_info().get(0).setGoods_displacement_name(mCheXing.get(i).getGoods_displacement_name());
			for (int j = 0; j < mCheXing.get(i).getSku_info().size(); j++) {
				mSkuInfos.add(mCheXing.get(i).getSku_info().get(j));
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
		final SkuInfo mContent = mSkuInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_details, parent, false);
		}
		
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
		mSelectCb.setTag(position);
		// The listener is cleared first so that restoring a recycled box's checked state does not
		// fire the old row's listener and add or remove the wrong SKU.
		mSelectCb.setOnCheckedChangeListener(null);
		mSelectCb.setChecked(mPostSku.contains(mContent));
		mSelectCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A fourth check finds size 3, shows the toast and unchecks. The uncheck re-enters
				// this listener with isChecked false, which reaches setSelectSku's removal branch.
				if (mPostSku.size()>=3&&isChecked) {
					Toast.makeText(mContext, "最多选择三款", Toast.LENGTH_SHORT).show();
					mSelectCb.setChecked(false);
				}else {
					setSelectSku(mSkuInfos.get(Integer.parseInt(mSelectCb.getTag().toString())), isChecked);
				}
			}
		});
		return convertView;
	}

	/**
	 * Adding does not check for duplicates. Removal matches entries by goods id, not by object.
	 */
	public void setSelectSku(SkuInfo mSkuInfo, Boolean isChecked) {
		if (isChecked) {
			mPostSku.add(mSkuInfo);
		} else {
			for (int i = 0; i < mPostSku.size(); i++) {
				if (mPostSku.get(i).getGoods_id() == mSkuInfo.getGoods_id()) {
					mPostSku.remove(i);
				}
			}
		}
	}

	/**
	 * Returns the live list, so later checks and unchecks show in what the caller holds.
	 */
	public List<SkuInfo> getPostSku() {
		return mPostSku;
	}

}
