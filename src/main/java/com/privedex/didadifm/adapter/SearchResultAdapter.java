/*
 * Shows search results as rows with brand and series as title, a guide-price range, a badge picked
 * by tuan type and a picture. The adapter keeps the caller's list reference rather than copying
 * it, and holds no other state. Pictures load through PicassoUtils at 150 by 100, with a plain
 * colour when there is no image URL.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.SearchResultBean;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter{

	private Context mContext;
	private List<SearchResultBean.Data.Result> mResult;
	
	public SearchResultAdapter(Context context, List<SearchResultBean.Data.Result> result) {
		mResult = result;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mResult.size();
	}

	@Override
	public Object getItem(int position) {
		return mResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchResultBean.Data.Result mContent = mResult.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result, parent, false);
		}
		ImageView mBrandIV = ViewHolder.get(convertView, R.id.item_brand);
		TextView mTitleTV = ViewHolder.get(convertView, R.id.item_title);
		TextView mTipTV = ViewHolder.get(convertView, R.id.item_tip);
		Button button = ViewHolder.get(convertView, R.id.item_submit);
		ImageView mHomeHotIv = ViewHolder.get(convertView, R.id.item_hot);
		mTitleTV.setText(mContent.getBrand_name()+"  "+mContent.getSeries_name());
		// Prices are joined as text, so a min of 10 and a max of 15 shows 指导价：10万-15万.
		mTipTV.setText("指导价："+mContent.getMin_price()+"万-"+mContent.getMax_price()+"万");
		// Only types 1, 2 and 3 set a badge; any other value leaves a recycled view's previous
		// background in place.
		if (mContent.getTuan_type()==1) {
			mHomeHotIv.setBackgroundResource(R.drawable.icon_group);
		}else if (mContent.getTuan_type()==2) {
			mHomeHotIv.setBackgroundResource(R.drawable.icon_party);
		}else if (mContent.getTuan_type()==3) {
			mHomeHotIv.setBackgroundResource(R.drawable.icon_slash);
		}
		// A null or empty URL falls back to a flat colour resource instead of a network load.
		if (!TextUtils.isEmpty(mContent.getGoods_image())) {
			PicassoUtils.loadImageViewSize(mContext, mContent.getGoods_image(), 150, 100, mBrandIV);
		}else {
			mBrandIV.setImageResource(R.color.default_text_6);
		}
		
		return convertView;
	}
	

}
