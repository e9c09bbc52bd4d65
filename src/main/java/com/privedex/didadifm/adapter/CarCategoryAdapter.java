/*
 * Backs an alphabetically grouped list of car brands for a ListView. getView binds each row's name
 * and picture, and shows the initial-letter header only on the first row with that initial. It
 * finds that row by pairing getSectionForPosition with getPositionForSection. Headers group
 * correctly only when rows with the same initial are adjacent in the list.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.BrandBeans;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

public class CarCategoryAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Read by every adapter method without a null check, so it must be non-null before the
     * ListView asks for getCount.
     */
    private List<BrandBeans.Data> list = null;
    private Context mContext;

    public CarCategoryAdapter(Context mContext, List<BrandBeans.Data> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Swaps the list reference rather than copying it, then redraws so the ListView asks again for
	 * the count and rows.
	 */
	public void updateListView(List<BrandBeans.Data> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View contentView, ViewGroup parent) {
		BrandBeans.Data mContent = list.get(position);
		// A recycled row is reused as it is; only a missing row is inflated. It is inflated
		// against the parent for layout params but not attached.
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_carstyle, parent, false);
		}
		TextView mCatalogTV = ViewHolder.get(contentView, R.id.item_catalog);
		TextView mTitleTV = ViewHolder.get(contentView, R.id.item_title);
		ImageView mCarpicIV = ViewHolder.get(contentView, R.id.item_carpic);
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// Both branches set visibility because a recycled row keeps whatever header state it
			// last showed.
			mCatalogTV.setVisibility(View.VISIBLE);
			mCatalogTV.setText(mContent.getBrand_initial());
		}else{
			mCatalogTV.setVisibility(View.GONE);
		}
		mTitleTV.setText(this.list.get(position).getBrand_name());
		// A null or empty picture URL falls back to a colour resource, which also clears an image
		// left over from a recycled row.
		if (!TextUtils.isEmpty(mContent.getBrand_pic()))
			PicassoUtils.loadImageViewSize(mContext,mContent.getBrand_pic(),150,100,mCarpicIV);
		else
			mCarpicIV.setImageResource(R.color.default_text_6);
		return contentView;

	}
	
	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The section is the character code of the initial's first character, so "B" gives 66;
		// unlike getPositionForSection it is not upper-cased, and an empty initial throws.
		return list.get(position).getBrand_initial().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first match or -1. For initials A, A, B and section
		// 66 the scan returns 2.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getBrand_initial();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Trims the string and takes its upper-cased first character, so " audi" gives "A" and
		// "3er" gives "#"; a blank string throws.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
