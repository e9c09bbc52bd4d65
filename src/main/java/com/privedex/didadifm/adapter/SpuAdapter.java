/*
 * Lists series as text rows that the user can select. The selected row is remembered by its
 * position in mSelectPosition and drawn red, and every other row is drawn black. A tap stores the
 * position, writes the series id to the static FastLoginFragment.mSelectSPU and redraws every row.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.fragment.FastLoginFragment;
import com.privedex.didadifm.models.CarTypeBeans;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

/**
 * Series to sign up for. Tapping one selects it: its id becomes FastLoginFragment.mSelectSPU.
 */
public class SpuAdapter extends BaseAdapter {
    private List<CarTypeBeans.Data.CarType.Series> mSeries;
    private Context mContext;
    /**
     * -1 matches no position, so no row is red until the first tap.
     */
    private int mSelectPosition = -1;

    public SpuAdapter(Context mContext, List<CarTypeBeans.Data.CarType.Series> mSeries) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarTypeBeans.Data.CarType.Series mContent = mSeries.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spu, parent, false);
        }
        TextView mSpuTv = ViewHolder.get(convertView, R.id.tv_spu);
        mSpuTv.setText(mContent.getSeries_name());
        // The colour is set on every bind, which also clears the red left on a recycled row.
        mSpuTv.setTextColor(position == mSelectPosition ? Color.RED : Color.BLACK);
        mSpuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPosition = position;
                FastLoginFragment.mSelectSPU = mContent.getId();
                // Redraws all rows: tapping row 2 and then row 5 leaves row 5 red and turns row 2
                // back to black.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
