/*
 * Hosts three order list pages in a ViewPager and keeps three tab labels above it in step with the
 * visible page. Taps on a label and SignupEvent posts from EventBus both go through changeView,
 * which moves the pager and resets every label color; the caller then highlights its own label.
 * The pager adapter's finishUpdate then spots the page change against currenttab and recolors the
 * labels again. Once the first page has settled, it opens LoginActivity on each later page change
 * while Constant.isLogin is false.
 */
package com.privedex.didadifm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Spinner;
import android.widget.TextView;

import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.LoginActivity;
import com.privedex.didadifm.constant.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainOrderFragment extends BaseFragment implements View.OnClickListener {
    private TextView mGroupTv, mSlashTv, mParityTv;
    private Spinner mOrderTypeSp;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private GroupListFragment mGroupListFragment;
    private SlashListFragment mSlashListFragment;
    private ParityListFragment mParityListFragment;
    /**
     * Starts at -1 so that the first finishUpdate call, where the pager reports page 0, counts as
     * a change and runs the highlight and login steps.
     */
    private int currenttab = -1;// 当前tab页
    /**
     * Read once in initView; imageMove steps in quarters of this width.
     */
    private int screenWidth;// 屏幕宽度
    /**
     * Stays false until finishUpdate handles its first page change, so the page shown on opening
     * never triggers the login redirect.
     */
    private boolean firstPageShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        // Registration here is paired with the unregister call in onDestroy, so SignupEvent posts
        // reach this fragment after its view is first built.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initView(View view) {
        mGroupTv = (TextView) view.findViewById(R.id.tv_group);
        mSlashTv = (TextView) view.findViewById(R.id.tv_slash);
        mParityTv = (TextView) view.findViewById(R.id.tv_parity);
        mOrderTypeSp = (Spinner) view.findViewById(R.id.sp_ordertype);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mGroupTv.setOnClickListener(this);
        mSlashTv.setOnClickListener(this);
        mParityTv.setOnClickListener(this);
        // 初始化切换页
        mFragmentList = new ArrayList<>();
        mGroupListFragment = new GroupListFragment();
        mSlashListFragment = new SlashListFragment();
        mParityListFragment = new ParityListFragment();
        // List order fixes the page index: 0 for the group list, 1 for the slash list, 2 for the
        // parity list, matching the indexes used by changeView, finishUpdate and the SignupEvent
        // handler.
        mFragmentList.add(mGroupListFragment);
        mFragmentList.add(mSlashListFragment);
        mFragmentList.add(mParityListFragment);
        // 获取屏幕宽度
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // With three pages a limit of 3 keeps all of them attached, so switching tabs does not
        // rebuild the list fragments.
        mViewPager.setOffscreenPageLimit(3);
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mViewPager.setAdapter(new FrageStatePagerAdapter(getChildFragmentManager()));
    }

    @Override
    public void initData() {

    }

    /**
     * 创建顶部标签指示条的位移动画（未应用到任何视图）
     *
     * @param moveToTab 移动的目标tab页
     */
    private void imageMove(int moveToTab) {
        // Offsets are in quarter-screen steps. With a 1080 px width each step is 270, so moving
        // from tab 0 to tab 2 spans 0 to 540. On the first call currenttab is still -1, giving a
        // start of -270.
        int startPosition = currenttab * (screenWidth / 4);
        int movetoPosition = moveToTab * (screenWidth / 4);

        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition,
                0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_group:
                // Each tab sends the same selectTab event with its own label before switching.
                HashMap<String, String> map = new HashMap<>();
                map.put("selectTab", "index");
                MobclickAgent.onEvent(getActivity(), "selectTab", map);
                // changeView resets all three colors, so the highlight has to be set after it or
                // it would be overwritten.
                changeView(0);
                mGroupTv.setTextColor(Color.parseColor("#dd2726"));
                break;
            case R.id.tv_slash:
                map = new HashMap<>();
                map.put("selectTab", "orderlist");
                MobclickAgent.onEvent(getActivity(), "selectTab", map);
                changeView(1);
                mSlashTv.setTextColor(Color.parseColor("#dd2726"));
                break;
            case R.id.tv_parity:
                map = new HashMap<>();
                map.put("selectTab", "mine");
                MobclickAgent.onEvent(getActivity(), "selectTab", map);
                changeView(2);
                mParityTv.setTextColor(Color.parseColor("#dd2726"));
                break;
            default:
                break;

        }
    }

    /**
     * 切换ViewPager到目标页并重置各tab文字颜色
     */
    private void changeView(int desTab) {
        // A change of page makes the pager call the adapter's finishUpdate, which recolors the
        // labels again and may open the login screen.
        mViewPager.setCurrentItem(desTab, true);
        mGroupTv.setTextColor(Color.parseColor("#6C636F"));
        mSlashTv.setTextColor(Color.parseColor("#6C636F"));
        mParityTv.setTextColor(Color.parseColor("#6C636F"));
    }

    class FrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public FrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView, so each position always gets the same
            // fragment object.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The pager calls this after updating its pages, not only when the page changes, hence
            // the comparison with currenttab before doing anything.
            super.finishUpdate(container);

            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == currenttab) {
                return;

            } else {
                imageMove(mViewPager.getCurrentItem());
                currenttab = mViewPager.getCurrentItem();

                mGroupTv.setTextColor(Color.parseColor("#6C636F"));
                mSlashTv.setTextColor(Color.parseColor("#6C636F"));
                mParityTv.setTextColor(Color.parseColor("#6C636F"));
                if (mViewPager.getCurrentItem() == 0) {
                    mGroupTv.setTextColor(Color.parseColor("#dd2726"));
                } else if (mViewPager.getCurrentItem() == 1) {
                    mSlashTv.setTextColor(Color.parseColor("#dd2726"));
                } else if (mViewPager.getCurrentItem() == 2) {
                    mParityTv.setTextColor(Color.parseColor("#dd2726"));
                }

                // 首次切换不跳转登录，之后未登录时切换页面跳转登录
                if (!Constant.isLogin && firstPageShown) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    firstPageShown = true;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SignupEvent event) {
        // INDEX2, INDEX3 and INDEX4 select pages 0, 1 and 2; any other index is ignored.
        if (event.index == SignupEvent.INDEX2) {
            changeView(0);
            mGroupTv.setTextColor(Color.parseColor("#dd2726"));
        } else if (event.index == SignupEvent.INDEX3) {
            changeView(1);
            mSlashTv.setTextColor(Color.parseColor("#dd2726"));
        } else if (event.index == SignupEvent.INDEX4) {
            changeView(2);
            mParityTv.setTextColor(Color.parseColor("#dd2726"));
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
