/*
 * A brand's series grouped by automaker, reusing CarTypeBeans.Data.CarType so the same code can
 * read both answers.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 品牌下的车系，按厂商分组，每组与 CarTypeBeans.Data.CarType 同形
 */
public class SeriesBean {

    private String code;
    private List<CarTypeBeans.Data.CarType> data;

    public String getCode() {
        return code;
    }

    public List<CarTypeBeans.Data.CarType> getData() {
        return data;
    }
}
