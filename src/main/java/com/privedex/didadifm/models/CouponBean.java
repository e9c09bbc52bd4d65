package com.privedex.didadifm.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名时可用的优惠券列表，作为 Serializable 传给优惠券选择页
 */
public class CouponBean implements Serializable {

    private String code;
    /**
     * Starts empty so that a bean made with new CouponBean() can be filled with add.
     */
    private List<Coupons> data = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public List<Coupons> getData() {
        return data;
    }
}
