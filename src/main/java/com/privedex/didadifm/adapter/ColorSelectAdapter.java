/*
 * Shows a car's colour options as buttons and keeps one of them selected. A click resets the
 * backgrounds of the buttons held in mSelectButton and highlights the clicked one. It then records
 * the index in mSelectPosition, writes the colour's goods id into GroupDetailActivity.goods_ids
 * and posts a RefundEvent carrying the index. getView repaints every button from mSelectPosition,
 * so the highlight follows the data rather than the recycled view.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.privedex.didadifm.Event.RefundEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.GroupDetailActivity;
import com.privedex.didadifm.models.GroupDetailsBeans;
import com.privedex.didadifm.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupDetailsBeans.Data.CarInfo.Cars.CarList.GoodColour> mGoodColour;

    private List<Button> mSelectButton;
    /**
     * -1 matches no position, so no button is highlighted until the first click.
     */
    private int mSelectPosition = -1;

    public ColorSelectAdapter(Context mContext,
                              List<GroupDetailsBeans.Data.CarInfo.Cars.CarList.GoodColour> mGoodColour) {
        this.mContext = mContext;
        this.mGoodColour = mGoodColour;
        mSelectButton = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mGoodColour.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodColour.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_carsku, parent, false);
        }
        final Button mCarSKU = ViewHolder.get(convertView, R.id.btn_carsku);
        mCarSKU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mSelectButton.size(); i++) {
                    mSelectButton.get(i).setBackgroundResource(R.drawable.login_edt);
                }
                mCarSKU.setBackgroundResource(R.drawable.order_status_btn);
                mSelectPosition = position;
                // Forces a rebind, so the background rule in getView is applied again to every
                // visible row.
                notifyDataSetChanged();
                GroupDetailActivity.goods_ids = mGoodColour.get(position).getGoods_id();
                EventBus.getDefault().post(new RefundEvent(position));
            }
        });
        mCarSKU.setText(mGoodColour.get(position).getGoods_colour());
        mCarSKU.setBackgroundResource(position == mSelectPosition ? R.drawable.order_status_btn : R.drawable.login_edt);
        // A button is collected only when its position equals the current count. After positions 0
        // and 1 are bound the size is 2, so binding 0 again adds nothing and binding 2 adds the
        // third button.
        if (position == mSelectButton.size()) {
            mSelectButton.add(mCarSKU);
        }
        return convertView;
    }
}
