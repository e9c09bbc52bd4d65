/*
 * Binds a list of car orders to list rows. Each row shows the order number, the car, the quoted
 * and guided prices, a four-step progress tracker and, for quoted orders, a countdown. The order
 * list is taken once from the bean given to the constructor. getView fills each recycled row from
 * scratch, reaching every child view through ViewHolder.get. It hands the tracker views to
 * setOrderStatus, which resets them with setDefaultStatus and then lights the finished steps with
 * setStatus. Tapping a row's button logs an analytics event and opens the detail screen for that
 * order's id.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.activity.GroupOrderDetailActivity;
import com.privedex.didadifm.models.GroupOrderBeans;
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with getView, which writes each quoted order's countdown deadline back into these
     * objects, so the deadline survives row recycling.
     */
    private List<GroupOrderBeans.Data.Orders> mOrders;

    public GroupListAdapter(Context mContext, GroupOrderBeans mOrderBeans) {
        this.mContext = mContext;
        mOrders = mOrderBeans.getData().getOrders();
    }

    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupOrderBeans.Data.Orders mOrder = mOrders.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grouporder, parent, false);
        }
        LinearLayout mOrderTimeLL = ViewHolder.get(convertView, R.id.ll_ordertime);
        TextView mOrderTimeTv = ViewHolder.get(convertView, R.id.item_ordertime);
        TextView mOrderid = ViewHolder.get(convertView, R.id.item_orderid);
        TextView mCarsku = ViewHolder.get(convertView, R.id.item_carsku);
        TextView mOrderPrice = ViewHolder.get(convertView, R.id.item_orderprice);
        TextView mOfficialPrice = ViewHolder.get(convertView, R.id.item_officialprice);
        TextView mOrderStatusTv = ViewHolder.get(convertView, R.id.item_order_status);
        Button mOrderMore = ViewHolder.get(convertView, R.id.item_ordermore);
        ImageView mCarSPU = ViewHolder.get(convertView, R.id.item_carspu);
        // The three lists hold one view per tracker step in step order, so index i in each list
        // belongs to the same step; setOrderStatus relies on each list having four entries.
        List<ImageView> mOrderStatus = new ArrayList<>();
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus11));
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus12));
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus13));
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus14));
        List<TextView> mOrderTip = new ArrayList<>();
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus21));
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus22));
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus23));
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus24));
        List<TextView> mOrderPayment = new ArrayList<>();
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus31));
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus32));
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus33));
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus34));


        mOrderid.setText("订单编号：" + mOrder.getOrder_sn());
        mCarsku.setText(mOrder.getGoods_name() + mOrder.getGoods_displacement_value());
        // The price is compared as an exact string, so only this two-decimal zero text shows the
        // still-bargaining message.
        if(mOrder.getCar_base_price().equals("0.00")){
            mOrderPrice.setText("滴答滴裸车价：正在杀价中");
        }else{
            if(mOrder.getBuy_car_type() == 3 || mOrder.getBuy_car_type() == 4){
                // Order types 3 and 4 treat the mortgage bonus as yuan and the base price as
                // ten-thousand-yuan units, then convert back: base "12.50" and bonus "3000" give
                // (125000 - 3000) / 10000 = 12.2.
                mOrderPrice.setText(Html.fromHtml("滴答滴裸车价：<font color=\"#DD2726\">" + (Double.parseDouble(mOrder.getCar_base_price()) * 10000 - Double.parseDouble(mOrder.getCar_mortgage_bonus())) / 10000 + "</font>万元"));
            }else {
                mOrderPrice.setText(Html.fromHtml("滴答滴裸车价：<font color=\"#DD2726\">" + mOrder.getCar_base_price() + "</font>万元"));
            }
        }
        mOfficialPrice.setText("官方指导价：" + mOrder.getGoods_guided_price() + "万元");

        setOrderStatus(mOrder, mOrderStatus, mOrderTip, mOrderPayment);
        // The order id travels in the button's tag, so the listener, built anew on each bind,
        // reads the id of whichever order the row shows now; the cast needs the id to be a String.
        mOrderMore.setTag(mOrder.getOrder_id());
        mOrderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("orderId", (String) v.getTag());
                MobclickAgent.onEvent(mContext, "selectOrder", map);
                Intent intent = new Intent(mContext, GroupOrderDetailActivity.class);
                intent.putExtra("ORDER_ID", (String) v.getTag());
                mContext.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(mOrder.getGoods_image())) {
            PicassoUtils.loadImageViewSize(mContext, mOrder.getGoods_image(), 150, 100, mCarSPU);
        } else {
            // With no image URL a plain colour is shown instead of keeping a recycled row's old
            // car picture.
            mCarSPU.setImageResource(R.color.default_text_6);
        }
        // Refund state 1 replaces the price with the lapsed-quote text and hides the time row; the
        // order-state block below runs after this and decides the time row's visibility last.
        if (mOrder.getRefund_state() == 1) {
            mOrderStatusTv.setText("该报价已失效");
            mOrderStatusTv.setVisibility(View.VISIBLE);
            mOrderPrice.setVisibility(View.GONE);
            mOrderTimeLL.setVisibility(View.GONE);
        } else {
            mOrderPrice.setVisibility(View.VISIBLE);
            mOrderStatusTv.setVisibility(View.GONE);
            mOrderTimeLL.setVisibility(View.VISIBLE);
        }
        if(mOrder.getOrder_state() == 15){
            // A stored value of 0 means no countdown has started, so the deadline is seeded from
            // the server times, in seconds of the device's elapsed-time clock.
            if(mOrder.getTimeTask() == 0){
                // Example: a quote pushed 3600 seconds before the server time gets a deadline of
                // now + 259200 - 3600, which is 71 hours ahead.
                mOrders.get(position).setTimeTask((int) (SystemClock.elapsedRealtime() / 1000) + (24 * 60 * 60 * 3) - ((mOrder.getServer_time() - mOrder.getPush_price_time())));
            }
            // Seconds left, recomputed from the same clock on every bind, so the shown value
            // changes only when the row is bound again.
            int timeLeft = mOrders.get(position).getTimeTask() - (int) (SystemClock.elapsedRealtime() / 1000);
            mOrderTimeLL.setVisibility(View.VISIBLE);
            // The row hides only once more than 72 hours plus one second have passed.
            if(timeLeft < (-1)){
                mOrderTimeLL.setVisibility(View.GONE);
            }
            mOrderTimeTv.setText(FromatDate.FromDate(timeLeft));
        }else{
            // Orders in any other state never show a countdown.
            mOrderTimeLL.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置下方订单追踪状态
     */
    public void setOrderStatus(GroupOrderBeans.Data.Orders mOrder, List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment) {
        // Rows are recycled, so the tracker is reset before any state paints its steps; states
        // other than 40, 20, 15, 10 and 0 keep the reset look.
        setDefaultStatus(mOrderStatus, mOrderTip, mOrderPayment);
        // Higher states light more steps: 40 lights four, 20 three, 15 two and 10 one, and each
        // fills in the dates of the steps it has reached.
        if (mOrder.getOrder_state() == 40) {
            // 拿到车辆完成
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 4);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());//设置下单时间
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());//设置报价时间
            mOrderPayment.get(2).setText(mOrder.getPayment_time());
            mOrderPayment.get(3).setText(mOrder.getFinnshed_time());
            mOrderTip.get(1).setText("已报价");
            mOrderTip.get(2).setText("已付订金");
            mOrderTip.get(3).setText("已签购车合同");
        } else if (mOrder.getOrder_state() == 20) {
            // 付款完成
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 3);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());//设置下单时间
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());//设置报价时间
            mOrderPayment.get(2).setText(mOrder.getPayment_time());
            mOrderTip.get(1).setText("已报价");
            mOrderTip.get(2).setText("已付订金");
            mOrderTip.get(3).setText("待签约提车");
        } else if (mOrder.getOrder_state() == 15) {
            // 已报价
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 2);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());//设置下单时间
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());//设置报价时间
            mOrderTip.get(1).setText("已报价");
            mOrderTip.get(2).setText("待付订金");
            mOrderTip.get(3).setText("待签约提车");
        } else if (mOrder.getOrder_state() == 10) {
            // 已下单
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 1);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());//设置下单时间
        } else if (mOrder.getOrder_state() == 0) {
            // State 0 with refund state 1 lights all four steps and puts the refunded label on the
            // last. Without it, no step is lit and only the last label changes to pending refund.
            if (mOrder.getRefund_state() == 1) {
                setStatus(mOrderStatus, mOrderTip, mOrderPayment, 4);
                mOrderPayment.get(0).setText(mOrder.getAdd_time());//设置下单时间
                mOrderPayment.get(1).setText(mOrder.getPush_price_date());//设置报价时间
                mOrderPayment.get(2).setText(mOrder.getPayment_time());//设置付款时间
                mOrderTip.get(1).setText("已报价");
                mOrderTip.get(2).setText("已付订金");
                mOrderTip.get(3).setText("退款成功");
            } else {
                mOrderTip.get(3).setText("待退款");
            }
        }
    }


    /**
     * 重置订单追踪状态为默认（未选中）
     */
    public static void setDefaultStatus(List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment) {
        // Needs at least four views in each list. Every step turns grey and has its date cleared,
        // and tips 1 to 3 get their waiting labels; tip 0's text is never touched here.
        for (int i = 0; i < 4; i++) {
            mOrderStatus.get(i).setImageResource(R.drawable.order_status_unselect);
            mOrderTip.get(i).setTextColor(Color.parseColor("#988E9C"));
            mOrderPayment.get(i).setText("");
        }
        mOrderTip.get(1).setText("待报价");
        mOrderTip.get(2).setText("待付订金");
        mOrderTip.get(3).setText("待签约提车");
    }

    /**
     * 设置状态展示，将前 target 个状态标为已完成
     */
    public static void setStatus(List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment, int target) {
        // target must not exceed the list sizes. Steps from target on keep the grey look from
        // setDefaultStatus, which callers run first. Only icons and tip colours change here, not
        // texts.
        for (int i = 0; i < target; i++) {
            mOrderStatus.get(i).setImageResource(R.drawable.order_status_select);
            mOrderTip.get(i).setTextColor(Color.parseColor("#DD2726"));
        }
    }
}
