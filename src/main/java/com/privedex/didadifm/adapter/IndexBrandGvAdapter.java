/*
 * Binds brand entries into grid cells that show the name, a tip built from tuan_num, the applicant
 * count, an optional discount badge, a hot badge and a picture. getView takes every value from the
 * list item at the given position and writes both states of each toggled view, because cells are
 * reused. A null list still reports six cells, which are inflated but never filled.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.IndexBeans;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

public class IndexBrandGvAdapter extends BaseAdapter {
	private List<IndexBeans.Brands> mBrands;
	private Context mContext;

	public IndexBrandGvAdapter(Context context,List<IndexBeans.Brands> brands) {
		mBrands = brands;
		mContext=context;
	}

	@Override
	public int getCount() {
		// Six is the count used when no list was given; getView binds no data to those cells.
		return mBrands == null ? 6 : mBrands.size();
	}

	@Override
	public Object getItem(int position) {
		return mBrands == null ? null : mBrands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_indexbrandgv, parent, false);
		}
		LinearLayout mDiscountLL = ViewHolder.get(convertView, R.id.ll_discount);
		TextView mDiscountTv = ViewHolder.get(convertView, R.id.item_discount);

		ImageView mBrandIV = ViewHolder.get(convertView, R.id.item_brand);
		TextView mTitleTV = ViewHolder.get(convertView, R.id.item_title);
		TextView mTipTV = ViewHolder.get(convertView, R.id.item_tip);
        TextView mAppleTv = ViewHolder.get(convertView, R.id.item_applenum);
		ImageView mHomeHotIv = ViewHolder.get(convertView, R.id.item_home_hot);

		if (mBrands != null) {
			IndexBeans.Brands mContent = mBrands.get(position);
			mTitleTV.setText(mContent.getBrand_name());
			// The tip text embeds tuan_num, and the applicant count is converted to text by
			// concatenation with an empty string.
			mTipTV.setText("满" + mContent.getTuan_num() + "人公布底价");
            mAppleTv.setText("" + mContent.getApply_num());


			// The discount shows only when max_discount is non-empty and parses to a nonzero
			// number. A non-numeric value throws NumberFormatException.
			mDiscountLL.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(mContent.getMax_discount())) {
                if (Double.parseDouble(mContent.getMax_discount())!= 0) {
                    mDiscountLL.setVisibility(View.VISIBLE);
                    mDiscountTv.setText(mContent.getMax_discount());
                }
            }

			// Compares applicants with tuan_num: 12 against 10 shows the hot badge, while 10
			// against 10 hides it. INVISIBLE keeps the badge's space, so the cell layout does not
			// shift between rows.
			if (mContent.getApply_num() > mContent.getTuan_num()) {
				mHomeHotIv.setVisibility(View.VISIBLE);
			} else {
				mHomeHotIv.setVisibility(View.INVISIBLE);
			}

			if (!TextUtils.isEmpty(mContent.getBrand_pic())) {
				PicassoUtils.loadImageViewSize(mContext, mContent.getBrand_pic(), 150, 100, mBrandIV);
			} else {
				mBrandIV.setImageResource(R.color.default_text_6);
			}
		}

		return convertView;

	}
}
