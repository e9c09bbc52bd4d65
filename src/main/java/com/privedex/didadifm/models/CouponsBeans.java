/*
 * One page of the member's coupons in data.coupons, with page_total beside it; each coupon is a
 * Coupons, the same type that CouponBean and ShareCoupon list.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 我的优惠券（分页）
 */
public class CouponsBeans {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int page_total;
        private List<Coupons> coupons;

        public int getPage_total() {
            return page_total;
        }

        public List<Coupons> getCoupons() {
            return coupons;
        }
    }
}
