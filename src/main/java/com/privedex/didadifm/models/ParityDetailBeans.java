/*
 * Holds a status code, a description and one nested payload, plus one method that builds a
 * DealerInfo from a JSONObject. The payload types are chained non-static inner classes, so they
 * must be created in order: a ParityDetailBeans first, then a Data from it with outer.new Data(),
 * then the price, order, request, car, quote and group objects from that Data. InsuranceDetail is
 * the deepest link and needs a CarInfo. Apart from setDealerInfo, the code only stores and returns
 * values. No value is computed, checked or kept consistent with another field, so any totals or
 * cross-field rules must live in the code that uses these objects.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价详情
 */

public class ParityDetailBeans implements Serializable {

    /**
     * Kept as a String, not a number, so callers compare it as text; it is null until setCode runs
     * or a deserializer fills it.
     */
    private String code;
    /**
     * Stored separately from code with no link between them; nothing here checks that a desc goes
     * with a particular code.
     */
    private String desc;
    /**
     * Null until set, so every path into the nested types must check it first, for example
     * getData().getCar_info() throws a NullPointerException when no payload was set.
     */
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

    /**
     * Returns the stored Data itself rather than a copy, so changes made through the result also
     * change this bean.
     */
    public Data getData() {
        return data;
    }

    /**
     * Accepts null and replaces any earlier payload outright; nothing from the old Data is merged
     * into the new one.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each Data holds a hidden reference to the ParityDetailBeans
     * that created it and cannot be built without one. Java serialization of a Data therefore also
     * writes that enclosing object. Its fields are public and also have accessors, and both routes
     * read and write the same storage.
     */
    public class Data implements Serializable {

        /**
         * Plain text held apart from lowest_price_detail; no code derives one from the other, so
         * they can disagree if only one is updated.
         */
        public String lowest_price;
        /**
         * Starts as null, unlike dealer_infolist, so callers must check for null before they
         * iterate or add.
         */
        public List<ListBean> list;
        public LowestPriceDetail lowest_price_detail;
        /**
         * The only collection given an empty list up front, so reading or adding works at once,
         * unless setDealer_infolist later replaces it with null.
         */
        public List<DealerInfo> dealer_infolist = new ArrayList<>();
        public OrderInfo order_info;
        public OrderRequest order_request;
        public CarInfo car_info;
        /**
         * Null by default; each DealerQuotes in it has to be created from a Data instance because
         * the element type is an inner class.
         */
        public List<DealerQuotes> dealer_quotes;
        public TuanInfo tuan_info;  //众包信息

        /**
         * The value comes back as stored text; a caller that needs a number has to parse it and
         * handle a null or malformed value.
         */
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

        public LowestPriceDetail getLowest_price_detail() {
            return lowest_price_detail;
        }

        public void setLowest_price_detail(LowestPriceDetail lowest_price_detail) {
            this.lowest_price_detail = lowest_price_detail;
        }

        /**
         * Returns the live list, so adding a DealerInfo made by setDealerInfo through this result
         * changes Data directly.
         */
        public List<DealerInfo> getDealer_infolist() {
            return dealer_infolist;
        }

        /**
         * Replaces the whole list reference, and passing null drops the empty-list default set
         * where the field is declared.
         */
        public void setDealer_infolist(List<DealerInfo> dealer_infolist) {
            this.dealer_infolist = dealer_infolist;
        }

        public OrderInfo getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfo order_info) {
            this.order_info = order_info;
        }

        public OrderRequest getOrder_request() {
            return order_request;
        }

        public void setOrder_request(OrderRequest order_request) {
            this.order_request = order_request;
        }

        public CarInfo getCar_info() {
            return car_info;
        }

        public void setCar_info(CarInfo car_info) {
            this.car_info = car_info;
        }

        public TuanInfo getTuan_info() {
            return tuan_info;
        }

        public void setTuan_info(TuanInfo tuan_info) {
            this.tuan_info = tuan_info;
        }

        public List<DealerQuotes> getDealer_quotes() {
            return dealer_quotes;
        }

        public void setDealer_quotes(List<DealerQuotes> dealer_quotes) {
            this.dealer_quotes = dealer_quotes;
        }

