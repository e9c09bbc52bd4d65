/*
 * Turns a flat list of car series into list rows, each showing the series name and, when the
 * series is flagged isVisual, its automaker's name as a header above it. The adapter keeps the
 * caller's list by reference and reads it on every call, so the list must be non-null, and a
 * change to it shows once the view is refreshed. Rows are reused through convertView, so the
 * header is set visible or gone on every bind.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.CarTypeBeans;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

/**
 * Series of one brand. The first series of each automaker (isVisual) carries the automaker's name
 * as a header.
 */
public class CarBrandAdapter extends BaseAdapter {
    /**
     * Caller's list, held by reference; a row's position is its index in this list.
     */
    private List<CarTypeBeans.Data.CarType.Series> mSeries;
    private Context mContext;

    public CarBrandAdapter(Context mContext, List<CarTypeBeans.Data.CarType.Series> mSeries) {
        this.mSeries = mSeries;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mSeries.size();
    }

    @Override
    public Object getItem(int position) {
        return mSeries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarTypeBeans.Data.CarType.Series mContent = mSeries.get(position);
        if (convertView == null) {
            // Inflated with attachToRoot false, so the list view attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_carbrand, parent, false);
        }
        TextView mAutomakerTv = ViewHolder.get(convertView, R.id.item_automaker);
        TextView mSeriesTv = ViewHolder.get(convertView, R.id.item_series);
        // Hidden explicitly because a recycled row may still show a header from its last binding.
        if (mContent.getIsVisual()) {
            mAutomakerTv.setVisibility(View.VISIBLE);
            mAutomakerTv.setText(mContent.getAutomaker_name());
        } else {
            mAutomakerTv.setVisibility(View.GONE);
        }
        mSeriesTv.setText(mContent.getSeries_name());
        return convertView;
    }
}
