/*
 * Models a detail response as a tree of nested classes. The top object holds code, desc and Data,
 * and Data holds a TuanInfo, a nested CarInfo and a list of IndexBeans.Compere. TuanInfo keeps
 * counts, times, place, brand, images and province and city lists. CarInfo splits into Cars
 * groups, each with CarList rows whose colour lists hold GoodColour entries carrying goods_id and
 * price. Every nested class is an inner (non-static) class, so each instance holds a hidden
 * reference to its enclosing instance and can only be created from one. Every level implements
 * Serializable, which serializing that hidden reference requires.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared at any level. Changing a field anywhere in the tree alters that
 * class's computed id, and data serialized before the change no longer reads back.
 */
public class GroupDetailsBeans implements Serializable{

    private String code;
    private String desc;
    private Data data;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Writing a Data also writes its enclosing GroupDetailsBeans through the hidden outer
     * reference. comperes is written element by element, so serialization succeeds only if the
     * list and its IndexBeans.Compere elements are serializable.
     */
    public class Data implements Serializable{

        /**
         * These three fields are public as well as having accessors, so code may assign them
         * directly. The getters return them as stored, null included.
         */
        public TuanInfo tuan_info;
        /**
         * Inside Data the simple name CarInfo resolves to the nested Data.CarInfo below, not to
         * com.privedex.didadifm.models.CarInfo. The two have different fields, so assigning the
         * top-level class to this field does not compile.
         */
        public CarInfo car_info;
        public List<IndexBeans.Compere> comperes;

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

        public List<IndexBeans.Compere> getComperes() {
            return comperes;
        }

        public void setComperes(List<IndexBeans.Compere> comperes) {
            this.comperes = comperes;
        }

        /**
         * Counts and ids here are ints that default to 0 when unset, so a 0 tuan_id or area_id
         * cannot be told apart from a missing one. Every time value, including cur_time, act_time
         * and apply_start_date, is kept as unparsed text.
         */
        public class TuanInfo implements Serializable{
            private int tuan_id;
            /**
             * Nothing checks that apply_num stays at or below total_num. A fill ratio must guard
             * against total_num being 0, its default, and must cast before dividing: 30 / 50 in
             * int arithmetic is 0, while (double) 30 / 50 is 0.6.
             */
            private int apply_num;
            private int total_num;
            private String start_time;
            private String end_time;
            private String apply_start_time;
            private String apply_end_time;
            private String address;
            private String phone;
            private int area_id;
            private String area_name;
            private int brand_id;
            private String brand_name;
            private String image;
            private String sign_image;
            private int type;
            private int tuan_num;
            /**
             * province_id is a String though the other ids are ints. province_list and city_list
             * share the ProvinceList element type, so only the list an entry sits in tells a city
             * from a province.
             */
            private String province_id;
            private List<ProvinceList> province_list;
            private String cur_time;
            private String act_time;
            private List<ProvinceList> city_list;

            public String getApply_start_date() {
                return apply_start_date;
            }

            public void setApply_start_date(String apply_start_date) {
                this.apply_start_date = apply_start_date;
            }
            private String apply_start_date;
            public int getTuan_num() {
                return tuan_num;
            }

