/*
 * Binds the index page's hot cars to cells, each showing the series name and the car's picture.
 * getCount reports 0 for a null list, so the view asks for no cells. Cells are reused through
 * convertView, so both the text and the image are set on every bind. The image comes from the
 * picture loader when goods_image is non-empty and from a colour resource otherwise.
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

import java.util.List;

/**
 * Hot cars on the index page: picture and series name. A null list shows nothing.
 */
public class HotCarAdapter extends BaseAdapter {
    /**
     * Null is allowed here and counts as an empty list.
     */
    private List<IndexBeans.HotCar> mHotCars;
    private Context mContext;

    public HotCarAdapter(Context mContext, List<IndexBeans.HotCar> mHotCars) {
        this.mHotCars = mHotCars;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A list of three cars gives 3, and null gives 0 instead of calling size on it.
        return mHotCars == null ? 0 : mHotCars.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexBeans.HotCar mContent = mHotCars.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotcar, parent, false);
        }
        ImageView mCarIv = ViewHolder.get(convertView, R.id.item_hotcarpic);
        TextView mNameTv = ViewHolder.get(convertView, R.id.item_hotcarname);
        mNameTv.setText(mContent.getSeries_name());
        // Without a picture URL a plain colour fills the image view, replacing any picture left
        // on a recycled cell.
        if (!TextUtils.isEmpty(mContent.getGoods_image())) {
            PicassoUtils.loadImageViewSize(mContext, mContent.getGoods_image(), 150, 100, mCarIv);
        } else {
            mCarIv.setImageResource(R.color.default_text_6);
        }
        return convertView;
    }
}
