/*
 * Lays out hosts three to a list row, each slot showing a name and an avatar fetched over HTTP.
 * getCount groups the hosts into rows, and getView maps a row position to the index of its first
 * host. It fills up to three slots and hides any slot past the end of the list. Each avatar
 * response checks the position tag on its image view before drawing, so late responses for a
 * recycled row are dropped.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.IndexBeans;
import com.privedex.didadifm.util.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.List;

import okhttp3.Call;

public class HostAdapter extends BaseAdapter {
	private List<IndexBeans.Compere> comperes;
	private Context mContext;


	public HostAdapter(Context context, List<IndexBeans.Compere> mComperes) {
		this.comperes = mComperes;
		mContext = context;
	}

	@Override
	public int getCount() {
		// One row per three hosts, the last one possibly partial. 7 hosts give 3 rows; 6 hosts
		// give 2.
		return (comperes.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		// A row holds three hosts, so there is no single item: getItem returns null and getItemId
		// returns 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_host,parent,false);
		}

		final ImageView item_img1 = ViewHolder.get(convertView,R.id.img_host1);
		final ImageView item_img2 = ViewHolder.get(convertView,R.id.img_host2);
		final ImageView item_img3 = ViewHolder.get(convertView,R.id.img_host3);
		final TextView item_tv1 = ViewHolder.get(convertView,R.id.tv_host1);
		final TextView item_tv2 = ViewHolder.get(convertView,R.id.tv_host2);
		final TextView item_tv3 = ViewHolder.get(convertView,R.id.tv_host3);
		int index;
		if(position == 0){
			index = position;
		}else{
			// Equal to position * 3, the first host of the row; position 2 gives 3 + 4 - 1 = 6.
			// The zero branch yields the same 0.
			index = (position + 1) + (position * 2) - 1;
		}
		if(index < comperes.size()){
			item_tv1.setText(comperes.get(index).getCompere_name());
			// The avatar loads asynchronously into the view captured for this bind, and is dropped
			// if the row has been bound to another position since. On failure nothing is changed,
			// so the image already in the view stays.
			item_img1.setTag(position);
			OkHttpUtils.get().url(comperes.get(index).getAvatar()).build().execute(new BitmapCallback() {
				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(Bitmap bitmap) {
					if (item_img1.getTag().equals(position)) {
						item_img1.setImageBitmap(bitmap);
					}
				}
			});
            // Visibility is set on every bind because a recycled row may have had this slot
            // hidden.
            item_img1.setVisibility(View.VISIBLE);
            item_tv1.setVisibility(View.VISIBLE);
		}else{
            item_img1.setVisibility(View.GONE);
            item_tv1.setVisibility(View.GONE);
        }
		// The second and third slots follow the same rules for hosts index + 1 and index + 2. With
		// 7 hosts, row 2 starts at 6, so only its first slot is shown and the other two are
		// hidden.
		if(index + 1 < comperes.size()){
			item_tv2.setText(comperes.get(index+1).getCompere_name());
			item_img2.setTag(position);
			OkHttpUtils.get().url(comperes.get(index + 1).getAvatar()).build().execute(new BitmapCallback() {
				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(Bitmap bitmap) {
					if (item_img2.getTag().equals(position)) {
						item_img2.setImageBitmap(bitmap);
					}
				}
			});
            item_img2.setVisibility(View.VISIBLE);
            item_tv2.setVisibility(View.VISIBLE);
		}else{
            item_img2.setVisibility(View.GONE);
            item_tv2.setVisibility(View.GONE);
        }
		if(index + 2 < comperes.size()){
			item_tv3.setText(comperes.get(index+2).getCompere_name());
			item_img3.setTag(position);
			OkHttpUtils.get().url(comperes.get(index + 2).getAvatar()).build().execute(new BitmapCallback() {
				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(Bitmap bitmap) {
					if (item_img3.getTag().equals(position)) {
						item_img3.setImageBitmap(bitmap);
					}
				}
			});
            item_img3.setVisibility(View.VISIBLE);
            item_tv3.setVisibility(View.VISIBLE);
		}else{
            item_img3.setVisibility(View.GONE);
            item_tv3.setVisibility(View.GONE);
        }
		return convertView;
	}
}