        /**
         * Inner class of Data, so an instance needs an existing Data, as in data.new
         * LowestPriceDetail(). It mixes int identifiers with String money fields. DealerQuotes has
         * the same price fields but holds every one as a String, so the two types cannot be copied
         * field by field without conversion.
         */
        public class LowestPriceDetail implements Serializable {

            /**
             * A primitive int, so an unset id reads as 0 and cannot be told apart from a real id
             * of 0.
             */
            public int id;
            /**
             * Also an int defaulting to 0. DealerQuotes keeps the same name as a String, so
             * comparing the two needs a conversion.
             */
            public int dealer_id;
            public String append_info;
            public String remote_addr;
            public String remark;
            /**
             * This and the fee, tax and bonus fields below are held as Strings with no arithmetic
             * on them here; any sum must be done by the caller after parsing each value.
             */
            public String goods_guided_price;
            public String car_base_price;
            public String car_tax;
            public String jq_fees;
            public String car_assure;
            public String usage_tax;
            public String car_licence_fees;
            public String car_temp_licence_fees;
            public String car_store_out_fees;
            public String car_bonus;
            public String car_mortgage_bonus;
            public String car_mortgage_discount;
            public String car_mortgage;
            /**
             * Stored on its own rather than computed from car_base_price and the fee fields, so it
             * keeps whatever value was set last, even if it no longer matches them.
             */
            public String goods_price;

            /**
             * Returns 0 when no id was ever set, because the field is a primitive int.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getDealer_id() {
                return dealer_id;
            }

            public void setDealer_id(int dealer_id) {
                this.dealer_id = dealer_id;
            }

            public String getGoods_guided_price() {
                return goods_guided_price;
            }

            public void setGoods_guided_price(String goods_guided_price) {
                this.goods_guided_price = goods_guided_price;
            }

            public String getCar_base_price() {
                return car_base_price;
            }

            public void setCar_base_price(String car_base_price) {
                this.car_base_price = car_base_price;
            }

            public String getCar_tax() {
                return car_tax;
            }

            public void setCar_tax(String car_tax) {
                this.car_tax = car_tax;
            }

            public String getJq_fees() {
                return jq_fees;
            }

            public void setJq_fees(String jq_fees) {
                this.jq_fees = jq_fees;
            }

            public String getCar_assure() {
                return car_assure;
            }

            public void setCar_assure(String car_assure) {
                this.car_assure = car_assure;
            }

            public String getUsage_tax() {
                return usage_tax;
            }

            public void setUsage_tax(String usage_tax) {
                this.usage_tax = usage_tax;
            }

            public String getCar_licence_fees() {
                return car_licence_fees;
            }

            public void setCar_licence_fees(String car_licence_fees) {
                this.car_licence_fees = car_licence_fees;
            }

            public String getCar_mortgage() {
                return car_mortgage;
            }

            public void setCar_mortgage(String car_mortgage) {
                this.car_mortgage = car_mortgage;
            }

            public String getCar_bonus() {
                return car_bonus;
            }

            public void setCar_bonus(String car_bonus) {
                this.car_bonus = car_bonus;
            }

            public String getCar_mortgage_discount() {
                return car_mortgage_discount;
            }

            public void setCar_mortgage_discount(String car_mortgage_discount) {
                this.car_mortgage_discount = car_mortgage_discount;
            }

            public String getCar_mortgage_bonus() {
                return car_mortgage_bonus;
            }

            public void setCar_mortgage_bonus(String car_mortgage_bonus) {
                this.car_mortgage_bonus = car_mortgage_bonus;
            }

            /**
             * Plain text with no parsing or length limit applied here.
             */
            public String getAppend_info() {
                return append_info;
            }

            public void setAppend_info(String append_info) {
                this.append_info = append_info;
            }

            public String getCar_temp_licence_fees() {
                return car_temp_licence_fees;
            }

            public void setCar_temp_licence_fees(String car_temp_licence_fees) {
                this.car_temp_licence_fees = car_temp_licence_fees;
            }

            public String getCar_store_out_fees() {
                return car_store_out_fees;
            }

            public void setCar_store_out_fees(String car_store_out_fees) {
                this.car_store_out_fees = car_store_out_fees;
            }

