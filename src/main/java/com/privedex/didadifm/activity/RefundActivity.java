/*
 * Shows the refund state of one order and lets the user file a refund request. onCreate reads the
 * order id and type from the intent and posts them with the token to the refund-details endpoint.
 * On a success code, the parsed RefundBeans drives initViewData, which picks one of three panels
 * and fills the order, amount and progress views. When the reason panel is shown, onClick reads
 * the checked reason radio button and posts a refund request, closing the screen once the server
 * accepts it. refundBeans, order_id, order_type and mRefundCB carry the state from the load step
 * to the submit step.
 */
package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.RefundBeans;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own click listener, registered only on the submit button, so onClick needs no check
 * of which view was clicked.
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mRefundStatus1LL;// 提交申请
    private LinearLayout mRefundStatus2LL;// 审核中
    private LinearLayout mRefundStatus3LL;// 已取消
    /**
     * Holds the radio buttons built from the server's refund reasons; being a RadioGroup, it keeps
     * at most one of them checked.
     */
    private RadioGroup mRefundReasonLL;

    private TextView mRefundSnTv;//订单号
    private TextView mRefundTypeTv;//活动类型
    private TextView mRefundPayTimeTv;//支付时间
    private TextView mRefundPaysnTv;//订单交易号

    private TextView mRefundTimeTv;//退款时间
    private TextView mRefundAmountTv;//退款总金额
    /**
     * Second view for the same refund amount, given the identical formatted text as
     * mRefundAmountTv.
     */
    private TextView mRefundAmountTv2;

    private TextView mRefundtipTv;//提示

    private TextView mRefundReasonTv;//退款原因

    private TextView mRefundTimeEndTv;//退款申请结束时间

    private Button mRefundSumbitBtn;//退款申请按钮
    private EditText mRefundReasonEt;//其他原因Et

    /**
     * Progress row labels; initViewData rewrites the second and third with the review outcome.
     */
    private TextView mRefundStatus21;
    private TextView mRefundStatus22;
    private TextView mRefundStatus23;

    /**
     * Progress row timestamps, filled from refund_info with the submission, review and finish
     * times in that order.
     */
    private TextView mRefundStatus31;
    private TextView mRefundStatus32;
    private TextView mRefundStatus33;

    /**
     * Progress row markers; the second and third switch to the selected drawable as the refund
     * advances.
     */
    private ImageView mRefundStatus11;
    private ImageView mRefundStatus12;
    private ImageView mRefundStatus13;

    /**
     * Read from the intent in initData and sent again unchanged with the refund submission.
     */
    private String order_id;
    private String order_type;
    /**
     * Set only by a details response, and initViewData reads everything it shows from it.
     */
    private RefundBeans refundBeans;
    /**
     * Built in onClick from the checked button's tag and reset to empty on every click.
     */
    private String reason_id;
    /**
     * Mirrors the radio buttons added to mRefundReasonLL so onClick can find the checked one and
     * read its reason id tag.
     */
    private List<RadioButton> mRefundCB = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // initData runs before initView, but its views are used only in the response callback;
        // initViewData relies on initView having bound them before that response is handled.
        initData();
        initView();
    }

    @Override
    public void initView() {
        mRefundReasonLL = (RadioGroup) findViewById(R.id.ll_refundreason);
        mRefundStatus1LL = (LinearLayout) findViewById(R.id.ll_refund_status1);
        mRefundStatus2LL = (LinearLayout) findViewById(R.id.ll_refund_status2);
        mRefundStatus3LL = (LinearLayout) findViewById(R.id.ll_refund_status3);
        mRefundSnTv = (TextView) findViewById(R.id.tv_refundsn);
        mRefundTypeTv = (TextView) findViewById(R.id.tv_refundtype);
        mRefundPayTimeTv = (TextView) findViewById(R.id.tv_refundpaytime);
        mRefundPaysnTv = (TextView) findViewById(R.id.tv_refundpaysn);

        mRefundTimeTv = (TextView) findViewById(R.id.tv_refundtime);
        mRefundAmountTv = (TextView) findViewById(R.id.tv_refundamount);
        mRefundAmountTv2 = (TextView) findViewById(R.id.tv_refundamount2);
        mRefundtipTv = (TextView) findViewById(R.id.item_refundtip);

        mRefundReasonTv = (TextView) findViewById(R.id.tv_refundreason);
        mRefundTimeEndTv = (TextView) findViewById(R.id.tv_refundtimeend);

        mRefundSumbitBtn = (Button) findViewById(R.id.btn_refundsumbit);
        mRefundReasonEt = (EditText) findViewById(R.id.et_refundreason);

        mRefundStatus11 = (ImageView) findViewById(R.id.item_refundstatus11);
        mRefundStatus12 = (ImageView) findViewById(R.id.item_refundstatus12);
        mRefundStatus13 = (ImageView) findViewById(R.id.item_refundstatus13);

        mRefundStatus21 = (TextView) findViewById(R.id.item_refundstatus21);
        mRefundStatus22 = (TextView) findViewById(R.id.item_refundstatus22);
        mRefundStatus23 = (TextView) findViewById(R.id.item_refundstatus23);

        mRefundStatus31 = (TextView) findViewById(R.id.item_refundstatus31);
        mRefundStatus32 = (TextView) findViewById(R.id.item_refundstatus32);
        mRefundStatus33 = (TextView) findViewById(R.id.item_refundstatus33);

        mRefundSumbitBtn.setOnClickListener(this);


    }

    @Override
    public void initData() {
        showLoading(false);
        order_id = getIntent().getStringExtra("ORDER_ID");
        order_type = getIntent().getStringExtra("ORDER_TYPE");
        // Posts the order to the details endpoint; each callback hides the loading started just
        // above.
        OkHttpUtils.post()
                .url(UriConstant.getrefund_detailsUri())
                .addParams("order_id", order_id)
                .addParams("order_type", order_type)
                .addParams("client", "android")
                .addParams("token", Constant.token)
                .addParams("version", "2.2.0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        // On network failure the screen keeps the layout's defaults and the
                        // request is not repeated.
                        Toast.makeText(RefundActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        // Views are filled only when code equals "00000"; any other code leaves
                        // them as the layout defines.
                        refundBeans = new Gson().fromJson(s, RefundBeans.class);
                        if (refundBeans.getCode().equals("00000")) {
                            initViewData();
                        }
                    }
                });

    }

    /**
     * The reason picker (status1) shows only when refund_reason is non-null and before_time has
     * not passed. If hasPassed cannot parse the time, it counts as not passed. In every other case
     * the submit button is hidden.
     */
    public void initViewData() {


        mRefundSnTv.setText("订单号：" + refundBeans.getData().getOrder_info().getOrder_sn());
        // Labels the activity type for order types 1, 2, 3 and 6; any other value leaves the type
        // text as the layout set it.
        switch (refundBeans.getData().getOrder_info().getOrder_type()) {
            case 1:
                mRefundTypeTv.setText("活动类型：杀价买车");
                break;
            case 2:
                mRefundTypeTv.setText("活动类型：拼团买车");
                break;
            case 3:
                mRefundTypeTv.setText("活动类型：特卖买车");
                break;
            case 6:
                mRefundTypeTv.setText("活动类型：购车比价");
                break;
        }

        mRefundPayTimeTv.setText("支付时间：" + refundBeans.getData().getOrder_info().getPayment_time());
        mRefundPaysnTv.setText("订单交易号：" + refundBeans.getData().getOrder_info().getTrade_no());


        // Once the picker is hidden, the deadline decides the panel: if before_time has passed,
        // refund_info picks the review panel (2) when present or the cancelled panel (3) when
        // null. With no reasons and the deadline still ahead, panel 2 shows.
        if (refundBeans.getData().getOrder_info().getRefund_reason() == null || hasPassed(refundBeans.getData().getOrder_info().getBefore_time())) {
            mRefundStatus1LL.setVisibility(View.GONE);
            if (hasPassed(refundBeans.getData().getOrder_info().getBefore_time())) {
                if (refundBeans.getData().getOrder_info().getRefund_info() == null) {
                    mRefundStatus2LL.setVisibility(View.GONE);
                    mRefundStatus3LL.setVisibility(View.VISIBLE);
                } else {
                    mRefundStatus2LL.setVisibility(View.VISIBLE);
                    mRefundStatus3LL.setVisibility(View.GONE);
                }
            } else {
                mRefundStatus2LL.setVisibility(View.VISIBLE);
                mRefundStatus3LL.setVisibility(View.GONE);
            }
            mRefundSumbitBtn.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < refundBeans.getData().getOrder_info().getRefund_reason().size(); i++) {
                // Each reason becomes a radio button whose tag is its reason id as a string, e.g.
                // id 5 gives tag "5", which onClick later sends as reason_id.
                RadioButton radioButton = new RadioButton(this);
                radioButton.setButtonDrawable(R.drawable.checkbox_style);
                radioButton.setText("   " + refundBeans.getData().getOrder_info().getRefund_reason().get(i).getReason_info());
                radioButton.setTag("" + refundBeans.getData().getOrder_info().getRefund_reason().get(i).getReason_id());
                mRefundReasonLL.addView(radioButton);
                mRefundCB.add(radioButton);
            }
            mRefundStatus1LL.setVisibility(View.VISIBLE);
            mRefundStatus2LL.setVisibility(View.GONE);
            mRefundSumbitBtn.setVisibility(View.VISIBLE);
            mRefundStatus3LL.setVisibility(View.GONE);

        }

        // The raw before_time is also what hasPassed parses, so it must keep the "yyyy-MM-dd
        // HH:mm:ss" form.
        mRefundTimeTv.setText(refundBeans.getData().getOrder_info().getBefore_time());
        // Only the amount sits inside the font tag, so the currency sign keeps the default color
        // while the number takes the given one.
        mRefundAmountTv.setText(Html.fromHtml("￥<font color=\"#DD2726\">" + refundBeans.getData().getOrder_info().getRefund_amount() + "</font>"));
        mRefundAmountTv2.setText(Html.fromHtml("￥<font color=\"#DD2726\">" + refundBeans.getData().getOrder_info().getRefund_amount() + "</font>"));


        // Progress views change only when a refund exists; otherwise they keep the layout's
        // defaults.
        if (refundBeans.getData().getOrder_info().getRefund_info() != null) {
            mRefundReasonTv.setText(refundBeans.getData().getOrder_info().getRefund_info().getReason_info());
            mRefundStatus31.setText(refundBeans.getData().getOrder_info().getRefund_info().getAdd_time());
            mRefundStatus32.setText(refundBeans.getData().getOrder_info().getRefund_info().getAdmin_time());
            mRefundStatus33.setText(refundBeans.getData().getOrder_info().getRefund_info().getFinnshed_time());
            // refund_state is compared as a string; "4" marks every step done and shows both the
            // review and finish times.
            if (refundBeans.getData().getOrder_info().getRefund_info().getRefund_state().equals("4")) {
                mRefundStatus12.setImageResource(R.drawable.order_status_select);
                mRefundStatus13.setImageResource(R.drawable.order_status_select);
                mRefundStatus22.setText("审核通过");
                mRefundStatus23.setText("退款成功");
                mRefundStatus32.setVisibility(View.VISIBLE);
                mRefundStatus33.setVisibility(View.VISIBLE);
                mRefundtipTv.setText("退款办理成功，退款款项将会通过微信平台在1~3个工作日内返回您的账户");
            }
            // "3" stops the progress at the review step: the third marker, label, time and the
            // connecting line go INVISIBLE, which keeps their space in the layout.
            if (refundBeans.getData().getOrder_info().getRefund_info().getRefund_state().equals("3")) {
                mRefundStatus12.setImageResource(R.drawable.order_status_select);
                mRefundStatus22.setText("退款申请不通过");
                mRefundStatus13.setVisibility(View.INVISIBLE);
                mRefundStatus23.setVisibility(View.INVISIBLE);
                mRefundStatus33.setVisibility(View.INVISIBLE);
                mRefundStatus32.setVisibility(View.VISIBLE);
                findViewById(R.id.item_refundstatusline).setVisibility(View.INVISIBLE);
                mRefundtipTv.setText("您申请的退款因某些原因没有通过，详情请致电客服联系");
            }
            // "2" marks the review as passed and shows its time while the third step stays as laid
            // out; any other state leaves the whole row at its defaults.
            if (refundBeans.getData().getOrder_info().getRefund_info().getRefund_state().equals("2")) {
                mRefundStatus12.setImageResource(R.drawable.order_status_select);
                mRefundStatus22.setText("审核通过");
                mRefundStatus32.setVisibility(View.VISIBLE);
                mRefundtipTv.setText("审核通过，滴答滴正在为您退款中");
            }
        }




        // Repeats the same before_time with a suffix meaning "before", as the deadline for
        // applying.
        mRefundTimeEndTv.setText(refundBeans.getData().getOrder_info().getBefore_time() + "之前");
    }

    /**
     * The pattern is read in the device's default time zone, so the deadline is compared as local
     * time. The check is strict, so a deadline equal to the current millisecond still counts as
     * not passed.
     */
    public boolean hasPassed(String time) {
        boolean passed = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long deadline;
        try {
            Date date = dateFormat.parse(time);
            deadline = date.getTime();
        } catch (Exception e) {
            return passed;
        }
        long now = new Date().getTime();
        if (deadline < now) {
            passed = true;
        }
        return passed;

    }

    @Override
    public void onClick(View v) {
        // Cleared first so an earlier attempt leaves no id behind.
        reason_id = "";
        for (int i = 0; i < mRefundCB.size(); i++) {
            if (mRefundCB.get(i).isChecked()) {
                // Reason tag "0" requires the free-text field; if that field is empty, the click
                // ends here with a toast and no request.
                if (mRefundCB.get(i).getTag().equals("0") && TextUtils.isEmpty(mRefundReasonEt.getText().toString())) {
                    Toast.makeText(this, "请填写原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Assigns rather than appends, and the group allows one checked button; e.g. tag
                // "5" gives "5,", which becomes "5" once the trailing comma is stripped before
                // sending.
                reason_id = mRefundCB.get(i).getTag() + ",";
            }
        }
        // Empty means no button was checked, so the user is asked to pick a reason.
        if (TextUtils.isEmpty(reason_id)) {
            Toast.makeText(this, "请选择原因", Toast.LENGTH_SHORT).show();
        } else {
            reason_id = reason_id.substring(0, reason_id.length() - 1);
            showLoading(false);
            // The free text goes out as reason_info whatever reason was chosen, even when empty.
            OkHttpUtils.post()
                    .url(UriConstant.getrefund_addUri())
                    .addParams("order_id", order_id)
                    .addParams("reason_id", reason_id)
                    .addParams("reason_info", mRefundReasonEt.getText().toString())
                    .addParams("order_type", order_type)
                    .addParams("client", "android")
                    .addParams("token", Constant.token)
                    .addParams("version", "2.2.0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            hideLoading();
                            Toast.makeText(RefundActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s) {
                            hideLoading();
                            // Loading is already hidden, so a body that fails to parse only logs
                            // its stack trace and the screen stays open.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getString("code").equals("00000")) {
                                    Toast.makeText(RefundActivity.this, "退款已受理", Toast.LENGTH_SHORT).show();
                                    // Closing on success returns the user to the previous screen
                                    // without setting a result.
                                    finish();
                                } else {
                                    // Otherwise the toast shows the message the server puts in
                                    // data.error.
                                    Toast.makeText(RefundActivity.this, jsonObject.getJSONObject("data").getString("error"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name and Umeng session calls are paired with those in onPause, so the visit is
        // recorded under the same page name.
        MobclickAgent.onPageStart("拼团退款页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("拼团退款页");
        MobclickAgent.onPause(this);
    }
}
