/*
 * Shows a user's price-comparison orders as rows with the car, its prices, a four-step progress
 * tracker and, for orders in state 15, a three-day countdown measured from push_price_time.
 * getView fills each row and resets the tracker labels. It then hands the tracker views to
 * setOrderStatus, which greys all four steps through setDefaultStatus and lights the leading steps
 * with setStatus according to order_state. The computed countdown deadline is written back onto
 * each order in the held list, so a row rebuilt on scroll shows the same deadline. The row's
 * button logs an analytics event and opens the order detail screen.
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
import com.privedex.didadifm.activity.ParityOrderDetailActivity;
import com.privedex.didadifm.models.ParityOrdersBeans;
import com.privedex.didadifm.util.FromatDate;
import com.privedex.didadifm.util.PicassoUtils;
import com.privedex.didadifm.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ParityOrdersBeans.Data.Orders> mOrders;


    public ParityListAdapter(Context context, ParityOrdersBeans orders) {
        mContext = context;
        // Needs a non-null response with non-null data. getView later stores countdown deadlines
        // on the items of the list held here.
        mOrders = orders.getData().getOrders();
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ParityOrdersBeans.Data.Orders mOrder = mOrders.get(position);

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
        // The three lists group the tracker views by column: step icons, step labels and the dates
        // under them. Index i in each list belongs to step i, and each list gets exactly four
        // entries.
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
        mCarsku.setText(mOrder.getGoods_name() +mOrder.getGoods_displacement_value());
        // car_base_price is compared as text, so only the exact string "0.00" counts as still
        // being bid on.
        if (mOrder.getCar_base_price().equals("0.00")) {
            mOrderPrice.setText("滴答滴裸车价：4S店竞价中");
        } else {
            // For buy types 3 and 4 the mortgage bonus is taken off. The price, in units of ten
            // thousand, is scaled up, the bonus is subtracted and the result is scaled back. For
            // example, "12.50" and "5000" give (125000 - 5000) / 10000 = 12.0. Both strings must
            // parse as doubles.
            if (mOrder.getBuy_car_type()==3||mOrder.getBuy_car_type()==4){
                mOrderPrice.setText(Html.fromHtml("滴答滴裸车价：<font color=\"#DD2726\">" +
                        (((Double.parseDouble(mOrder.getCar_base_price())*10000)-Double.parseDouble(mOrder.getCar_mortgage_bonus()))/10000) + "</font>万元"));
            }else {
                mOrderPrice.setText(Html.fromHtml("滴答滴裸车价：<font color=\"#DD2726\">" + mOrder.getCar_base_price() + "</font>万元"));
            }
        }
        mOfficialPrice.setText("官方指导价：" + mOrder.getGoods_guided_price() + "万元");
        // Labels 1 to 3 are reset because setDefaultStatus leaves label text alone, and
        // setOrderStatus does not overwrite them for state 10 or for states it does not handle.
        // Without this reset, a reused row would keep the previous order's labels.
        mOrderTip.get(1).setText("待报底价");
        mOrderTip.get(2).setText("待付订金");
        mOrderTip.get(3).setText("待签约提车");

        setOrderStatus(mOrder, mOrderStatus, mOrderTip, mOrderPayment);

        // The order id travels on the button's tag, so the listener reads the id of the row the
        // button currently serves. The id must be a String for the casts in onClick.
        mOrderMore.setTag(mOrder.getOrder_id());
        mOrderMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId", (String) v.getTag());
                // The analytics event is sent before the detail screen opens, keyed by the same
                // order id that is passed as ORDER_ID.
                MobclickAgent.onEvent(mContext, "selectOrder", map);

                Intent intent = new Intent(mContext, ParityOrderDetailActivity.class);
                intent.putExtra("ORDER_ID", (String) v.getTag());
                mContext.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(mOrder.getGoods_image())) {
            PicassoUtils.loadImageViewSize(mContext, mOrder.getGoods_image(), 150, 100, mCarSPU);
        } else {
            mCarSPU.setImageResource(R.color.default_text_6);
        }

        if (mOrder.getOrder_state() == 15) {
            // Within three days of the price being pushed the price stays visible; after that the
            // status text takes its place.
            if (getIsPay(position)) {
                mOrderStatusTv.setVisibility(View.GONE);
                mOrderPrice.setVisibility(View.VISIBLE);
            } else {
                mOrderStatusTv.setText("本次报价已失效");
                mOrderStatusTv.setVisibility(View.VISIBLE);
                mOrderPrice.setVisibility(View.GONE);
            }

            // A timeTask of 0 means the countdown has not started, so its deadline is computed from
            // server times, in seconds of the device's elapsed-time clock. For example, if 3600 s
            // have elapsed, 255600 s remain from now. The value is stored on the list item so it
            // survives view recycling.
            if (mOrder.getTimeTask() == 0) {
                mOrders.get(position).setTimeTask((int) (SystemClock.elapsedRealtime() / 1000) + 3 * 24 * 3600 - (mOrder.getServer_time() - mOrder.getPush_price_time()));
            }
            // timeLeft is the number of seconds until the stored deadline. It goes negative once
            // the deadline passes, and FromatDate.FromDate formats whatever value results.
            int timeLeft = mOrders.get(position).getTimeTask() - (int) (SystemClock.elapsedRealtime() / 1000);

            mOrderTimeLL.setVisibility(View.VISIBLE);
            // The countdown row is hidden only once more than 259201 s have elapsed.
            if (timeLeft < -1) {
                mOrderTimeLL.setVisibility(View.GONE);
            }
            mOrderTimeTv.setText(FromatDate.FromDate(timeLeft));
        } else {
            // Other states show the price and hide the status text and the countdown, undoing what
            // a reused state-15 row had set.
            mOrderStatusTv.setVisibility(View.GONE);
            mOrderPrice.setVisibility(View.VISIBLE);
            mOrderTimeLL.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * Maps order_state to how many tracker steps are lit and which dates fill the date row. State
     * 10 lights step 1, 15 lights steps 1 and 2, 20 or 30 lights steps 1 to 3, and 40 lights all
     * four. State 0 lights all four only when refund_state is 1; otherwise it just relabels the
     * last step. Any other state keeps the grey defaults.
     */
    public void setOrderStatus(ParityOrdersBeans.Data.Orders mOrder, List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment) {
        // Resetting first is required because the branches below only turn steps on and never turn
        // them off.
        setDefaultStatus(mOrderStatus, mOrderTip, mOrderPayment);

        if (mOrder.getOrder_state() == 40) {
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 4);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());
            mOrderPayment.get(2).setText(mOrder.getPayment_time());
            // Only state 40 fills the fourth date, using the finish time.
            mOrderPayment.get(3).setText(mOrder.getFinnshed_time());
            mOrderTip.get(1).setText("已报底价");
            mOrderTip.get(2).setText("已付订金");
            mOrderTip.get(3).setText("已签购车合同");
        } else if (mOrder.getOrder_state() == 20 || mOrder.getOrder_state() == 30) {
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 3);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());
            mOrderPayment.get(2).setText(mOrder.getPayment_time());
            mOrderTip.get(1).setText("已报底价");
            mOrderTip.get(2).setText("已付订金");
            mOrderTip.get(3).setText("待签约提车");
        } else if (mOrder.getOrder_state() == 15) {
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 2);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
            mOrderPayment.get(1).setText(mOrder.getPush_price_date());
            mOrderTip.get(1).setText("已报底价");
            mOrderTip.get(2).setText("待付订金");
            mOrderTip.get(3).setText("待签约提车");
        } else if (mOrder.getOrder_state() == 10) {
            setStatus(mOrderStatus, mOrderTip, mOrderPayment, 1);
            mOrderPayment.get(0).setText(mOrder.getAdd_time());
        } else if (mOrder.getOrder_state() == 0) {
            if (mOrder.getRefund_state() == 1) {
                setStatus(mOrderStatus, mOrderTip, mOrderPayment, 4);
                mOrderPayment.get(0).setText(mOrder.getAdd_time());
                mOrderPayment.get(1).setText(mOrder.getPush_price_date());
                mOrderPayment.get(2).setText(mOrder.getPayment_time());
                mOrderTip.get(1).setText("已报底价");
                mOrderTip.get(2).setText("已付订金");
                mOrderTip.get(3).setText("退款成功");
            } else {
                mOrderTip.get(3).setText("待退款");
            }
        }
    }

    /****
     * 渲染状态
     ****/
    public static void setDefaultStatus(List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment) {
        // Each list needs at least four entries. Icons go to unselected, labels turn grey and
        // dates are blanked, while label text stays unchanged.
        for (int i = 0; i < 4; i++) {
            mOrderStatus.get(i).setImageResource(R.drawable.order_status_unselect);
            mOrderTip.get(i).setTextColor(Color.parseColor("#988E9C"));
            mOrderPayment.get(i).setText("");
        }
    }

    public static void setStatus(List<ImageView> mOrderStatus, List<TextView> mOrderTip, List<TextView> mOrderPayment, int num) {
        // Lights steps 0 to num-1 in icon and label colour, so num must not exceed any list's
        // size. Steps from num onward keep their earlier state, which is why setDefaultStatus runs
        // before this.
        for (int i = 0; i < num; i++) {
            mOrderStatus.get(i).setImageResource(R.drawable.order_status_select);
            mOrderTip.get(i).setTextColor(Color.parseColor("#DD2726"));
        }
    }


    public boolean getIsPay(int position) {
        ParityOrdersBeans.Data.Orders order = mOrders.get(position);

        // True while less than 3 * 24 * 3600 = 259200 seconds separate server_time from
        // push_price_time; a gap of exactly 259200 already returns false. Only server times are
        // used here, not the device clock that drives the countdown.
        if ((order.getServer_time() - order.getPush_price_time()) < 3 * 24 * 3600) {
            return true;
        } else {
            return false;
        }
    }


}
