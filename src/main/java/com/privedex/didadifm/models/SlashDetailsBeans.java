/*
 * Slash detail answer: data holds car_info, tuan_info and the hosts, typed as IndexBeans.Compere.
 * CarInfo groups the car's SKUs under chexing, one CheXing per displacement name. TuanInfo holds
 * the sign-up area, brand, counts and start and end times. Only SkuInfo.goods_displacement_name
 * has a setter, so every other field holds what was filled or its default: null for text, 0 for
 * ints.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 杀价活动详情
 */
public class SlashDetailsBeans {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private CarInfo car_info;
        private TuanInfo tuan_info;
        /**
         * Same element type as HostFragment.comperes, so this list can be handed there as it is.
         */
        private List<IndexBeans.Compere> comperes;

        public CarInfo getCar_info() {
            return car_info;
        }

        public TuanInfo getTuan_info() {
            return tuan_info;
        }

        public List<IndexBeans.Compere> getComperes() {
            return comperes;
        }
    }

    public static class CarInfo {
        private String goods_image;
        private String name;
        /**
         * Decimal text in 万元, or "" when there is no discount.
         */
        private String max_discount;
        /**
         * Nested two deep: chexing, then sku_info inside each CheXing.
         */
        private List<CheXing> chexing;

        public String getGoods_image() {
            return goods_image;
        }

        public String getName() {
            return name;
        }

        /**
         * Compare with "" before parsing, since "" means there is no discount.
         */
        public String getMax_discount() {
            return max_discount;
        }

        public List<CheXing> getChexing() {
            return chexing;
        }
    }

    public static class TuanInfo {
        private String area_name;
        private String brand_name;
        private int tuan_num;
        /**
         * tuan_num and apply_num are ints, so missing values read 0.
         */
        private int apply_num;
        /**
         * Epoch seconds as text.
         */
        private String apply_start_time;
        private String apply_end_time;

        public String getArea_name() {
            return area_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public int getTuan_num() {
            return tuan_num;
        }

        public int getApply_num() {
            return apply_num;
        }

        public String getApply_start_time() {
            return apply_start_time;
        }

        public String getApply_end_time() {
            return apply_end_time;
        }
    }

    /**
     * 车型：同一排量下的款式
     */
    public static class CheXing {
        private String goods_displacement_name;
        /**
         * The SKUs under one displacement name; null when not filled.
         */
        private List<SkuInfo> sku_info;

        public String getGoods_displacement_name() {
            return goods_displacement_name;
        }

        public List<SkuInfo> getSku_info() {
            return sku_info;
        }
    }

    public static class SkuInfo {
        /**
         * goods_id is an int, unlike the text ids elsewhere in these answers.
         */
        private int goods_id;
        /**
         * Not sent per SKU; SkuAdapter copies the CheXing's name onto its first SKU.
         */
        private String goods_displacement_name;
        private String goods_displacement_value;
        private String goods_transmission;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_displacement_name() {
            return goods_displacement_name;
        }

        public void setGoods_displacement_name(String goods_displacement_name) {
            this.goods_displacement_name = goods_displacement_name;
        }

        public String getGoods_displacement_value() {
            return goods_displacement_value;
        }

        public String getGoods_transmission() {
            return goods_transmission;
        }
    }
}
