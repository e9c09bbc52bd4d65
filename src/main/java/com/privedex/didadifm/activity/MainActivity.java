/*
 * Main screen with four tabs, each a fragment held in a CustomViewPager and selected from a bottom
 * bar of icon and label views. Tapping a bar item moves the pager, and the adapter's finishUpdate
 * highlights the current tab again, so swipes and taps end in the same state. Moving to the order
 * tab while Constant.isLogin is false opens LoginActivity. A SignupEvent received through EventBus
 * switches to the first or third tab. The back key asks for confirmation before ending the
 * process.
 */
package com.privedex.didadifm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.fragment.IndexFragment;
import com.privedex.didadifm.fragment.MainOrderFragment;
import com.privedex.didadifm.fragment.MineFragment;
import com.privedex.didadifm.fragment.SearchFragment;
import com.privedex.didadifm.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout mIndexbtn;
    private LinearLayout mChoicebtn;
    private LinearLayout mMinebtn;
    private LinearLayout mOrderListbtn;

    private ImageView mIndexIv;
    private ImageView mChoiceIv;
    private ImageView mMineIv;
    private ImageView mOrderListIv;

    private TextView mIndexTv;
    private TextView mChoiceTv;
    private TextView mMineTv;
    private TextView mOrderListTv;

    /**
     * The four fragment instances are created once; the adapter returns these same objects rather
     * than building new ones.
     */
    private IndexFragment mIndexFragment;
    private SearchFragment mSearchFragment;
    private MainOrderFragment mMainOrderFragment;
    private MineFragment mMineFragment;

    public CustomViewPager mViewPager;
    private List<Fragment> mFragmentList;

    /**
     * Width in pixels used to divide the bar into four equal tab slots.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobclickAgent.setDebugMode(false);
        // Automatic activity tracking is turned off, so screens report page starts and ends
        // themselves. A session continues if the app comes back within 1000 ms.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setSessionContinueMillis(1000);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Registered here and unregistered in onDestroy so SignupEvent posts reach this activity
        // while it exists.
        EventBus.getDefault().register(this);

        mIndexbtn = (LinearLayout) findViewById(R.id.ll_index);
        mChoicebtn = (LinearLayout) findViewById(R.id.ll_choice);
        mOrderListbtn = (LinearLayout) findViewById(R.id.ll_orderlist);
        mMinebtn = (LinearLayout) findViewById(R.id.ll_mine);

        mIndexIv = (ImageView) findViewById(R.id.iv_index);
        mChoiceIv = (ImageView) findViewById(R.id.iv_choice);
        mOrderListIv = (ImageView) findViewById(R.id.iv_orderlist);
        mMineIv = (ImageView) findViewById(R.id.iv_mine);

        mIndexTv = (TextView) findViewById(R.id.tv_index);
        mChoiceTv = (TextView) findViewById(R.id.tv_choice);
        mOrderListTv = (TextView) findViewById(R.id.tv_orderlist);
        mMineTv = (TextView) findViewById(R.id.tv_mine);

        mIndexbtn.setOnClickListener(this);
        mChoicebtn.setOnClickListener(this);
        mOrderListbtn.setOnClickListener(this);
        mMinebtn.setOnClickListener(this);

        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mFragmentList = new ArrayList<Fragment>();
        mIndexFragment = new IndexFragment();
        mSearchFragment = new SearchFragment();
        mMainOrderFragment = new MainOrderFragment();
        mMineFragment = new MineFragment();
        mFragmentList.add(mIndexFragment);
        mFragmentList.add(mSearchFragment);
        mFragmentList.add(mMainOrderFragment);
        mFragmentList.add(mMineFragment);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        mOrderListbtn.measure(0, 0);
        // A limit of 4 covers every other page of the four, so all fragments stay alive while tabs
        // are switched.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new FrageStatePagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Starts at -1 so the first finishUpdate always sees a change and highlights tab 0.
     */
    private int currenttab = -1;

    /**
     * Each slot is screenWidth / 4 wide. For example, on a 1080 px screen, moving from tab 1 to
     * tab 3 gives positions 270 and 810, and the first call starts at -270 because currenttab is
     * -1.
     */
    private void imageMove(int moveToTab) {
        int startPosition = currenttab * (screenWidth / 4);
        int movetoPosition = moveToTab * (screenWidth / 4);
        TranslateAnimation translateAnimation = new TranslateAnimation(startPosition, movetoPosition, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
    }

    @Override
    public void onClick(View v) {
        // Resets every icon and label to the unselected style first, so only the tapped tab ends
        // up highlighted.
        changeView();
        switch (v.getId()) {
            case R.id.ll_index:
                HashMap<String, String> indexParams = new HashMap<>();
                indexParams.put("selectTab", "index");
                MobclickAgent.onEvent(this, "selectTab", indexParams);
                mViewPager.setCurrentItem(0, true);
                mIndexIv.setImageResource(R.drawable.home_select);
                mIndexTv.setTextColor(Color.parseColor("#dd2726"));
                break;
            case R.id.ll_choice:
                HashMap<String, String> choiceParams = new HashMap<>();
                choiceParams.put("selectTab", "choice");
                MobclickAgent.onEvent(this, "selectTab", choiceParams);
                mViewPager.setCurrentItem(1, true);
                mChoiceIv.setImageResource(R.drawable.choice_select);
                mChoiceTv.setTextColor(Color.parseColor("#dd2726"));
                break;
            case R.id.ll_orderlist:
                HashMap<String, String> orderListParams = new HashMap<>();
                orderListParams.put("selectTab", "orderlist");
                MobclickAgent.onEvent(this, "selectTab", orderListParams);
                mViewPager.setCurrentItem(2, true);
                mOrderListIv.setImageResource(R.drawable.order_select);
                mOrderListTv.setTextColor(Color.parseColor("#dd2726"));
                break;
            case R.id.ll_mine:
                HashMap<String, String> mineParams = new HashMap<>();
                mineParams.put("selectTab", "mine");
                MobclickAgent.onEvent(this, "selectTab", mineParams);
                mViewPager.setCurrentItem(3, true);
                mMineIv.setImageResource(R.drawable.mine_select);
                mMineTv.setTextColor(Color.parseColor("#dd2726"));
                break;
        }
    }

    private void changeView() {
        mIndexIv.setImageResource(R.drawable.home_unselect);
        mChoiceIv.setImageResource(R.drawable.choice_unselect);
        mOrderListIv.setImageResource(R.drawable.order_unselect);
        mMineIv.setImageResource(R.drawable.mine_unselect);
        mIndexTv.setTextColor(Color.parseColor("#6C636F"));
        mChoiceTv.setTextColor(Color.parseColor("#6C636F"));
        mOrderListTv.setTextColor(Color.parseColor("#6C636F"));
        mMineTv.setTextColor(Color.parseColor("#6C636F"));
    }

    /**
     * Serves pages by index from mFragmentList; the index order (home, choice, orders, mine)
     * matches the numbers used in onClick and the event handler.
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

        /**
         * Called after every page transaction. Comparing with currenttab limits the highlight
         * update, and the login redirect, to real page changes.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem != currenttab) {
                imageMove(mViewPager.getCurrentItem());
                currenttab = mViewPager.getCurrentItem();
                changeView();
                if (mViewPager.getCurrentItem() == 0) {
                    mIndexIv.setImageResource(R.drawable.home_select);
                    mIndexTv.setTextColor(Color.parseColor("#dd2726"));
                } else if (mViewPager.getCurrentItem() == 1) {
                    mChoiceIv.setImageResource(R.drawable.choice_select);
                    mChoiceTv.setTextColor(Color.parseColor("#dd2726"));
                } else if (mViewPager.getCurrentItem() == 2) {
                    mOrderListIv.setImageResource(R.drawable.order_select);
                    mOrderListTv.setTextColor(Color.parseColor("#dd2726"));
                    // The login screen opens once per arrival on the order tab, because currenttab
                    // is updated before this check.
                    if (!Constant.isLogin) {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                } else if (mViewPager.getCurrentItem() == 3) {
                    mMineIv.setImageResource(R.drawable.mine_select);
                    mMineTv.setTextColor(Color.parseColor("#dd2726"));
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any back press opens this dialog and returns true, so the activity itself is never
            // finished by the back key.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出滴答滴");
            builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                    // Ends the whole process, not just this activity.
                    System.exit(0);
                }
            }).setPositiveButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            AlertDialog exitDialog = builder.show();
            // Both settings together force the user to pick one of the two buttons.
            exitDialog.setCanceledOnTouchOutside(false); //控制dialog以外的地方点击 false到不能点击，true可以点击
            exitDialog.setCancelable(false); //控制dialog消失事件 false点击返回键后不消失
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe
    public void onEventMainThread(SignupEvent event) {
        changeView();
        // INDEX1 selects the first tab; any other index selects the order tab.
        if (event.index == SignupEvent.INDEX1) {
            mViewPager.setCurrentItem(0, true);
            mIndexIv.setImageResource(R.drawable.home_select);
            mIndexTv.setTextColor(Color.parseColor("#dd2726"));
        } else {
            mViewPager.setCurrentItem(2, true);
            mOrderListIv.setImageResource(R.drawable.order_select);
            mOrderListTv.setTextColor(Color.parseColor("#dd2726"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every launch from this activity, including the login redirect, uses the right-slide-in
     * transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }
}
