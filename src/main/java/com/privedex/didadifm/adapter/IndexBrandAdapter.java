/*
 * Fills brand cards with a name, group size, applicant count, an optional discount badge, a hot
 * marker and a picture. With no brand list it reports six rows and leaves each inflated card as
 * the layout defines it. Every card is reached through ViewHolder.get on a possibly recycled view.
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

public class IndexBrandAdapter extends BaseAdapter {
    private List<IndexBeans.Brands> mBrands;
    private Context mContext;

    public IndexBrandAdapter(Context mContext, List<IndexBeans.Brands> mBrands) {
        this.mBrands = mBrands;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives six placeholder cards, and getItem returns null for each of them.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_indexbrand, parent, false);
        }
        LinearLayout mDiscountLL = ViewHolder.get(convertView, R.id.ll_discount);
        TextView mDiscountTv = ViewHolder.get(convertView, R.id.item_discount);
        ImageView mBrandIV = ViewHolder.get(convertView, R.id.item_brand);
        TextView mTitleTV = ViewHolder.get(convertView, R.id.item_title);
        TextView mTipTV = ViewHolder.get(convertView, R.id.item_tip);
        TextView mAppleTv = ViewHolder.get(convertView, R.id.item_applenum);
        ImageView mHomeHotIv = ViewHolder.get(convertView, R.id.item_home_hot);
        // Nothing is set when the list is null, so each card keeps its layout defaults.
        if (mBrands != null) {
            IndexBeans.Brands mContent = mBrands.get(position);
            mTitleTV.setText(mContent.getBrand_name());
            mTipTV.setText(mContent.getTuan_num() + "人成团");
            mAppleTv.setText(mContent.getApply_num() + "");
            // The badge shows only for a non-empty value that parses to a nonzero number: "0.00"
            // hides it and "1.5" shows it. Once the string is non-empty, parseDouble needs it to
            // be numeric.
            if(!TextUtils.isEmpty(mContent.getMax_discount()) && Double.parseDouble(mContent.getMax_discount()) != 0){
                mDiscountLL.setVisibility(View.VISIBLE);
                mDiscountTv.setText(mContent.getMax_discount());
            }else{
                mDiscountLL.setVisibility(View.GONE);
            }
            // The hot marker appears once applicants outnumber the group size: 12 against 10 shows
            // it, 10 against 10 does not. INVISIBLE, unlike GONE, keeps its space in the layout.
            if(mContent.getApply_num() > mContent.getTuan_num()){
                mHomeHotIv.setVisibility(View.VISIBLE);
            }else{
                mHomeHotIv.setVisibility(View.INVISIBLE);
            }
            // Without a picture URL a plain colour replaces whatever a recycled card showed
            // before.
            if (!TextUtils.isEmpty(mContent.getBrand_pic())) {
                PicassoUtils.loadImageViewSize(mContext, mContent.getBrand_pic(), 150, 100, mBrandIV);
            } else {
                mBrandIV.setImageResource(R.color.default_text_6);
            }
        }
        return convertView;
    }
}
