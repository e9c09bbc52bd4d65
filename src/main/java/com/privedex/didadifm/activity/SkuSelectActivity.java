/*
 * Lists the variants of one car series, passed in as a serialized CarInfo, and returns the one the
 * user taps. onCreate reads the MCARS extra before initView and initData, and initData feeds
 * mCarInfo.getList() to SkuSelectAdapter. A tap sends the chosen CarList and a brand-plus-series
 * label back with RESULT_OK; a tap on the surrounding layout just finishes.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.SkuSelectAdapter;
import com.privedex.didadifm.models.ParityBean;

/**
 * @Note 购车比价
 */
public class SkuSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ParityBean.Data.CarInfo mCarInfo;

    private SkuSelectAdapter mSkuAdapter;

    private ListView mDetailsLv;
    public static final int RESULT_CODE1 = 1;
    public static final int RESULT_CODE2 = 2;
    public static final int RESULT_CODE3 = 3;

    private RelativeLayout mDetailsRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skuselect);
        mCarInfo = (ParityBean.Data.CarInfo) getIntent().getSerializableExtra("MCARS");
        initView();
        initData();
    }

    @Override
    public void initView() {
        mDetailsLv = (ListView) findViewById(R.id.lv_details);
        mDetailsRL = (RelativeLayout) findViewById(R.id.rl_details);
        // The list starts unfocusable and takes focus only in initData, after its adapter is set.
        mDetailsLv.setFocusable(false);
        mDetailsLv.setOnItemClickListener(this);

        mDetailsRL.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mSkuAdapter = new SkuSelectAdapter(mContext, mCarInfo.getList());
        mDetailsLv.setAdapter(mSkuAdapter);
        mDetailsLv.setFocusable(true);
        mDetailsLv.setFocusableInTouchMode(true);
        mDetailsLv.requestFocus();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("MCARS", (ParityBean.Data.CarInfo.BrandsList.CarList) mSkuAdapter.getItem(position));
        // The label is the brand name and series name joined by a single space.
        intent.putExtra("MORDERS", mCarInfo.getBrand_name() + " " + mCarInfo.getSeries_name());
        setResult(RESULT_OK, intent);
        finish();
    }

}
