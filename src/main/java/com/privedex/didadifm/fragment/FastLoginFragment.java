/*
 * Runs a sign-up form where the user picks a car brand, then a car series, enters name, phone and
 * SMS code, and submits. On each start the brand list is fetched and fills a spinner; choosing a
 * brand fetches its car types, flattens their series into a grid, and clears the series choice
 * held in mSelectSPU. The code button requests an SMS and, when that succeeds, starts a Timer
 * whose task posts the remaining seconds to a Handler that disables and relabels the button until
 * the count reaches 0. The login button validates the fields in a fixed order before posting the
 * sign-up.
 */
package com.privedex.didadifm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.SpuAdapter;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.BrandBeans;
import com.privedex.didadifm.models.CarTypeBeans;
import com.privedex.didadifm.models.MemberBeans;
import com.privedex.didadifm.models.SMSBeans;
import com.privedex.didadifm.widget.FixGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class FastLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Public and static, so code outside this fragment can read or set it. It is cleared in
     * onCreateView and on every grid rebuild, must be non-empty for login to proceed, and is sent
     * as goods_common_id.
     */
    public static String mSelectSPU;

    private Context mContext;
    private Spinner mBrandSp;
    private FixGridView mSkuSelectGv;
    private TextView mDateTv;
    private TextView mSignUpNumTv;
    private TextView mPeopleNumTv;
    private Button mMinusBtn;
    private Button mPlusBtn;
    private EditText mSignUpNameEt;
    private EditText mSignUpPhoneEt;
    private EditText mPhoneCodeEt;
    private Button mPhoneCodeBtn;
    private Button mLoginBtn;

    private CarTypeBeans carTypeBeans;
    /**
     * Brand list whose index order matches the spinner positions; both the selection listener and
     * putLoginInfo look brands up by spinner position.
     */
    private BrandBeans carBrandBeans;
    /**
     * All series of every car type for the selected brand, in one flat list that backs the grid.
     */
    private List<CarTypeBeans.Data.CarType.Series> series;

    private SpuAdapter mSpuAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mSelectSPU = "";
        View v = inflater.inflate(R.layout.fragment_fastlogin, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs in onStart rather than onCreateView, each return to the started state
        // fetches the brands again and rebuilds the spinner.
        initData();
    }

    @Override
    public void initView(View v) {
        mDateTv = (TextView) v.findViewById(R.id.tv_date);
        mSignUpNumTv = (TextView) v.findViewById(R.id.tv_signupnum);
        mPeopleNumTv = (TextView) v.findViewById(R.id.tv_peoplenum);
        mSignUpNameEt = (EditText) v.findViewById(R.id.et_signupname);
        mSignUpPhoneEt = (EditText) v.findViewById(R.id.et_signupphone);
        mPhoneCodeEt = (EditText) v.findViewById(R.id.et_phonecode);
        mPhoneCodeBtn = (Button) v.findViewById(R.id.btn_phonecode);
        mMinusBtn = (Button) v.findViewById(R.id.btn_minus);
        mPlusBtn = (Button) v.findViewById(R.id.btn_plus);
        mLoginBtn = (Button) v.findViewById(R.id.btn_login);
        mBrandSp = (Spinner) v.findViewById(R.id.sp_brand);
        mSkuSelectGv = (FixGridView) v.findViewById(R.id.gv_skuselect);
        // All four buttons share onClick, which branches on the view id.
        mPhoneCodeBtn.setOnClickListener(this);
        mMinusBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getCategoryData();
    }

    /**
     * Replaced on each successful SMS request; the handler cancels it when the count reaches 0.
     */
    private Timer SMStimer;
    /**
     * Seconds left in the resend countdown; starts at 60 and is restored to 60 by the handler at
     * 0.
     */
    private int msgCount = 60;
    // msg.what carries the remaining countdown seconds; 0 resets the code button
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mPhoneCodeBtn.setClickable(true);
                msgCount = 60;
                mPhoneCodeBtn.setText("获取验证码");
                // The task keeps firing until this cancel. Restoring msgCount to 60 before it
                // makes the next countdown start from a full minute.
                SMStimer.cancel();
            } else {
                // Trace: the first tick comes 1 s after scheduling, msgCount drops to 59 and the
                // button shows 59 and ignores taps; the sixtieth tick sends 0 and takes the other
                // branch.
                mPhoneCodeBtn.setClickable(false);
                mPhoneCodeBtn.setText("重新发送(" + msg.what + ")");
            }
        }
    };

    /**
     * Runs on the Timer's background thread, so it changes no views itself; it only decrements the
     * counter and passes the value to handler.
     */
    class SMSTimeTask extends TimerTask {
        @Override
        public void run() {
            msgCount--;
            handler.sendEmptyMessage(msgCount);
        }
    }

    public void initSpinner() {
        // Entry i of the array is brand i, so spinner position i maps back to
        // carBrandBeans.getData().get(i).
        String brandNames[] = new String[carBrandBeans.getData().size()];
        for (int i = 0; i < carBrandBeans.getData().size(); i++) {
            brandNames[i] = carBrandBeans.getData().get(i).getBrand_name();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, brandNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBrandSp.setAdapter(adapter);
        // Setting the adapter makes the spinner select position 0 and call this listener, so the
        // first brand's car types load without a tap.
        mBrandSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getBrandData(carBrandBeans.getData().get(position).getBrand_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void initGridView(List<CarTypeBeans.Data.CarType.Series> seriesList) {
        // The grid gets a new adapter for each brand; clearing the choice here stops a series from
        // the previous brand being submitted.
        mSelectSPU = "";
        mSpuAdapter = new SpuAdapter(mContext, seriesList);
        mSkuSelectGv.setAdapter(mSpuAdapter);
    }

    public void getCategoryData() {
        // The spinner is built only when the response code equals "00000"; any other code leaves
        // the brand data and spinner unchanged.
        OkHttpUtils.get().url(UriConstant.getBrandUri()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                BrandBeans brandBeans = gson.fromJson(response, BrandBeans.class);
                if (brandBeans.getCode().equals("00000")) {
                    carBrandBeans = brandBeans;
                    initSpinner();
                }
            }
        });
    }

    public void getBrandData(String id) {
        // The loading indicator is hidden in both callbacks, so it never stays up after a reply or
        // an error.
        showLoading(false);
        OkHttpUtils.get().url(UriConstant.getCarType(id, Constant.city)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                carTypeBeans = gson.fromJson(response, CarTypeBeans.class);
                if (carTypeBeans.getCode().equals("00000")) {
                    // Flattening example: two car types holding 2 and 3 series give a list of 5,
                    // the first type's series first, each in its own order.
                    series = new ArrayList<>();
                    for (int i = 0; i < carTypeBeans.getData().getCartype().size(); i++) {
                        for (int j = 0; j < carTypeBeans.getData().getCartype().get(i).getSeries().size(); j++) {
                            series.add(carTypeBeans.getData().getCartype().get(i).getSeries().get(j));
                        }
                    }
                    initGridView(series);
                }
            }
        });
    }

    /**
     * tuan_id is the gid of the brand at the spinner's current position and friends is the text of
     * the people counter; sex and client are fixed values.
     */
    public void putLoginInfo() {
        OkHttpUtils.post().url(UriConstant.getSignAdd())
                .addParams("tuan_id", carBrandBeans.getData().get(mBrandSp.getSelectedItemPosition()).getGid())
                .addParams("goods_common_id", mSelectSPU)
                .addParams("city", Constant.cityName)
                .addParams("name", mSignUpNameEt.getText().toString())
                .addParams("mobile", mSignUpPhoneEt.getText().toString())
                .addParams("smscode", mPhoneCodeEt.getText().toString())
                .addParams("friends", mPeopleNumTv.getText().toString())
                .addParams("sex", "1")
                .addParams("client", "android").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                MemberBeans member = new Gson().fromJson(response, MemberBeans.class);
                // Calling equals on the literal means a null code also lands in the error branch
                // instead of throwing.
                if (!"00000".equals(member.getCode())) {
                    Toast.makeText(mContext, member.getData().getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends only the phone number; the 11-digit check is made at login, not here.
     */
    public void getSMS() {
        OkHttpUtils.post().url(UriConstant.getSMSUri())
                .addParams("mobile",mSignUpPhoneEt.getText().toString())
                .addParams("client","android")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                SMSBeans sms = new Gson().fromJson(response,SMSBeans.class);
                if (sms.getCode().equals("00000")) {
                    Toast.makeText(mContext,"短信下发成功，请注意查收",Toast.LENGTH_SHORT).show();
                    // Cancelling the old timer first keeps one task at a time decrementing
                    // msgCount.
                    if (SMStimer != null) {
                        SMStimer.cancel();
                    }
                    SMStimer = new Timer();
                    SMSTimeTask task = new SMSTimeTask();
                    // First tick after 1 s, then one per second.
                    SMStimer.schedule(task, 1000, 1000);
                } else {
                    Toast.makeText(mContext,sms.getData().getError(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phonecode:
                if (!TextUtils.isEmpty(mSignUpPhoneEt.getText().toString())) {
                    getSMS();
                } else {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_plus:
                // A plus tap adds one only from 4 or below and a minus tap subtracts one only from
                // 2 or above, so 5 stays 5 on plus and 1 stays 1 on minus.
                if (Integer.parseInt(mPeopleNumTv.getText().toString()) <= 4)
                    mPeopleNumTv.setText(Integer.parseInt(mPeopleNumTv.getText().toString()) + 1 + "");
                break;
            case R.id.btn_minus:
                if (Integer.parseInt(mPeopleNumTv.getText().toString()) >= 2)
                    mPeopleNumTv.setText(Integer.parseInt(mPeopleNumTv.getText().toString()) - 1 + "");
                break;
            case R.id.btn_login:
                // Checks run in order (name, phone present, phone exactly 11 characters, code,
                // series chosen) and only the first failure shows a toast; putLoginInfo runs only
                // if all pass.
                if (TextUtils.isEmpty(mSignUpNameEt.getText())) {
                    Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mSignUpPhoneEt.getText())) {
                    Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (mSignUpPhoneEt.getText().length() != 11) {
                    Toast.makeText(mContext, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mPhoneCodeEt.getText())) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mSelectSPU)) {
                    Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
                } else {
                    putLoginInfo();
                }
                break;
        }
    }
}
