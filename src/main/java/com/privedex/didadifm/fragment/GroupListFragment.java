/*
 * Shows the logged-in user's group orders in a pull-to-refresh list loaded one page at a time. A
 * pull-down, a login event or a sign-up event clears the held orders and adapter and requests page
 * 1; load-more requests curpage while it does not exceed the server's page_total. Each reply is
 * matched against the page it asked for, then appended to mOrders, which backs the adapter. After
 * the first adapter exists, a one-second Timer posts to tickHandler so the list redraws its time
 * display. The fragment subscribes to the event bus while its view exists and cancels the timer
 * when destroyed.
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
import com.privedex.didadifm.activity.GroupOrderDetailActivity;
import com.privedex.didadifm.adapter.GroupListAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.GroupOrderBeans;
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

public class GroupListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private Context mContext;
    private RefreshListView mGrouplv;
    private LinearLayout mGroupNull;
    private GroupListAdapter adapter;
    private GroupOrderBeans mOrders;
    /**
     * Next page to request; starts at 1 and advances only when a page returns at least one order.
     */
    private int curpage = 1;
    /**
     * Created once, when the first adapter is built, and cancelled in onDestroy.
     */
    private Timer msgtimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        View v = inflater.inflate(R.layout.fragment_grouplist, container, false);
        initView(v);
        // When not logged in, nothing loads here; a later LogEvent or SignupEvent starts the first
        // load.
        if (Constant.isLogin) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData();
        }
        return v;
    }

    @Override
    public void initView(View v) {
        mGrouplv = (RefreshListView) v.findViewById(R.id.lv_group);
        mGroupNull = (LinearLayout) v.findViewById(R.id.ll_group_null);
        mGrouplv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                if (Constant.isLogin) {
                    mOrders = null;
                    adapter = null;
                    curpage = 1;
                    initData();
                }
            }

            @Override
            public void onLoadingMore() {
                // Example: with page_total 3 and pages 1 and 2 loaded, curpage is 3, so page 3 is
                // fetched and curpage becomes 4; the next load-more only hides the header and
                // footer.
                if (mOrders != null && mOrders.getData().getPage_total() >= curpage) {
                    initData();
                } else {
                    mGrouplv.hideHeaderView();
                    mGrouplv.hideFooterView();
                }
            }
        });
        mGrouplv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        showLoading(false);
        // Captured so the reply can be checked against curpage, which a reset may change before
        // the reply arrives.
        final int page = curpage;
        OkHttpUtils.get().url(UriConstant.getFightOrdersUri(page)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                mGrouplv.hideHeaderView();
                mGrouplv.hideFooterView();
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                mGrouplv.hideHeaderView();
                mGrouplv.hideFooterView();
                // A reset or a newer answer has moved on from this page.
                if (page != curpage) {
                    return;
                }
                Gson gson = new Gson();
                GroupOrderBeans orderBeans = gson.fromJson(response, GroupOrderBeans.class);
                if (orderBeans.getCode().equals("00000")) {
                    // An empty first page hides the list and shows the placeholder.
                    if (orderBeans.getData().getOrders().size() > 0) {
                        mGrouplv.setVisibility(View.VISIBLE);
                        mGroupNull.setVisibility(View.GONE);
                        // Advancing only here means an empty page leaves curpage as it was.
                        curpage += 1;
                        if (mOrders == null) {
                            mOrders = orderBeans;
                        } else {
                            // New rows go into the first reply's order list, which the adapter
                            // already holds, so notifyDataSetChanged is enough to show them.
                            mOrders.getData().getOrders().addAll(orderBeans.getData().getOrders());
                        }
                        if (adapter == null) {
                            adapter = new GroupListAdapter(getActivity(), mOrders);
                            mGrouplv.setAdapter(adapter);
                            // A reset clears adapter but not msgtimer, so this guard keeps a
                            // single ticking task across resets.
                            if (msgtimer == null) {
                                msgtimer = new Timer();
                                FormatTimeTask task = new FormatTimeTask();
                                msgtimer.schedule(task, 1000, 1000);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (mOrders == null) {
                        mGrouplv.setVisibility(View.GONE);
                        mGroupNull.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // ticks once a second so the list can refresh its time display
    class FormatTimeTask extends TimerTask {
        @Override
        public void run() {
            // The message value is not read; each message only makes tickHandler redraw the list.
            tickHandler.sendEmptyMessage(1);
        }
    }

    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The check skips ticks that arrive after a reset has cleared adapter and before the
            // next reply builds a new one.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOrders != null) {
            HashMap<String, String> map = new HashMap<>();
            // The clicked position is one ahead of the order's index in mOrders, hence the
            // subtraction of 1 here and in the intent extra.
            map.put("orderId", mOrders.getData().getOrders().get(position - 1).getOrder_id());
            MobclickAgent.onEvent(getActivity(), "selectOrder", map);
            Intent i = new Intent(mContext, GroupOrderDetailActivity.class);
            i.putExtra("ORDER_ID", mOrders.getData().getOrders().get(position - 1).getOrder_id());
            mContext.startActivity(i);
        }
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

    /**
     * A sign-up triggers the same reset and page-1 load as a login.
     */
    @Subscribe
    public void onEventMainThread(SignupEvent event) {
        if (Constant.isLogin) {
            mOrders = null;
            adapter = null;
            curpage = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks so no further messages reach tickHandler after destruction.
        if (msgtimer != null) {
            msgtimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("拼团订单列表页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("拼团订单列表页");
    }
}
