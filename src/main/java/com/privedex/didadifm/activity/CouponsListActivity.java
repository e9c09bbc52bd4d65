/*
 * Shows coupons in one of two modes, chosen by the "isCheckable" intent extra. In pick mode the
 * whole list comes from the "mCoupons" serializable extra and nothing is fetched. Tapping a usable
 * row returns its index as the result, and the no-coupon button returns -2. In browse mode
 * initData loads pages from the coupon endpoint and appends each non-empty page to mCoupons, whose
 * coupon list the adapter is built on, while curpage tracks the next page. Pull-down refresh
 * resets mCoupons, adapter and curpage before reloading, and load-more stops once curpage passes
 * the server's page total.
 */
package com.privedex.didadifm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.CouponsListAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.CouponBean;
import com.privedex.didadifm.models.CouponsBeans;
import com.privedex.didadifm.widget.OnRefreshListener;
import com.privedex.didadifm.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CouponsListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private RefreshListView mCouponslv;/**优惠券列表*/
    private TextView mUnCouponsTv;/**不使用优惠券*/
    private LinearLayout mCouponsNull;/**没有优惠券*/
    private Context mContext;
    private CouponsListAdapter adapter;
    private CouponsBeans mCoupons;/**我的优惠券列表*/
    /**
     * Holds the next page to request, not the last one loaded: it starts at 1 and rises only after
     * a non-empty page arrives.
     */
    private int curpage = 1;/**优惠券分页*/
    public boolean isCheckable = false;/**判断当前是否可选*/
    private CouponBean mCoupon;/**选择页面传过来的优惠券列表*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        mContext = this;

        // isCheckable is read before initView because initView hides the no-coupon button when it
        // is false.
        isCheckable = getIntent().getBooleanExtra("isCheckable",false);
        initView();
        if(isCheckable){
            mCoupon = (CouponBean) getIntent().getSerializableExtra("mCoupons");
            // A null extra, or one with an empty list, shows the empty-state layout instead of the
            // list.
            if(mCoupon != null && mCoupon.getData().size() > 0){
                adapter = new CouponsListAdapter(mContext,mCoupon.getData(),isCheckable);
                mCouponslv.setAdapter(adapter);
                mCouponslv.setVisibility(View.VISIBLE);
                mCouponsNull.setVisibility(View.GONE);
            }else{
                mCouponslv.setVisibility(View.GONE);
                mCouponsNull.setVisibility(View.VISIBLE);
            }
        }else{
            initData();
        }
    }

    @Override
    public void initView() {
        setTitle("优惠券");
        mCouponslv = (RefreshListView) findViewById(R.id.lv_coupons);
        mUnCouponsTv = (TextView) findViewById(R.id.tv_uncoupon);/**不使用优惠券*/
        mCouponsNull = (LinearLayout) findViewById(R.id.ll_coupons_null);
        mCouponslv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // When logged out or in pick mode, refresh only closes the header and footer,
                // since pick mode's list comes from the intent.
                if(!Constant.isLogin || isCheckable){
                    mCouponslv.hideHeaderView();
                    mCouponslv.hideFooterView();
                    return;
                }

                // Clearing mCoupons and adapter makes the next successful response replace the
                // list and build a new adapter, rather than append to the old pages.
                mCoupons = null;
                adapter = null;
                curpage = 1;
                initData();
            }

            @Override
            public void onLoadingMore() {
                // Load-more stops when curpage exceeds page_total, or when no page has loaded yet.
                // With page_total 2, after page 1 curpage is 2 and page 2 loads; after page 2
                // curpage is 3 and loading stops.
                if(isCheckable || mCoupons == null || mCoupons.getData().getPage_total() < curpage){
                    mCouponslv.hideHeaderView();
                    mCouponslv.hideFooterView();
                    return;
                }else{
                    initData();
                }
            }
        });
        mUnCouponsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // -2 under the "isCheckable" key tells the caller that no coupon was chosen; a
                // tapped row sends its shifted index under the same key.
                intent.putExtra("isCheckable",-2);
                setResult(RESULT_OK,intent);
                CouponsListActivity.this.finish();
            }
        });
        if(!isCheckable){
            mUnCouponsTv.setVisibility(View.GONE);
        }
        mCouponslv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        showLoading(false);
        OkHttpUtils.get().url(UriConstant.getCoupons(curpage)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                // Header and footer are hidden on both error and success, so either refresh
                // gesture ends whatever the outcome.
                mCouponslv.hideHeaderView();
                mCouponslv.hideFooterView();
                Toast.makeText(CouponsListActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s) {
                hideLoading();
                mCouponslv.hideHeaderView();
                mCouponslv.hideFooterView();
                CouponsBeans page = new Gson().fromJson(s,CouponsBeans.class);
                // Only code "00000" counts as success; any other code leaves the list as it is.
                if(page.getCode().equals("00000")){
                    if(page.getData().getCoupons().size() > 0){
                        mCouponslv.setVisibility(View.VISIBLE);/**优惠券数据列表*/
                        mCouponsNull.setVisibility(View.GONE);/**优惠券为空时显示*/
                        curpage ++;/**分页数更新*/
                        // The first page becomes mCoupons itself; later pages are added to that
                        // page's coupon list.
                        if(mCoupons == null){/**优惠券总列表*/
                            mCoupons = page;
                        }else{
                            mCoupons.getData().getCoupons().addAll(page.getData().getCoupons());
                        }
                        // The adapter holds mCoupons' coupon list, so after addAll a
                        // notifyDataSetChanged is enough to show the new rows.
                        if(adapter == null){
                            adapter = new CouponsListAdapter(mContext,mCoupons.getData().getCoupons(),isCheckable);
                            mCouponslv.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // A page with no coupons hides the list and shows the empty-state layout.
                        mCouponslv.setVisibility(View.GONE);
                        mCouponsNull.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one before it indexes the intent's list and is sent back.
        // Rows whose can_use is not 1 are ignored, and outside pick mode taps do nothing.
        if(null != mCoupon &&isCheckable && mCoupon.getData().get(position-1).getCan_use() ==1 ){/**可用*/
            Intent data = new Intent();
            data.putExtra("isCheckable",position-1);
            setResult(RESULT_OK,data);
            CouponsListActivity.this.finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("优惠券列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("优惠券列表页");
    }
}
