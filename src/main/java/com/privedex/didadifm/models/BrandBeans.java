/*
 * Brand list answer: a code and one Data per brand with its id, name, initial, picture, tuan_id
 * and gid, all as text. Fields have only getters and stay null when not filled.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 品牌列表
 */
public class BrandBeans {

    private String code;
    /**
     * Null when the answer carries no list.
     */
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Ids are kept as text, not as numbers.
         */
        private String brand_id;
        private String brand_name;
        /**
         * Upper-case first letter of the brand, used for sorting and the letter index.
         */
        private String brand_initial;
        private String brand_pic;
        private String tuan_id;
        private String gid;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_initial() {
            return brand_initial;
        }

        public String getBrand_pic() {
            return brand_pic;
        }

        public String getTuan_id() {
            return tuan_id;
        }

        public String getGid() {
            return gid;
        }
    }
}
