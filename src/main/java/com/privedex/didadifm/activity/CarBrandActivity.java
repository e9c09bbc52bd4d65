/*
 * Lists the car series of one brand and routes the choice onward, driven by the BRAND_ID,
 * BRAND_NAME, TUAN_ID and TYPE_ID extras. TYPEPARITY and TYPESELECT fetch the series endpoint and
 * parse SeriesBean; other types fetch the car type endpoint and parse CarTypeBeans. Both parsers
 * flatten automaker groups into one series list for CarBrandAdapter. A tap logs an analytics
 * event, then opens a group, slash or parity detail screen or returns the series as a result. Any
 * SignupEvent closes the screen.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.SignupEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.adapter.CarBrandAdapter;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.CarTypeBeans;
import com.privedex.didadifm.models.SeriesBean;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarBrandActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView mCarNametv;
    private ListView mBrandlv;
    private String brand_id;
    private String brand_name;
    private String tuan_id;
    private String type_id;
    /**
     * Set only on the car type path; onItemClick reads it only when TYPE_ID is neither TYPESELECT
     * nor TYPEPARITY.
     */
    private CarTypeBeans carTypeBeans;
    private CarBrandAdapter carBrandAdapter;
    /**
     * Flattened list shared by the adapter and onItemClick, so list positions map directly to
     * rows.
     */
    private List<CarTypeBeans.Data.CarType.Series> series;
    private SeriesBean seriesBean;
    private View shadowV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so SignupEvent can close this screen
        // while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_brand);
        // All four extras are read before initData, which builds the request URL from them.
        brand_id = getIntent().getStringExtra("BRAND_ID");
        brand_name =getIntent().getStringExtra("BRAND_NAME");
        tuan_id = getIntent().getStringExtra("TUAN_ID");
        type_id = getIntent().getStringExtra("TYPE_ID");
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initView() {
        mCarNametv = (TextView) findViewById(R.id.tv_carname);
        mBrandlv = (ListView) findViewById(R.id.lv_brand);
        shadowV=findViewById(R.id.v_shadow);
        shadowV.setOnClickListener(listener);
        mBrandlv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        String brandsUri;

        if (type_id.equals("TYPEPARITY")||type_id.equals("TYPESELECT")){
            brandsUri=UriConstant.getSeries(brand_id,tuan_id);
        }else {
            brandsUri = UriConstant.getCarType(brand_id,tuan_id);
        }
        // The overlay is shown without its cover and removed in both callbacks.
        showLoading(false);
        OkHttpUtils.get().url(brandsUri).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                Toast.makeText(CarBrandActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
              hideLoading();
                // Same TYPE_ID test as the URL choice above, so each response goes to the parser
                // that matches its endpoint.
                if (type_id.equals("TYPEPARITY")||type_id.equals("TYPESELECT")){

                    getSeriesBean(response);
                }else {
                    getCarTypeBean(response);
                }

            }
        });

    }

    /**
     * Parses the response and, only on code 00000, walks each automaker group, appending its
     * series and copying the automaker id and name onto each one; the first series of every group
     * gets isVisual true. Example: groups of 2 and 3 series give 5 rows, with rows 0 and 2
     * flagged. Any other code leaves the list and adapter unchanged.
     */
    public void getCarTypeBean(String response) {
        carTypeBeans = new Gson().fromJson(response, CarTypeBeans.class);
        if (carTypeBeans.getCode().equals("00000")) {
            series = new ArrayList<>();
            for (int i = 0; i < carTypeBeans.getData().getCartype().size(); i++) {
                for (int j = 0; j < carTypeBeans.getData().getCartype().get(i).getSeries().size(); j++) {
                    series.add(carTypeBeans.getData().getCartype().get(i).getSeries().get(j));
                    if (j == 0) {
                        series.get(series.size() - 1).setIsVisual(true);
                    }
                    series.get(series.size() - 1).setAutomaker_id(carTypeBeans.getData().getCartype().get(i).getAutomaker_id());
                    series.get(series.size() - 1).setAutomaker_name(carTypeBeans.getData().getCartype().get(i).getAutomaker_name());
                }
            }
            // The header takes the brand name from the response, while the series path uses the
            // BRAND_NAME extra.
            mCarNametv.setText(carTypeBeans.getData().getBrand_info().getBrand_name());
            carBrandAdapter = new CarBrandAdapter(this, series);
            mBrandlv.setAdapter(carBrandAdapter);
        }
    }
    /**
     * Same flattening as getCarTypeBean, but here the data is a top-level list of automaker
     * groups.
     */
    public void getSeriesBean(String response) {
        seriesBean = new Gson().fromJson(response, SeriesBean.class);
        if(seriesBean.getCode().equals("00000"))
        {
            series=new ArrayList<>();
            for (int i = 0; i <seriesBean.getData().size(); i++) {
                for (int j = 0; j < seriesBean.getData().get(i).getSeries().size(); j++) {
                    series.add(seriesBean.getData().get(i).getSeries().get(j));
                    if(j==0){                    series.get(series.size() - 1).setIsVisual(true);}
                    series.get(series.size() - 1).setAutomaker_id(seriesBean.getData().get(i).getAutomaker_id());
                    series.get(series.size() - 1).setAutomaker_name(seriesBean.getData().get(i).getAutomaker_name());
                }
            }
            mCarNametv.setText(brand_name);
            carBrandAdapter=new CarBrandAdapter(this,series);
            mBrandlv.setAdapter(carBrandAdapter);
        }
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> hashMap=new HashMap<>();
        // The logged brand comes from the extra on the series paths and from the parsed response
        // otherwise.
        if(type_id.equals("TYPESELECT")||type_id.equals("TYPEPARITY")){

            hashMap.put("selectBrand",brand_name);
        }else {
            hashMap.put("selectBrand",carTypeBeans.getData().getBrand_info().getBrand_name());
        }
        hashMap.put("selectCarInfo",series.get(position).getId());
        hashMap.put("tuan_id",tuan_id);
        MobclickAgent.onEvent(mContext,"selectCar",hashMap);
        if(position<series.size()) {
            Intent intent;
            // TYPEGROUP, TYPESLASH and TYPEPARITY open a detail screen with ID, SERIES_ID and
            // TUAN_ID; any other type, such as TYPESELECT, returns a result instead.
            if (type_id.equals("TYPEGROUP")) {
                intent = new Intent(this, GroupDetailActivity.class);

            } else if (type_id.equals("TYPESLASH")) {
                intent = new Intent(this, SlashDetailActivity.class);
            } else if (type_id.equals("TYPEPARITY")) {

                intent = new Intent(this, ParityDetailActivity.class);

            } else {
                Intent result = new Intent();
                result.putExtra("TUAN_ID", tuan_id);
                result.putExtra("BRAND_ID",brand_id);
                result.putExtra("SERIES_ID", series.get(position).getSeries_id());
                // The automaker name is followed directly by the series name, with no separator.
                result.putExtra("SERIES_NAME", series.get(position).getAutomaker_name()+series.get(position).getSeries_name());
                setResult(RESULT_OK, result);
                finish();
                // The return is required because intent is never assigned on this path.
                return;
            }
            intent.putExtra("ID",series.get(position).getId());
            intent.putExtra("SERIES_ID", series.get(position).getSeries_id());
            intent.putExtra("TUAN_ID", tuan_id);
            startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Any SignupEvent finishes this screen, whatever its fields hold.
     */
    @Subscribe
    public void onEventMainThread(SignupEvent event){
        finish();
    }
    /**
     * Page name and timing start here and end in onPause, so the two calls must stay paired.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("车款选择页");//统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车款选择页");
        MobclickAgent.onPause(this);
    }
}
