/*
 * Coupon grant answer: data.list holds Coupons, the same type that CouponBean and CouponsBeans
 * list.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 领取优惠券（注册或分享）返回，list 为本次发放的优惠券
 */
public class ShareCoupon {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Stays null when not filled.
         */
        private List<Coupons> list;

        public List<Coupons> getList() {
            return list;
        }
    }
}
