/*
 * Full-screen four-page image viewer whose image set comes from the "CURRTYPE" extra:
 * "CURRTYPE_SLASH" picks the spell images, and any other value picks the parity images. It opens
 * on the "CURRINDEX" page. Each page the user then moves to is posted on EventBus as a
 * CurrIndexEvent carrying the page index and the type. The left and right arrows step the pager
 * within pages 0 to 3, and the close button finishes the screen.
 */
package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.privedex.didadifm.Event.CurrIndexEvent;
import com.privedex.didadifm.R;

import org.greenrobot.eventbus.EventBus;

public class InfoActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ImageView[] mImageViews;
    private ImageView mInfoCloseIv,mInfoLeftIv,mInFoRightIv;
    private int[] imgIdArray;
    private String CurrType;
    /**
     * Starting page; 0 when the intent has no "CURRINDEX" extra.
     */
    private int CurrIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        CurrIndex =  getIntent().getIntExtra("CURRINDEX",0);
        CurrType =  getIntent().getStringExtra("CURRTYPE");
        initView();
        initData();
    }

    @Override
    public void initView() {
        mInfoCloseIv = (ImageView) findViewById(R.id.iv_infoclose);
        mInfoLeftIv = (ImageView) findViewById(R.id.iv_infoleft);
        mInFoRightIv = (ImageView) findViewById(R.id.iv_inforight);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mInfoCloseIv.setOnClickListener(this);
        mInfoLeftIv.setOnClickListener(this);
        mInFoRightIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if(CurrType.equals("CURRTYPE_SLASH")){
            imgIdArray = new int[] {  R.drawable.spell_1, R.drawable.spell_2,R.drawable.spell_3,R.drawable.spell_4};
        }else{
            imgIdArray = new int[] {  R.drawable.parity_1, R.drawable.parity_2,R.drawable.parity_3,R.drawable.parity_4};
        }

        // One ImageView per image, created once here and reused by ImgAdapter for the life of the
        // screen.
        mImageViews = new ImageView[imgIdArray.length];
        for(int i = 0;i < mImageViews.length;i++){
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
        }
        mViewPager.setAdapter(new ImgAdapter());
        // The page listener is added after setCurrentItem, so the opening page posts no
        // CurrIndexEvent; only later page changes do.
        mViewPager.setCurrentItem(CurrIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new CurrIndexEvent(position,CurrType));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int page = mViewPager.getCurrentItem();
        switch (v.getId()){
            case R.id.iv_infoclose:
                InfoActivity.this.finish();
                break;
            case R.id.iv_inforight:
                // 3 is the last index of the four pages, so right does nothing on the last page,
                // and left does nothing on the first.
                if(page < 3){
                    page += 1;
                    mViewPager.setCurrentItem(page);
                }
                break;
            case R.id.iv_infoleft:
                if(page != 0){
                    page -= 1;
                    mViewPager.setCurrentItem(page);
                }
                break;
        }
    }

    public class ImgAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed at 4, which matches the length of both image arrays; the modulo below keeps
            // every index inside mImageViews.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough to
            // match a view to its page.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mImageViews[position % mImageViews.length]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mImageViews[position % mImageViews.length], 0);
            // The same cached view that was just added is returned as the page's key object.
            return mImageViews[position % mImageViews.length];
        }
    }
}
