package com.privedex.didadifm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privedex.didadifm.Event.ItemEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.models.ConditionBean.Type;
import com.privedex.didadifm.util.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Text-only condition types. Clicking one toggles its highlight and posts an ItemEvent carrying
 * mType and the type's id, as SearchCarInfoAdapter does for the car levels.
 */
public class SearchInfoAdapter extends BaseAdapter {
    private Context mContext;
    public List<Type> mTypes;
    public String mType;

    public SearchInfoAdapter(Context context, String type, List<Type> types) {
        mContext = context;
        mType = type;
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Type mContent = mTypes.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_searchinfo, parent, false);
        }
        final TextView mInfoTv = ViewHolder.get(convertView, R.id.tv_searchinfo);
        // Reset on every bind because convertView may be a recycled row left highlighted. The tag
        // holds the toggle state that the click listener flips.
        mInfoTv.setTextColor(Color.BLACK);
        mInfoTv.setTag(false);
        mInfoTv.setText(mContent.getName());
        mInfoTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mInfoTv.setTag(!(Boolean) mInfoTv.getTag());
                mInfoTv.setTextColor((Boolean) mInfoTv.getTag() ? Color.RED : Color.BLACK);
                EventBus.getDefault().post(new ItemEvent(mType, Integer.parseInt(mContent.getId())));
            }
        });
        return convertView;
    }
}
