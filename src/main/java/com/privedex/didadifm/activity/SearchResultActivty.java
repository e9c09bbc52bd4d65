/*
 * Shows car series matching filter criteria received as intent extras, one server page at a time,
 * in a pull-to-refresh list. getConditionData requests page curpage with the filters. Each
 * non-empty page either becomes mResultBean or has its results appended to mResultBean's list,
 * which is the same list the adapter was built on. Pull-down restarts from page one by clearing
 * mResultBean, mAdapter and curpage, and loading more asks again while curpage has not passed
 * page_total. A tap opens the detail screen matching the result's tuan_type.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.SearchResultAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.SearchResultBean;
import com.privedex.didadifm.widget.OnRefreshListener;
import com.privedex.didadifm.widget.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SearchResultActivty extends BaseActivity implements AdapterView.OnItemClickListener {

    private RefreshListView mSearchlv;
    private SearchResultAdapter mAdapter;
    private Button mSearchTip;
    private LinearLayout mSearchNull;

    private SearchResultBean mResultBean;

    private String min_price;
    private String max_price;
    private String country_id;
    private String transmission_type;
    private String car_level;
    private String automaker_type;
    private String seat;
    private String displacement;

    /**
     * Next page to request, advanced only after a non-empty page; e.g. with page_total 3 it
     * reaches 4 after page three, and onLoadingMore then stops asking.
     */
    private int curpage = 1;
    /**
     * Item clicks are ignored from the moment a request starts until its response is handled. A
     * failure allows them again unless a refresh had cleared the results.
     */
    private boolean isItemClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        getIntentData();
        initView();
        getConditionData();
    }

    @Override
    public void initView() {
        mSearchlv = (RefreshListView) findViewById(R.id.lv_search);
        mSearchTip = (Button) findViewById(R.id.btn_searchtip);
        mSearchNull = (LinearLayout) findViewById(R.id.ll_parity_null);
        setTitle("筛选结果");
        mSearchlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Refresh reloads only for a logged-in user; otherwise the header is simply
                // closed.
                if (Constant.isLogin) {
                    // Clearing both makes the next response become the new result set and adapter
                    // instead of being appended.
                    mResultBean = null;
                    mAdapter = null;
                    curpage = 1;
                    getConditionData();
                } else {
                    mSearchlv.hideHeaderView();
                }
            }

            @Override
            public void onLoadingMore() {
                // Example: page_total 2 with curpage 3 fails the test, so header and footer close
                // without a request.
                if (mResultBean != null && mResultBean.getData().getPage_total() >= curpage) {
                    getConditionData();
                } else {
                    mSearchlv.hideHeaderView();
                    mSearchlv.hideFooterView();
                }
            }
        });
        mSearchlv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    public void getIntentData() {

        // Each filter extra is kept as given, null when absent, and passed straight to the search
        // URI builder.
        min_price = getIntent().getStringExtra("TYPE_MINPRICE");
        max_price = getIntent().getStringExtra("TYPE_MAXPRICE");
        country_id = getIntent().getStringExtra("TYPE_COUNTRIES");
        transmission_type = getIntent().getStringExtra("TYPE_TRANSMISSION");
        car_level = getIntent().getStringExtra("TYPE_CARLEVEL");
        automaker_type = getIntent().getStringExtra("TYPE_AUTOMAKER");
        seat = getIntent().getStringExtra("TYPE_SEAT");
        displacement = getIntent().getStringExtra("TYPE_DISPLACEMENT");

    }

    public void getConditionData() {
        showLoading(false);
        isItemClick = false;
        OkHttpUtils.get()
                .url(UriConstant.getSearchResultUri(min_price, max_price, country_id, transmission_type, car_level, automaker_type, seat, displacement, ""+curpage))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        isItemClick = mResultBean != null;
                        hideLoading();
                        mSearchlv.hideHeaderView();
                        mSearchlv.hideFooterView();
                        Toast.makeText(SearchResultActivty.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        isItemClick = true;
                        hideLoading();
                        mSearchlv.hideHeaderView();
                        mSearchlv.hideFooterView();

                        // Parsed into its own bean so the page can either become mResultBean or be
                        // merged into it.
                        SearchResultBean page = new Gson().fromJson(s, SearchResultBean.class);
                        if (page.getCode().equals("00000")) {
                            // The count uses the server's total, not the number of rows loaded so
                            // far.
                            mSearchTip.setText("为您找到" + page.getData().getTotal() + "个合适的车系");
                            if (page.getData().getResult().size() > 0) {
                                mSearchlv.setVisibility(View.VISIBLE);
                                mSearchNull.setVisibility(View.GONE);
                                curpage++;
                                if (mResultBean == null) {
                                    mResultBean = page;
                                } else {
                                    // Appending to the adapter's own list is why
                                    // notifyDataSetChanged is enough to show the new rows.
                                    mResultBean.getData().getResult().addAll(page.getData().getResult());
                                }
                                if (mAdapter == null) {
                                    mAdapter = new SearchResultAdapter(mContext, mResultBean.getData().getResult());
                                    mSearchlv.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page hides the list and shows the empty layout without
                                // advancing curpage.
                                mSearchlv.setVisibility(View.GONE);
                                mSearchNull.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isItemClick) {
            Intent intent = new Intent(mContext, GroupDetailActivity.class);
            // position minus one indexes the results, so list position 1 is the first result;
            // tuan_type 1 opens GroupDetailActivity, 2 ParityDetailActivity, 3
            // SlashDetailActivity, and any other value keeps the GroupDetailActivity default.
            switch (mResultBean.getData().getResult().get(position - 1).getTuan_type()) {
                case 1:
                    intent = new Intent(mContext, GroupDetailActivity.class);
                    break;
                case 2:
                    intent = new Intent(mContext, ParityDetailActivity.class);
                    break;
                case 3:
                    intent = new Intent(mContext, SlashDetailActivity.class);
                    break;
            }
            // Ids are turned into strings by concatenating with an empty string before they go
            // into the extras.
            intent.putExtra("ID", mResultBean.getData().getResult().get(position - 1).getGoods_commonid() + "");
            intent.putExtra("SERIES_ID", mResultBean.getData().getResult().get(position - 1).getSeries_id() + "");
            intent.putExtra("TUAN_ID", mResultBean.getData().getResult().get(position - 1).getTuan_id() + "");
            startActivity(intent);
        }
    }
}