            public String getRemote_addr() {
                return remote_addr;
            }

            public void setRemote_addr(String remote_addr) {
                this.remote_addr = remote_addr;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }


            /**
             * Returns the stored text unchanged; null means it was never set, because this class
             * gives the field no default.
             */
            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }
        }

        /**
         * Unlike Data and LowestPriceDetail, every field here is private, so access goes only
         * through the accessors below. Being an inner class of Data, it needs a Data instance to
         * be created. Numeric fields default to 0 and text fields to null.
         */
        public class OrderInfo implements Serializable {

            /**
             * Kept as a String, while the int id in LowestPriceDetail uses a number, so matching
             * an order against other records needs a conversion.
             */
            private String order_id;
            private String order_sn;
            /**
             * An int kept apart from push_price_date; no conversion between them happens here, so
             * the two can drift if only one is set.
             */
            private int push_price_time;
            private String push_price_date;
            private String order_amount;
            /**
             * The odd spelling carries through the getter and setter names, so renaming the field
             * means renaming both accessors and any callers that use them.
             */
            private String finnshed_time;
            private int can_refund;
            /**
             * An int with a separate order_state_title; the title is never derived from the
             * number, so each must be set on its own.
             */
            private int order_state;
            private String order_state_title;
            /**
             * An int can hold at most 2147483647, so a larger value cannot be stored in this
             * field.
             */
            private int server_time;
            private int is_lock;
            private int refund_state;
            private String refund_finnshed_time;
            private String remark;
            private String add_time;
            private int is_pay;
            private String payment_time;
            /**
             * A numeric twin of payment_time, but neither is converted from the other inside this
             * class.
             */
            private int payment_time_stamp;
            private int apply_deduction_time;
            private int agree_deduction_time;
            /**
             * Like can_refund, is_lock and is_pay, this int defaults to 0 when unset, and no range
             * of allowed values is enforced.
             */
            private int is_taunt;
            private String trade_no;
            private String car_sign_time;
            private String car_sign_locate;
            private int buy_car_type;
            private int support_remote;
            private String remote_addr;
            /**
             * Held as an int while order_amount is a String, so any arithmetic combining them
             * needs parsing on the caller's side.
             */
            private int discount_amount;
            private String buyer_truename;
            /**
             * Text only, with no format check on the value.
             */
            private String buyer_mobile;
            private String append_info;


            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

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

            public String getBuyer_truename() {
                return buyer_truename;
            }

            public void setBuyer_truename(String buyer_truename) {
                this.buyer_truename = buyer_truename;
            }

            public String getBuyer_mobile() {
                return buyer_mobile;
            }

            public void setBuyer_mobile(String buyer_mobile) {
                this.buyer_mobile = buyer_mobile;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getAppend_info() {
                return append_info;
            }

            public void setAppend_info(String append_info) {
                this.append_info = append_info;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Returns 0 when the state was never set, so code that branches on this value must
             * treat 0 as possibly meaning unset.
             */
            public int getOrder_state() {
                return order_state;
            }

            public void setOrder_state(int order_state) {
                this.order_state = order_state;
            }

            /**
             * Returns the raw int; this class attaches no meaning to particular values.
             */
            public int getCan_refund() {
                return can_refund;
            }

            public void setCan_refund(int can_refund) {
                this.can_refund = can_refund;
            }

            public int getIs_lock() {
                return is_lock;
            }

            public void setIs_lock(int is_lock) {
                this.is_lock = is_lock;
            }

            public int getRefund_state() {
                return refund_state;
            }

            public void setRefund_state(int refund_state) {
                this.refund_state = refund_state;
            }


            public String getRefund_finnshed_time() {
                return refund_finnshed_time;
            }

            public void setRefund_finnshed_time(String refund_finnshed_time) {
                this.refund_finnshed_time = refund_finnshed_time;
            }

            /**
             * Returns the int as stored, with no conversion to a date or time type.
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

            public int getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(int is_pay) {
                this.is_pay = is_pay;
            }

            public String getPush_price_date() {
                return push_price_date;
            }

            public void setPush_price_date(String push_price_date) {
                this.push_price_date = push_price_date;
            }

            /**
             * The int twin of getPayment_time; the two can differ if only one was updated.
             */
            public int getPayment_time_stamp() {
                return payment_time_stamp;
            }

            public void setPayment_time_stamp(int payment_time_stamp) {
                this.payment_time_stamp = payment_time_stamp;
            }

            public String getPayment_time() {
                return payment_time;
            }

            public void setPayment_time(String payment_time) {
                this.payment_time = payment_time;
            }

            public int getApply_deduction_time() {
                return apply_deduction_time;
            }

            public void setApply_deduction_time(int apply_deduction_time) {
                this.apply_deduction_time = apply_deduction_time;
            }

            public int getAgree_deduction_time() {
                return agree_deduction_time;
            }

            public void setAgree_deduction_time(int agree_deduction_time) {
                this.agree_deduction_time = agree_deduction_time;
            }

            /**
             * Text only, with no parsing into a time type.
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

            public int getIs_taunt() {
                return is_taunt;
            }

            public void setIs_taunt(int is_taunt) {
                this.is_taunt = is_taunt;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public String getCar_sign_time() {
                return car_sign_time;
            }

            public void setCar_sign_time(String car_sign_time) {
                this.car_sign_time = car_sign_time;
            }

            public String getCar_sign_locate() {
                return car_sign_locate;
            }

            public void setCar_sign_locate(String car_sign_locate) {
                this.car_sign_locate = car_sign_locate;
            }

            public int getBuy_car_type() {
                return buy_car_type;
            }

            public void setBuy_car_type(int buy_car_type) {
                this.buy_car_type = buy_car_type;
            }

            public int getSupport_remote() {
                return support_remote;
            }

            public void setSupport_remote(int support_remote) {
                this.support_remote = support_remote;
            }

            public String getRemote_addr() {
                return remote_addr;
            }

            public void setRemote_addr(String remote_addr) {
                this.remote_addr = remote_addr;
            }

            /**
             * An int, so fractional amounts cannot be represented here, unlike the String
             * order_amount.
             */
            public int getDiscount_amount() {
                return discount_amount;
            }

            public void setDiscount_amount(int discount_amount) {
                this.discount_amount = discount_amount;
            }
        }

        /**
         * Holds three request fields, all Strings with no validation, and it needs a Data instance
         * to be created since it is an inner class.
         */
        public class OrderRequest implements Serializable {

            private String car_request_time;
            private String car_request_type;
            private String car_request_city;

            /**
             * Returns the raw text, with no parsing into a time type.
             */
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
        }

        /**
         * Mirrors many of the price fields in LowestPriceDetail but adds descriptive fields. It
         * holds car_mortgage_bonus as an int where the sibling price types use a String. Being
         * inner to Data, it needs a Data to be created, and it in turn encloses InsuranceDetail.
         */
        public class CarInfo implements Serializable {

            /**
             * Defaults to 0 when unset, because it is a primitive int.
             */
            private int goods_common_id;
            private String goods_name;
            private String goods_image;
            private String brand_name;
            private String automaker_name;
            /**
             * The odd spelling carries through getSerires_name and setSerires_name, so any rename
             * has to reach both accessors.
             */
            private String serires_name;
            private String goods_price;
            private String brand_type;
            private String car_base_price;
            private String car_tax;
            private String jq_fees;
            private String car_assure;
            private String usage_tax;
            private String car_licence_fees;
            private String car_temp_licence_fees;
            private String car_store_out_fees;
            private String car_bonus;
            /**
             * The only int among the money fields in this class; copying it to or from the String
             * field of the same name in DealerQuotes or LowestPriceDetail needs a conversion.
             */
            private int car_mortgage_bonus;
            private String car_mortgage_discount;
            private String car_mortgage;
            private String goods_guided_price;
            private String goods_displacement_name;
            /**
             * Stored as text beside goods_displacement_name; the two are not cross-checked.
             */
            private String goods_displacement_value;
            private String goods_transmission;
            private String goods_colour_name;

            public int getGoods_common_id() {
                return goods_common_id;
            }

            public void setGoods_common_id(int goods_common_id) {
                this.goods_common_id = goods_common_id;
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


            /**
             * Returns the stored text; it is not recomputed from the base price and fees held
             * alongside it.
             */
            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getBrand_type() {
                return brand_type;
            }

            public void setBrand_type(String brand_type) {
                this.brand_type = brand_type;
            }

            public String getCar_base_price() {
                return car_base_price;
            }

            public void setCar_base_price(String car_base_price) {
                this.car_base_price = car_base_price;
            }

            public String getCar_tax() {
                return car_tax;
            }

            public void setCar_tax(String car_tax) {
                this.car_tax = car_tax;
            }

            public String getJq_fees() {
                return jq_fees;
            }

            public void setJq_fees(String jq_fees) {
                this.jq_fees = jq_fees;
            }

            public String getUsage_tax() {
                return usage_tax;
            }

            public void setUsage_tax(String usage_tax) {
                this.usage_tax = usage_tax;
            }

            public String getCar_assure() {
                return car_assure;
            }

            public void setCar_assure(String car_assure) {
                this.car_assure = car_assure;
            }

            public String getCar_licence_fees() {
                return car_licence_fees;
            }

            public void setCar_licence_fees(String car_licence_fees) {
                this.car_licence_fees = car_licence_fees;
            }

            public String getCar_temp_licence_fees() {
                return car_temp_licence_fees;
            }

            public void setCar_temp_licence_fees(String car_temp_licence_fees) {
                this.car_temp_licence_fees = car_temp_licence_fees;
            }

            public String getCar_store_out_fees() {
                return car_store_out_fees;
            }

            public void setCar_store_out_fees(String car_store_out_fees) {
                this.car_store_out_fees = car_store_out_fees;
            }

            public String getCar_bonus() {
                return car_bonus;
            }

            public void setCar_bonus(String car_bonus) {
                this.car_bonus = car_bonus;
            }

            /**
             * Returns 0 when unset, while the same-named getters elsewhere in this file return
             * null in that case.
             */
            public int getCar_mortgage_bonus() {
                return car_mortgage_bonus;
            }

            public void setCar_mortgage_bonus(int car_mortgage_bonus) {
                this.car_mortgage_bonus = car_mortgage_bonus;
            }

            public String getCar_mortgage_discount() {
                return car_mortgage_discount;
            }

            public void setCar_mortgage_discount(String car_mortgage_discount) {
                this.car_mortgage_discount = car_mortgage_discount;
            }

            public String getCar_mortgage() {
                return car_mortgage;
            }

            public void setCar_mortgage(String car_mortgage) {
                this.car_mortgage = car_mortgage;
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


            /**
             * Nested inside CarInfo, so creating one needs the full chain ParityDetailBeans, then
             * Data, then CarInfo, for example carInfo.new InsuranceDetail(). Its field names
             * repeat several TuanInfo fields, such as tuan_id, tuan_name, tuan_city, phone and
             * apply_start_time, but no code copies values between the two.
             */
            public class InsuranceDetail implements Serializable {

                /**
                 * A primitive int that reads 0 when unset, matching tuan_id in TuanInfo.
                 */
                private int tuan_id;
                private String tuan_name;
                private String tuan_city;
                private String compere_name;
                private String apply_start_time;
                private String apply_end_time;
                /**
                 * This and end_time are kept as Strings, while baoming_end_time below is an int,
                 * so comparing them needs a conversion.
                 */
                private String start_time;
                private String end_time;
                /**
                 * The only int among the time fields of this class, and it defaults to 0 when
                 * unset.
                 */
                private int baoming_end_time;
                private String address;
                private String phone;
                /**
                 * This and apply_num are independent ints, and nothing checks that apply_num stays
                 * at or below total_num.
                 */
                private int total_num;
                private int apply_num;

                public int getTuan_id() {
                    return tuan_id;
                }

                public void setTuan_id(int tuan_id) {
                    this.tuan_id = tuan_id;
                }

                public String getTuan_name() {
                    return tuan_name;
                }

                public void setTuan_name(String tuan_name) {
                    this.tuan_name = tuan_name;
                }

                public String getTuan_city() {
                    return tuan_city;
                }

                public void setTuan_city(String tuan_city) {
                    this.tuan_city = tuan_city;
                }

                public String getCompere_name() {
                    return compere_name;
                }

                public void setCompere_name(String compere_name) {
                    this.compere_name = compere_name;
                }

                public String getApply_start_time() {
                    return apply_start_time;
                }

                public void setApply_start_time(String apply_start_time) {
                    this.apply_start_time = apply_start_time;
                }

                public String getApply_end_time() {
                    return apply_end_time;
                }

                public void setApply_end_time(String apply_end_time) {
                    this.apply_end_time = apply_end_time;
                }

                public String getStart_time() {
                    return start_time;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                /**
                 * Returns the int as stored, or 0 if it was never set.
                 */
                public int getBaoming_end_time() {
                    return baoming_end_time;
                }

                public void setBaoming_end_time(int baoming_end_time) {
                    this.baoming_end_time = baoming_end_time;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public int getTotal_num() {
                    return total_num;
                }

                public void setTotal_num(int total_num) {
                    this.total_num = total_num;
                }

                /**
                 * Returns the int as stored; any remaining count, such as total_num minus
                 * apply_num, must be worked out by the caller.
                 */
                public int getApply_num() {
                    return apply_num;
                }

                public void setApply_num(int apply_num) {
                    this.apply_num = apply_num;
                }
            }
        }

        /**
         * Shares its price fields with LowestPriceDetail but stores every field as a String,
         * including id and dealer_id, and adds goods_stock. Elements of dealer_quotes are of this
         * type and need a Data instance to be created.
         */
        public class DealerQuotes implements Serializable {

            /**
             * A String here but an int in LowestPriceDetail, so matching a quote to that detail by
             * id needs a string-to-number conversion on one side.
             */
            private String id;
            private String dealer_id;
            private String goods_guided_price;
            private String car_base_price;
            private String car_tax;
            private String jq_fees;
            private String car_assure;
            private String usage_tax;
            private String car_licence_fees;
            private String car_temp_licence_fees;
            private String car_store_out_fees;
            private String car_bonus;
            private String car_mortgage_bonus;
            private String car_mortgage_discount;
            private String car_mortgage;
            private String append_info;
            private String remote_addr;
            private String remark;
            /**
             * Text, not a number, so a stock count has to be parsed by the caller.
             */
            private String goods_stock;
            /**
             * Stored on its own, with no computation from car_base_price or the fee fields.
             */
            private String goods_price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the text as stored; to compare it with an int dealer id, parse it first and
             * handle null.
             */
            public String getDealer_id() {
                return dealer_id;
            }

            public void setDealer_id(String dealer_id) {
                this.dealer_id = dealer_id;
            }

            public String getGoods_guided_price() {
                return goods_guided_price;
            }

            public void setGoods_guided_price(String goods_guided_price) {
                this.goods_guided_price = goods_guided_price;
            }

            public String getCar_base_price() {
                return car_base_price;
            }

            public void setCar_base_price(String car_base_price) {
                this.car_base_price = car_base_price;
            }

            public String getCar_tax() {
                return car_tax;
            }

            public void setCar_tax(String car_tax) {
                this.car_tax = car_tax;
            }

            public String getJq_fees() {
                return jq_fees;
            }

            public void setJq_fees(String jq_fees) {
                this.jq_fees = jq_fees;
            }

            public String getCar_assure() {
                return car_assure;
            }

            public void setCar_assure(String car_assure) {
                this.car_assure = car_assure;
            }

            public String getUsage_tax() {
                return usage_tax;
            }

            public void setUsage_tax(String usage_tax) {
                this.usage_tax = usage_tax;
            }

            public String getCar_licence_fees() {
                return car_licence_fees;
            }

            public void setCar_licence_fees(String car_licence_fees) {
                this.car_licence_fees = car_licence_fees;
            }

            public String getCar_mortgage() {
                return car_mortgage;
            }

            public void setCar_mortgage(String car_mortgage) {
                this.car_mortgage = car_mortgage;
            }

            public String getCar_bonus() {
                return car_bonus;
            }

            public void setCar_bonus(String car_bonus) {
                this.car_bonus = car_bonus;
            }

            public String getCar_mortgage_discount() {
                return car_mortgage_discount;
            }

            public void setCar_mortgage_discount(String car_mortgage_discount) {
                this.car_mortgage_discount = car_mortgage_discount;
            }

            public String getCar_mortgage_bonus() {
                return car_mortgage_bonus;
            }

            public void setCar_mortgage_bonus(String car_mortgage_bonus) {
                this.car_mortgage_bonus = car_mortgage_bonus;
            }

            public String getAppend_info() {
                return append_info;
            }

            public void setAppend_info(String append_info) {
                this.append_info = append_info;
            }

            public String getCar_temp_licence_fees() {
                return car_temp_licence_fees;
            }

            public void setCar_temp_licence_fees(String car_temp_licence_fees) {
                this.car_temp_licence_fees = car_temp_licence_fees;
            }

            public String getCar_store_out_fees() {
                return car_store_out_fees;
            }

            public void setCar_store_out_fees(String car_store_out_fees) {
                this.car_store_out_fees = car_store_out_fees;
            }

            public String getRemote_addr() {
                return remote_addr;
            }

            public void setRemote_addr(String remote_addr) {
                this.remote_addr = remote_addr;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }


            /**
             * Returns the raw stock text, which is null when never set.
             */
            public String getGoods_stock() {
                return goods_stock;
            }

            public void setGoods_stock(String goods_stock) {
                this.goods_stock = goods_stock;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }


        }

        /**
         * Holds seven fields with no defaults: tuan_id reads 0 when unset, and every String reads
         * null. It is an inner class of Data.
         */
        public class TuanInfo implements Serializable {

            private String apply_start_time;
            private String phone;
            /**
             * Text only; a caller doing arithmetic must parse it.
             */
            private String service_charge;
            private String tuan_city;
            /**
             * The only int field in this class.
             */
            private int tuan_id;
            private String tuan_name;
            /**
             * Kept as a String even though its name suggests a count, so the caller must parse it
             * before using it as a number.
             */
            private String dealer_sign_num;


            /**
             * Returns the stored text unchanged, or null if never set.
             */
            public String getDealer_sign_num() {
                return dealer_sign_num;
            }

            public void setDealer_sign_num(String dealer_sign_num) {
                this.dealer_sign_num = dealer_sign_num;
            }

            public int getTuan_id() {
                return tuan_id;
            }

            public void setTuan_id(int tuan_id) {
                this.tuan_id = tuan_id;
            }

            public String getTuan_name() {
                return tuan_name;
            }

            public void setTuan_name(String tuan_name) {
                this.tuan_name = tuan_name;
            }

            public String getTuan_city() {
                return tuan_city;
            }

            public void setTuan_city(String tuan_city) {
                this.tuan_city = tuan_city;
            }

            public String getService_charge() {
                return service_charge;
            }

            public void setService_charge(String service_charge) {
                this.service_charge = service_charge;
            }

            public String getApply_start_time() {
                return apply_start_time;
            }

            public void setApply_start_time(String apply_start_time) {
                this.apply_start_time = apply_start_time;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }

    /**
     * Lives on the outer class, not on Data, and returns a new DealerInfo without touching
     * dealer_infolist; the caller decides whether to add it, for example through
     * getData().getDealer_infolist().add(...).
     */
    public DealerInfo setDealerInfo(JSONObject jsonObject) throws JSONException {
        DealerInfo dealerInfo = new DealerInfo();
        // getString throws a JSONException when the key is absent, so one missing key among the
        // six aborts the call before any DealerInfo is returned.
        dealerInfo.setStore_name(jsonObject.getString("store_name"));
        dealerInfo.setStore_tel(jsonObject.getString("store_tel"));
        dealerInfo.setStore_contact(jsonObject.getString("store_contact"));
        dealerInfo.setStore_contact_tel(jsonObject.getString("store_contact_tel"));
        dealerInfo.setStore_contact_office(jsonObject.getString("store_contact_office"));
        // The six keys are read in a fixed order and copied one-to-one into setters, with no
        // trimming or defaults.
        dealerInfo.setAddress(jsonObject.getString("address"));
        // The object is only returned; this bean keeps no reference to it.
        return dealerInfo;
    }
}
