/*
 * Read-only holders for one page of slash-price orders: a code and a Data block, which holds the
 * page count and the order list. Each Orders joins its own order fields with three nested parts:
 * goods_common for name, image and brand, goods for a displacement value, and extend_tuan for
 * timing and a count. No class here has setters or constructors, so values reach the fields from
 * outside and are only read through getters. Money and times in Orders are text; only ExtendTuan
 * keeps numbers.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;
import java.util.List;

/**
 * 杀价订单列表（分页）。Orders 作为 Serializable 传给订单详情页，所以它和它引用的类都可序列化
 */
public class SlashOrderBeans {

    private String code;
    /**
     * Null until filled from outside; the page count and the orders are reached only through it.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Stays 0 when never filled, since int fields default to zero.
         */
        private int page_total;
        private List<Orders> orders;

        public int getPage_total() {
            return page_total;
        }

        public List<Orders> getOrders() {
            return orders;
        }

        public static class Orders implements Serializable {
            private String order_id;
            private String order_sn;
            private String city;
            private String add_time;
            private String remark;
            private String order_amount;
            private String order_state_title;
            /**
             * Numeric state kept next to its display text, order_state_title.
             */
            private int order_state;
            /**
             * Reference fields like these three stay null when never filled, so readers of the
             * nested parts meet null first.
             */
            private GoodsCommon goods_common;
            private Goods goods;
            private ExtendTuan extend_tuan;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getCity() {
                return city;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getRemark() {
                return remark;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getOrder_state_title() {
                return order_state_title;
            }

            public int getOrder_state() {
                return order_state;
            }

            public GoodsCommon getGoods_common() {
                return goods_common;
            }

            public Goods getGoods() {
                return goods;
            }

            public ExtendTuan getExtend_tuan() {
                return extend_tuan;
            }

            public static class GoodsCommon implements Serializable {
                private String goods_name;
                private String goods_image;
                private String brand_name;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getBrand_name() {
                    return brand_name;
                }
            }

            public static class Goods implements Serializable {
                /**
                 * Kept as text like the other values, not parsed here.
                 */
                private String goods_displacement_value;

                public String getGoods_displacement_value() {
                    return goods_displacement_value;
                }
            }

            public static class ExtendTuan implements Serializable {
                /**
                 * Epoch seconds; finish_time later than time shows the order as waiting for
                 * the activity.
                 */
                private long finish_time;
                private long time;
                /**
                 * Defaults to 0 when never filled.
                 */
                private int tuan_num;

                public long getFinish_time() {
                    return finish_time;
                }

                public long getTime() {
                    return time;
                }

                public int getTuan_num() {
                    return tuan_num;
                }
            }
        }
    }
}
