/*
 * Holds one order-detail response as a tree of plain mutable objects: the top level keeps a code
 * string, a desc string and a Data payload, and Data groups an OrderInfo, an OrderRequest, a
 * CarInfo and a TuanInfo section. Nothing here computes or checks values; each getter returns its
 * field and each setter overwrites it, so whatever fills the tree decides what is present. Every
 * nested type is a non-static inner class, so an instance of it exists only bound to an instance
 * of its enclosing type. Unset String and object fields read as null, and unset int and double
 * fields read as 0.
 */
package com.privedex.didadifm.models;

/**
 * Top-level holder. Its status values are kept as text, so checking them means comparing strings,
 * and data stays null until setData is called, so callers must null-check getData() before reading
 * any section.
 */
public class OrderDetailBeans {

    /**
     * code and desc are independent strings; nothing here keeps them consistent, and both read
     * null when never set.
     */
    private String code;
    private String desc;
    /**
     * Sole link to the payload; because Data is an inner class, building one outside this class
     * needs an existing OrderDetailBeans, written as outer.new Data().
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Payload grouping the four sections. Its fields are public and also have getters and setters,
     * so writing through either route changes the same value. Any section left unset stays null,
     * so each getter's result needs a null check before its own getters are used.
     */
    public class Data {
        /**
         * Each of these four fields holds an inner-class object, which can only be created from an
         * existing Data instance, for example data.new OrderInfo().
         */
        public OrderInfo order_info;
        public OrderRequest order_request;
        public CarInfo car_info;
        public TuanInfo tuan_info;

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

        /**
         * Section with counts, names, contact details and a set of times. The times differ in
         * type: apply_start_time, apply_end_time, start_time and end_time are strings while
         * baoming_end_time is an int, so comparing one against another needs a conversion first.
         */
        public class TuanInfo {
            /**
             * tuan_num and tuan_id are ints and read 0 when never set, so a 0 here cannot show
             * whether a value was supplied.
             */
            private int tuan_num;
            private int tuan_id;
            private String tuan_name;
            private String tuan_city;
            private String compere_name;
            private String apply_start_time;
            private String apply_end_time;
            private String start_time;
            private String end_time;
            private int baoming_end_time;
            /**
             * address and phone are free strings with no format check; a null means the value was
             * never set.
             */
            private String address;
            private String phone;
            /**
             * total_num and apply_num are stored independently and nothing here keeps apply_num at
             * or below total_num, so a remaining count such as 50 minus 12 giving 38 has to be
             * computed and range-checked by whoever reads them.
             */
            private int total_num;
            private int apply_num;

            public int getTuan_num() {
                return tuan_num;
            }

            public void setTuan_num(int tuan_num) {
                this.tuan_num = tuan_num;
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

            public int getApply_num() {
                return apply_num;
            }

            public void setApply_num(int apply_num) {
                this.apply_num = apply_num;
            }
        }

        /**
         * Section describing one order: identifiers, buyer contact, amounts, state flags and
         * several times. None of its setters validate input, so any combination of states and
         * times can be stored.
         */
        public class OrderInfo {
            /**
             * order_id and order_sn are strings, so leading zeros and non-digit characters are
             * kept exactly as stored.
             */
            private String order_id;
            private String order_sn;
            private String buyer_truename;
            private String buyer_mobile;
            /**
             * order_amount is a string while discount_amount below is a double, so arithmetic
             * between them, for example 1000.00 minus 200.0 giving 800.0, needs order_amount
             * parsed first; Double.parseDouble throws NullPointerException on null and
             * NumberFormatException on non-numeric text.
             */
            private String order_amount;
            private String append_info;
            private String remark;
            /**
             * order_state, can_refund, is_lock, refund_state, is_pay and is_taunt are plain ints
             * with no constants or range checks here, so no meaning is tied to any value in this
             * class, and an unset one reads as 0.
             */
            private int order_state;
            private int can_refund;
            private int is_lock;
            private int refund_state;
            /**
             * refund_finnshed_time, add_time, push_price_date, payment_time and finnshed_time are
             * strings, so their format is whatever was stored and ordering them as text only
             * matches time order if every value uses the same fixed-width layout.
             */
            private String refund_finnshed_time;
            /**
             * server_time and push_price_time are ints while the other times in this section are
             * strings, so they use a different representation from add_time, payment_time and the
             * rest.
             */
            private int server_time;
            private String add_time;
            private int push_price_time;
            private int is_pay;
            private String push_price_date;
            private String payment_time;
            private String finnshed_time;
            /**
             * order_state_title is separate from the int order_state; updating one through its
             * setter leaves the other unchanged, so the two can disagree.
             */
            private String order_state_title;
            private int is_taunt;
            /**
             * support_remote is held as a string rather than a boolean, so any check on it
             * compares text, and it reads null when absent.
             */
            private String support_remote;  //支持到店零元购车按钮
            private String remote_addr;      //  到店零元购车地址
            /**
             * car_sign_time and car_sign_locate are strings with no parsing, read null until set.
             */
            private String car_sign_time;
            private String car_sign_locate;
            /**
             * buy_car_type is an int with no constants here, reading 0 when unset.
             */
            private int buy_car_type;
            /**
             * discount_amount is a double, so decimal amounts may not be exact; 0.1 plus 0.2 gives
             * 0.30000000000000004, which matters when it is summed or compared for equality.
             */
            private double discount_amount;

