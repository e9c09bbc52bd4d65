/*
 * Supplies pages of host avatars to a ViewPager, three per page, with each page inflated fresh
 * rather than recycled. instantiateItem finds the page's first host and pulls the last page back
 * so it shows the final three hosts. It then starts an HTTP load for each avatar and adds the page
 * to the pager. The returned view itself serves as the page key.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.IndexBeans;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 主持人头像的PagerAdapter，每页展示三个头像
 */
public class IMGPagerAdapter extends PagerAdapter {


    private List<IndexBeans.Compere> comperes;
    private Context mContext;

    public IMGPagerAdapter(Context context,List<IndexBeans.Compere> mComperes){
        this.comperes = mComperes;
        mContext = context;
    }

    /**
     * Uses the same paging as the host grid: one page per three hosts, the last one possibly
     * partial.
     */
    @Override
    public int getCount() {
        return (comperes.size() + 2) / 3;
    }

    @Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches the page key, since instantiateItem returns the page view itself.
		return view == object;
	}

	@Override  
	 public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	 }

	@Override
    public Object instantiateItem(View container, int position) {
		final ImageView item_img1;
		final ImageView item_img2;
		final ImageView item_img3;
		View view = null;
		if (comperes.size() >= position){
			view = LayoutInflater.from(mContext).inflate(R.layout.item_imgindex,null);
			 item_img1 = (ImageView) view.findViewById(R.id.item_img1);
			 item_img2 = (ImageView) view.findViewById(R.id.item_img2);
			 item_img3 = (ImageView) view.findViewById(R.id.item_img3);
			int index;
			if(position == 0){
				index = position;
			}else{
				// Same as position * 3, as in the host list.
				index = (position + 1) + (position * 2) - 1;
			}

			// The last page is shifted back to show the final three hosts. With 7 hosts, page 2
			// would start at 6 and is moved back to 4, showing hosts 4 to 6. With fewer than three
			// hosts the page starts at 0.
			if(index + 2 > comperes.size() -1){
				index = Math.max(comperes.size() -3, 0);
			}
			Log.e("bug",index + "");
			// No stale check is needed because each page owns freshly inflated views. A failed
			// load leaves the slot as the layout inflated it.
			OkHttpUtils.get().url(comperes.get(index).getAvatar()).build().execute(new BitmapCallback() {
				@Override
				public void onError(Call call, Exception e) {
				}

				@Override
				public void onResponse(Bitmap bitmap) {
					item_img1.setImageBitmap(bitmap);
				}
			});

			// Slots with no host get no load and keep their inflated image; with 2 hosts the third
			// slot stays that way.
			if (index + 1 < comperes.size()) {
				OkHttpUtils.get().url(comperes.get(index + 1).getAvatar()).build().execute(new BitmapCallback() {
					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(Bitmap bitmap) {
						item_img2.setImageBitmap(bitmap);
					}
				});
			}

			if (index + 2 < comperes.size()) {
				OkHttpUtils.get().url(comperes.get(index + 2).getAvatar()).build().execute(new BitmapCallback() {
					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(Bitmap bitmap) {
						item_img3.setImageBitmap(bitmap);
					}
				});
			}

			((ViewPager)container).addView(view,0);
		}
		// The view returned here is the object that isViewFromObject and destroyItem later
		// receive.
		return view;
	}
}
