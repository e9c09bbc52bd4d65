/*
 * Data holder for a refund reply: code and desc plus a Data body whose OrderInfo carries order
 * details, a RefundInfo and a list of RefundReason choices. All three nested types are non-static
 * inner classes of Data, so each needs an enclosing Data instance, and Data in turn needs an
 * enclosing RefundBeans. Accessors only read or replace fields, with no checks or copies. Unset
 * objects read as null and unset ints as 0.
 */
package com.privedex.didadifm.models;

import java.util.List;

/**
 * Unlike ParityOrdersBeans, the outer fields here are private, so all access goes through the
 * accessors.
 */
public class RefundBeans {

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



    /**
     * Holds only order_info, so when that is null there is no refund data to read.
     */
    public class Data {
        private OrderInfo order_info;

        public OrderInfo getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfo order_info) {
            this.order_info = order_info;
        }

        /**
         * Links the other two types: refund_info points to a RefundInfo and refund_reason to a
         * list of RefundReason, all declared as siblings inside Data.
         */
        public class OrderInfo {

            private RefundInfo refund_info;
            private String order_sn;
            private String refund_amount;
            /**
             * order_type and can_refund are ints that default to 0 when unset, while refund_state
             * in RefundInfo is a String.
             */
            private int order_type;
            private String trade_no;
            private String before_time;
            /**
             * Read as a plain int; no mapping to a boolean is made here.
             */
            private int can_refund;

            private List<RefundReason> refund_reason;
            private String payment_time;

            public RefundInfo getRefund_info() {
                return refund_info;
            }

            public void setRefund_info(RefundInfo refund_info) {
                this.refund_info = refund_info;
            }

            public String getTrade_no() {
                return trade_no;
            }

            public void setTrade_no(String trade_no) {
                this.trade_no = trade_no;
            }

            public String getPayment_time() {
                return payment_time;
            }

            public void setPayment_time(String payment_time) {
                this.payment_time = payment_time;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getRefund_amount() {
                return refund_amount;
            }

            public void setRefund_amount(String refund_amount) {
                this.refund_amount = refund_amount;
            }

            public int getOrder_type() {
                return order_type;
            }

            public void setOrder_type(int order_type) {
                this.order_type = order_type;
            }

            public String getBefore_time() {
                return before_time;
            }

            public void setBefore_time(String before_time) {
                this.before_time = before_time;
            }

            public int getCan_refund() {
                return can_refund;
            }

            public void setCan_refund(int can_refund) {
                this.can_refund = can_refund;
            }

            /**
             * Returns the stored list itself, not a copy, so edits through it alter this
             * OrderInfo; null if never set.
             */
            public List<RefundReason> getRefund_reason() {
                return refund_reason;
            }

            public void setRefund_reason(List<RefundReason> refund_reason) {
                this.refund_reason = refund_reason;
            }
        }

        /**
         * Refund progress record. Every field is a String, including refund_state, so state checks
         * compare text.
         */
        public class RefundInfo {

            private String reason_info;
            private String refund_state;
            private String add_time;
            private String admin_time;
            /**
             * Spelled the same as the finnshed_time field in ParityOrdersBeans.Orders.
             */
            private String finnshed_time;
            private String admin_message;

            public String getReason_info() {
                return reason_info;
            }

            public void setReason_info(String reason_info) {
                this.reason_info = reason_info;
            }

            public String getRefund_state() {
                return refund_state;
            }

            public void setRefund_state(String refund_state) {
                this.refund_state = refund_state;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getAdmin_time() {
                return admin_time;
            }

            public void setAdmin_time(String admin_time) {
                this.admin_time = admin_time;
            }

            public String getFinnshed_time() {
                return finnshed_time;
            }

            public void setFinnshed_time(String finnshed_time) {
                this.finnshed_time = finnshed_time;
            }

            public String getAdmin_message() {
                return admin_message;
            }

            public void setAdmin_message(String admin_message) {
                this.admin_message = admin_message;
            }
        }

        /**
         * One selectable reason, pairing reason_id with reason_info. RefundInfo also has a field
         * named reason_info, but the two are separate and nothing here copies one into the other.
         */
        public class RefundReason {
            private String reason_id;
            private String reason_info;

            public String getReason_info() {
                return reason_info;
            }

            public void setReason_info(String reason_info) {
                this.reason_info = reason_info;
            }

            public String getReason_id() {
                return reason_id;
            }

            public void setReason_id(String reason_id) {
                this.reason_id = reason_id;
            }
        }
    }
}
