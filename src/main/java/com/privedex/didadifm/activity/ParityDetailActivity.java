/*
 * Shows a three-page ViewPager holding BiJiaFragment, ActivityInfoFragment and FAQFragment under
 * three tab labels, and keeps the red label in step with the visible page whether the user swipes
 * or taps. The activity is registered with EventBus from onCreate until onDestroy, so its
 * subscribers can close the screen, change its title or, after a share, ask for a coupon count.
 * getCoupon posts to the coupon endpoint and, on a good reply, passes the list size to
 * showCouponDialog. That dialog is kept in mAlertDialog so the dialog's own click handler can
 * dismiss it.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.CouponEvent;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.Event.TitleEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.fragment.ActivityInfoFragment;
import com.privedex.didadifm.fragment.BiJiaFragment;
import com.privedex.didadifm.fragment.FAQFragment;
import com.privedex.didadifm.models.ShareCoupon;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParityDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager mViewPager;
	/**
	 * The list order sets the page index: 0 is BiJiaFragment, 1 ActivityInfoFragment and 2
	 * FAQFragment, which matches the cases in changeTextColor and the tab mapping in onClick.
	 */
	private List<Fragment> mFragmentList;
	private BiJiaFragment mBiJiaFragment;
	private ActivityInfoFragment mActivityInfoFragment;
	private FAQFragment mfaqFragment;
	private TextView mDetailsSignUpTv, mDetailsActivityTv, mDetailsFaqTv;
	/* 当前Tab */
	private int currentTab = -1;
	private int screenWidth;
	/**
	 * Replaced on every showCouponDialog call, so the dismiss listener always acts on the most
	 * recently shown dialog.
	 */
	public AlertDialog mAlertDialog;
	public TextView mCouponTotal;
	public ImageView mCouponBg;
	public LinearLayout mCouponll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paritydetails);
		// Paired with the unregister in onDestroy; without it the SignupEvent, TitleEvent and
		// CouponEvent subscribers below are never called.
		EventBus.getDefault().register(this);
		initView();
		// Must run after initView because it sets the adapter on mViewPager, which initView looks
		// up.
		initViewPage();
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_details);
		mDetailsSignUpTv = (TextView) findViewById(R.id.tv_details_signup);
		mDetailsActivityTv = (TextView) findViewById(R.id.tv_details_activity);
		mDetailsFaqTv = (TextView) findViewById(R.id.tv_details_faq);

		mDetailsSignUpTv.setOnClickListener(this);
		mDetailsActivityTv.setOnClickListener(this);
		mDetailsFaqTv.setOnClickListener(this);
		// Page changes reach onPageSelected, so a swipe recolours the labels just as a tap does.
		mViewPager.setOnPageChangeListener(this);

		mViewPager.setFocusable(false);

	}

	@Override
	public void initData() {

	}

	public void initViewPage() {
		mFragmentList = new ArrayList<>();
		mBiJiaFragment = new BiJiaFragment();
		mActivityInfoFragment = new ActivityInfoFragment();
		mfaqFragment = new FAQFragment();
		mFragmentList.add(mBiJiaFragment);
		mFragmentList.add(mActivityInfoFragment);
		mFragmentList.add(mfaqFragment);
		// The adapter reads mFragmentList directly, so the list must be filled before this call.
		mViewPager.setAdapter(new FrageStatePagerAdapter(getSupportFragmentManager()));
	}

	private void changeView(int desTab) {
		// Smooth scrolling is requested, so the pager animates to the target page, and that page
		// change also fires onPageSelected.
		mViewPager.setCurrentItem(desTab, true);
	}

	/**
	 * All three labels are reset to the default colour first, then only the label for desTab is
	 * turned red; a value outside 0 to 2 leaves all three in the default colour.
	 */
	private void changeTextColor(int desTab) {

		mDetailsSignUpTv.setTextColor(this.getResources().getColor(R.color.default_text_6));
		mDetailsActivityTv.setTextColor(this.getResources().getColor(R.color.default_text_6));
		mDetailsFaqTv.setTextColor(this.getResources().getColor(R.color.default_text_6));

		switch (desTab) {
			case 0:
				mDetailsSignUpTv.setTextColor(this.getResources().getColor(R.color.base_red));
				break;
			case 1:
				mDetailsActivityTv.setTextColor(this.getResources().getColor(R.color.base_red));
				break;
			case 2:
				mDetailsFaqTv.setTextColor(this.getResources().getColor(R.color.base_red));
				break;
		default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		changeTextColor(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// Each tab sets GroupDetailActivity.indexView before switching pages.
		switch (v.getId()) {
			// Tapping the activity label opens page 1, the FAQ label opens page 2 and the signup
			// label opens page 0; each case also writes its own value into
			// GroupDetailActivity.indexView.
			case R.id.tv_details_activity:
				GroupDetailActivity.indexView = 1500;
				changeView(1);
				changeTextColor(1);
				break;
			case R.id.tv_details_faq:
				GroupDetailActivity.indexView = 755;
				changeView(2);
				changeTextColor(2);
				break;
			case R.id.tv_details_signup:
				GroupDetailActivity.indexView = 540;
				changeView(0);
				changeTextColor(0);
				break;
		default:
				break;
		}
	}

	private void imageMove(int moveToTab) {
		int startPosition = currentTab * (screenWidth/3);
		int movetoPosition = moveToTab * (screenWidth / 3);
		TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200);
	}

	/**
	 * getItem hands back the fragment instances built in initViewPage rather than creating new
	 * ones, and the page count is the size of that list (three).
	 */
	class FrageStatePagerAdapter extends FragmentStatePagerAdapter {
		public FrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// finishUpdate runs after each pager update. currentTab starts at -1, so the first
			// call always records the page, and later calls act only when the page has actually
			// changed.
			int currentItem = mViewPager.getCurrentItem();
			if(currentItem != currentTab){
				imageMove(mViewPager.getCurrentItem());
				currentTab = mViewPager.getCurrentItem();
			}
		}
	}

	/**
	 * Sends the logged-in member id and token from Constant along with the type; the type only
	 * chooses the dialog image later. A network error only hides the loading view and shows no
	 * message.
	 */
	public void getCoupon(final String type) {
		showLoading(false);
		OkHttpUtils.post().url(UriConstant.getCouponUri())
				.addParams("member_id", Constant.loginBeans.getData().getMember_id())
				.addParams("type", type)
				.addParams("client", "android")
				.addParams("token", Constant.token)
				.addParams("version", "2.2.0")
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				hideLoading();
			}

			@Override
			public void onResponse(String s) {
				hideLoading();
				ShareCoupon shareCoupon = new Gson().fromJson(s,ShareCoupon.class);
				// The dialog opens only when the response code is "00000" and the screen is still
				// open; the count shown is the size of the returned list.
				if (shareCoupon.getCode().equals("00000") && !isFinishing()){
					// Type "2" gives the signup background, and any other type, including the "3"
					// sent after a share, gives the share background.
					if (type.equals("2")){
						showCouponDialog(""+shareCoupon.getData().getList().size(),true);
					}else{
						showCouponDialog(""+shareCoupon.getData().getList().size(),false);
					}

				}
			}
		});
	}

	/**
	 * Each call inflates a fresh dialog layout and rebinds the coupon fields to it, so they always
	 * point at the latest dialog's views.
	 */
	public void showCouponDialog(String couponTotal, boolean signup){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon, null);
		mCouponBg = (ImageView) view.findViewById(R.id.coupon_bg);
		mCouponTotal = (TextView) view.findViewById(R.id.coupon_total);
		mCouponll = (LinearLayout) view.findViewById(R.id.ll_coupon);
		mCouponTotal.setText(couponTotal);
		if (signup){
			mCouponBg.setImageResource(R.drawable.icon_sign);
		}else{
			mCouponBg.setImageResource(R.drawable.icon_share);
		}
		mCouponll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});

		builder.setView(view);
		// show() both builds and displays the dialog; the result is stored so the click listener
		// on the coupon layout can dismiss it.
		mAlertDialog = builder.show();

	}

	@Subscribe
	public void onEventMainThread(SignupEvent event) {

		// A SignupEvent closes this screen.
		finish();

	}

	@Subscribe
	public void onEventMainThread(TitleEvent event) {
		// Takes the title carried by the event.
		setTitle(event.title);
	}

	@Subscribe
	public void onEventMainThread(CouponEvent event) {
		Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		// After the success toast, coupons are requested with type "3", so the dialog that follows
		// uses the share image.
		getCoupon("3");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so that Umeng pairs the
		// start and end of the visit.
		MobclickAgent.onPageStart("比价杀价页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("比价杀价页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate so that EventBus no longer holds this finished
		// activity.
		EventBus.getDefault().unregister(this);

	}
}
