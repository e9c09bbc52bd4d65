/*
 * Carries one coupon string, assigned once by the constructor, as an event payload.
 */
package com.privedex.didadifm.Event;

public class CouponEvent {
    public String coupon;

    public CouponEvent(String coupon) {
        this.coupon=coupon;
    }
}
