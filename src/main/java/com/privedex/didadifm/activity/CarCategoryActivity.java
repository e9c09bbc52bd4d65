/*
 * Shows car brands sorted by initial, with a letter side bar and a pinned section header, and
 * passes the series picked in CarBrandActivity back to its own caller. onStart fetches the brand
 * list; a response with code 00000 calls initData, which sorts the list, builds the adapter and
 * installs the scroll listener. A tap opens CarBrandActivity in TYPESELECT mode for a result. On
 * RESULT_OK the four extras are copied into this screen's result and it finishes. A SignupEvent
 * also closes it.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.CarCategoryAdapter;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.BrandBeans;
import com.privedex.didadifm.util.CharacterParser;
import com.privedex.didadifm.util.PinyinComparator;
import com.privedex.didadifm.widget.SideBar;
import com.privedex.didadifm.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarCategoryActivity extends BaseActivity implements SectionIndexer{
	public static final int REQUEST_CODE=4;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CarCategoryAdapter adapter;
	private CharacterParser characterParser;
	private BrandBeans brands;
	private PinyinComparator pinyinComparator;
	private TextView title;
	private TextView tvNofriends;
	private LinearLayout titleLayout;
	/**
	 * -1 matches no row, so the first scroll callback updates the header unless the section lookup
	 * gives -1.
	 */
	private int lastFirstVisibleItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to this screen fetches and rebuilds the list again.
		getBrandData();
	}

	@Override
	public void initView() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) this.findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) this.findViewById(R.id.title_layout_no_friends);
		TitleBar titleBar= (TitleBar) findViewById(R.id.titlebar);
		titleBar.hideLeft();
		titleBar.showRight();
		titleBar.setRightImage(R.drawable.umeng_update_close_bg_tap);
		titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
			@Override
			public void onRightClick() {
				finish();
			}
		});
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					sortListView.setSelection(position);
				}
				
			}
		});
		
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(CarCategoryActivity.this,CarBrandActivity.class);
				// The three extras come from the tapped brand; TYPESELECT makes CarBrandActivity
				// return a result instead of opening a detail screen.
				intent.putExtra("BRAND_ID", ((BrandBeans.Data) adapter.getItem(position)).getBrand_id());
				intent.putExtra("BRAND_NAME",((BrandBeans.Data) adapter.getItem(position)).getBrand_name());
				intent.putExtra("TUAN_ID",((BrandBeans.Data) adapter.getItem(position)).getTuan_id());
				intent.putExtra("TYPE_ID","TYPESELECT");
				startActivityForResult(intent,REQUEST_CODE);
			}
		});
	}
	/**
	 * Called only after a successful fetch, so brands is loaded before it is sorted.
	 */
	@Override
	public void initData() {
		// 根据a-z进行排序源数据
		Collections.sort(brands.getData(), pinyinComparator);
		adapter = new CarCategoryAdapter(this, brands.getData());
		sortListView.setAdapter(adapter);
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {

				// section is the top row's initial as a char code and nextSection that of the row
				// below; nextSecPosition is where that next initial first appears.
				int section = getSectionForPosition(firstVisibleItem);
				int nextSection = getSectionForPosition(firstVisibleItem + 1);
				int nextSecPosition = getPositionForSection(nextSection);
				// When the top row changes, the header snaps back to margin 0 and shows the
				// initial of its section's first row.
				if (firstVisibleItem != lastFirstVisibleItem && section != -1) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					title.setText(brands.getData().get(getPositionForSection(section)).getBrand_initial());
				}
				// If the next section starts right under the top row, the header is pushed up by
				// the overlap. Example: a 40 px header and a top row whose bottom is at 25 give
				// topMargin -15.
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
								.getLayoutParams();
						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							// Reset only when needed, since each setLayoutParams call requests a
							// new layout.
							if (params.topMargin != 0) {
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		});
		
	}

	/**
	 * Returns no section labels, so the side bar relies on getPositionForSection through the
	 * adapter.
	 */
	public Object[] getSections() {
		return null;
	}
	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Positions past the end, such as firstVisibleItem + 1 on the last row, give -1.
		if (position >= brands.getData().size()) {
			return -1;
		}
		return brands.getData().get(position).getBrand_initial().charAt(0);
	}
	
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Compares the upper-cased first letter with the char code, so 'a' and 'A' both match 65;
		// each call scans the list from the top.
		for (int i = 0; i < brands.getData().size(); i++) {
			String sortStr = brands.getData().get(i).getBrand_initial();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {

				return i;
			}
		}
		return -1;
	}

	public void getBrandData(){
		// The overlay is removed in both callbacks; a response with any other code leaves the list
		// as it was.
		showLoading(false);
		OkHttpUtils.get().url(UriConstant.getParityUri()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				hideLoading();
				Toast.makeText(CarCategoryActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				hideLoading();
				brands = new Gson().fromJson(response, BrandBeans.class);
				if(brands.getCode().equals("00000")){
					initData();
				}
			}
		});

	}


	/**
	 * Page tracking begins here and ends in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆分类页");//统计页面
		MobclickAgent.onResume(this);       //统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆分类页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancel from CarBrandActivity keeps this screen open.
		switch (resultCode){
			case RESULT_OK:
				Intent intent=new Intent();
				intent.putExtra("SERIES_ID",data.getStringExtra("SERIES_ID"));
				intent.putExtra("TUAN_ID",data.getStringExtra("TUAN_ID"));
				intent.putExtra("SERIES_NAME",data.getStringExtra("SERIES_NAME"));
				intent.putExtra("BRAND_ID", data.getStringExtra("BRAND_ID"));
				setResult(RESULT_OK,intent);
				finish();
		}
	}

	/**
	 * Any SignupEvent closes this screen; registration lasts from onCreate to onDestroy.
	 */
	@Subscribe
	public void onEventMainThread(SignupEvent event){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
