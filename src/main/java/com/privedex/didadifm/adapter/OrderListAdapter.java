/*
 * Binds a list of orders to recycled row views, each showing the order number, car name and image,
 * prices and a four-column progress track of icons, tips and times. getView fills a row on every
 * bind: first the plain texts, then setOrderStatus, which resets the track with setDefaultStatus
 * before setStatus highlights the leading columns for the order's state. For state 15 it also
 * stores a deadline on the order itself and shows the time left through FromDate. Each row's
 * button logs an analytics event and opens OrderDetailActivity for that order's id.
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
import com.privedex.didadifm.activity.OrderDetailActivity;
import com.privedex.didadifm.models.OrderBeans;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list taken from the beans at construction; getCount, getItem and getView read it
     * directly, and getView writes deadlines back into its elements.
     */
    private List<OrderBeans.Data.Orders> mOrders;

    /**
     * Keeps the list reference returned by getData().getOrders(); no copy is made here.
     */
    public OrderListAdapter(Context context, OrderBeans mOrderBeans) {
        this.mContext = context;
        this.mOrders = mOrderBeans.getData().getOrders();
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderBeans.Data.Orders mOrder = mOrders.get(position);
        // A view is inflated only when there is no recycled one, so every text, image and
        // visibility below must be set on each bind or a row would show another order's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, parent, false);
        }

        LinearLayout mOrderTimeLL = ViewHolder.get(convertView, R.id.ll_ordertime);

        TextView mOrderTimeTv = ViewHolder.get(convertView, R.id.item_ordertime); //还剩下：
        TextView mOrderid = ViewHolder.get(convertView, R.id.item_orderid);
        TextView mCarsku = ViewHolder.get(convertView, R.id.item_carsku);

        TextView mOrderPrice = ViewHolder.get(convertView, R.id.item_orderprice);
        TextView mOfficialPrice = ViewHolder.get(convertView, R.id.item_officialprice);
        TextView mOrderStatusTv = ViewHolder.get(convertView, R.id.item_order_status);

        Button mOrderMore = ViewHolder.get(convertView, R.id.item_ordermore);

        ImageView mCarSPU = ViewHolder.get(convertView, R.id.item_carspu); //车辆图片

        // Three parallel lists of four views: icons, tips and times. The same index is the same
        // column of the progress track.
        List<ImageView> mOrderStatus = new ArrayList<ImageView>();
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus11));
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus12));
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus13));
        mOrderStatus.add(ViewHolder.get(convertView, R.id.item_orderstatus14));

        List<TextView> mOrderTip = new ArrayList<TextView>();
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus21));
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus22));
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus23));
        mOrderTip.add(ViewHolder.get(convertView, R.id.item_orderstatus24));

        List<TextView> mOrderPayment = new ArrayList<TextView>();
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus31));
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus32));
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus33));
        mOrderPayment.add(ViewHolder.get(convertView, R.id.item_orderstatus34));


        mOrderid.setText("订单编号：" + mOrder.getOrder_sn());
        // Name and displacement are joined with no separator.
        mCarsku.setText(mOrder.getGoods_name() + mOrder.getGoods_displacement_value());

        // The price is compared as text, so only exactly "0.00" selects the placeholder wording.
        if (mOrder.getCar_base_price().equals("0.00"))
            mOrderPrice.setText("滴答滴裸车价：正在杀价中");
        else
            mOrderPrice.setText(Html.fromHtml("滴答滴裸车价：<font color=\"#DD2726\">" + mOrder.getCar_base_price() + "</font>万元"));

        // The guided price is shown as given, with no placeholder case.
        mOfficialPrice.setText("官方指导价：" + mOrder.getGoods_guided_price() + "万元");

        setOrderStatus(mOrder, mOrderStatus, mOrderTip, mOrderPayment);

        // The order id rides on the button's tag, and the listener reads it back from the clicked
        // view.
        mOrderMore.setTag(mOrder.getOrder_id());

        mOrderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId", (String) v.getTag());
                // Logs the analytics event "selectOrder" with the order id before opening the
                // detail screen under the extra "order_id".
                MobclickAgent.onEvent(mContext, "selectOrder", map);

                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("order_id", (String) v.getTag());
                mContext.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(mOrder.getGoods_image())) {
            // Loads the image at a 150 by 100 target size.
            PicassoUtils.loadImageViewSize(mContext, mOrder.getGoods_image(), 150, 100, mCarSPU);//加载商品图片
        } else {
            // Without an image URL, a colour resource replaces any image left over from a recycled
            // row.
            mCarSPU.setImageResource(R.color.default_text_6);
        }

        // State 40, a refunded order or is_pay equal to 2 hides the price line and shows the
        // status text instead. Both branches set both visibilities because the row may be
        // recycled.
        if (mOrder.getOrder_state() == 40 || mOrder.getRefund_state() == 1 || mOrder.getIs_pay() == 2) {
            mOrderStatusTv.setText("该报价已过期");
            mOrderStatusTv.setVisibility(View.VISIBLE);
            mOrderPrice.setVisibility(View.GONE);
        } else {
            mOrderPrice.setVisibility(View.VISIBLE);
            mOrderStatusTv.setVisibility(View.GONE);
        }

        // For state 15, the time at which the order lapses is kept in the order itself, in seconds
        // of the device's elapsed-time clock. A stored value of 0 means it has not been computed
        // yet. 259200 s is 3 × 24 × 3600, so with server_time − push_price_time = 3600, 255600 s
        // remain from the first bind.
        if (mOrder.getOrder_state() == 15) {
            //状态 计算倒计时:3天时间订单失效
            if (mOrder.getTimeTask() == 0)
                mOrders.get(position).setTimeTask((int) (SystemClock.elapsedRealtime() / 1000) + 259200 - (mOrder.getServer_time() - mOrder.getPush_price_time()));

            mOrderTimeLL.setVisibility(View.VISIBLE);
            // The remaining seconds are recomputed only when the row is bound, so the shown
            // countdown changes only on a rebind.
            mOrderTimeTv.setText(FromDate(mOrders.get(position).getTimeTask() - (int) (SystemClock.elapsedRealtime() / 1000)));
        }else{
            mOrderTimeLL.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Spells out a count of seconds. For example, 90061 gives "1天1小时1分钟1秒". A
     * negative value yields negative parts.
     */
    public String FromDate(int seconds) {
        // Units are in seconds: 60 per minute, 3600 per hour, 86400 per day.
        int ss = 1;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Each part is integer division of what is left after the larger units. For 90061: day 1,
        // then 3661 / 3600 = 1 hour, 61 / 60 = 1 minute, 1 second. Because day is a long, day * dd
        // is computed in long.
        long day = seconds / dd;
        long hour = (seconds - day * dd) / hh;
        long minute = (seconds - day * dd - hour * hh) / mi;
        long second = (seconds - day * dd - hour * hh - minute * mi) / ss;

        String strDay = day + "天";
        String strHour = hour + "小时";
        String strMinute = minute + "分钟";
        String strSecond = second + "秒";

        return strDay + strHour + strMinute + strSecond;
    }


    /**
     * Chooses how many leading columns to highlight from order_state and fills their times and
     * tips. Tip 0's text is never set here or in setDefaultStatus, so it keeps the layout's text.
     * For example, state 15 gives a target of 2: columns 0 and 1 light up and only their times are
     * filled.
     */
    public void setOrderStatus(OrderBeans.Data.Orders mOrder, List<ImageView> mOrderStatus,
                               List<TextView> mOrderTip, List<TextView> mOrderPayment) {
        // The reset must come first, because setStatus only highlights and never greys a column
        // back.
        setDefaultStatus(mOrderStatus, mOrderTip, mOrderPayment);

        if (mOrder.getOrder_state() == 40) {            //全部完成
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 4);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());
            mOrderPayment.get(2).setText(mOrder.getPayment_time());
            mOrderPayment.get(3).setText(mOrder.getFinnshed_time());

            mOrderTip.get(1).setText("已报价");
            mOrderTip.get(2).setText("已付订金");
            mOrderTip.get(3).setText("已签购车合同");

        } else if (mOrder.getOrder_state() == 20) {    //待购车合同
            // The fourth time stays blank from the reset, since this state fills only three.
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 3);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());
            mOrderPayment.get(2).setText(mOrder.getPayment_time());

            mOrderTip.get(1).setText("已报价");
            mOrderTip.get(2).setText("已付订金");
            mOrderTip.get(3).setText("待购车合同");
        } else if (mOrder.getOrder_state() == 15) {    //待付订金
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 2);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());

            mOrderTip.get(1).setText("已报价");
            mOrderTip.get(2).setText("待付订金");
            mOrderTip.get(3).setText("待购车合同");

        } else if (mOrder.getOrder_state() == 10) {    //待报价
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 1);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
        } else if (mOrder.getOrder_state() == 0) {
            if (mOrder.getRefund_state() == 1) {        //订金退款成功
                // A refunded order lights all four columns but fills only three times.
                setStatus(mOrderStatus, mOrderTip, mOrderPayment, 4);
                mOrderPayment.get(0).setText(mOrder.getAdd_time());
                mOrderPayment.get(1).setText(mOrder.getPush_price_date());
                mOrderPayment.get(2).setText(mOrder.getPayment_time());

                mOrderTip.get(1).setText("已报价");
                mOrderTip.get(2).setText("已付订金");
                mOrderTip.get(3).setText("退款成功");
            } else {                                            //待退款
                mOrderTip.get(3).setText("待退款");
            }
        }

    }

    /**
     * Rows are recycled, so every step must be greyed, its time cleared and its tip restored before
     * setStatus marks the current ones. Each list must hold at least four views.
     */
    public static void setDefaultStatus(List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment) {
        // The loop assumes four views in each list; a shorter list throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            mOrderStatus.get(i).setImageResource(R.drawable.order_status_unselect);
            mOrderTip.get(i).setTextColor(Color.parseColor("#988E9C"));
            mOrderPayment.get(i).setText("");
        }
        // These are the default tips for columns 1 to 3, which the state branches then overwrite.
        mOrderTip.get(1).setText("待报价");
        mOrderTip.get(2).setText("待付订金");
        mOrderTip.get(3).setText("待签约提车");
    }

    /**
     * Highlights columns 0 up to target − 1 with the selected icon and tip colour. A target above
     * the list size throws, and a target of 0 highlights nothing.
     */
    public static void setStatus(List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment, int target) {
        for (int i = 0; i < target; i++) {
            mOrderStatus.get(i).setImageResource(R.drawable.order_status_select);
            mOrderTip.get(i).setTextColor(Color.parseColor("#DD2726"));
        }
    }
}
