/*
 * Plain data holder for a paged order-list reply: a code and desc pair, plus a Data body that
 * carries a page count and a list of Orders records. Each level is a non-static inner class, so a
 * Data can only be created with an enclosing ParityOrdersBeans, and an Orders only with an
 * enclosing Data. Every accessor simply reads or writes its field with no checks, copies or
 * conversions. Unset object fields therefore read as null and unset int fields as 0.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * The outer fields are public and also exposed through accessors, so callers may read or write
 * them either way with the same effect.
 */
public class ParityOrdersBeans {

    /**
     * Kept as a String, so any status check must compare text rather than numbers.
     */
    public String code;
    public String desc;
    /**
     * Null until set, so callers must check it before reaching page_total or orders.
     */
    public Data data;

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

    /**
     * A non-static inner class: constructing one needs an outer instance, as in outer.new Data(),
     * and the Data keeps a reference to that outer object.
     */
    public class Data {
        /**
         * Total number of pages as an int; stays 0 when never set.
         */
        private int page_total;

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through the
         * result changes this Data.
         */
        public List<Orders> getOrders() {
            return orders;
        }

        /**
         * Stores the given reference as is; a null or empty list is accepted and later returned
         * unchanged.
         */
        public void setOrders(List<Orders> orders) {
            this.orders = orders;
        }

        /**
         * Public, unlike page_total, so it can also be read or replaced directly without the
         * accessors.
         */
        public List<Orders> orders;

        /**
         * Also a non-static inner class, so each record needs an enclosing Data, as in data.new
         * Orders(), and keeps a reference to it.
         */
        public class Orders {

            /**
             * Most identifiers, times and amounts below are Strings, so numeric use such as
             * ordering by time or summing amounts needs the caller to convert them first; a
             * missing value reads as null.
             */
            private String order_id;
            private String order_sn;
            private String add_time;
            /**
             * This field, refund_state, buy_car_type and is_pay are ints, so an absent value
             * cannot be told apart from 0.
             */
            private int order_state;
            private int refund_state;
            private String car_mortgage_bonus;
            private int buy_car_type;
            /**
             * server_time and push_price_time are ints, unlike the String time fields around them,
             * so they can enter arithmetic directly, within the int range.
             */
            private int server_time;
            private int push_price_time;
            private String payment_time;
            private String order_state_title;
            private String goods_name;
            private String goods_image;
            private String brand_name;
            private String automaker_name;
            private String serires_name;
            /**
             * Prices are held as text, so a value such as "12.5" must be converted before any
             * numeric comparison, and a null or blank value cannot be converted.
             */
            private String car_base_price;
            private String goods_guided_price;
            private String goods_displacement_name;
            private String goods_displacement_value;
            private String goods_transmission;
            private String goods_colour_name;
            private String car_request_time;
            private String car_request_type;
            private String car_request_city;
            private int is_pay;
            private String tuan_num;
            private String order_amount;
            private String compere_name;
            private String tuan_id;
            private String goods_common_id;
            private String area_name;
            private String finnshed_time;
            /**
             * push_price_date is declared last among the data fields, but its accessors sit next
             * to those of push_price_time.
             */
            private String push_price_date;
            /**
             * The only field with an explicit initializer; as an int it would default to 0 anyway,
             * so an unset value matches the other int fields.
             */
            private int timeTask=0;


            /**
             * Returns whatever setTimeTask last stored, or 0 for a fresh record.
             */
            public int getTimeTask() {
                return timeTask;
            }

            /**
             * Overwrites the previous value with no range check, so negative values are accepted.
             */
            public void setTimeTask(int timeTask) {
                this.timeTask = timeTask;
            }

            /**
             * All accessors from here on are plain pass-throughs: getters return the field,
             * setters replace it, and none trims, validates or copies.
             */
            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public int getOrder_state() {
                return order_state;
            }

            public void setOrder_state(int order_state) {
                this.order_state = order_state;
            }

            public int getRefund_state() {
                return refund_state;
            }

            public void setRefund_state(int refund_state) {
                this.refund_state = refund_state;
            }

            public String getCar_mortgage_bonus() {
                return car_mortgage_bonus;
            }

            public void setCar_mortgage_bonus(String car_mortgage_bonus) {
                this.car_mortgage_bonus = car_mortgage_bonus;
            }

            public int getBuy_car_type() {
                return buy_car_type;
            }

            public void setBuy_car_type(int buy_car_type) {
                this.buy_car_type = buy_car_type;
            }

            /**
             * Reads the int field directly, giving 0 when it was never set.
             */
            public int getServer_time() {
                return server_time;
            }

            public void setServer_time(int server_time) {
                this.server_time = server_time;
            }

            public int getPush_price_time() {
                return push_price_time;
            }

            public void setPush_price_time(int push_price_time) {
                this.push_price_time = push_price_time;
            }

            /**
             * Returns the String value held beside the int push_price_time; the two are set
             * independently, and nothing here keeps them consistent.
             */
            public String getPush_price_date() {
                return push_price_date;
            }

            public void setPush_price_date(String push_price_date) {
                this.push_price_date = push_price_date;
            }

            public String getPayment_time() {
                return payment_time;
            }

            public void setPayment_time(String payment_time) {
                this.payment_time = payment_time;
            }

            /**
             * Returns null until set.
             */
            public String getFinnshed_time() {
                return finnshed_time;
            }

            public void setFinnshed_time(String finnshed_time) {
                this.finnshed_time = finnshed_time;
            }

            public String getOrder_state_title() {
                return order_state_title;
            }

            public void setOrder_state_title(String order_state_title) {
                this.order_state_title = order_state_title;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getAutomaker_name() {
                return automaker_name;
            }

            public void setAutomaker_name(String automaker_name) {
                this.automaker_name = automaker_name;
            }

            public String getSerires_name() {
                return serires_name;
            }

            public void setSerires_name(String serires_name) {
                this.serires_name = serires_name;
            }

            public String getCar_base_price() {
                return car_base_price;
            }

            public void setCar_base_price(String car_base_price) {
                this.car_base_price = car_base_price;
            }

            public String getGoods_guided_price() {
                return goods_guided_price;
            }

            public void setGoods_guided_price(String goods_guided_price) {
                this.goods_guided_price = goods_guided_price;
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

            public String getGoods_colour_name() {
                return goods_colour_name;
            }

            public void setGoods_colour_name(String goods_colour_name) {
                this.goods_colour_name = goods_colour_name;
            }

            public String getCar_request_time() {
                return car_request_time;
            }

            public void setCar_request_time(String car_request_time) {
                this.car_request_time = car_request_time;
            }

            public String getCar_request_type() {
                return car_request_type;
            }

            public void setCar_request_type(String car_request_type) {
                this.car_request_type = car_request_type;
            }

            public String getCar_request_city() {
                return car_request_city;
            }

            public void setCar_request_city(String car_request_city) {
                this.car_request_city = car_request_city;
            }

            /**
             * is_pay is an int, so callers compare numbers, and 0 is the value when it is unset.
             */
            public int getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(int is_pay) {
                this.is_pay = is_pay;
            }

            public String getTuan_num() {
                return tuan_num;
            }

            public void setTuan_num(String tuan_num) {
                this.tuan_num = tuan_num;
            }

            /**
             * order_amount is text, so a total must be converted from it before any arithmetic.
             */
            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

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

            public String getCompere_name() {
                return compere_name;
            }

            public void setCompere_name(String compere_name) {
                this.compere_name = compere_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }
        }
    }
}
