/*
 * Lets the user narrow cars by a price range and six groups of options, shows how many car series
 * match, and opens the result screen with the same filters. Conditions come from the cached
 * Constant.SEARCH JSON first and then from the network. Each successful parse runs initData, which
 * rebuilds the option grids, clears the selected ids and fires a count query. Thumb moves, option
 * toggles (ItemEvent) and IndexEvent all re-run getSearchData with the current price strings and
 * id lists. The isProgress flag keeps the seekbar from querying while conditions load, and
 * EventBus registration spans onCreate to onDestroy.
 */
package com.privedex.didadifm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.IndexEvent;
import com.privedex.didadifm.Event.ItemEvent;
import com.privedex.didadifm.Event.UpdataUiEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.SearchResultActivty;
import com.privedex.didadifm.adapter.SearchCarInfoAdapter;
import com.privedex.didadifm.adapter.SearchInfoAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.ConditionBean;
import com.privedex.didadifm.util.DensityUtil;
import com.privedex.didadifm.util.SPUtil;
import com.privedex.didadifm.widget.BidirectionalSeekBar;
import com.privedex.didadifm.widget.FixGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

//提交数据实现搜索
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    //查询结果
    private Button mCarSubmitBtn, mResetBtn;
    //价格
    private TextView mPriceRangeTv, mSeekbarBelowTv, mSeekbarTopTv;
    //价格进度条
    private BidirectionalSeekBar mChoicePriceSB;
    //价格控件位置
    private RelativeLayout.LayoutParams paramsTop, paramsBelow;

    //筛选选项
    private FixGridView mCountriesGv, mCarLevelGv, mSeatGv, mDisplacementGv, mAutomakerGv, mTransmissionGv;
    /**
     * Selected option ids per group, in tap order. They stay null until initData first runs, and
     * getSearchItem turns null or empty into an empty string, so such a query carries no filter
     * for that group.
     */
    private List<Integer> mCountriesIds, mCarLevelIds, mSeatIds, mDisplacementIds, mAutomakerIds, mTransmissionIds;

    /**
     * Last parsed condition response. It stays null until a cached or fetched one is parsed, and
     * the reset button uses that to choose between refetching and reusing it.
     */
    private ConditionBean mConditionBean;
    //双控制器的值
    private String mLeftProgress = "", mRightProgress = "";
    //seekbar更新进度
    private boolean isProgress = true;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册监听
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        initView(view);
        // Shows the cached conditions at once when present; the network fetch below still runs
        // and, on success, rebuilds everything again.
        if (!TextUtils.isEmpty(Constant.SEARCH)) {
            mConditionBean = new Gson().fromJson(Constant.SEARCH, ConditionBean.class);
            // "00000" is the success code that this class checks in both the condition and the
            // search responses.
            if (mConditionBean.getCode().equals("00000")) {
                initData();
            }
        }
        getConditionData();
        return view;
    }

    @Override
    public void initView(View view) {
        //价格
        mChoicePriceSB = (BidirectionalSeekBar) view.findViewById(R.id.sb_choiceprice);
        //车款
        mCountriesGv = (FixGridView) view.findViewById(R.id.gv_countries);
        mCarLevelGv = (FixGridView) view.findViewById(R.id.gv_carlevel);
        mSeatGv = (FixGridView) view.findViewById(R.id.gv_seat);
        mDisplacementGv = (FixGridView) view.findViewById(R.id.gv_displacement);
        mAutomakerGv = (FixGridView) view.findViewById(R.id.gv_automaker);
        mTransmissionGv = (FixGridView) view.findViewById(R.id.gv_transmission);
        //底部按钮
        mResetBtn = (Button) view.findViewById(R.id.btn_reset);
        mCarSubmitBtn = (Button) view.findViewById(R.id.btn_carsubmit);

        mPriceRangeTv = (TextView) view.findViewById(R.id.tv_pricerange);
        mSeekbarTopTv = (TextView) view.findViewById(R.id.tv_seekbarTop);
        mSeekbarBelowTv = (TextView) view.findViewById(R.id.tv_seekbarbelow);

        // Kept so the price labels can be moved later by changing their margins and assigning the
        // params again.
        paramsTop = (RelativeLayout.LayoutParams) mSeekbarTopTv.getLayoutParams();
        paramsBelow = (RelativeLayout.LayoutParams) mSeekbarBelowTv.getLayoutParams();

        // Turns the thumb positions into the two price strings sent with a query, where an empty
        // string means no bound. Traced: 10 and 50 give "10-50万" with both set; 20 and 101 give
        // "20万以上" with only the minimum "20"; 120 and 130 give "100万以上" with the minimum clamped
        // to "100"; 0 and 101 give "不限" with both empty.
        mChoicePriceSB.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int leftProgress, int rightProgress) {
                mPriceRangeTv.setText(leftProgress + "-" + rightProgress + "万");
                mLeftProgress = leftProgress + "";
                mRightProgress = rightProgress + "";
                if (leftProgress == 0 && rightProgress > 100) {//0-100+
                    mPriceRangeTv.setText("不限");
                    mLeftProgress = "";
                    mRightProgress = "";
                } else {
                    if (leftProgress != 0 && rightProgress > 100 && leftProgress <= 100) {
                        mPriceRangeTv.setText(leftProgress + "万以上");
                        mRightProgress = "";
                    }
                    if (leftProgress > 100 && rightProgress > 100) {
                        mPriceRangeTv.setText("100万以上");
                        mLeftProgress = "100";
                        mRightProgress = "";
                    }
                    if (leftProgress == 0 && rightProgress > 100 && rightProgress != 100) {
                        mPriceRangeTv.setText(rightProgress + "万以下");
                        mLeftProgress = "";
                    }
                }
                //更新底部text
                EventBus.getDefault().post(new UpdataUiEvent(leftProgress, rightProgress));
                // This stays false from the start of getConditionData until the first search
                // response or failure arrives. Thumb moves before that update the labels but send
                // no query.
                if (isProgress) {
                    getSearchData();
                }
            }
        });

        // Both buttons go to onClick, which tells them apart by view id.
        mResetBtn.setOnClickListener(this);
        mCarSubmitBtn.setOnClickListener(this);
    }

    public void initSBView() {
        WindowManager wm = getActivity().getWindowManager();
        // Puts the labels back at the ends of the track: the top one 55dp in from the right edge
        // of the screen and 23dp down, the bottom one 18dp from the left and 77dp down, showing
        // "100+" and "0" to match the cleared range.
        paramsTop.setMargins(wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(getActivity(), 55), DensityUtil.dip2px(getActivity(), 23), 0, 0);
        paramsBelow.setMargins(DensityUtil.dip2px(getActivity(), 18), DensityUtil.dip2px(getActivity(), 77), 0, 0);
        mSeekbarTopTv.setLayoutParams(paramsTop);
        mSeekbarBelowTv.setLayoutParams(paramsBelow);
        mSeekbarTopTv.setText("100+");
        mSeekbarBelowTv.setText("0");
    }

    /**
     * Rebuilds all six grids from mConditionBean and replaces every id list with a new empty one,
     * so it also serves as the reset. It needs a successfully parsed mConditionBean. The type
     * strings given to the adapters are the keys the ItemEvent handler switches on.
     */
    @Override
    public void initData() {
        mCountriesIds = new ArrayList<>();
        mCarLevelIds = new ArrayList<>();
        mSeatIds = new ArrayList<>();
        mDisplacementIds = new ArrayList<>();
        mAutomakerIds = new ArrayList<>();
        mTransmissionIds = new ArrayList<>();
        //初始化筛选选项
        mCountriesGv.setAdapter(new SearchInfoAdapter(getActivity(), "TYPE_COUNTRIES", mConditionBean.getData().getCountries()));
        mCarLevelGv.setAdapter(new SearchCarInfoAdapter(getActivity(), "TYPE_CARLEVEL", mConditionBean.getData().getCar_level()));
        mSeatGv.setAdapter(new SearchInfoAdapter(getActivity(), "TYPE_SEAT", mConditionBean.getData().getSeat()));
        mDisplacementGv.setAdapter(new SearchInfoAdapter(getActivity(), "TYPE_DISPLACEMENT", mConditionBean.getData().getDisplacement()));
        mAutomakerGv.setAdapter(new SearchInfoAdapter(getActivity(), "TYPE_AUTOMAKER", mConditionBean.getData().getAutomaker()));
        mTransmissionGv.setAdapter(new SearchInfoAdapter(getActivity(), "TYPE_TRANSMISSION", mConditionBean.getData().getTransmission()));
        //初始化进度条
        mPriceRangeTv.setText("不限");
        mLeftProgress = "";
        mRightProgress = "";
        // Queries the match count for the cleared filters so the submit button reflects them.
        getSearchData();
        //初始化进度条数据
        initSBView();
    }

    //获取搜索条件
    public void getConditionData() {
        // Blocks queries from the seekbar listener while conditions load.
        isProgress = false;
        showLoading(false);
        // On success the raw JSON is saved under SP_SEARCH before initData runs; on failure only a
        // message is shown and the previous grids stay. Neither branch sets isProgress back to
        // true; that happens only when a getSearchData request completes.
        OkHttpUtils.get().url(UriConstant.getConditionUri()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                mConditionBean = new Gson().fromJson(response, ConditionBean.class);
                if (mConditionBean.getCode().equals("00000")) {
                    SPUtil.setStringP(getActivity(), "SP_USER_DATA", "SP_SEARCH", response);
                    initData();
                } else {
                    Toast.makeText(getActivity(), mConditionBean.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //查询数据
    public void getSearchData() {
        // Sends the price strings and the six comma-joined id lists, then sets the submit button
        // from data.result: "0" greys it out and makes it unclickable, any other count makes it
        // red and clickable, and the count is shown in its label.
        showLoading(false);
        OkHttpUtils.get().url(UriConstant.getSearchUri(mLeftProgress, mRightProgress, getSearchItem(mCountriesIds), getSearchItem(mTransmissionIds),
                getSearchItem(mCarLevelIds), getSearchItem(mAutomakerIds), getSearchItem(mSeatIds), getSearchItem(mDisplacementIds))).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                // Re-enables seekbar queries even when the request fails.
                isProgress = true;
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // result is compared as a string, so only the exact text "0" disables the
                    // button.
                    if (jsonObject.getString("code").equals("00000")) {
                        if (jsonObject.getJSONObject("data").getString("result").equals("0")) {
                            mCarSubmitBtn.setBackgroundResource(R.color.default_bg);
                            mCarSubmitBtn.setClickable(false);
                        } else {
                            mCarSubmitBtn.setBackgroundResource(R.color.base_red);
                            mCarSubmitBtn.setClickable(true);
                        }
                        mCarSubmitBtn.setText("为您找到 " + jsonObject.getJSONObject("data").getString("result") + " 个合适的车系");
                    } else {
                        Toast.makeText(getActivity(), mConditionBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the try block, so a response that fails to parse, which is only
                // printed, still re-enables seekbar queries.
                isProgress = true;

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Hands the result screen the same filter values the count query used, under the TYPE_
            // keys.
            case R.id.btn_carsubmit:
                intent = new Intent(getActivity(), SearchResultActivty.class);
                intent.putExtra("TYPE_MINPRICE", mLeftProgress);
                intent.putExtra("TYPE_MAXPRICE", mRightProgress);
                intent.putExtra("TYPE_COUNTRIES", getSearchItem(mCountriesIds));
                intent.putExtra("TYPE_TRANSMISSION", getSearchItem(mTransmissionIds));
                intent.putExtra("TYPE_CARLEVEL", getSearchItem(mCarLevelIds));
                intent.putExtra("TYPE_AUTOMAKER", getSearchItem(mAutomakerIds));
                intent.putExtra("TYPE_SEAT", getSearchItem(mSeatIds));
                intent.putExtra("TYPE_DISPLACEMENT", getSearchItem(mDisplacementIds));
                startActivity(intent);
                break;
            case R.id.btn_reset:
                mChoicePriceSB.requestLayout();
                // Without parsed conditions there is nothing to rebuild, so the conditions are
                // fetched and the initData run by that fetch does the reset.
                if (mConditionBean == null) {
                    getConditionData();
                    break;
                }
                // Clears selections and the price label and starts a new count query.
                initData();
                break;
        }

    }

    @Subscribe
    public void onEventMainThread(UpdataUiEvent event) {//更新seekbar控件位置
        // Follows each thumb move posted by the seekbar listener: the top label sits 19dp right of
        // the seekbar's rightBitmapL and 23dp down, the bottom one 18dp right of leftBitmapL and
        // 77dp down. Values above 100 are capped in the text, so right 130 and left 120 display as
        // "100+" and "100".
        paramsTop.setMargins(mChoicePriceSB.rightBitmapL + DensityUtil.dip2px(getActivity(), 19), DensityUtil.dip2px(getActivity(), 23), 0, 0);
        paramsBelow.setMargins(mChoicePriceSB.leftBitmapL + DensityUtil.dip2px(getActivity(), 18), DensityUtil.dip2px(getActivity(), 77), 0, 0);
        mSeekbarTopTv.setLayoutParams(paramsTop);
        mSeekbarBelowTv.setLayoutParams(paramsBelow);
        if (event.rightProgress > 100) {
            mSeekbarTopTv.setText("100+");
        } else {
            mSeekbarTopTv.setText(event.rightProgress + "");
        }
        if (event.leftProgress > 100) {
            mSeekbarBelowTv.setText("100");
        } else {
            mSeekbarBelowTv.setText(event.leftProgress + "");
        }

    }

    @Subscribe
    public void onEventMainThread(ItemEvent event) {
        // Toggles event.index in the id list of the group named by event.type, then always re-runs
        // the count query; an unknown type skips the toggle but still queries.
        switch (event.type) {
            case "TYPE_COUNTRIES":
                resolveSearchItem(event, mCountriesIds);
                break;
            case "TYPE_CARLEVEL":
                resolveSearchItem(event, mCarLevelIds);
                break;
            case "TYPE_SEAT":
                resolveSearchItem(event, mSeatIds);
                break;
            case "TYPE_DISPLACEMENT":
                resolveSearchItem(event, mDisplacementIds);
                break;
            case "TYPE_AUTOMAKER":
                resolveSearchItem(event, mAutomakerIds);
                break;
            case "TYPE_TRANSMISSION":
                resolveSearchItem(event, mTransmissionIds);
                break;
        }
        getSearchData();
    }

    public String getSearchItem(List<Integer> infoList) {//拼接为逗号分隔的字符串
        // Joins ids in list order: [3, 7, 12] builds "3,7,12," and the trailing comma is cut to
        // give "3,7,12". A single id gives just that id, and null or empty gives "".
        String joined = "";
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                joined = joined + String.valueOf(infoList.get(i)) + ",";
            }
            joined = (joined.length() > 0) ? joined.substring(0, joined.length() - 1) : joined;
        } else {
            joined = "";
        }
        return joined;

    }

    //切换选项的选中状态
    public List<Integer> resolveSearchItem(ItemEvent event, List<Integer> infoList) {
        // A second tap removes the id and a first tap appends it: with [4, 9], index 9 leaves [4],
        // while index 5 gives [4, 9, 5]. The same list is changed in place and returned.
        int position = indexOfSearchItem(event.index, infoList);
        if (position == -1) {
            infoList.add(event.index);
        } else {
            // remove is given an int position, so it removes by position, not by value. That is
            // why indexOfSearchItem returns a position.
            infoList.remove(position);
        }
        return infoList;

    }

    public int indexOfSearchItem(int index, List<Integer> infoList) {
        // Returns the position of the first element equal to index, or -1. The == unboxes the
        // list's Integer, so values are compared, not objects.
        int position = -1;
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i) == index) {
                position = i;
                break;
            }
        }
        return position;
    }

    //取消注册监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events reach the fragment until it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is ended in onPause, pairing each visit.
        MobclickAgent.onPageStart("筛选车款");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("筛选车款");
    }

    @Subscribe
    public void onEventMainThread(IndexEvent event) {
        // Any IndexEvent re-runs the count query with the current filters; the event's contents
        // are not read.
        getSearchData();
    }
}
