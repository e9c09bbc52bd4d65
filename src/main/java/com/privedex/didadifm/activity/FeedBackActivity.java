/*
 * Refund feedback form in which each of seven checkboxes fills one slot of reason_ids. Submitting
 * joins the checked slots into a comma list and posts it along with several other fields: the
 * order, group-buy and buyer ids from the intent, the free text, the client name, the token and a
 * version. The seventh reason also requires text. The response's data.msg is shown as a toast.
 * When data.state is 1, a RefundEvent(true) is posted on EventBus so the earlier screen refreshes,
 * and this screen closes.
 */
package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.privedex.didadifm.Event.RefundEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox mFeedBack1RB,mFeedBack2RB,mFeedBack3RB,mFeedBack4RB,
    mFeedBack5RB, mFeedBack6RB,mFeedBack7RB;
    /**
     * One slot per checkbox. A checked box holds its one-based number as text, an unchecked one
     * holds "", and a slot never touched stays null, which TextUtils.isEmpty treats the same as
     * "".
     */
    private String[] reason_ids;
    private Button mFeedBackSubmitBtn;
    private EditText mFeedBackEt;
    public String order_id,reason_id,tuan_id,buyer_id;/**订单号，原因*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initData runs first so that reason_ids exists before initView attaches the checkbox
        // listeners that write into it.
        initData();
        initView();
    }

    @Override
    public void initView() {
        mFeedBack1RB = (CheckBox) findViewById(R.id.rb_feedback1);
        mFeedBack2RB = (CheckBox)findViewById(R.id.rb_feedback2);
        mFeedBack3RB = (CheckBox)findViewById(R.id.rb_feedback3);
        mFeedBack4RB = (CheckBox)findViewById(R.id.rb_feedback4);
        mFeedBack5RB = (CheckBox)findViewById(R.id.rb_feedback5);
        mFeedBack6RB = (CheckBox)findViewById(R.id.rb_feedback6);
        mFeedBack7RB = (CheckBox)findViewById(R.id.rb_feedback7);
        mFeedBackSubmitBtn = (Button) findViewById(R.id.btn_feedbacksubmit);/**退款提交按钮*/
        mFeedBackEt = (EditText) findViewById(R.id.et_feedback);/**原因输入框*/
        mFeedBackSubmitBtn.setOnClickListener(this);
        mFeedBack1RB.setOnCheckedChangeListener(this);
        mFeedBack2RB.setOnCheckedChangeListener(this);
        mFeedBack3RB.setOnCheckedChangeListener(this);
        mFeedBack4RB.setOnCheckedChangeListener(this);
        mFeedBack5RB.setOnCheckedChangeListener(this);
        mFeedBack6RB.setOnCheckedChangeListener(this);
        mFeedBack7RB.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        reason_ids = new String[7];
        order_id = getIntent().getStringExtra("ORDER_ID");
        // A missing TUAN_ID becomes "0", since the int default 0 is turned into text.
        tuan_id = getIntent().getIntExtra("TUAN_ID", 0) + "";
        buyer_id = getIntent().getStringExtra("BUYER_ID");
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> dataMap = new HashMap< String, String>();
        dataMap.put("feedBackType", "用户吐槽");
        // The analytics event is sent on every submit tap, before any validation.
        MobclickAgent.onEvent(this,"feedBackAction",dataMap);
        // Slot 6 belongs to the seventh checkbox; while it is checked, the text field must not be
        // empty.
        if(!TextUtils.isEmpty(reason_ids[6]) && mFeedBackEt.getText().toString().equals("")){
            Toast.makeText(this,"请填写原因",Toast.LENGTH_SHORT).show();
        }else{
            reason_id = "";
            // Example: boxes 1 and 3 checked give "1,3," here, and the trailing comma is cut
            // below, leaving "1,3".
            for(int i = 0;i<reason_ids.length;i++){
                if(!TextUtils.isEmpty(reason_ids[i])){
                    reason_id = reason_id + reason_ids[i] +",";
                }
            }
            // When no box is checked, reason_id stays empty and nothing is sent.
            if(TextUtils.isEmpty(reason_id)){
                Toast.makeText(this,"请选择原因",Toast.LENGTH_SHORT).show();
            }else{
                reason_id = reason_id.substring(0, reason_id.length() - 1);
                showLoading(false);
                OkHttpUtils.post().
                        url(UriConstant.getTanutUri())
                        .addParams("order_id", order_id)
                        .addParams("reason_id", reason_id)//吐槽原因不可为空
                        .addParams("tuan_id", tuan_id)//团购id
                        .addParams("buyer_id", buyer_id)//买家id
                        .addParams("reason", mFeedBackEt.getText().toString())
                        .addParams("client", "android")
                        .addParams("token", Constant.token)
                        .addParams("version", "2.2.0")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        hideLoading();
                        Toast.makeText(FeedBackActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s) {
                        hideLoading();
                        // A body that is not JSON, or lacks data.msg or data.state, throws here;
                        // the catch drops it, so no toast appears and the screen stays open.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The message is shown before state is checked, so it appears on
                            // failure as well as on success.
                            Toast.makeText(FeedBackActivity.this, jsonObject.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                            if(jsonObject.getJSONObject("data").getInt("state") == 1){/**反馈成功，刷新前一页*/
                                EventBus.getDefault().post(new RefundEvent(true));//刷新页面
                                FeedBackActivity.this.finish();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }
    public String setReason_id(int pos, boolean isCheck){
        // Stores pos+1 as text when checked, for example pos 2 gives "3", or "" when unchecked,
        // and returns the stored value.
        return reason_ids[pos] = isCheck ?  pos+1 +"" : "";
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each checkbox id to its slot, 0 to 6; ids not listed here change nothing.
        switch (buttonView.getId()){
            case R.id.rb_feedback1:
                setReason_id(0, isChecked);
                break;
            case R.id.rb_feedback2:
                setReason_id(1, isChecked);
                break;
            case R.id.rb_feedback3:
                setReason_id(2, isChecked);
                break;
            case R.id.rb_feedback4:
                setReason_id(3, isChecked);
                break;
            case R.id.rb_feedback5:
                setReason_id(4, isChecked);
                break;
            case R.id.rb_feedback6:
                setReason_id(5, isChecked);
                break;
            case R.id.rb_feedback7:
                setReason_id(6, isChecked);
                break;

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("反馈吐槽页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("反馈吐槽页");
        MobclickAgent.onPause(this);
    }
}
