/*
 * One page of filter results: data holds page_total, total and the result list. Each Result names
 * a car's brand, series, picture and price range, plus the ids of its tuan.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * 筛选结果（分页）
 */
public class SearchResultBean {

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
         * page_total and total are ints and read 0 when not filled.
         */
        private int page_total;
        private int total;
        /**
         * Stays null when not filled.
         */
        private List<Result> result;

        public int getPage_total() {
            return page_total;
        }

        public int getTotal() {
            return total;
        }

        public List<Result> getResult() {
            return result;
        }

        public static class Result {
            private String brand_name;
            private String series_name;
            private String goods_image;
            /**
             * min_price and max_price are text, so comparing or summing them needs parsing first.
             */
            private String min_price;
            private String max_price;
            /**
             * 1 group (拼团), 2 parity (比价), 3 slash (杀价).
             */
            private int tuan_type;
            /**
             * goods_commonid, series_id and tuan_id are kept as text.
             */
            private String goods_commonid;
            private String series_id;
            private String tuan_id;

            public String getBrand_name() {
                return brand_name;
            }

            public String getSeries_name() {
                return series_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getMin_price() {
                return min_price;
            }

            public String getMax_price() {
                return max_price;
            }

            /**
             * tuan_type is an int, so a missing value reads 0, which matches none of 1, 2 or 3.
             */
            public int getTuan_type() {
                return tuan_type;
            }

            public String getGoods_commonid() {
                return goods_commonid;
            }

            public String getSeries_id() {
                return series_id;
            }

            public String getTuan_id() {
                return tuan_id;
            }
        }
    }
}
