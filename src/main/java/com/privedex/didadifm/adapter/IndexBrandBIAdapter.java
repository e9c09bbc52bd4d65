/*
 * Binds brand entries for the price-comparison section into grid cells that show a name, a date
 * tip, an applicant count, a hot badge and a picture. getView reads each value from the list item
 * at the given position. stampToDate turns the start time from epoch seconds into a month-and-day
 * string for the tip.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.IndexBeans;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IndexBrandBIAdapter extends BaseAdapter {
    private List<IndexBeans.GroupBiJia.Brands> mBrands;
    private Context mContext;

    public IndexBrandBIAdapter(Context context, List<IndexBeans.GroupBiJia.Brands> brands) {
        mBrands = brands;
        mContext = context;
    }

    @Override
    public int getCount() {
        // With a null list the grid still asks for six cells. getView then skips binding, so those
        // cells show only the inflated layout.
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
        ImageView mBrandIV = ViewHolder.get(convertView, R.id.item_brand);
        TextView mTitleTV = ViewHolder.get(convertView, R.id.item_title);
        TextView mTipTV = ViewHolder.get(convertView, R.id.item_tip);
        TextView mAppleTv = ViewHolder.get(convertView, R.id.item_applenum);
        ImageView mHomeHotIv = ViewHolder.get(convertView, R.id.item_home_hot);

        if (mBrands != null) {
            IndexBeans.GroupBiJia.Brands mContent = mBrands.get(position);
            mTitleTV.setText(mContent.getBrand_name());
            mTipTV.setText(stampToDate(mContent.getStart_time()) + "公布底价");
            mAppleTv.setText("" + mContent.getApply_num());
            // apply_num is a numeric string here: "120" shows the hot badge, "99" hides it, and a
            // non-numeric value throws NumberFormatException. Both branches set visibility because
            // a reused view keeps the previous row's state.
            if (Integer.parseInt(mContent.getApply_num()) >= 100) {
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

    /**
     * Parses s as seconds since the epoch, scales it to milliseconds and formats month and day in
     * the device's default time zone. For example, "86400" becomes 86400000 ms, which is January 2
     * in UTC. A null or non-numeric s throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        long lt = new Long(s);
        lt *= 1000;
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

}
