package com.privedex.didadifm.models;

import java.io.Serializable;

/**
 * 经销商报价记录
 */
public class ListBean implements Serializable {

    /**
     * Epoch seconds as text.
     */
    private String add_time;
    /**
     * 0 first quote, 1 price unchanged, 2 price lowered, 3 dealer quoted again.
     */
    private int state;
    private String lowest_base_price;

    public String getAdd_time() {
        return add_time;
    }

    public int getState() {
        return state;
    }

    public String getLowest_base_price() {
        return lowest_base_price;
    }
}
