/*
 * Carries one coupon's id, name, validity text, amount, state and counts as a Serializable object.
 * It has public fields plus getters and setters that store and return values unchanged.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;

/**
 * 优惠券信息
 */

public class Coupons implements Serializable{

    public int coupon_id;
    public String coupon_name;
    public String coupon_valid_time;
    /**
     * The amount is text, not a number, so arithmetic needs parsing. For example, new
     * BigDecimal("5.00") works, non-numeric text throws NumberFormatException, and null throws
     * NullPointerException.
     */
    public String coupon_money;
    /**
     * coupon_state and can_use start at -1 while the other ints start at 0. A value of -1
     * therefore shows the field was never assigned or was set to -1 on purpose, which a reader can
     * tell apart from 0.
     */
    public int coupon_state=-1;
    public int member_coupon_id;
    public int num;
    public int can_use=-1;
    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_valid_time() {
        return coupon_valid_time;
    }

    public void setCoupon_valid_time(String coupon_valid_time) {
        this.coupon_valid_time = coupon_valid_time;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getCoupon_state() {
        return coupon_state;
    }

    public void setCoupon_state(int coupon_state) {
        this.coupon_state = coupon_state;
    }

    public int getMember_coupon_id() {
        return member_coupon_id;
    }

    public void setMember_coupon_id(int member_coupon_id) {
        this.member_coupon_id = member_coupon_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCan_use() {
        return can_use;
    }

    public void setCan_use(int can_use) {
        this.can_use = can_use;
    }
}
