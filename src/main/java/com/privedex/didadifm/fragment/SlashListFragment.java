/*
 * Shows a paged list of slash orders from one of two feeds picked with a spinner, and opens an
 * order's detail screen on tap. Every load goes through initData(String), which fetches the page
 * named by curpage, drops answers whose URI no longer matches the current one, appends orders to
 * mOrders and bumps curpage. Spinner changes, pull-down refresh and login or signup events reset
 * mOrders, adapter and curpage to 1 before loading, the last three only when logged in. Load-more
 * fetches the next page while page_total allows. EventBus registration spans onCreateView to
 * onDestroyView.
 */
package com.privedex.didadifm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.SlashOrderDetailActivity;
import com.privedex.didadifm.adapter.SlashListAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.SlashOrderBeans;
import com.privedex.didadifm.widget.OnRefreshListener;
import com.privedex.didadifm.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SlashListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    //砍价模块
    private RefreshListView mSlashlv;
    private LinearLayout mSlashNull;
    private SlashOrderBeans mOrders;
    private SlashListAdapter adapter;
    /**
     * Next page to ask for; starts at 1 and goes up by one after each non-empty page.
     */
    private int curpage = 1;
    private Context mContext;
    private Spinner mOrdertypeSp;
    /**
     * Feed choice: 0 is the orders feed, any other value the special-orders feed. Being static, it
     * is shared by all instances and kept when the view is rebuilt.
     */
    public static int mTagetIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //注册监听
        EventBus.getDefault().register(this);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_slashlist, container, false);
        initView(view);
        // Loads the feed kept in mTagetIndex at the page curpage names, which is 1 for a new
        // fragment.
        initData(getTagetUri(mTagetIndex));
        return view;
    }


    @Override
    public void initView(View view) {
        mSlashlv = (RefreshListView) view.findViewById(R.id.lv_slash);
        mSlashNull = (LinearLayout) view.findViewById(R.id.ll_slash_null);
        mOrdertypeSp = (Spinner) view.findViewById(R.id.sp_ordertype);
        //设置监听
        mOrdertypeSp.setOnItemSelectedListener(this);
        //刷新监听
        mSlashlv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Reloads from page 1 only when logged in.
                if (Constant.isLogin) {
                    mOrders = null;
                    adapter = null;
                    curpage = 1;
                    initData(getTagetUri(mTagetIndex));
                }
            }

            @Override
            public void onLoadingMore() {
                // More pages are fetched only after a first page arrived and while page_total is
                // at least curpage; with page_total 3, loads run with curpage 2 and 3, and once
                // page 3 has moved curpage to 4 they stop.
                if (mOrders != null && mOrders.getData().getPage_total() >= curpage) {
                    initData(getTagetUri(mTagetIndex));
                } else {
                    // No request is made here, so both indicators are hidden directly.
                    mSlashlv.hideHeaderView();
                    mSlashlv.hideFooterView();
                }
            }
        });
        mSlashlv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Both callbacks hide the refresh header and footer before anything else, so a pull or
     * load-more indicator goes away when a request ends.
     */
    public void initData(String targetUri) {
        showLoading(false);
        OkHttpUtils.get().url(targetUri).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                mSlashlv.hideHeaderView();
                mSlashlv.hideFooterView();
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                mSlashlv.hideHeaderView();
                mSlashlv.hideFooterView();
                // A feed switch, a reset or a newer answer has moved on from this page.
                if (!targetUri.equals(getTagetUri(mTagetIndex))) {
                    return;
                }
                SlashOrderBeans orderBeans = new Gson().fromJson(response, SlashOrderBeans.class);
                if (orderBeans.getCode().equals("00000")) {
                    // An empty first page hides the list and shows the empty view. A code other
                    // than "00000" changes nothing but the header and footer.
                    if (orderBeans.getData().getOrders().size() > 0) {
                        mSlashlv.setVisibility(View.VISIBLE);
                        mSlashNull.setVisibility(View.GONE);
                        // Counting only non-empty pages keeps curpage pointing at the next page to
                        // ask for.
                        curpage++;
                        // The first page becomes mOrders; later pages are appended to its order
                        // list, the object the adapter was built with.
                        if (mOrders == null) {
                            mOrders = orderBeans;
                        } else {
                            mOrders.getData().getOrders().addAll(orderBeans.getData().getOrders());
                        }
                        // The adapter is created once after each reset; later pages only need
                        // notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new SlashListAdapter(getActivity(), mOrders);
                            mSlashlv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (mOrders == null) {
                        mSlashlv.setVisibility(View.GONE);
                        mSlashNull.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Re-selecting the current feed does nothing; a different one resets the list and loads
        // its first page.
        if (position != mTagetIndex) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            // Must be set before the load so the stale check in the response compares against the
            // new feed and keeps its answer.
            mTagetIndex = position;
            initData(getTagetUri(position));
        }
    }

    public String getTagetUri(int index) {
        // Builds the URI for the current curpage, so the same index gives a different URI after
        // each loaded page; the stale check in initData relies on this.
        String url = "";
        switch (index) {
            case 0:
                url = UriConstant.getOrdersUri(curpage);
                break;
            default:
                url = UriConstant.getSpecialOrdersUri(curpage);
                break;
        }
        return url;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOrders != null) {
            Intent intent = new Intent(mContext, SlashOrderDetailActivity.class);
            // Subtracts one from the clicked position, so position 1 opens the first order.
            intent.putExtra("MORDERS", mOrders.getData().getOrders().get(position - 1));
            mContext.startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the view, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Subscribe
    public void onEventMainThread(LogEvent event) {
        // A new login starts a fresh list from page 1.
        if (Constant.isLogin) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData(getTagetUri(mTagetIndex));
        }
    }

    @Subscribe
    public void onEventMainThread(SignupEvent event) {
        // Same reset and reload as after a login.
        if (Constant.isLogin) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData(getTagetUri(mTagetIndex));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("杀价订单列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("杀价订单列表页");
    }

}
