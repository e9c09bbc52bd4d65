/*
 * Drives a sign-up screen where the user picks up to three car models (rows 1 to 3) for one
 * price-comparison group, plus purchase time, payment type and licence city, then submits. Row 1
 * comes from the SERIES_ID and TUAN_ID extras of the hosting activity's intent, loaded by initData
 * into the static mParityBean. Rows 2 and 3 take two steps: a series is picked in
 * CarCategoryActivity (request 4), its details are fetched, then a model is picked in
 * SkuSelectActivity (request 1). The static type_select records which row a pending result belongs
 * to. Each choice goes into the goods_id fields and the matching slot of pushList, which submit
 * passes to DetermineActvity.
 */
package com.privedex.didadifm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privedex.didadifm.Event.TitleEvent;
import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.CarCategoryActivity;
import com.privedex.didadifm.activity.DetermineActvity;
import com.privedex.didadifm.activity.ShareActivity;
import com.privedex.didadifm.activity.SkuSelectActivity;
import com.privedex.didadifm.constant.Constant;
import com.privedex.didadifm.constant.UriConstant;
import com.privedex.didadifm.models.CarInfo;
import com.privedex.didadifm.models.ParityBean;
import com.privedex.didadifm.util.FromatDate;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click and checked-change listener, so one onClick and one
 * onCheckedChanged dispatch on the id of the view or group that fired.
 */