            public int getBuy_car_type() {
                return buy_car_type;
            }

            public void setBuy_car_type(int buy_car_type) {
                this.buy_car_type = buy_car_type;
            }

            public double getDiscount_amount() {
                return discount_amount;
            }

            public void setDiscount_amount(double discount_amount) {
                this.discount_amount = discount_amount;
            }

            public String getSupport_remote() {
                return support_remote;
            }

            public void setSupport_remote(String support_remote) {
                this.support_remote = support_remote;
            }

            public String getRemote_addr() {
                return remote_addr;
            }

            public void setRemote_addr(String remote_addr) {
                this.remote_addr = remote_addr;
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

            public int getOrder_state() {
                return order_state;
            }

            public void setOrder_state(int order_state) {
                this.order_state = order_state;
            }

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

            public int getServer_time() {
                return server_time;
            }

            public void setServer_time(int server_time) {
                this.server_time = server_time;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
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

            public String getPayment_time() {
                return payment_time;
            }

            public void setPayment_time(String payment_time) {
                this.payment_time = payment_time;
            }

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
        }

        /**
         * Section describing the car in the order: identity, name and image, brand and maker,
         * prices and charges, and specification strings. Apart from goods_common_id and
         * goods_stock, which are ints, every field is a string.
         */
        public class CarInfo {
            private int goods_common_id;
            /**
             * goods_name, goods_image, brand_name, automaker_name and serires_name are stored as
             * given with no null or empty-text handling.
             */
            private String goods_name;
            private String goods_image;
            private String brand_name;
            private String automaker_name;
            private String serires_name;
            /**
             * goods_price and the string fields from car_base_price through goods_guided_price
             * hold numbers as text, so adding them, for example 100000 plus 8547 giving 108547,
             * requires parsing each first; no field here holds a precomputed total and none is
             * checked against another.
             */
            private String goods_price;
            /**
             * goods_stock is an int and reads 0 when unset, which looks the same as an explicit
             * stock of zero.
             */
            private int goods_stock;
            private String car_base_price;
            private String car_tax;
            private String jq_fees;
            private String usage_tax;
            private String car_assure;
            private String car_licence_fees;
            private String car_temp_licence_fees;
            private String car_store_out_fees;
            private String car_bonus;
            private String car_mortgage_bonus;
            private String car_mortgage;
            private String goods_guided_price;
            /**
             * Displacement is kept as two strings, a name and a value, with nothing here linking
             * one to the other.
             */
            private String goods_displacement_name;
            private String goods_displacement_value;
            /**
             * goods_transmission and goods_colour_name are free strings, read null until set.
             */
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

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public int getGoods_stock() {
                return goods_stock;
            }

            public void setGoods_stock(int goods_stock) {
                this.goods_stock = goods_stock;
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

            public String getCar_mortgage_bonus() {
                return car_mortgage_bonus;
            }

            public void setCar_mortgage_bonus(String car_mortgage_bonus) {
                this.car_mortgage_bonus = car_mortgage_bonus;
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
             * Carries the same field names and types as TuanInfo except that it has no tuan_num,
             * yet it is a separate class, so an instance of one cannot be used where the other is
             * expected and copying between them is field by field. As an inner class of CarInfo it
             * is created with carInfo.new InsuranceDetail().
             */
            public class InsuranceDetail {
                /**
                 * tuan_id, baoming_end_time, total_num and apply_num are ints and read 0 when
                 * never set.
                 */
                private int tuan_id;
                private String tuan_name;
                private String tuan_city;
                private String compere_name;
                private String apply_start_time;
                private String apply_end_time;
                private String start_time;
                private String end_time;
                private int baoming_end_time;
                private String address;
                private String phone;
                /**
                 * total_num and apply_num are independent, with no check that apply_num stays at
                 * or below total_num.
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

                public int getApply_num() {
                    return apply_num;
                }

                public void setApply_num(int apply_num) {
                    this.apply_num = apply_num;
                }
            }
        }

        /**
         * Smallest section: three strings with no parsing or validation, each reading null until
         * set.
         */
        public class OrderRequest {
            /**
             * car_request_time is a string, so its format is whatever was stored and no date
             * handling happens here.
             */
            private String car_request_time;
            private String car_request_type;
            private String car_request_city;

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
    }
}
