/*
 * Lists price-change records as rows with a timestamp and an HTML message about the lowest
 * bare-car price, collapsed to four rows unless isShow is set. getView formats add_time with
 * FromatDate.LongToDate and gets the message from getStatusInfo, using the record's state and
 * lowest_base_price.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.ListBean;
import com.privedex.didadifm.util.FromatDate;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {


	public Context mContext;
	public List<ListBean> mRecordList;
	public boolean isShow;

	public RecordListAdapter(Context context, List<ListBean> recordList, boolean isShow) {
		mContext = context;
		mRecordList = recordList;
		this.isShow = isShow;
	}

	@Override
	public int getCount() {
		// When collapsed, the count is capped at four: 10 records show 4 rows, while 3 records
		// show 3. getCount reads the public isShow on every call, so changing it takes effect at
		// the list's next refresh.
		return isShow ? mRecordList.size() : (mRecordList.size() <= 4 ? mRecordList.size() : 4);
	}

	@Override
	public Object getItem(int position) {
		return mRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
		}
		// Views are found by id on every bind, and both texts are set each time, so a reused row
		// never shows stale content.
		TextView mRecordTimetv = (TextView) convertView.findViewById(R.id.tv_recordtime);
		TextView mRecordInfoTv = (TextView) convertView.findViewById(R.id.tv_recordinfo);
		mRecordTimetv.setText(FromatDate.LongToDate(mRecordList.get(position).getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
		mRecordInfoTv.setText(Html.fromHtml(getStatusInfo(mRecordList.get(position).getState(), mRecordList.get(position).getLowest_base_price())));
		return convertView;
	}

	/**
	 * States 0 to 3 each produce a message with the price wrapped in a red font tag for
	 * Html.fromHtml. Any other state returns the empty string, which leaves the row's message
	 * blank.
	 */
	public String getStatusInfo(int state,String carBasePrice){
		String info="";
		switch (state) {
			case 0:
				info="经销商开始报价，最低裸车价<font color=\"#DD2726\">"+carBasePrice+"</font>万元";
				break;
			case 1:
				info="有新的经销商报价，最低裸车价仍为<font color=\"#DD2726\">"+carBasePrice+"</font>万元";
				break;
			case 2:
				info="有新的经销商报价，最低裸车价降至<font color=\"#DD2726\">"+carBasePrice+"</font>万元";
				break;
			case 3:
				info="由于市场政策变动，原最低价的经销商已重新报价，当前最低裸车价为<font color=\"#DD2726\">"+carBasePrice+"</font>万元";
				break;
		}
		return info;
	}
}
