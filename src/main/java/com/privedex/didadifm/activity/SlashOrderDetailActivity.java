/*
 * Shows the details of one slash-price order that arrives as a serialized extra under "MORDERS".
 * onCreate binds the views in initView before initData fills them, because initData writes to
 * those views. When the extra is absent, onCreate skips initData and the layout's defaults stay.
 * initData decides which rows are visible from three inputs: the static
 * SlashListFragment.mTagetIndex, the order state, and the gap between the group-buy finish time
 * and its time. The refund button opens RefundActivity for this order, and the analytics page
 * opened in onResume is closed in onDestroy.
 */
package com.privedex.didadifm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.fragment.SlashListFragment;
import com.privedex.didadifm.models.SlashOrderBeans;
import com.privedex.didadifm.util.PicassoUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class SlashOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mDetailsnTv;
    private TextView mOrderDepositTv;
    private TextView mDetailSpuTv, mDetailBrandTv, mDetailSkuTv, mDetailTimeTv, mDetailStatusTv, mDetailMoreTv;
    private TextView mDetailCustomerTv, mDetailInfoTv, mDetailNumTv;
    private TextView mDetailPriceTv, mDetailtipsTv, mDetailtipsTv2;
    private Button mOrderRefrundBtn;
    private LinearLayout  mSlashStatusll;
    private RelativeLayout RefundRL;
    private TextView mOrderStatus22, mTipTv;
    private ImageView mDetailSpuIv;
    private ImageView mOrderStatus12;

    public static final String ORDER_TYPE = "1";
    private SlashOrderBeans.Data.Orders mOrders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slashorder);

        mOrders = (SlashOrderBeans.Data.Orders) getIntent().getSerializableExtra("MORDERS");
        initView();
        if (mOrders != null) {
            initData();
        }

    }

    @Override
    public void initView() {
        mSlashStatusll = (LinearLayout) findViewById(R.id.ll_slashstatus);
        RefundRL = (RelativeLayout)findViewById(R.id.rl_refund);//退款提示
        mDetailsnTv = (TextView) findViewById(R.id.tv_detailsn);//订单编号
        mOrderDepositTv = (TextView) findViewById(R.id.tv_orderdeposit);//订单金额
        mDetailSpuTv = (TextView) findViewById(R.id.tv_detailspu);//商品名称
        mDetailSkuTv = (TextView) findViewById(R.id.tv_detailsku);//规格描述
        mDetailTimeTv = (TextView) findViewById(R.id.tv_detailtime);//支付/报名时间
        mDetailStatusTv = (TextView) findViewById(R.id.tv_detailstatus);//订单状态
        mDetailMoreTv = (TextView) findViewById(R.id.tv_detailmore);//订单附加提示
        mDetailBrandTv = (TextView) findViewById(R.id.tv_detailbrand);//商品品牌
        mDetailNumTv = (TextView) findViewById(R.id.tv_detailnum);//人数提示
        mDetailPriceTv = (TextView) findViewById(R.id.tv_detailprice);//成交价格
        mDetailCustomerTv = (TextView) findViewById(R.id.tv_detailcustomer);//4s店
        mDetailtipsTv = (TextView) findViewById(R.id.tv_detailtips);//退款-成功提示
        mDetailtipsTv2 = (TextView) findViewById(R.id.tv_detailtips2);//退款-认证提示
        mDetailInfoTv = (TextView) findViewById(R.id.tv_detailinfo);//合同信息查看
        mOrderStatus22 = (TextView) findViewById(R.id.item_orderstatus22);//活动状态
        mDetailSpuIv = (ImageView) findViewById(R.id.iv_detailspu);//商品Logo
        mOrderRefrundBtn = (Button) findViewById(R.id.btn_orderrefrund);//订单退款
        mOrderStatus12 = (ImageView) findViewById(R.id.item_orderstatus12);//活动状态
        mTipTv = (TextView)findViewById(R.id.tv_tip);//提示
        // Only the refund button uses this activity as its listener, so onClick never checks which
        // view was tapped.
        mOrderRefrundBtn.setOnClickListener(this);//退款按钮
        setTitle("杀价详情");
    }

    @Override
    public void initData() {
        // When mTagetIndex is not 0, this hides the status strip, brand, group size and both tips,
        // and replaces the price text. The state branch below runs afterwards and can show the
        // tips again. For example, with any state other than 0 and 20, both tips end up visible,
        // because the last setVisibility call wins.
        if (SlashListFragment.mTagetIndex != 0) {
            mSlashStatusll.setVisibility(View.GONE);
            mDetailBrandTv.setVisibility(View.GONE);
            mDetailNumTv.setVisibility(View.GONE);
            mDetailtipsTv.setVisibility(View.GONE);
            mDetailtipsTv2.setVisibility(View.GONE);
            mDetailPriceTv.setText("活动价格：以活动现场公布的价格为准");
        }
        mDetailsnTv.setText("订单编号：" + mOrders.getOrder_sn());
        mOrderDepositTv.setText("" + mOrders.getOrder_amount());
        // getGoods_common, getExtend_tuan and getGoods are dereferenced without checks here and
        // below, so the order must carry all three.
        mDetailSpuTv.setText("【" + mOrders.getCity() + "】" + mOrders.getGoods_common().getGoods_name());
        mDetailNumTv.setText("成团人数：" + mOrders.getExtend_tuan().getTuan_num());
        mDetailBrandTv.setText("活动品牌：" + mOrders.getGoods_common().getBrand_name());
        // An empty image URL falls back to a solid colour resource instead of a network load.
        // Otherwise the image is requested at 150 by 100 into the logo view.
        if (!TextUtils.isEmpty(mOrders.getGoods_common().getGoods_image())) {
            PicassoUtils.loadImageViewSize(mContext, mOrders.getGoods_common().getGoods_image(), 150, 100, mDetailSpuIv);
        } else {
            mDetailSpuIv.setImageResource(R.color.default_text_6);
        }
        mDetailSkuTv.setText(mOrders.getGoods().getGoods_displacement_value());
        // State 0 makes the status row visible without setting its text, so the row keeps whatever
        // text the layout holds. It also hides the time, the refund panel and both tips.
        if (mOrders.getOrder_state() == 0) {
            //详情状态
            mDetailMoreTv.setText("优惠：" + mOrders.getRemark());
            mDetailStatusTv.setVisibility(View.VISIBLE);
            mDetailTimeTv.setVisibility(View.GONE);
            RefundRL.setVisibility(View.GONE);
            mDetailtipsTv.setVisibility(View.GONE);
            mDetailtipsTv2.setVisibility(View.GONE);
        } else if (mOrders.getOrder_state() == 20) {
            mDetailStatusTv.setText("订单支付状态：" + mOrders.getOrder_state_title());
            mDetailMoreTv.setText("优惠：" + mOrders.getRemark());
            mDetailTimeTv.setText("支付时间："+mOrders.getAdd_time());
            mDetailStatusTv.setVisibility(View.VISIBLE);
            mDetailTimeTv.setVisibility(View.VISIBLE);
            RefundRL.setVisibility(View.VISIBLE);
            mDetailtipsTv.setVisibility(View.GONE);
            mDetailtipsTv2.setVisibility(View.GONE);
            mDetailInfoTv.setVisibility(View.VISIBLE);
        } else {
            mDetailTimeTv.setText("报名时间："+mOrders.getAdd_time());
            mDetailStatusTv.setVisibility(View.GONE);
            mDetailMoreTv.setVisibility(View.GONE);
            mDetailTimeTv.setVisibility(View.VISIBLE);
            RefundRL.setVisibility(View.GONE);
            mDetailtipsTv.setVisibility(View.VISIBLE);
            mDetailtipsTv2.setVisibility(View.VISIBLE);
        }

        // Example: a finish time of 1000 and a time of 900 leave 100, so the grey waiting status
        // and the tip text are shown. Equal values, or a larger time, give the red ended status,
        // and the tip keeps the layout's default text.
        if (mOrders.getExtend_tuan().getFinish_time() - mOrders.getExtend_tuan().getTime() > 0L) {//活动未开始
            mOrderStatus12.setImageResource(R.drawable.order_status_unselect);
            mOrderStatus22.setText("等待活动开始");
            mOrderStatus22.setTextColor(Color.parseColor("#988E9C"));
            mTipTv.setText("滴答滴正在努力和4S店杀价，选到价廉质优的4S店我们会第一时间通知您!");
        } else {
            mOrderStatus12.setImageResource(R.drawable.order_status_select);
            mOrderStatus22.setText("活动已结束");
            mOrderStatus22.setTextColor(Color.parseColor("#DD2726"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, RefundActivity.class);
        // Sends the order id together with ORDER_TYPE, whose value is always "1" from this screen.
        intent.putExtra("ORDER_ID", mOrders.getOrder_id());
        intent.putExtra("ORDER_TYPE", ORDER_TYPE);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("杀价订单详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd("杀价订单详情页");
        MobclickAgent.onPause(this);
        EventBus.getDefault().unregister(this);
    }
}
