/*
 * Holds one price-comparison response as a serializable tree: the top level keeps a code, a desc
 * and a Data payload, Data pairs a TuanInfo section with a CarInfo section, and CarInfo holds a
 * list of BrandsList groups, each with its own list of CarList entries. Every field is public and
 * also has a getter and setter, so both routes reach the same storage. All nested types are inner
 * classes, so each object keeps a hidden reference to its enclosing object and is serialized along
 * with it.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing any nested object here also writes every enclosing object above it, so serializing
 * one CarList writes its BrandsList, CarInfo, Data and this ParityBean, and each class in that
 * chain must stay Serializable.
 */
public class ParityBean implements Serializable {  //价格对比


    /**
     * code and desc are strings, so status checks compare text; data stays null until set.
     */
    public String code;
    public String desc;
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
     * Payload with a TuanInfo and a CarInfo section, either of which may be null, so callers check
     * each before reading its fields.
     */
    public class Data implements Serializable {

        public TuanInfo tuan_info;
        public CarInfo car_info;


        public TuanInfo getTuan_info() {
            return tuan_info;
        }

        public void setTuan_info(TuanInfo tuan_info) {
            this.tuan_info = tuan_info;
        }


        public CarInfo getCar_info() {
            return car_info;
        }

        public void setCar_info(CarInfo car_info) {
            this.car_info = car_info;
        }


        /**
         * Counts here are kept as strings and apply_end_time is an int while apply_start_time and
         * start_time are strings, so comparing or adding these values needs a conversion first.
         */
        public class TuanInfo implements Serializable {   //活动信息
            /**
             * tuan_id is a string here while OrderDetailBeans keeps it as an int, so matching the
             * two requires a conversion, for example Integer.parseInt("42") giving 42.
             */
            public String tuan_id;
            public String tuan_name;   //团名称
            public String apply_start_time;  //报名开始时间
            public int apply_end_time;   //报名结束时间
            public String start_time;  //活动开始时间
            public String dealer_sign_num; //已报名4s店的数量
            public String area_id;         //经销商地区id
            public String area_name; //经销商地区名称
            public String apply_num;  //总的报名经销商数量
            /**
             * server_time is an int and reads 0 when unset, matching the int type used for the
             * same name in OrderDetailBeans.
             */
            public int server_time;
            public String service_charge; //技术服务费用

            public String getService_charge() {
                return service_charge;
            }

            public void setService_charge(String service_charge) {
                this.service_charge = service_charge;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public String getTuan_id() {
                return tuan_id;
            }

            public void setTuan_id(String tuan_id) {
                this.tuan_id = tuan_id;
            }

            public String getTuan_name() {
                return tuan_name;
            }

            public void setTuan_name(String tuan_name) {
                this.tuan_name = tuan_name;
            }

            public String getApply_start_time() {
                return apply_start_time;
            }

            public void setApply_start_time(String apply_start_time) {
                this.apply_start_time = apply_start_time;
            }

            public int getApply_end_time() {
                return apply_end_time;
            }

            public void setApply_end_time(int apply_end_time) {
                this.apply_end_time = apply_end_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getDealer_sign_num() {
                return dealer_sign_num;
            }

            public void setDealer_sign_num(String dealer_sign_num) {
                this.dealer_sign_num = dealer_sign_num;
            }


            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getApply_num() {
                return apply_num;
            }

            public void setApply_num(String apply_num) {
                this.apply_num = apply_num;
            }

            public int getServer_time() {
                return server_time;
            }

            public void setServer_time(int server_time) {
                this.server_time = server_time;
            }
        }


        /**
         * Groups car identity with a two-level list: list holds BrandsList groups and each group
         * holds CarList entries.
         */
        public class CarInfo implements Serializable {    //订单车辆信息

            public String brand_id;
            public String brand_name;
            public String series_id;
            public String series_name;
            public String image;  //车的图片

            /**
             * Serialization succeeds only if the concrete list assigned is itself serializable, as
             * ArrayList is; a null list serializes as null and needs a check before iteration.
             */
            public List<BrandsList> list;


            public String getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public String getSeries_id() {
                return series_id;
            }

            public void setSeries_id(String series_id) {
                this.series_id = series_id;
            }

            public String getSeries_name() {
                return series_name;
            }

            public void setSeries_name(String series_name) {
                this.series_name = series_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public List<BrandsList> getList() {
                return list;
            }

            public void setList(List<BrandsList> list) {
                this.list = list;
            }


            /**
             * One group in CarInfo.list, pairing a displacement string with the cars in that
             * group.
             */
            public class BrandsList implements Serializable {

                public String goods_displacement_name;  //排量

                /**
                 * Same serialization rule as CarInfo.list: the concrete list must be serializable,
                 * and a null car_list needs a check before iteration.
                 */
                public List<CarList> car_list;

                public String getGoods_displacement_name() {
                    return goods_displacement_name;
                }

                public void setGoods_displacement_name(String goods_displacement_name) {
                    this.goods_displacement_name = goods_displacement_name;
                }

                public List<CarList> getCar_list() {
                    return car_list;
                }

                public void setCar_list(List<CarList> car_list) {
                    this.car_list = car_list;
                }

                /**
                 * One car entry; goods_guided_price is a string, so it must be parsed before
                 * numeric comparison between entries.
                 */
                public class CarList implements Serializable {
                    public String goods_id;
                    public String goods_guided_price;  //车辆指导价格
                    /**
                     * This repeats the displacement string held by the enclosing BrandsList, and
                     * nothing here keeps the two equal.
                     */
                    public String goods_displacement_name;  //排量
                    public String goods_name; //车的名称  –属性(六座商务/六座豪华型)

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public void setGoods_id(String goods_id) {
                        this.goods_id = goods_id;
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

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public void setGoods_name(String goods_name) {
                        this.goods_name = goods_name;
                    }
                }
            }
        }
    }
}
