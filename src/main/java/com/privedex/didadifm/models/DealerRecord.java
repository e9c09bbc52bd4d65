/*
 * Wraps a response of code and desc around a Data block that pairs one OrderInfo with a
 * lowest-price text and a list of ListBean entries. Data and OrderInfo are inner (non-static)
 * classes. An OrderInfo therefore exists only inside a Data, which exists only inside a
 * DealerRecord, and direct construction reads record.new Data() then data.new OrderInfo(). None of
 * these classes implements Serializable, so unlike CarInfo and DealerInfo a DealerRecord cannot go
 * into a Serializable extra as it is.
 */
package com.privedex.didadifm.models;

import java.util.List;

public class DealerRecord {

    private String code;
    private String desc;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        private OrderInfo order_info;
        /**
         * Kept as text, so ordering records by price needs parsing. Compared as Strings, "100000"
         * sorts before "99000" because '1' is less than '9'.
         */
        private String lowest_price;
        /**
         * Null until set rather than empty, so code iterating it must check for null first.
         */
        private List<ListBean> list;

        public OrderInfo getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfo order_info) {
            this.order_info = order_info;
        }

        public String getLowest_price() {
            return lowest_price;
        }

        public void setLowest_price(String lowest_price) {
            this.lowest_price = lowest_price;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * All eight fields are Strings, including tuan_id, which GroupDetailsBeans.Data.TuanInfo
         * stores as an int. Matching the two needs String.valueOf or Integer.parseInt.
         */
        public class OrderInfo {

            private String goods_guided_price;
            private String goods_common_id;
            private String brand_name;
            private String serires_name;
            private String goods_displacement_name;
            private String goods_transmission;
            /**
             * The displacement name and value are independent fields. Nothing here derives one
             * from the other, so they can disagree if set separately.
             */
            private String goods_displacement_value;
            private String tuan_id;

            public String getTuan_id() {
                return tuan_id;
            }

            public void setTuan_id(String tuan_id) {
                this.tuan_id = tuan_id;
            }

            public String getGoods_common_id() {
                return goods_common_id;
            }

            public void setGoods_common_id(String goods_common_id) {
                this.goods_common_id = goods_common_id;
            }

            public String getGoods_guided_price() {
                return goods_guided_price;
            }

            public void setGoods_guided_price(String goods_guided_price) {
                this.goods_guided_price = goods_guided_price;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getSerires_name() {
                return serires_name;
            }

            public void setSerires_name(String serires_name) {
                this.serires_name = serires_name;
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

            public void setGoods_displacement_value(String goods_displacement_value) {
                this.goods_displacement_value = goods_displacement_value;
            }

            public String getGoods_transmission() {
                return goods_transmission;
            }

            public void setGoods_transmission(String goods_transmission) {
                this.goods_transmission = goods_transmission;
            }
        }

    }
}
