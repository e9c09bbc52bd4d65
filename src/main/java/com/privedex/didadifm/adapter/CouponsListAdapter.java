/*
 * Renders coupons in one of two modes fixed at construction by isCheckable. In checkable mode each
 * row shows a checkbox and is styled by can_use, where 0 means a coupon of the same kind was
 * already used this period. Otherwise the checkbox is hidden and the row is styled and labelled by
 * coupon_state, where only 1 counts as unused. getCouponValid and getCouponsValid turn these codes
 * into labels. Because the mode never changes, a recycled row always comes from the same branch.
 */
package com.privedex.didadifm.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privedex.didadifm.R;
import com.privedex.didadifm.models.Coupons;
import com.privedex.didadifm.util.FromatDate;

import java.util.List;

public class CouponsListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    public List<Coupons> mCouponsBeans;
    public Context mContext;
    public boolean isCheckable;

    public CouponsListAdapter(Context mContext, List<Coupons> mCouponsBeans, boolean isCheckable) {
        this.mContext = mContext;
        this.mCouponsBeans = mCouponsBeans;
        this.isCheckable = isCheckable;
    }

    @Override
    public int getCount() {
        return mCouponsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mCouponsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        }
        // Views are looked up on every bind rather than cached in a holder.
        CheckBox mCouponCb = (CheckBox) convertView.findViewById(R.id.cb_coupon);
        RelativeLayout mCouponRl = (RelativeLayout) convertView.findViewById(R.id.coupon_rl);
        TextView mCouponNum = (TextView) convertView.findViewById(R.id.coupon_num);
        TextView mCouponStatus = (TextView) convertView.findViewById(R.id.coupon_status);
        TextView mCouponDate = (TextView) convertView.findViewById(R.id.coupon_date);
        // The nested big tags enlarge only the amount, so 50 shows as a large 50 followed by "元"
        // and a slightly larger "优惠券".
        mCouponNum.setText(Html.fromHtml("<big><big><big>  " + mCouponsBeans.get(position).getCoupon_money() + "  </big></big></big>  元 <big>优惠券</big>"));
        // The coupon's valid time is formatted with the pattern yyyy年MM月dd日. The checkable branch
        // may then hide or overwrite this text.
        mCouponDate.setText("有效期：" + FromatDate.LongToDate(mCouponsBeans.get(position).getCoupon_valid_time(), "yyyy年MM月dd日"));
        if (isCheckable) {
            mCouponStatus.setText(getCouponsValid(mCouponsBeans.get(position).getCan_use()));
            // An unusable coupon gets the greyed background, and the date line is reused to
            // explain why. The status label is filled but stays hidden in both checkable branches.
            if (mCouponsBeans.get(position).getCan_use() == 0) {
                mCouponRl.setBackgroundResource(R.drawable.item_conponed_bg);
                mCouponDate.setVisibility(View.VISIBLE);
                mCouponStatus.setVisibility(View.GONE);
                mCouponDate.setText("本期已使用过同类优惠券,不可再用");

            } else {
                mCouponRl.setBackgroundResource(R.drawable.item_conpon_bg);
                mCouponDate.setVisibility(View.GONE);
                mCouponStatus.setVisibility(View.GONE);
            }
            // The checkbox visibility is set in both modes so a recycled row never keeps the wrong
            // state.
            mCouponCb.setVisibility(View.VISIBLE);
        } else {
            mCouponCb.setVisibility(View.GONE);
            mCouponStatus.setText(getCouponValid(mCouponsBeans.get(position).getCoupon_state()));
            // Any state other than 1, such as 2 (used), 3 (expired) or an unknown code, gets the
            // greyed background.
            if (mCouponsBeans.get(position).getCoupon_state() != 1) {
                mCouponRl.setBackgroundResource(R.drawable.item_conponed_bg);
            } else {
                mCouponRl.setBackgroundResource(R.drawable.item_conpon_bg);
            }
        }
        mCouponCb.setOnCheckedChangeListener(this);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


    }

    /**
     * Codes outside 1 to 3 fall through the switch and return an empty string, so 4 gives "".
     */
    public String getCouponValid(int couponState) {
        String typeStr = "";
        switch (couponState) {
            case 1:
                typeStr = "未使用";
                break;
            case 2:
                typeStr = "已使用";
                break;
            case 3:
                typeStr = "已过期";
                break;
        }
        return typeStr;
    }

    /**
     * Only 0 and 1 have labels; any other value returns an empty string.
     */
    public String getCouponsValid(int canUse) {
        String typeStr = "";
        switch (canUse) {
            case 0:
                typeStr = "不可用";
                break;
            case 1:
                typeStr = "可使用";
                break;
        }
        return typeStr;
    }
}
