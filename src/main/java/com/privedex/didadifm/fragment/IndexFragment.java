/*
 * Drives the home screen. On view creation it shows any cached index JSON, then probes the API
 * host; if that fails it tries a stored alternate host, or fetches a new one. Once a probe
 * succeeds, it either resolves the user's city (GPS fix, then reverse geocoding, then a city
 * lookup, or the city picker dialog) or reuses the saved city, and then loads index data. The
 * parsed `indexBeans` feeds the banner, three brand sections and the hot-car strip. Clicks open
 * detail activities using positions read from that same `indexBeans`, and EventBus events change
 * the city or highlight a category button.
 */
package com.privedex.didadifm.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.CurrIndexEvent;
import com.privedex.didadifm.Event.IndexEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.CarBrandActivity;
import com.privedex.didadifm.activity.GroupDetailActivity;
import com.privedex.didadifm.activity.InfoActivity;
import com.privedex.didadifm.activity.ParityDetailActivity;
import com.privedex.didadifm.activity.SlashDetailActivity;
import com.privedex.didadifm.adapter.AddressComponent;
import com.privedex.didadifm.adapter.CityAdapter;
import com.privedex.didadifm.adapter.HotCarAdapter;
import com.privedex.didadifm.adapter.IndexBrandAdapter;
import com.privedex.didadifm.adapter.IndexBrandBIAdapter;
import com.privedex.didadifm.adapter.IndexBrandGvAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.CityBeans;
import com.privedex.didadifm.models.IndexBeans;
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.util.NetWorkUtils;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.HorizontalListView;
import com.privedex.didadifm.widget.ViewPager.BannerViewPager;
import com.privedex.didadifm.widget.ViewPager.OnPageClickListener;
import com.privedex.didadifm.widget.ViewPager.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Values for the CURRTYPE extra sent to InfoActivity and compared with `CurrIndexEvent.type`;
	 * in that handler any type other than CURRTYPE_SLASH is treated as the parity row.
	 */
	public static final String CURRTYPE_PARITY = "CURRTYPE_PARITY";
	public static final String CURRTYPE_SLASH = "CURRTYPE_SLASH";
	/**
	 * Intent extra keys that `setInfoView` uses to carry the button's row type and its 0–3 index.
	 */
	public static final String CURRTYPE = "CURRTYPE";
	public static final String CURRINDEX = "CURRINDEX";
	private ViewGroup mGroup;
	private ViewPagerAdapter mAdapter;
	private Button mAreaBTN;
	private ListView mBrandLV;
	private HorizontalListView mHotCarHLv;
	private ImageView[] mTipIVs;
	private BannerViewPager mIndexBanner;
	private TextView mGroupNumTv;
	private TextView mSlashNumTv;
	private Button mIndexBtn1;
	private Button mIndexBtn2;
	private Button mIndexBtn3;
	private Button mIndexBtn4;
	private Button mParityBtn1;
	private Button mParityBtn2;
	private Button mParityBtn3;
	private Button mParityBtn4;
	private GridView mBrandGv;
	private LinearLayout mHotCarll;
	private LinearLayout mGroupll;
	private LinearLayout mSlashll;
	private GridView mBiJiaGv;
	private LinearLayout mBiJiall;
	/**
	 * Set again by every `showDialog` call; the IndexEvent handler dismisses it, so that handler
	 * needs `showDialog` to have run first.
	 */
	public AlertDialog mAlertDialog;
	/**
	 * Cached after the first city-list request, so `initDialog` only fetches once. It is assigned
	 * whatever Gson returns, even when the code is not "00000".
	 */
	public CityBeans mCityBeans;
	/**
	 * Last parsed index response. The banner, section and item-click code all read from it.
	 */
	private IndexBeans indexBeans;
	public GridView mIndexCityGv;
	public Button mCitycloseBtn;
	public CityAdapter mCityAdapter;
	private IndexBrandAdapter mSlashAdapter;
	private HotCarAdapter mHotCarAdapter;
	/**
	 * Lists handed to the adapters. `initComperesView` replaces them wholesale and swaps any null
	 * list from the response for an empty one.
	 */
	List<IndexBeans.Brands> mGroupBrands = new ArrayList<>();
	List<IndexBeans.Brands> mSlashBrands = new ArrayList<>();
	List<IndexBeans.GroupBiJia.Brands> mBiJiaBrands = new ArrayList<>();
	List<IndexBeans.HotCar> mHotCars = new ArrayList<>();
	private IndexBrandGvAdapter mGroupAdapter;
	private IndexBrandBIAdapter mBiJiaAdapter;
	/**
	 * Set once the alternate host has been probed, so the next probe failure calls `initHost`
	 * instead of retrying the same alternate.
	 */
	boolean isFail = false;
	/**
	 * Records that a probe failed, so a later successful probe switches `Constant.APIlinkUri` to
	 * the alternate host.
	 */
	boolean isBaseUriFail = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_index, container, false);
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// Screen width is stored globally for `initBanner`, which scales the banner height
			// from it; an exception is only printed and leaves the previous width in place.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			Constant.mScreenWidth = displayMetrics.widthPixels;

		} catch (Exception e) {
			e.printStackTrace();
		}
		initView(rootView);
		// Adapters are attached with null data before any response arrives, so the views already
		// have adapters when the first data lands.
		initListView();
		// Cached index JSON is rendered at once; `initData` replaces it later once the host and
		// city are settled.
		if (!TextUtils.isEmpty(Constant.INDEXDATA)){
			indexBeans = new Gson().fromJson(Constant.INDEXDATA, IndexBeans.class);
			if (indexBeans.getCode().equals("00000")) {
				initComperesView();
				initBanner();
			}
		}
		//初始化EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Starts the startup chain by probing the cities endpoint on the current host; `testHost`
		// decides what follows.
		testHost(Constant.APIlinkUri + "index.php?act=index&op=cities&client=android");
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void initView(View rootView) {
		//外部
		mAreaBTN = (Button) rootView.findViewById(R.id.btn_area);
		mBrandLV = (ListView) rootView.findViewById(R.id.lv_brand);
		mBiJiaGv = (GridView) rootView.findViewById(R.id.gv_bijia);
		mBrandGv = (GridView) rootView.findViewById(R.id.gv_brand);
		mHotCarHLv = (HorizontalListView) rootView.findViewById(R.id.lv_hotcar);
		mIndexBanner = (BannerViewPager) rootView.findViewById(R.id.index_banner);
		mGroupNumTv = (TextView) rootView.findViewById(R.id.tv_groupnum);
		mSlashNumTv = (TextView) rootView.findViewById(R.id.tv_slashnum);
		mIndexBtn1 = (Button) rootView.findViewById(R.id.btn_indexbtn1);
		mIndexBtn2 = (Button) rootView.findViewById(R.id.btn_indexbtn2);
		mIndexBtn3 = (Button) rootView.findViewById(R.id.btn_indexbtn3);
		mIndexBtn4 = (Button) rootView.findViewById(R.id.btn_indexbtn4);
		mParityBtn1 = (Button) rootView.findViewById(R.id.btn_parity1);
		mParityBtn2 = (Button) rootView.findViewById(R.id.btn_parity2);
		mParityBtn3 = (Button) rootView.findViewById(R.id.btn_parity3);
		mParityBtn4 = (Button) rootView.findViewById(R.id.btn_parity4);
		mHotCarll = (LinearLayout) rootView.findViewById(R.id.layout_hotcar);
		mGroupll = (LinearLayout) rootView.findViewById(R.id.layout_group);
		mSlashll = (LinearLayout) rootView.findViewById(R.id.layout_slash);
		mBiJiall = (LinearLayout) rootView.findViewById(R.id.layout_bijia);
		//Event
		mIndexBtn1.setOnClickListener(this);
		mIndexBtn2.setOnClickListener(this);
		mIndexBtn3.setOnClickListener(this);
		mIndexBtn4.setOnClickListener(this);
		mParityBtn1.setOnClickListener(this);
		mParityBtn2.setOnClickListener(this);
		mParityBtn3.setOnClickListener(this);
		mParityBtn4.setOnClickListener(this);
		mAreaBTN.setOnClickListener(this);
		mBrandLV.setOnItemClickListener(this);
		mBrandLV.setFocusable(false);
		mBrandGv.setOnItemClickListener(this);
		mBrandGv.setFocusable(false);
		mBiJiaGv.setOnItemClickListener(this);
		mBiJiaGv.setFocusable(false);
		mHotCarHLv.setOnItemClickListener(this);
		mHotCarHLv.setFocusable(false);
	}

	@Override
	public void initData() {
		// Fetches the index for `Constant.city`; each later step runs inside the asynchronous
		// callbacks.
		OkHttpUtils.get().url(UriConstant.getIndexData()).addParams("city", Constant.city).addParams("client", "android").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Log.e("e", e.getMessage());
						Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						// On the first response of a new day, today's date is written both to
						// preferences and to `Constant.cityDate`.
						if (FromatDate.isNewDay()){
							SPUtil.setStringP(getActivity(), "SP_USER_DATA", "SP_CITYDATE",FromatDate.getDate());
							Constant.cityDate = FromatDate.getDate();
						}
						// Removes the exact text `"compere":[],` before parsing, e.g.
						// `{"compere":[],"code":"00000"}` becomes `{"code":"00000"}`; the pattern
						// only matches an empty array followed by a comma.
						String indexJson = response.replace("\"compere\":[],","");
						indexBeans = new Gson().fromJson(indexJson, IndexBeans.class);
						if (indexBeans.getCode().equals("00000")) {
							// The edited JSON, not the raw response, is persisted under
							// SP_INDEXDATA; it is the same string that is parsed.
							SPUtil.setStringP(getActivity(), "SP_USER_DATA", "SP_INDEXDATA",indexJson);
							initComperesView();
							initBanner();
						} else {
							// On a non-success code the loading state must be hidden here, because
							// `initComperesView`, which hides it on success, is not reached.
							hideLoading();
							Toast.makeText(getActivity(), indexBeans.getDesc(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public void initListView() {
		mHotCarAdapter = new HotCarAdapter(getContext(), null);
		mHotCarHLv.setAdapter(mHotCarAdapter);
		mHotCarll.setVisibility(View.VISIBLE);
		mSlashAdapter = new IndexBrandAdapter(getActivity(),null);
		mBrandLV.setAdapter(mSlashAdapter);
		mGroupAdapter = new IndexBrandGvAdapter(getActivity(),null);
		mBrandGv.setAdapter(mGroupAdapter);
		mBiJiaAdapter = new IndexBrandBIAdapter(getActivity(),null);
		mBiJiaGv.setAdapter(mBiJiaAdapter);
	}

	public void initBanner (){
		// Starting at 1×1 gives a ratio of 1 when no banner is taller than 1, which makes a square
		// banner as wide as the screen.
		double picHeight = 1;
		double picWidth = 1;
		List<ImageView> views = new ArrayList<>();
		for (int i = 0; i < indexBeans.getData().getBanners().size(); i++) {
			views.add((ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.item_banner, mIndexBanner, false));
			// The tallest banner sets the aspect ratio, and only a strictly greater height
			// replaces it, so ties keep the first. E.g. banners 750×300 and 750×400 on a 1080 px
			// screen give 400/750×1080 = 576 px.
			if (indexBeans.getData().getBanners().get(i).getAp_height() > picHeight){
				picHeight = indexBeans.getData().getBanners().get(i).getAp_height();
				picWidth = indexBeans.getData().getBanners().get(i).getAp_width();
			}
			// A banner with an empty image URL gets the local placeholder drawable instead of a
			// network load.
			if (!TextUtils.isEmpty(indexBeans.getData().getBanners().get(i).getImage())){
				PicassoUtils.loadImageViewSize(getActivity(), indexBeans.getData().getBanners().get(i).getImage(),indexBeans.getData().getBanners().get(i).getAp_width(),indexBeans.getData().getBanners().get(i).getAp_height(),views.get(i));
			}else{
				views.get(i).setImageResource(R.drawable.index_banner);
			}
		}
		// Page clicks only log the position.
		mAdapter = new ViewPagerAdapter(views, new OnPageClickListener() {
			@Override
			public void onPageClick(View view, int position) {
				Log.d("cylog","position:"+position);
			}
		});

		ViewGroup.LayoutParams params = mIndexBanner.getLayoutParams();
		// The ratio times the screen width is cast to int, which truncates any fractional pixel.
		params.height = (int) ((picHeight / picWidth) * Constant.mScreenWidth);
		mIndexBanner.setLayoutParams(params);
		// Clears pages left from an earlier call before the new adapter is attached.
		mIndexBanner.removeAllViews();
		mIndexBanner.setAdapter(mAdapter);
	}

	public void initComperesView() {
		// Each section is visible only when its brand list is non-null and non-empty. The count
		// shown comes from `total_num`, not from the list size.
		if (indexBeans.getData().getGroup_list().getBrands() != null && indexBeans.getData().getGroup_list().getBrands().size()>0){
			mGroupNumTv.setText(""+indexBeans.getData().getGroup_list().getTotal_num());
			mGroupll.setVisibility(View.VISIBLE);
		} else {
			mGroupll.setVisibility(View.GONE);
		}
		if (indexBeans.getData().getSlash_list().getBrands() != null && indexBeans.getData().getSlash_list().getBrands().size()>0){
			mSlashNumTv.setText(""+indexBeans.getData().getSlash_list().getTotal_num());
			mSlashll.setVisibility(View.VISIBLE);
		} else {
			mSlashll.setVisibility(View.GONE);
		}
		if (indexBeans.getData().getGroup_bijia().getBrands() != null && indexBeans.getData().getGroup_bijia().getBrands().size()>0){
			mBiJiall.setVisibility(View.VISIBLE);
		} else {
			mBiJiall.setVisibility(View.GONE);
		}
		// Lists are taken straight from the response; nulls become empty lists before fresh
		// adapters are built, so the adapters never get null here.
		mGroupBrands = indexBeans.getData().getGroup_list().getBrands();
		mSlashBrands = indexBeans.getData().getSlash_list().getBrands();
		mBiJiaBrands = indexBeans.getData().getGroup_bijia().getBrands();
		mHotCars = indexBeans.getData().getHot_car();
		if (mSlashBrands==null){
			mSlashBrands = new ArrayList<>();
		}
		mSlashAdapter = new IndexBrandAdapter(getActivity(),mSlashBrands);
		mBrandLV.setAdapter(mSlashAdapter);
		if (mGroupBrands==null){
			mGroupBrands = new ArrayList<>();
		}
		mGroupAdapter = new IndexBrandGvAdapter(getActivity(),mGroupBrands);
		mBrandGv.setAdapter(mGroupAdapter);
		if (mBiJiaBrands==null){
			mBiJiaBrands = new ArrayList<>();
		}
		mBiJiaAdapter = new IndexBrandBIAdapter(getActivity(),mBiJiaBrands);
		mBiJiaGv.setAdapter(mBiJiaAdapter);
		// Ends the loading state on the success path, before the hot-car strip is updated.
		hideLoading();

		// The hot-car strip is only replaced when the new list is non-empty; otherwise the
		// previous adapter and visibility stay as they were.
		if ( indexBeans.getData().getHot_car() != null && indexBeans.getData().getHot_car().size()>0){
			mHotCarAdapter = new HotCarAdapter(getContext(), mHotCars);
			mHotCarHLv.setAdapter(mHotCarAdapter);
			mHotCarll.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		setImageBackground(state);
	}

	/**
	 * Gives the focused indicator drawable to the image whose index equals the argument and the
	 * unfocused one to every other image.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < mTipIVs.length; i++) {
			if (i == selectItems) {
				mTipIVs[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				mTipIVs[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// All eight category buttons are reset before any click is handled, including area-button
		// clicks.
		initColor();
		switch (v.getId()) {
			case R.id.btn_area:
				initDialog();
				break;
			// Parity buttons map to CURRTYPE_PARITY and index buttons to CURRTYPE_SLASH, each with
			// positions 0–3 in on-screen order.
			case R.id.btn_parity1:
				setInfoView(mParityBtn1,CURRTYPE_PARITY,0);
				break;
			case R.id.btn_parity2:
				setInfoView(mParityBtn2,CURRTYPE_PARITY,1);
				break;
			case R.id.btn_parity3:
				setInfoView(mParityBtn3,CURRTYPE_PARITY,2);
				break;
			case R.id.btn_parity4:
				setInfoView(mParityBtn4,CURRTYPE_PARITY,3);
				break;
			case R.id.btn_indexbtn1:
				setInfoView(mIndexBtn1,CURRTYPE_SLASH,0);
				break;
			case R.id.btn_indexbtn2:
				setInfoView(mIndexBtn2,CURRTYPE_SLASH,1);
				break;
			case R.id.btn_indexbtn3:
				setInfoView(mIndexBtn3,CURRTYPE_SLASH,2);
				break;
			case R.id.btn_indexbtn4:
				setInfoView(mIndexBtn4,CURRTYPE_SLASH,3);
				break;
		}
	}

	/**
	 * Highlights the clicked button with the same styling as `setColor`, then opens InfoActivity
	 * with the index and row type as extras.
	 */
	public void setInfoView (Button indexBtn,String type,int index){
		indexBtn.setTextColor(getResources().getColor(R.color.base_red));
		indexBtn.setBackgroundResource(R.drawable.button_shape3);
		Intent intent = new Intent(getActivity(), InfoActivity.class);
		intent.putExtra(CURRINDEX,index);
		intent.putExtra(CURRTYPE,type);
		startActivity(intent);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// CarBrandActivity is the default target. The adapter view's id picks the section, and
		// `position` indexes directly into the matching `indexBeans` list, which is the list that
		// section's adapter shows.
		Intent intent = new Intent(getActivity(), CarBrandActivity.class);
		switch (parent.getId()) {
			case R.id.lv_brand:
				// IDs become strings through concatenation with an empty string.
				intent.putExtra("TUAN_ID", "" + indexBeans.getData().getSlash_list().getBrands().get(position).getTuan_id());
				intent.putExtra("BRAND_ID", "" + indexBeans.getData().getSlash_list().getBrands().get(position).getBrand_id());
				intent.putExtra("TYPE_ID", "TYPESLASH");
				startActivity(intent);
				break;
			case R.id.gv_bijia:
				intent.putExtra("TUAN_ID", "" + indexBeans.getData().getGroup_bijia().getBrands().get(position).getTuan_id());
				intent.putExtra("BRAND_ID", "" + indexBeans.getData().getGroup_bijia().getBrands().get(position).getBrand_id());
				intent.putExtra("BRAND_NAME", "" + indexBeans.getData().getGroup_bijia().getBrands().get(position).getBrand_name());
				intent.putExtra("TYPE_ID", "TYPEPARITY");
				startActivity(intent);
				break;
			case R.id.gv_brand:
				intent.putExtra("TUAN_ID", "" + indexBeans.getData().getGroup_list().getBrands().get(position).getTuan_id());
				intent.putExtra("BRAND_ID", "" + indexBeans.getData().getGroup_list().getBrands().get(position).getBrand_id());
				intent.putExtra("TYPE_ID", "TYPEGROUP");
				startActivity(intent);
				break;
			case R.id.lv_hotcar:
				// Hot-car type 1, 2 or 3 selects the group, parity or slash detail screen; any
				// other type keeps the CarBrandActivity intent.
				if (indexBeans.getData().getHot_car().get(position).getType() == 1){
					intent = new Intent(getActivity(), GroupDetailActivity.class);
				}else if (indexBeans.getData().getHot_car().get(position).getType() == 2){
					intent = new Intent(getActivity(), ParityDetailActivity.class);
				} else if (indexBeans.getData().getHot_car().get(position).getType() == 3){
					intent = new Intent(getActivity(), SlashDetailActivity.class);
				}
				intent.putExtra("ID", ""+indexBeans.getData().getHot_car().get(position).getGoods_spuid());
				intent.putExtra("SERIES_ID", ""+indexBeans.getData().getHot_car().get(position).getSeries_id());
				intent.putExtra("TUAN_ID", ""+indexBeans.getData().getHot_car().get(position).getTuan_id());
				startActivity(intent);
				break;
		}
	}

	public void initDialog() {
		// The city list is requested only while `mCityBeans` is null. The dialog appears only when
		// the response code is "00000".
		if (mCityBeans == null) {
			OkHttpUtils.get().url(UriConstant.getCities()).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					Log.e("e", e.getMessage());
					Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(String response) {
					mCityBeans = new Gson().fromJson(response, CityBeans.class);
					if (mCityBeans.getCode().equals("00000")) {
						showDialog();
					}
				}
			});
		} else {
			showDialog();
		}
	}

	public void initHost(){
		OkHttpUtils.get().url("https://raw.githubusercontent.com/sample-owner/sample-repo/master/app.txt").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				Constant.tempAPIlinkUri = "https://" + UriConstant.getHostPrefix() + response + "/";
				Constant.tempAPIlinkUri = Constant.tempAPIlinkUri.replace("\n","");
				// The rebuilt alternate host is saved to preferences under SP_TEMPURI, and it is
				// probed only if an earlier alternate already failed.
				SPUtil.setStringP(getActivity(), "SP_USER_DATA", "SP_TEMPURI",Constant.tempAPIlinkUri);
				if (isFail){
					testHost(Constant.tempAPIlinkUri + "index.php?act=index&op=cities&client=android");
				}
			}
		});
	}

	public void testHost(String uri){
		OkHttpUtils.get().url(uri).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// On failure, the saved alternate host is probed once if one exists; otherwise, or
				// after the alternate has also failed, `initHost` fetches a fresh alternate.
				isBaseUriFail = true;
				if (!isFail && !TextUtils.isEmpty(Constant.tempAPIlinkUri)){
					isFail = true;
					testHost(Constant.tempAPIlinkUri + "index.php?act=index&op=cities&client=android");
				}else {
					initHost();
				}
			}

			@Override
			public void onResponse(String response) {
				// A successful probe after any failure makes the alternate host the active API
				// host.
				if (isBaseUriFail){
					Constant.APIlinkUri = Constant.tempAPIlinkUri;
				}
				// A new host fragment is fetched at most on a new day, without waiting, and
				// independently of the city branch below.
				if ((FromatDate.isNewDay())){
					initHost();
				}
				// The city is located again on a new day or when none is saved; otherwise the
				// saved city name is shown and the index is loaded directly.
				if (FromatDate.isNewDay() || TextUtils.isEmpty(Constant.city)){
					initGPS();
					SPUtil.setStringP(getActivity(), "SP_USER_DATA", "SP_CITYDATE",FromatDate.getDate());
					Constant.cityDate = FromatDate.getDate();
				} else {
					mAreaBTN.setText(Constant.cityName);
					initData();
				}
			}
		});
	}
	/**
	 * Looks up a city by name. On a "00000" response it stores the pinyin as `Constant.city` and
	 * the display name as `Constant.cityName`, then loads the index. Loading is hidden before
	 * parsing, and parse errors are swallowed.
	 */
	public void initCities (String city){
			OkHttpUtils.get().url(UriConstant.getCities(city)).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					Log.e("e",e.getMessage());
				}
				@Override
				public void onResponse(String response) {
					hideLoading();
					try {
						JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("code").equals("00000")){
								Constant.city = jsonObject.getJSONObject("data").getString("pinyin");
								Constant.cityName = jsonObject.getJSONObject("data").getString("name");
								// Two leading spaces are prepended to the city name, matching the
								// IndexEvent handler.
								mAreaBTN.setText("  " + Constant.cityName);
								initData();
							}
					} catch (Exception e) {}
				}
			});
	}

	/**
	 * Resolves a city from the device's local IP address through the IP endpoint, then hands it to
	 * `initCities`.
	 */
	public void initIp(){
			OkHttpUtils.get().url(UriConstant.getIp(NetWorkUtils.getLocalIpAddress(getActivity()))).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					Log.e("e",e.getMessage());
				}
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("code").equals("00000")){
								initCities(jsonObject.getJSONObject("data").getString("city"));
							}
					} catch (Exception e) {}
				}
			});
	}


	/**
	 * Builds a new city-picker dialog on every call from the cached `mCityBeans` data.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_normal_city, null);
		mIndexCityGv = (GridView) view.findViewById(R.id.gv_indexcity);
		mCitycloseBtn = (Button) view.findViewById(R.id.btn_cityclose);
		mCityAdapter = new CityAdapter(getActivity(), mCityBeans.getData());
		mIndexCityGv.setAdapter(mCityAdapter);
		builder.setView(view);
		mAlertDialog = builder.show();
		mCitycloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		// Back cannot cancel the dialog, and the key listener consumes the search key, so only the
		// close button or an IndexEvent dismisses it.
		mAlertDialog.setCancelable(false);
		mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus and removes the location listener that `initGPS` registered.
		EventBus.getDefault().unregister(this);
		((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}
	@Subscribe
	public void onEventMainThread(IndexEvent event) {
		mAlertDialog.dismiss();
		mAreaBTN.setText("  " + Constant.cityName);
		initData();
	}
	@Subscribe
	public void onEventMainThread(CurrIndexEvent event) {
		initColor();
		if (event.type.equals(CURRTYPE_SLASH)){
			if (event.CurrIndex == 0){
				setColor(mIndexBtn1);
			} else if (event.CurrIndex == 1){
				setColor(mIndexBtn2);
			} else if (event.CurrIndex == 2){
				setColor(mIndexBtn3);
			} else if (event.CurrIndex == 3){
				setColor(mIndexBtn4);
			}
		}else if (event.CurrIndex == 0){
			setColor(mParityBtn1);
		} else if (event.CurrIndex == 1){
			setColor(mParityBtn2);
		} else if (event.CurrIndex == 2){
			setColor(mParityBtn3);
		} else if (event.CurrIndex == 3){
			setColor(mParityBtn4);
		}
	}

	public void setColor (Button btn){
		btn.setTextColor(getResources().getColor(R.color.base_red));
		btn.setBackgroundResource(R.drawable.button_shape3);
	}

	/**
	 * Restores the default background and text colour on all eight category buttons; `onClick` and
	 * the CurrIndexEvent handler call it before highlighting.
	 */
	public void initColor() {
		mIndexBtn1.setBackgroundResource(R.drawable.button_shape2);
		mIndexBtn2.setBackgroundResource(R.drawable.button_shape2);
		mIndexBtn3.setBackgroundResource(R.drawable.button_shape2);
		mIndexBtn4.setBackgroundResource(R.drawable.button_shape2);
		mIndexBtn1.setTextColor(getResources().getColor(R.color.default_text_6));
		mIndexBtn2.setTextColor(getResources().getColor(R.color.default_text_6));
		mIndexBtn3.setTextColor(getResources().getColor(R.color.default_text_6));
		mIndexBtn4.setTextColor(getResources().getColor(R.color.default_text_6));
		mParityBtn1.setBackgroundResource(R.drawable.button_shape2);
		mParityBtn2.setBackgroundResource(R.drawable.button_shape2);
		mParityBtn3.setBackgroundResource(R.drawable.button_shape2);
		mParityBtn4.setBackgroundResource(R.drawable.button_shape2);
		mParityBtn1.setTextColor(getResources().getColor(R.color.default_text_6));
		mParityBtn2.setTextColor(getResources().getColor(R.color.default_text_6));
		mParityBtn3.setTextColor(getResources().getColor(R.color.default_text_6));
		mParityBtn4.setTextColor(getResources().getColor(R.color.default_text_6));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end analytics calls are paired across `onResume` and `onPause` under the
		// same page name.
		MobclickAgent.onPageStart("首页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
	}


	private void initGPS() {
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// When GPS is off, a non-cancelable prompt appears: confirm opens the location settings
		// screen, and cancel falls back to the city picker.
		if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Toast.makeText(getActivity(), "请打开GPS", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setMessage("请打开GPS");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);

				}
			});
			dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					initDialog();
				}
			});
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_SEARCH;
				}
			});
			dialog.show();
		}else {
			// Either fine or coarse permission is enough. Without both, nothing happens and no
			// city is resolved on this path.
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Asks for updates every 1000 ms with no minimum distance, but the listener
				// ignores them, so only the last known GPS fix is used.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					// Sends the coordinates as "lat,lng", e.g. "23.1,113.3". When there is no last
					// known fix, the city is not resolved here.
					initCityName(location.getLatitude()+","+location.getLongitude());
				}
			}
		}
	}

	/**
	 * Every callback is empty; the object exists so the same instance can be registered in
	 * `initGPS` and removed in `onDestroy`.
	 */
	private LocationListener locationListener = new LocationListener() {
		// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		// Provider被enable时触发此函数，比如GPS被打开
		@Override
		public void onProviderEnabled(String provider) {
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String provider) {
		}

		//当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
		@Override
		public void onLocationChanged(Location location) {}
	};

	/**
	 * Reverse-geocodes the coordinates and reads `result.addressComponent`. A city name made only
	 * of characters that pass `isChinese` is looked up directly; any other name falls back to a
	 * fixed default city.
	 */
	public void initCityName(String location){
		OkHttpUtils.get().url(UriConstant.getCityNameUri(location)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Log.e("e",e.getMessage());
					}
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							AddressComponent addressComponent = new Gson().fromJson(String.valueOf(jsonObject.getJSONObject("result").getJSONObject("addressComponent")),AddressComponent.class);
							if (isChinese(addressComponent.getCity())){
								initCities(addressComponent.getCity());
							} else {
								initCities("广州");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Inclusive range check on the UTF-16 char value, from 0x4E00 through 0x9FA5.
	 */
	public static boolean isChinese(char c) {
		return c >= 0x4E00 &&  c <= 0x9FA5;
	}

	/**
	 * Returns false for null or for any char outside the range, and true for an empty string
	 * because the loop never runs. E.g. "ABC" gives false.
	 */
	public static boolean isChinese(String str) {
		boolean result = false;
		if (str != null) {
			for (char c : str.toCharArray()) {
				if (!isChinese(c)) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}



}
