/*
 * Shows condition types as toggleable icon rows and keeps the chosen ones in mSelectTypes. getView
 * rebuilds each row's colour, icon and Boolean tag from that list. A click on the row flips the
 * tag, adds or removes the Type, swaps the icon and text colour, then posts an ItemEvent with
 * mType and the Type's id.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.Event.ItemEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.models.ConditionBean.Type;
import com.privedex.didadifm.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCarInfoAdapter extends BaseAdapter{
	private Context mContext;
	public List<Type> mTypes;
	public String mType;
	/**
	 * Selection survives row recycling because it lives here, not in the views; contains and
	 * remove rely on Type's equals to match entries.
	 */
	private List<Type> mSelectTypes = new ArrayList<Type>();
	
	public SearchCarInfoAdapter(Context context,String type,List<Type> types) {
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
		// Final so the click listener made below captures this row's Type rather than whatever the
		// recycled view showed before.
		final Type mContent = mTypes.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_searchcaritem, parent,false);
		}
		final LinearLayout mCarLL = ViewHolder.get(convertView, R.id.ll_car);
		final ImageView mCarPicIv = ViewHolder.get(convertView, R.id.iv_carpic);
		final TextView mCarPicTv = ViewHolder.get(convertView, R.id.tv_carpic);
		// Colour, image and tag are set from mSelectTypes on every bind because convertView may be
		// a recycled row of another type. The ImageView tag holds the toggle state that the click
		// listener flips.
		boolean isSelect = mSelectTypes.contains(mContent);
		mCarPicTv.setTextColor(isSelect ? Color.RED : Color.BLACK);
		mCarPicIv.setImageResource(isSelect ? mContent.retureIMGId() : mContent.retureUNIMGId());
		mCarPicIv.setTag(isSelect);
		mCarPicTv.setText(mContent.getName());
		mCarLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag was set to a Boolean during this bind, so the cast and negation work on
				// the first click.
				mCarPicIv.setTag(!(Boolean)mCarPicIv.getTag());
				if((Boolean)mCarPicIv.getTag()){
					mSelectTypes.add(mContent);
					mCarPicIv.setImageResource(mContent.retureIMGId());
					mCarPicTv.setTextColor(Color.RED);
				}else {
					mSelectTypes.remove(mContent);
					mCarPicIv.setImageResource(mContent.retureUNIMGId());
					mCarPicTv.setTextColor(Color.BLACK);
				}
				// The event carries only the type and the id, not whether the row is now selected,
				// so a receiver must track toggles itself. A non-numeric id makes parseInt throw.
				EventBus.getDefault().post(new ItemEvent(mType,Integer.parseInt(mContent.getId())));
			}
		});
		return convertView;
	}
	
	

}
