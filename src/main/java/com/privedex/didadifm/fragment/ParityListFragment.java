/*
 * Loads the parity order list page by page over HTTP, gathers the pages into one ParityOrdersBeans
 * and shows it in a RefreshListView or an empty placeholder. Pull to refresh, LogEvent and
 * SignupEvent reset the list the same way while Constant.isLogin is true: they clear mOrders and
 * the adapter, set curpage back to 1 and call initData. initData advances curpage only after a
 * non-empty page arrives, and load-more compares curpage with page_total to decide whether another
 * request is due. Once the first adapter exists, a Timer posts to tickHandler every second so the
 * adapter redraws its rows.
 */
package com.privedex.didadifm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.ParityOrderDetailActivity;
import com.privedex.didadifm.adapter.ParityListAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.ParityOrdersBeans;
import com.privedex.didadifm.widget.OnRefreshListener;
import com.privedex.didadifm.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明 比价订单列表
 */
public class ParityListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private RefreshListView mParitylv;
    private ParityOrdersBeans mOrders;
    private ParityListAdapter adapter;
    private Context mContext;
    private LinearLayout mParityNull;
    /**
     * Created on the first adapter build and kept across resets; it is cancelled in onDestroy.
     */
    private Timer msgtimer;
    /**
     * Next page to request, counting from 1; responses are also checked against it to drop stale
     * replies.
     */
    private int curpage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister call in onDestroyView, so events are handled only while a
        // view exists.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_paritylist, container, false);
        initView(view);
        // Without a login nothing is fetched, and the list stays as inflated until a LogEvent or
        // SignupEvent arrives.
        if(Constant.isLogin){
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData();
        }
        return view;
    }

    @Override
    public void initView(View view) {
        mParitylv = (RefreshListView) view.findViewById(R.id.lv_parity);
        mParityNull = (LinearLayout) view.findViewById(R.id.ll_parity_null);
        mParitylv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                if(Constant.isLogin){
                    // Clearing the adapter as well as the data makes the next response build a new
                    // adapter bound to the new mOrders, rather than notifying one that still holds
                    // the old object.
                    mOrders = null;
                    adapter = null;
                    curpage = 1;
                    initData();
                }
            }

            @Override
            public void onLoadingMore() {
                // Example: with page_total 3, once pages 1 to 3 have loaded curpage is 4, so 3 >=
                // 4 fails and only the header and footer are hidden. Before the first page arrives
                // mOrders is null, so nothing is requested.
                if (mOrders != null && mOrders.getData().getPage_total() >= curpage) {
                    initData();
                } else {
                    mParitylv.hideHeaderView();
                    mParitylv.hideFooterView();
                }
            }
        });
        mParitylv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        showLoading(false);
        // The page number is captured so the reply can be compared with curpage when it returns.
        final int page = curpage;
        OkHttpUtils
                .get()
                .url(UriConstant.getParityOrdersUri(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        mParitylv.hideHeaderView();
                        mParitylv.hideFooterView();
                        Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        mParitylv.hideHeaderView();
                        mParitylv.hideFooterView();
                        // A reset or a newer answer has moved on from this page.
                        if (page != curpage) {
                            // Example: page 3 is in flight and a pull refresh resets curpage to 1,
                            // so the page 3 reply is dropped here. The indicator, header and
                            // footer have already been hidden above.
                            return;
                        }
                        // 空数组形式的area_name替换为空字符串，以便Gson解析
                        response = response.replace("\"area_name\":[]", "\"area_name\":\"\"");
                        ParityOrdersBeans orderBeans = new Gson().fromJson(response, ParityOrdersBeans.class);
                        // Any other code leaves the list and curpage unchanged, with no message
                        // shown.
                        if (orderBeans.getCode().equals("00000")) {
                            if (orderBeans.getData().getOrders().size() > 0) {
                                mParitylv.setVisibility(View.VISIBLE);
                                mParityNull.setVisibility(View.GONE);
                                // curpage moves only on a non-empty page, so after an empty reply
                                // a later load-more asks for the same page again.
                                curpage++;
                                // The first page becomes the shared container, and later pages
                                // append their orders into its list, which the adapter reads.
                                if(mOrders==null){
                                    mOrders = orderBeans;
                                }else{
                                    mOrders.getData().getOrders().addAll(orderBeans.getData().getOrders());
                                }
                                if (adapter == null) {
                                    adapter = new ParityListAdapter(getActivity(), mOrders);
                                    mParitylv.setAdapter(adapter);
                                    // The timer starts only once. After a reset the new adapter
                                    // still gets the ticks, because tickHandler reads the adapter
                                    // field at each tick.
                                    if (msgtimer == null) {
                                        msgtimer = new Timer();
                                        FormatTimeTask task = new FormatTimeTask();
                                        msgtimer.schedule(task, 1000, 1000);
                                    }
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (mOrders == null) {
                                // An empty first page swaps the list for the empty placeholder.
                                mParitylv.setVisibility(View.GONE);
                                mParityNull.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOrders != null) {
            HashMap<String, String> map = new HashMap<>();
            // Orders are indexed at position - 1, so list position 1 maps to the first order.
            map.put("orderId", mOrders.getData().getOrders().get(position - 1).getOrder_id());
            MobclickAgent.onEvent(getActivity(), "selectOrder", map);
            Intent intent = new Intent(mContext, ParityOrderDetailActivity.class);
            intent.putExtra("ORDER_ID", mOrders.getData().getOrders().get(position - 1).getOrder_id());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgtimer != null) {
            // After cancel no new ticks are sent; a message already queued still runs and only
            // touches a non-null adapter.
            msgtimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LogEvent event) {
        // A new login starts a fresh list from page 1.
        if (Constant.isLogin) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData();
        }
    }

    @Subscribe
    public void onEventMainThread(SignupEvent event) {
        if (Constant.isLogin) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData();
        }
    }

    /**
     * 每秒触发一次列表刷新
     */
    class FormatTimeTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread. The message passes the refresh to tickHandler.
            tickHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructed the
     * fragment. The null check skips ticks that arrive before any adapter exists.
     */
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("比价订单列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("比价订单列表页");
    }
}
