/*
 * Lists cities with their signup counts and, on tap, makes the tapped city the app's current city.
 * The click handler logs an analytics event and sets the city's pinyin and name in the static
 * Constant fields. It writes those values to preferences along with today's date, then posts an
 * IndexEvent on the default EventBus. The tapped index is read from the row's tag, which getView
 * resets on every bind.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.Event.IndexEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.models.CityBeans;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityBeans.Data> citybeans;

    public CityAdapter(Context mContext, List<CityBeans.Data> citybeans) {
        this.mContext = mContext;
        this.citybeans = citybeans;
    }

    @Override
    public int getCount() {
        return citybeans.size();
    }

    @Override
    public Object getItem(int position) {
        return citybeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        }
        LinearLayout mItemCityll = ViewHolder.get(convertView, R.id.item_cityll);
        TextView mCityNameTv = ViewHolder.get(convertView, R.id.item_cityname);
        TextView mCityTotalTv = ViewHolder.get(convertView, R.id.item_citytotle);
        mCityNameTv.setText(citybeans.get(position).getName());

        // Html.fromHtml colours only the count red inside the sentence, so a count of 12 shows
        // "已有12人报名" with 12 in red.
        mCityTotalTv.setText(Html.fromHtml("已有<font color=\"#DD2726\">" + citybeans.get(position).getNum() + "</font>人报名"));

        // The tag is rewritten on each bind, so a recycled row reports its current position rather
        // than the one it was first built for.
        mItemCityll.setTag(position);
        mItemCityll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("selectCity", citybeans.get((Integer) v.getTag()).getName());
                MobclickAgent.onEvent(mContext, "selectCity", map);
                // The date is formatted as yyyy-MM-dd in the device's default time zone and stored
                // under SP_CITYDATE.
                SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // The static fields are set first, so the values written to preferences are the
                // same ones the rest of the process now reads from Constant.
                Constant.city = citybeans.get((Integer) v.getTag()).getPinyin();
                Constant.cityName = citybeans.get((Integer) v.getTag()).getName();
                SPUtil.setStringP(mContext, "SP_USER_DATA", "SP_CITY", Constant.city);
                SPUtil.setStringP(mContext, "SP_USER_DATA", "SP_CITYNAME", Constant.cityName);
                SPUtil.setStringP(mContext, "SP_USER_DATA", "SP_CITYDATE", dateFormater.format(date));
                // Posted last, after the state is stored, so subscribers that read Constant or
                // preferences already see the new city.
                EventBus.getDefault().post(new IndexEvent(true, citybeans.get((Integer) v.getTag()).getName()));
            }
        });
        return convertView;
    }
}