            public void setTuan_num(int tuan_num) {
                this.tuan_num = tuan_num;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public int getTuan_id() {
                return tuan_id;
            }

            public void setTuan_id(int tuan_id) {
                this.tuan_id = tuan_id;
            }

            public int getArea_id() {
                return area_id;
            }

            public void setArea_id(int area_id) {
                this.area_id = area_id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getApply_start_time() {
                return apply_start_time;
            }

            public void setApply_start_time(String apply_start_time) {
                this.apply_start_time = apply_start_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSign_image() {
                return sign_image;
            }

            public void setSign_image(String sign_image) {
                this.sign_image = sign_image;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAct_time() {
                return act_time;
            }

            public void setAct_time(String act_time) {
                this.act_time = act_time;
            }

            public String getCur_time() {
                return cur_time;
            }

            public void setCur_time(String cur_time) {
                this.cur_time = cur_time;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public int getBrand_id() {
                return brand_id;
            }

            public void setBrand_id(int brand_id) {
                this.brand_id = brand_id;
            }

            public int getApply_num() {
                return apply_num;
            }

            public void setApply_num(int apply_num) {
                this.apply_num = apply_num;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public int getTotal_num() {
                return total_num;
            }

            public void setTotal_num(int total_num) {
                this.total_num = total_num;
            }

            public List<ProvinceList> getProvince_list() {
                return province_list;
            }

            public void setProvince_list(List<ProvinceList> province_list) {
                this.province_list = province_list;
            }

            public List<ProvinceList> getCity_list() {
                return city_list;
            }

            public void setCity_list(List<ProvinceList> city_list) {
                this.city_list = city_list;
            }
            /**
             * Each entry carries a reference to its TuanInfo and through it to Data and the top
             * object. Its area_id is a String while TuanInfo.area_id is an int, so matching needs
             * conversion: String.valueOf(110) equals "110" but not "0110".
             */
            public class ProvinceList implements Serializable{
                public String area_id;
                public String area_name;

                public String getArea_id() {
                    return area_id;
                }

                public void setArea_id(String area_id) {
                    this.area_id = area_id;
                }

                public String getArea_name() {
                    return area_name;
                }

                public void setArea_name(String area_name) {
                    this.area_name = area_name;
                }

            }

        }

        public class CarInfo implements Serializable{
            /**
             * max_discount is text like the other money values. Each Cars element pairs a
             * displacement name with its CarList rows, and nothing here checks that groups are
             * unique or ordered.
             */
            private String max_discount;
            private List<Cars> cars;
            private String goods_image;
            private String serires_name;

            public String getMax_discount() {
                return max_discount;
            }

            public void setMax_discount(String max_discount) {
                this.max_discount = max_discount;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public String getSerires_name() {
                return serires_name;
            }

            public void setSerires_name(String serires_name) {
                this.serires_name = serires_name;
            }

            public List<Cars> getCars() {
                return cars;
            }

            public void setCars(List<Cars> cars) {
                this.cars = cars;
            }

            public class Cars implements Serializable{

                /**
                 * This name and each CarList row's own goods_displacement_name are separate copies
                 * with no link, so a row can carry a name different from its group's.
                 */
                private String goods_displacement_name;
                private List<CarList> car_list;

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

                public class CarList implements Serializable{

                    private String goods_displacement_name;
                    private String goods_displacement_value;
                    private String goods_transmission;
                    /**
                     * Both lists have GoodColour elements, so each holds goods_id, goods_colour
                     * and price entries. Nothing here keeps the two lists the same length or in
                     * matching order.
                     */
                    private List<GoodColour> goods_colour;
                    private List<GoodColour> goods_colour_name;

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

                    public List<GoodColour> getGoods_colour() {
                        return goods_colour;
                    }

                    public void setGoods_colour(List<GoodColour> goods_colour) {
                        this.goods_colour = goods_colour;
                    }

                    public List<GoodColour> getGoods_colour_name() {
                        return goods_colour_name;
                    }

                    public void setGoods_colour_name(List<GoodColour> goods_colour_name) {
                        this.goods_colour_name = goods_colour_name;
                    }

                    /**
                     * GoodColour is the deepest level of the tree. Serializing one alone also
                     * writes its CarList, Cars, CarInfo, Data and the top GroupDetailsBeans
                     * through the chain of outer references. price is text, so finding the
                     * cheapest colour needs parsing, since as Strings "98000" sorts after
                     * "128000".
                     */
                    public class GoodColour implements Serializable{

                        private String goods_id;
                        private String goods_colour;
                        private String price;

                        public String getGoods_colour() {
                            return goods_colour;
                        }

                        public void setGoods_colour(String goods_colour) {
                            this.goods_colour = goods_colour;
                        }

                        public String getGoods_id() {
                            return goods_id;
                        }

                        public void setGoods_id(String goods_id) {
                            this.goods_id = goods_id;
                        }

                        public String getPrice() {
                            return price;
                        }

                        public void setPrice(String price) {
                            this.price = price;
                        }
                    }
                }
            }
        }

    }
}