public class BiJiaFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public LinearLayout mBrandsll;
    public LinearLayout mBrandsPricell;
    public  LinearLayout mBrandsPricell2;
    public  LinearLayout mBrandsPricell3;
    public  LinearLayout mCarTotlell;
    private RelativeLayout mAddcCarll;//增加其它车款布局
    public LinearLayout mDetailpricell;
    public TextView mDealerTotelTv, mDealerTimeTv,mCartotleTv;
    private TextView mJoinNumTv, mJoinFullNumTv;
    private Context mContext;
    private Button mCarSubmitBtn;
    private TextView mGroupIdTv;
    public TextView mBrands1Tv;//品牌车款

    public TextView mBrandsPriceTv,mBrandsPrice2Tv,mBrandsPrice3Tv;//厂商指导价

    public TextView mBrands1Btn,mBrands2Btn,mBrands3Btn;
    public TextView mCarLine2Btn,mCarLine3Btn;
    public TextView mAddCarBtn;//增加其它车款

    public TextView mDetailpriceTv;
    private ImageButton mShareTipIb;
    private ImageView mCarPhotoIv;

    private RadioGroup mBuyCarTimeRG, mBuyCarPaymentRG, mBuyCarWhereRG;
    private EditText mCarPriceEt;
    /**
     * Series id per row: series_id comes from the intent, while series_id2 and series_id3 are
     * filled from a CarCategoryActivity result and reset to "" by clearBrands.
     */
    private String series_id= "";//车系系列id
    private String series_id2= "";
    private String series_id3= "";

    /**
     * Group id per row, filled from the same sources as the series ids.
     */
    private String tuan_id= "";
    private String tuan_id2= "";
    private String tuan_id3= "";


    /**
     * Holds the parsed row 1 response and is set only on the primary load path of initData; both
     * pushData overloads and initCarInfo read it, so it must be loaded before any row is filled.
     * Being static, it is shared by every instance of this fragment.
     */
    public static ParityBean mParityBean;
    /**
     * Chosen model id per row; "" means the row is empty. checkInfo requires goods_id1, submit
     * counts the empty ones among rows 2 and 3, and checkConflict calls equals on all three, so
     * they are never set to null here.
     */
    private String goods_id1 = "";//SKU ID
    private String goods_id2="";
    private String goods_id3="";

    /**
     * These stay null until the matching radio button is checked; checkInfo rejects empty values
     * before they are copied into pushList slot 0.
     */
    public  String request_time;//购车时间
    public  String request_type;//付款方式
    public  String car_licence_locate;//上牌城市
    public  String request_time_name;//购车时间
    public  String request_type_name;//付款方式
    public  String licence_locate_name;//上牌城市
    /**
     * Three CarInfo slots, index 0 to 2 for rows 1 to 3, filled in onCreateView; the whole list is
     * sent on submit.
     */
    List<CarInfo> pushList = new ArrayList<CarInfo>();
    /**
     * Last model returned by SkuSelectActivity, cast from the "MCARS" extra.
     */
    private ParityBean.Data.CarInfo.BrandsList.CarList mCars;
    /**
     * Row (1, 2 or 3) that the next activity result applies to; static, so onCreateView resets it
     * to 1.
     */
    public static int type_select = 1;
    /**
     * Records which extra row was filled first: 0 for neither, 1 if row 2 came first, 2 if row 3
     * came first. When the other row is then filled, the remaining-count bar is hidden.
     */
    int mCartotle=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The three empty slots are added before initData because the response handler writes into
        // pushList slot 0 by index.
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_bijia, container, false);
        series_id = getActivity().getIntent().getStringExtra("SERIES_ID");
        tuan_id = getActivity().getIntent().getStringExtra("TUAN_ID");
        pushList.add(new CarInfo());
        pushList.add(new CarInfo());
        pushList.add(new CarInfo());

        initView(view);
        // type_select is static and may still hold 2 or 3 from an earlier instance, so it is reset
        // to the row 1 default before the first load.
        type_select = 1;
        // An empty resultCode selects the primary path of initData, which fills the header and
        // mParityBean.
        initData(series_id, tuan_id, "");
        return view;
    }

    @Override
    public void initView(View view) {
        mGroupIdTv = (TextView) view.findViewById(R.id.tv_groupid);
        mJoinNumTv = (TextView) view.findViewById(R.id.tv_joinnum);
        mJoinFullNumTv = (TextView) view.findViewById(R.id.tv_joinfullnum);
        mDealerTimeTv = (TextView) view.findViewById(R.id.tv_dealertime);
        mDealerTotelTv = (TextView) view.findViewById(R.id.tv_dealertotel);
        mCarSubmitBtn = (Button) view.findViewById(R.id.btn_carsubmit);
        mCarPhotoIv = (ImageView) view.findViewById(R.id.iv_carphoto);
        mBuyCarTimeRG = (RadioGroup) view.findViewById(R.id.rg_buycar_time);
        mBuyCarPaymentRG = (RadioGroup) view.findViewById(R.id.rg_buycar_payment);
        mBuyCarWhereRG = (RadioGroup) view.findViewById(R.id.rg_buycar_where);
        mShareTipIb = (ImageButton) view.findViewById(R.id.ib_sharetip);
        mCarPriceEt = (EditText) view.findViewById(R.id.et_carprice);
        RadioButton rb = (RadioButton) view.findViewById(R.id.rb_buycar_city);
        // The local-city radio shows Constant.cityName padded with spaces; getWhereNum uses the
        // same name as its label.
        rb.setText("  " + Constant.cityName + "      ");

        mDetailpricell = (LinearLayout) view.findViewById(R.id.ll_detailprice);
        mDetailpriceTv = (TextView) view.findViewById(R.id.iv_detailprice);
        mBrands1Tv = (TextView) view.findViewById(R.id.tv_brands1);
        mBrandsPriceTv= (TextView) view.findViewById(R.id.tv_brandsprice);
        mCartotleTv= (TextView) view.findViewById(R.id.tv_cartotle);
        mBrandsPrice2Tv= (TextView) view.findViewById(R.id.tv_brandsprice2);
        mBrandsPrice3Tv= (TextView) view.findViewById(R.id.tv_brandsprice3);

        mBrands1Btn =  (TextView) view.findViewById(R.id.btn_brands1);
        mCarLine2Btn=  (TextView) view.findViewById(R.id.btn_carline2);
        mBrands2Btn =(TextView) view.findViewById(R.id.btn_brands2);
        mCarLine3Btn=  (TextView) view.findViewById(R.id.btn_carline3);
        mBrands3Btn = (TextView) view.findViewById(R.id.btn_brands3);
        mAddCarBtn = (TextView) view.findViewById(R.id.btn_addcar);
        mAddcCarll = (RelativeLayout) view.findViewById(R.id.ll_addcar);
        mBrandsll = (LinearLayout) view.findViewById(R.id.ll_brands);
        mBrandsPricell = (LinearLayout) view.findViewById(R.id.ll_brandsprice);
        mBrandsPricell2 = (LinearLayout) view.findViewById(R.id.ll_brandsprice2);
        mBrandsPricell3 = (LinearLayout) view.findViewById(R.id.ll_brandsprice3);
        mCarTotlell = (LinearLayout) view.findViewById(R.id.ll_cartotle);
        mBrands1Btn.setOnClickListener(this);
        mCarLine2Btn.setOnClickListener(this);
        mBrands2Btn.setOnClickListener(this);
        mCarLine3Btn.setOnClickListener(this);
        mBrands3Btn.setOnClickListener(this);
        mAddCarBtn.setOnClickListener(this);
        mCarSubmitBtn.setOnClickListener(this);
        mBuyCarTimeRG.setOnCheckedChangeListener(this);
        mBuyCarPaymentRG.setOnCheckedChangeListener(this);
        mBuyCarWhereRG.setOnCheckedChangeListener(this);
        // The share button is shown only when Constant.isLogin is set at the time the view is
        // built; initData checks it again after the primary load.
        if (Constant.isLogin) {
            mShareTipIb.setVisibility(View.VISIBLE);
        } else {
            mShareTipIb.setVisibility(View.GONE);
        }
        mShareTipIb.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * One request serves two paths: resultCode "" loads row 1 and the header, while any other
     * value (callers pass "tuanid") loads an extra row's series and opens the model picker.
     * resultCode must not be null because equals is called on it.
     */
    public void initData(String series_id, String tuan_id, final String resultCode) {
        showLoading(false);
        OkHttpUtils.get().url(UriConstant.getParityDetails(series_id, tuan_id)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                hideLoading();
                // A network failure only hides the loader and shows a toast; no fields or slots
                // change.
                Toast.makeText(getActivity(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if(resultCode.equals("")){
                    if (Constant.isLogin) {
                        mShareTipIb.setVisibility(View.VISIBLE);
                    } else {
                        mShareTipIb.setVisibility(View.GONE);
                    }
                    // Only the primary path replaces the static mParityBean; "00000" is the code
                    // the response handlers treat as success.
                    mParityBean = new Gson().fromJson(response, ParityBean.class);
                    if (mParityBean.getCode().equals("00000")) {
                        // The start time is formatted as "MM月dd日" and stored with the apply count
                        // and group id in slot 0.
                        pushData(0, FromatDate.LongToDate(mParityBean.getData().getTuan_info().getStart_time(),"MM月dd日"), mParityBean.getData().getTuan_info().getApply_num(),mParityBean.getData().getTuan_info().getTuan_id());
                        initCarInfo();
                    } else {
                        Toast.makeText(mContext, mParityBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // The extra-row response goes into a local rowBean, so mParityBean still
                    // describes row 1. A code other than "00000" here shows no message.
                    ParityBean rowBean = new Gson().fromJson(response, ParityBean.class);
                    if (rowBean.getCode().equals("00000")) {
                        Intent intent = new Intent(mContext, SkuSelectActivity.class);
                        intent.putExtra("MCARS", rowBean.getData().getCar_info());
                        // The picker result comes back later through onActivityResult with request
                        // 1. type_select is not changed here, so the chosen model lands on the
                        // same row whose group info is stored just below.
                        startActivityForResult(intent, 1);

                        if (type_select==2) {
                            pushData(1, FromatDate.LongToDate(rowBean.getData().getTuan_info().getStart_time(),"MM月dd日"), rowBean.getData().getTuan_info().getApply_num(),rowBean.getData().getTuan_info().getTuan_id());
                        }else if(type_select==3){
                            pushData(2, FromatDate.LongToDate(rowBean.getData().getTuan_info().getStart_time(),"MM月dd日"), rowBean.getData().getTuan_info().getApply_num(),rowBean.getData().getTuan_info().getTuan_id());
                        }
                    }
                }
            }
        });


    }

    /**
     * Stores one row's group info in slot position, 0 to 2. Each call also copies the service
     * charge from mParityBean into slot 0, so it needs the primary load to have finished.
     */
    public void pushData(int position, String time, String join_num, String tuan_id) {
        pushList.get(position).setJoin_num(join_num);
        pushList.get(position).setTime(time);
        pushList.get(position).setTuan_id(tuan_id);
        pushList.get(0).setService_charge(mParityBean.getData().getTuan_info().getService_charge());
    }

    /**
     * sku 信息传给 次级页面
     * @param position 在 第几行
     */
    public void pushData(int position, String goods_id, String price, String name,String goods_name) {
        // Stores a chosen model in slot position. The display name is built here: row 1 uses brand
        // + " " + series from mParityBean, and rows 2 and 3 copy the current text of their series
        // buttons.
        pushList.get(position).setGoods_id(goods_id);
        pushList.get(position).setGoods_guided_price(price);
        if(position == 0){
            pushList.get(0).setGoods_displacement_name(mParityBean.getData().getCar_info().getBrand_name()+" "+ mParityBean.getData().getCar_info().getSeries_name());
        }else  if(position == 1){
            pushList.get(position).setGoods_displacement_name(mCarLine2Btn.getText().toString());
        }else  if(position == 2){
            pushList.get(position).setGoods_displacement_name(mCarLine3Btn.getText().toString());
        }
        pushList.get(position).setGoods_name(goods_name);
    }

    /**
     * 初始化界面数据
     */
    public void initCarInfo() {
        // The photo loads asynchronously and only when the URL is non-empty; on error the image
        // view keeps whatever it showed before.
        if (!TextUtils.isEmpty(mParityBean.getData().getCar_info().getImage())) {//请求图片
            OkHttpUtils.get().url(mParityBean.getData().getCar_info().getImage()).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Bitmap bitmap) {
                    mCarPhotoIv.setImageBitmap(bitmap);
                }
            });
        }
        // Both times come from the server, so closing is judged against server time and not the
        // device clock. For example, apply_end_time 1000 and server_time 1200 disable submit, grey
        // the button and relabel it.
        if (mParityBean.getData().getTuan_info().getApply_end_time() < mParityBean.getData().getTuan_info().getServer_time()) {
            mCarSubmitBtn.setClickable(false);
            mCarSubmitBtn.setFocusable(false);
            mCarSubmitBtn.setBackgroundResource(R.color.line_bg);
            mCarSubmitBtn.setText("报名已截止");

        }
        mBrands1Tv.setText(mParityBean.getData().getCar_info().getBrand_name()+" "+ mParityBean.getData().getCar_info().getSeries_name());
        mGroupIdTv.setText(mParityBean.getData().getTuan_info().getArea_name() + mParityBean.getData().getCar_info().getBrand_name() + mParityBean.getData().getCar_info().getSeries_name() + "比价活动 正在报名中");
        // Subscribers receive a title built as the area name in 【】 followed by brand and series.
        EventBus.getDefault().post(new TitleEvent("【"+mParityBean.getData().getTuan_info().getArea_name()+"】"+mParityBean.getData().getCar_info().getBrand_name()+ mParityBean.getData().getCar_info().getSeries_name()));
        // Appending "" converts the numeric counts to text for setText.
        mJoinNumTv.setText(mParityBean.getData().getTuan_info().getApply_num() + "");
        mDealerTotelTv.setText(mParityBean.getData().getTuan_info().getDealer_sign_num() + "");
        mDealerTimeTv.setText( FromatDate.LongToDate(mParityBean.getData().getTuan_info().getStart_time(),"MM月dd日"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_carsubmit://立即报价
                if (checkInfo()) {
                    // freeRows counts unused extra rows. Both goods_id2 and goods_id3 empty gives
                    // 2, both set gives 0, and only one set gives 1, which the dialog then shows
                    // as "还能报名1个车款".
                    int freeRows=0;
                    if(TextUtils.isEmpty(goods_id2) &&TextUtils.isEmpty(goods_id3)){
                        freeRows=2;
                    }else if(!TextUtils.isEmpty(goods_id2) &&!TextUtils.isEmpty(goods_id3)){
                        freeRows=0;
                    }else{
                        freeRows=1;
                    }

                    // The purchase choices go into slot 0 only; checkInfo has already checked that
                    // they are non-empty.
                    pushList.get(0).setRequest_time(request_time);
                    pushList.get(0).setRequest_type(request_type);
                    pushList.get(0).setCar_licence_locate(car_licence_locate);
                    pushList.get(0).setRequest_time_name(request_time_name);
                    pushList.get(0).setRequest_type_name(request_type_name);
                    pushList.get(0).setLicence_locate_name(licence_locate_name);
                    // With all three rows filled, submit goes straight to DetermineActvity.
                    // Otherwise a confirm dialog appears, and its negative button only dismisses
                    // it.
                    if(freeRows==0){
                        Intent intent = new Intent(mContext, DetermineActvity.class);
                        // The whole ArrayList, with its CarInfo elements, is serialized into the
                        // extra.
                        intent.putExtra("MCARS", (Serializable) pushList);

                        intent.putExtra("AREAID", mParityBean.getData().getTuan_info().getArea_id());
                        startActivity(intent);
                    }else{
                        new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("本次活动您还能报名" + freeRows + "个车款，确定要提交吗？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(mContext, DetermineActvity.class);
                                        intent.putExtra("MCARS", (Serializable) pushList);
                                        intent.putExtra("AREAID", mParityBean.getData().getTuan_info().getArea_id());
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("否", null)
                                .show();
                    }
                }


                break;
            case R.id.ib_sharetip://分享
                // Share passes the row 1 series id, group id and brand + series name.
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("ID", series_id);
                intent.putExtra("TUAN_ID", tuan_id);
                intent.putExtra("MCARS", mParityBean.getData().getCar_info().getBrand_name()+mParityBean.getData().getCar_info().getSeries_name());
                getActivity().startActivity(intent);
                break;
            case R.id.btn_brands1:
                Intent intent1 = new Intent(mContext, SkuSelectActivity.class);
                // Row 1 reuses the car info already in mParityBean, so no new request is made
                // before opening the picker.
                intent1.putExtra("MCARS", mParityBean.getData().getCar_info());
                type_select=1;
                startActivityForResult(intent1, 1);
                break;
            case R.id.btn_addcar:
                // clearBrands runs on both open and close, so toggling always empties rows 2 and
                // 3. The counter is reset to "2" and shown either way.
                clearBrands();
                if (mBrandsll.getVisibility() == View.GONE) {
                    mAddCarBtn.setText("取消报名其他车款");
                    mBrandsll.setVisibility(View.VISIBLE);
                } else {
                    mAddCarBtn.setText("继续报名其他车款");
                    mBrandsll.setVisibility(View.GONE);
                }
                mCartotleTv.setText("2");
                mCarTotlell.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_carline2:
                Intent intent2 = new Intent(mContext, CarCategoryActivity.class);
                intent2.putExtra("TYPE_ID", "TYPEPARITY");
                // type_select is set before launching so the request 4 result stores the series on
                // row 2.
                type_select=2;
                startActivityForResult(intent2, 4);
                break;
            case R.id.btn_brands2:
                type_select=2;
                // Re-fetches the row 2 series through the extra-row path of initData, which then
                // opens the model picker for row 2.
                initData(series_id2, tuan_id2, "tuanid");
                break;

            case R.id.btn_carline3:
                Intent intent3 = new Intent(mContext, CarCategoryActivity.class);
                intent3.putExtra("TYPE_ID", "TYPEPARITY");
                // Same as row 2, but routes the series result to row 3.
                type_select=3;
                startActivityForResult(intent3, 4);
                break;
            case R.id.btn_brands3:
                type_select=3;
                initData(series_id3, tuan_id3, "tuanid");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled picker leaves all state unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                mCars = (ParityBean.Data.CarInfo.BrandsList.CarList) data.getSerializableExtra("MCARS");
                // The && short-circuits, so checkConflict and its toast run only for request 1. A
                // conflicting pick also skips the request 4 branch, so nothing changes.
                if (requestCode == 1 && checkConflict(mCars.getGoods_id())) {
                    if(type_select==1){
                        mBrands1Btn.setText(mCars.getGoods_name());
                        mBrandsPriceTv.setText(mCars.getGoods_guided_price());
                        mBrandsPricell.setVisibility(View.VISIBLE);
                        mAddcCarll.setVisibility(View.VISIBLE);
                        goods_id1 = mCars.getGoods_id();
                        pushData(0, goods_id1, mCars.goods_guided_price, mCars.getGoods_displacement_name(),mCars.goods_name);
                        // The first model for row 1 opens the extra-rows panel with the counter at
                        // 2 by default.
                        mBrandsll.setVisibility(View.VISIBLE); //默认2车款
                        mCartotleTv.setText("2");
                        mCarTotlell.setVisibility(View.VISIBLE);
                    }
                    else if(type_select==2){
                        mBrands2Btn.setText(mCars.getGoods_name());
                        mBrandsPrice2Tv.setText(mCars.getGoods_guided_price());
                        mBrandsPricell2.setVisibility(View.VISIBLE);
                        goods_id2 = mCars.getGoods_id();
                        pushData(1, goods_id2, mCars.goods_guided_price, mCars.getGoods_displacement_name(),mCars.goods_name);

                        //如果 是 2个车款
                        if(mCartotle==2) {
                            mCarTotlell.setVisibility(View.GONE);
                        }else{
                            mCartotle = 1;
                            mCartotleTv.setText("1");
                        }
                    }
                    else if(type_select==3){
                        mBrands3Btn.setText(mCars.getGoods_name());
                        mBrandsPrice3Tv.setText(mCars.getGoods_guided_price());
                        mBrandsPricell3.setVisibility(View.VISIBLE);
                        goods_id3 = mCars.getGoods_id();
                        pushData(2, goods_id3, mCars.goods_guided_price, mCars.getGoods_displacement_name(),mCars.goods_name);
                        //如果 是 2个车款
                        if(mCartotle==1) {
                            mCarTotlell.setVisibility(View.GONE);
                        }else{
                            mCartotle = 2;
                            mCartotleTv.setText("1");
                        }
                    }


                }else  if(requestCode == 4){
                    if(type_select==2){
                        mCarLine2Btn.setText(data.getStringExtra("SERIES_NAME"));
                        series_id2=data.getStringExtra("SERIES_ID");
                     tuan_id2=data.getStringExtra("TUAN_ID");

                    }else if(type_select==3){
                        mCarLine3Btn.setText(data.getStringExtra("SERIES_NAME"));
                        series_id3=data.getStringExtra("SERIES_ID");
                        tuan_id3=data.getStringExtra("TUAN_ID");
                    }
                    initData(data.getStringExtra("SERIES_ID"), data.getStringExtra("TUAN_ID"), "tuanid");
                }
                break;
        }
    }

    /**
     * 清除车款所有信息
     */
    public void clearBrands() {
        // Resets rows 2 and 3: ids, fresh CarInfo slots 1 and 2, mCartotle, button labels and
        // price rows. Row 1, slot 0 and goods_id1 are left untouched.
        goods_id2="";
        goods_id3="";

        tuan_id2="";
        tuan_id3="";
        series_id2="";
        series_id3="";
        pushList.set(1, new CarInfo());
        pushList.set(2, new CarInfo());
        mCartotle=0;

        mBrands2Btn.setText("请选择车款");
        mBrands3Btn.setText("请选择车款");
        mCarLine2Btn.setText("请选择车系");
        mCarLine3Btn.setText("请选择车系");

        mBrandsPricell2.setVisibility(View.GONE);
        mBrandsPricell3.setVisibility(View.GONE);

    }
    /**
     * 校验选择的SKU 是否已选择
     */
    public boolean checkConflict(String goodsId) {
        // Checks the new id against all three rows, including the row being replaced, so picking
        // the same model again for the same row is rejected as well. It returns true only when
        // there is no match.
        if (goods_id1.equals(goodsId)) {
            Toast.makeText(mContext, "您选择的车款跟车款1相同", Toast.LENGTH_SHORT).show();
        } else if (goods_id2.equals(goodsId)) {
            Toast.makeText(mContext, "您选择的车款跟车款2相同", Toast.LENGTH_SHORT).show();
        } else if(goods_id3.equals(goodsId)){
            Toast.makeText(mContext, "您选择的车款跟车款3相同", Toast.LENGTH_SHORT).show();
        }else {
            return true;
        }
        return false;
    }

    public boolean checkInfo() {
        // Checks run in a fixed order and only the first missing item is reported; only row 1 is
        // required, and rows 2 and 3 stay optional.
        if (TextUtils.isEmpty(goods_id1)) {
            Toast.makeText(mContext, "请选择车款", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(request_time)) {
            Toast.makeText(mContext, "请选择购车时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(request_type)) {
            Toast.makeText(mContext, "请选择购车方式", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(car_licence_locate)) {
            Toast.makeText(mContext, "请选择上牌城市", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * RadioGroup 控件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Routes each group's new selection to its mapper, which sets the code sent on submit and
        // the label shown later.
        switch (group.getId()) {
            case R.id.rg_buycar_time:
                getBuyCarNum(checkedId);
                break;
            case R.id.rg_buycar_payment:
                getPayMentNum(checkedId);
                break;
            case R.id.rg_buycar_where:
                getWhereNum(checkedId);
                break;
        }

    }

    public void getBuyCarNum(int checkedId) {
        // Maps the purchase-time radio to codes "1" to "4" with matching labels; an unknown id
        // leaves the previous values.
        switch (checkedId) {
            case R.id.rb_buycar_week:
                request_time = "1";
                request_time_name="一周内";
                break;
            case R.id.rb_buycar_halfmonth:
                request_time = "2";
                request_time_name="半个月内";
                break;
            case R.id.rb_buycar_month:
                request_time = "3";
                request_time_name="一个月内";
                break;
            case R.id.rb_buycar_doublemonth:
                request_time = "4";
                request_time_name="两个月内";
                break;
            default:
                break;
        }
    }

    public void getPayMentNum(int checkedId) {
        // Maps the payment radio to codes "1" to "4" (new full, trade-in full, new mortgage,
        // trade-in mortgage); an unknown id changes nothing.
        switch (checkedId) {
            case R.id.rb_buycar_fullpay:
                request_type = "1";
                request_type_name="新车全款";
                break;
            case R.id.rb_buycar_fullreplacement:
                request_type = "2";
                request_type_name="置换全款";
                break;
            case R.id.rb_buycar_mortgage:
                request_type = "3";
                request_type_name="新车按揭";
                break;
            case R.id.rb_buycar_mortgagereplacement:
                request_type = "4";
                request_type_name="置换按揭";
                break;
            default:
                break;
        }
    }

    public void getWhereNum(int checkedId) {
        // Code "1" is the local city, whose label is read from Constant.cityName when checked, and
        // "2" is out-of-town.
        switch (checkedId) {
            case R.id.rb_buycar_city:
                car_licence_locate = "1";
                licence_locate_name=Constant.cityName;
                break;
            case R.id.rb_buycar_orthercity:
                car_licence_locate = "2";
                licence_locate_name="异地";
                break;
            default:
                break;
        }
    }

}
