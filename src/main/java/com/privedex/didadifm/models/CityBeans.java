/*
 * Open-city list answer: a code and, for each city, its name, its pinyin and a count num.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 开通城市列表
 */
public class CityBeans {

    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String pinyin;
        /**
         * An int, so it reads 0 when not filled rather than null.
         */
        private int num;

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public int getNum() {
            return num;
        }
    }
}
