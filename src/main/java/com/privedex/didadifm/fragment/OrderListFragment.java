/*
 * Shows the signed-in user's paged order list, and an inline phone-and-SMS-code login form when no
 * one is signed in. A page request adds its orders to one shared OrderBeans and adapter, and
 * curpage advances only when a page comes back non-empty. Pull-to-refresh, login and signup events
 * clear that shared state and start again from page 0. Two Timers run on background threads and
 * send messages to Handlers, which update the views: one drives the SMS resend countdown and one
 * refreshes the list every second. Registering with EventBus in onCreateView is matched by
 * unregistering in onDestroyView.
 */
package com.privedex.didadifm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.LogEvent;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.OrderDetailActivity;
import com.privedex.didadifm.adapter.OrderListAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.LoginBeans;
import com.privedex.didadifm.models.OrderBeans;
import com.privedex.didadifm.models.SMSBeans;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.OnRefreshListener;
import com.privedex.didadifm.widget.RefreshListView;
import com.privedex.didadifm.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private RefreshListView mOrderListlv;
	private LinearLayout mOrderlistNull;
	/**
	 * Index of the next page to request; it rises by one for each non-empty page received.
	 */
	private int curpage = 0;
	/**
	 * Holds every order loaded so far; later pages are appended to its list, so the adapter always
	 * sees the full set.
	 */
	private OrderBeans mOrders;
	private OrderListAdapter adapter;
	private Timer msgtimer;
	private LinearLayout mLayoutLogin;
	private Button mPhoneCodebtn;
	private Button mLoginBtn;
	private EditText mPhoneNumet;
	private EditText mPhoneCodet;
	private Timer SMStimer;
	/**
	 * Seconds left before another code can be requested; the countdown lowers it and the handler
	 * resets it to 60 when it reaches 0.
	 */
	private int msgCount = 60;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// This must be undone in onDestroyView, or the bus keeps delivering login events to a
		// fragment whose view is gone.
		EventBus.getDefault().register(this);
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_orderlist, container,
				false);
		initView(view);
		if (Constant.isLogin) {
			mLayoutLogin.setVisibility(View.GONE);
			initData();
		} else {
			mLayoutLogin.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void initView(View view) {
		mOrderListlv = (RefreshListView) view.findViewById(R.id.lv_orderlist);
		mOrderlistNull = (LinearLayout) view
				.findViewById(R.id.ll_orderlist_null);
		mLayoutLogin = (LinearLayout) view.findViewById(R.id.layout_login);

		TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
		titleBar.setTitle("登录");
		mPhoneCodebtn = (Button) view.findViewById(R.id.btn_phonecode);
		mLoginBtn = (Button) view.findViewById(R.id.btn_login);
		mPhoneNumet = (EditText) view.findViewById(R.id.et_phonenum);
		mPhoneCodet = (EditText) view.findViewById(R.id.et_phonecode);
		mPhoneCodebtn.setOnClickListener(listener);
		mLoginBtn.setOnClickListener(listener);
		// Loading more reuses the current curpage, while pull-down first clears the list state so
		// that page 0 rebuilds the adapter.
		mOrderListlv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onLoadingMore() {
				initData();
			}

			@Override
			public void onDownPullRefresh() {
				if (Constant.isLogin) {
					mOrders = null;
					adapter = null;
					mLayoutLogin.setVisibility(View.GONE);
					curpage = 0;
					initData();
				} else {
					mLayoutLogin.setVisibility(View.VISIBLE);
				}
			}
		});
		mOrderListlv.setOnItemClickListener(this);
	}

	public void initData() {
		showLoading(false);
		// The page number is captured here so the reply can be checked against curpage, which may
		// change before the reply arrives.
		final int page = curpage;
		OkHttpUtils.get().url(UriConstant.getFightOrdersUri(page)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
						mOrderListlv.hideHeaderView();
						mOrderListlv.hideFooterView();
						Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						mOrderListlv.hideHeaderView();
						mOrderListlv.hideFooterView();
						// A reset or a newer answer has moved on from this page.
						if (page != curpage) {
							return;
						}
						OrderBeans orderBeans = new Gson().fromJson(response,
								OrderBeans.class);
						if (orderBeans.getCode().equals("00000")) {
							// An empty page after earlier pages leaves the list as it is and does
							// not advance curpage, so loading more asks for the same page again.
							if (orderBeans.getData().getOrders().size() > 0) {
								mOrderListlv.setVisibility(View.VISIBLE);
								mOrderlistNull.setVisibility(View.GONE);
								curpage++;
								if (mOrders == null) {
									mOrders = orderBeans;
								} else {
									mOrders.getData()
											.getOrders()
											.addAll(orderBeans.getData()
													.getOrders());
								}
								if (adapter == null) {
									adapter = new OrderListAdapter(
											getActivity(), mOrders);
									mOrderListlv.setAdapter(adapter);
									// The refresh timer is created at most once per fragment, even
									// when a reset builds a new adapter, and it is cancelled in
									// onDestroy.
									if (msgtimer == null) {
										msgtimer = new Timer();
										FormatTimeTask task = new FormatTimeTask();
										msgtimer.schedule(task, 1000, 1000);
									}
								} else {
									adapter.notifyDataSetChanged();
								}
							} else if (mOrders == null) {
								mOrderListlv.setVisibility(View.GONE);
								mOrderlistNull.setVisibility(View.VISIBLE);
							}
						}

					}
				});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_phonecode:
					if (TextUtils.isEmpty(mPhoneNumet.getText().toString())) {
						Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT)
								.show();
					}else if(mPhoneNumet.getText().length()!=11){
						Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_SHORT)
								.show();
					} else {
						getSMS();
					}
					break;

				case R.id.btn_login:
					if (TextUtils.isEmpty(mPhoneNumet.getText().toString())) {
						Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT)
								.show();
					} else if (TextUtils.isEmpty(mPhoneCodet.getText()
							.toString())) {
						Toast.makeText(getActivity(), "请输入验证码",
								Toast.LENGTH_SHORT).show();
					} else {
						postLoginInfo();
					}
					break;
			}
		}
	};

	/**
	 * Runs on the Timer thread, so it changes only the counter and passes the value to the
	 * handler, which updates the button.
	 */
	class SMSTimeTask extends TimerTask {

		@Override
		public void run() {
			msgCount--;
			handler.sendEmptyMessage(msgCount);
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message's what is the seconds left: after the first tick it is 59, and after 60
			// ticks it is 0, which re-enables the button and stops the timer.
			if (msg.what == 0) {
				mPhoneCodebtn.setClickable(true);
				msgCount = 60;
				mPhoneCodebtn.setText("获取验证码");
				SMStimer.cancel();
			} else {
				mPhoneCodebtn.setClickable(false);
				mPhoneCodebtn.setText("重新发送(" + msg.what + ")");
			}

		}
	};

	public void getSMS() {
		showLoading(false);
		OkHttpUtils.post().url(UriConstant.getSMSUri())
				.addParams("mobile", mPhoneNumet.getText().toString())
				.addParams("client", "android").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
						Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						SMSBeans sms = new Gson().fromJson(response,
								SMSBeans.class);
						if (sms.getCode().equals("00000")) {
							Toast.makeText(getActivity(), "短信下发成功，请注意查收",Toast.LENGTH_SHORT).show();
							// Cancelling any earlier countdown first prevents two timers from
							// lowering msgCount together.
							if (SMStimer != null) {
								SMStimer.cancel();
							}
							SMStimer = new Timer();
							SMSTimeTask task = new SMSTimeTask();
							SMStimer.schedule(task, 1000, 1000);
						}else{
							Toast.makeText(getActivity(), sms.getData().getError(),Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public void postLoginInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// The analytics event is recorded before the request is sent, so it is logged whether or
		// not the login succeeds.
		map.put("actionInfo", "Login" + mPhoneNumet.getText().toString());
		map.put("actionType", "Login");
		map.put("loginPhone", mPhoneNumet.getText().toString());
		MobclickAgent.onEvent(mContext, "userLoginOrLogoutAction", map);
		showLoading(false);
		OkHttpUtils
				.get()
				.url(UriConstant.getLoginUri(mPhoneNumet.getText().toString(),
						mPhoneCodet.getText().toString())).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						hideLoading();
						Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						LoginBeans loginBeans = new Gson().fromJson(response,
								LoginBeans.class);
						if (loginBeans.getCode().equals("00000")) {
							// On success, the global login flag, bean and token are set before
							// anything else, because the LogEvent posted below is handled by
							// subscribers that read Constant.isLogin, this fragment's own
							// subscriber included.
							Constant.isLogin = true;
							Constant.loginBeans = loginBeans;
							Constant.token = Constant.loginBeans.getData()
									.getToken();
							// The raw response JSON is saved under these preference keys.
							SPUtil.setStringP(getActivity(),
									"SP_USER_DATA", "SP_USER_LOGIN", response);
							Toast.makeText(getActivity(), "登录成功",Toast.LENGTH_SHORT).show();
							EventBus.getDefault().post(new LogEvent(true));
							initData();
							mLayoutLogin.setVisibility(View.GONE);
						}else{
							Toast.makeText(getActivity(), loginBeans.getData().getError(),Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (mOrders != null) {
			Map<String, String> map = new HashMap<String, String>();
			// Positions are taken as one more than the order index, so position 1 opens order 0.
			map.put("orderId", mOrders.getData().getOrders().get(position - 1)
					.getOrder_id());
			MobclickAgent.onEvent(getActivity(), "selectOrder", map);
			Intent intent = new Intent(mContext, OrderDetailActivity.class);
			intent.putExtra("order_id",
					mOrders.getData().getOrders().get(position - 1)
							.getOrder_id());
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the per-second list refresh so it does not keep running after the fragment is
		// destroyed.
		if (msgtimer != null) {
			msgtimer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs off the main thread, so it only sends a message and leaves the adapter refresh to
	 * tickHandler.
	 */
	class FormatTimeTask extends TimerTask {

		@Override
		public void run() {
			tickHandler.sendEmptyMessage(1);
		}

	}

	public Handler tickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter is null between a reset and the next successful page, so ticks in that
			// gap are skipped.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Subscribe
	public void onEventMainThread(LogEvent event) {
		if (Constant.isLogin) {
			mOrders = null;
			adapter = null;
			mLayoutLogin.setVisibility(View.GONE);
			curpage = 0;
			initData();
		} else {
			mLayoutLogin.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe
	public void onEventMainThread(SignupEvent event) {
		if (Constant.isLogin) {
			mOrders = null;
			adapter = null;
			mLayoutLogin.setVisibility(View.GONE);
			curpage = 0;
			initData();
		} else {
			mLayoutLogin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page timing; onPause ends the same named page, so the two labels
		// must match.
		MobclickAgent.onPageStart("拼团订单列表页");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("拼团订单列表页");
	}
}
