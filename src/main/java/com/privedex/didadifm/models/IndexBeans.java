/*
 * Holds a response as plain mutable data: the outer object carries code, desc and one Data, and
 * Data groups banners, hot_car entries, an AreaInfo, a GroupList, a SlashList and a GroupBiJia.
 * Every nested type is a non-static inner class, so instances are created through an IndexBeans,
 * or, for the Brands nested in GroupBiJia, through a GroupBiJia. Data pre-creates its four
 * single-object sections but leaves banners and hot_car null, and GroupList and SlashList start
 * with an empty tuan_ids string and an empty brands list; these defaults hold until a setter
 * replaces them. Getters return stored references, not copies.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexBeans {

    /**
     * Reached only through getData, which returns null until setData is called, even though Data
     * pre-creates its own sections.
     */
    public class Data {
        /**
         * banners and hot_car have no initializer, so they stay null until set, unlike the section
         * objects declared below.
         */
        private List<Banners> banners;
        private List<HotCar> hot_car;

        public List<HotCar> getHot_car() {
            return hot_car;
        }

        public void setHot_car(List<HotCar> hot_car) {
            this.hot_car = hot_car;
        }

        /**
         * Each initializer runs when a Data is constructed, creating the section as an inner
         * instance tied to the same IndexBeans; calling a setter with null removes that default.
         */
        private AreaInfo area_info = new AreaInfo();
        private GroupList group_list = new GroupList();
        private SlashList slash_list = new SlashList();

        public AreaInfo getArea_info() {
            return area_info;
        }

        public void setArea_info(AreaInfo area_info) {
            this.area_info = area_info;
        }

        public GroupList getGroup_list() {
            return group_list;
        }

        public void setGroup_list(GroupList group_list) {
            this.group_list = group_list;
        }

        public SlashList getSlash_list() {
            return slash_list;
        }

        public void setSlash_list(SlashList slash_list) {
            this.slash_list = slash_list;
        }

        public List<Banners> getBanners() {
            return banners;
        }

        public void setBanners(List<Banners> banners) {
            this.banners = banners;
        }

        /**
         * Pre-created like the sections above, but its own tuan_ids and brands start null, unlike
         * those of GroupList and SlashList.
         */
        private GroupBiJia group_bijia = new GroupBiJia();

        public GroupBiJia getGroup_bijia() {
            return group_bijia;
        }

        public void setGroup_bijia(GroupBiJia group_bijia) {
            this.group_bijia = group_bijia;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;
    private String desc;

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
     * Stays null until setData runs, so callers of getData must handle null before reaching any
     * section.
     */
    private Data data;

    /**
     * Has no getters or setters, so its three fields can only be reached from code inside
     * IndexBeans or through reflection.
     */
    public class AreaInfo {
        private String city_name;
        private int apply_num;
        private int area_id;
    }

    public class GroupList {
        private int total_num;
        /**
         * Starts as an empty string, so getTuan_ids returns "" rather than null when nothing was
         * set; the value is one string and is not split into ids here.
         */
        private String tuan_ids = "";

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public String getTuan_ids() {
            return tuan_ids;
        }

        public void setTuan_ids(String tuan_ids) {
            this.tuan_ids = tuan_ids;
        }

        /**
         * A single Compere here, whereas SlashList holds a list of them; null until setCompere
         * runs.
         */
        private Compere compere;

        public Compere getCompere() {
            return compere;
        }

        public void setCompere(Compere compere) {
            this.compere = compere;
        }

        public List<Brands> getBrands() {
            return brands;
        }

        public void setBrands(List<Brands> brands) {
            this.brands = brands;
        }

        /**
         * Starts as an empty ArrayList, so callers can iterate before setBrands runs;
         * setBrands(null) undoes that. Its element type is the top-level Brands with int ids, not
         * GroupBiJia.Brands.
         */
        private List<Brands> brands = new ArrayList<>();
    }

    public class SlashList {
        private int total_num;
        private String tuan_ids = "";

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public String getTuan_ids() {
            return tuan_ids;
        }

        public void setTuan_ids(String tuan_ids) {
            this.tuan_ids = tuan_ids;
        }

        /**
         * A list here, unlike GroupList's single Compere, and it has no initializer, so it is null
         * until set while brands below starts empty.
         */
        private List<Compere> compere;

        public List<Compere> getCompere() {
            return compere;
        }

        public void setCompere(List<Compere> compere) {
            this.compere = compere;
        }

        public List<Brands> getBrands() {
            return brands;
        }

        public void setBrands(List<Brands> brands) {
            this.brands = brands;
        }

        private List<Brands> brands = new ArrayList<>();
    }

    /**
     * ap_width and ap_height are ints that read 0 when unset; nothing checks that they are
     * positive.
     */
    public class Banners {

        public int getAp_width() {
            return ap_width;
        }

        public void setAp_width(int ap_width) {
            this.ap_width = ap_width;
        }

        public int getAp_height() {
            return ap_height;
        }

        public void setAp_height(int ap_height) {
            this.ap_height = ap_height;
        }

        private int ap_width;
        private int ap_height;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private String title;
        private int id;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        private String image;
    }

    /**
     * Used by GroupList, which holds one Compere, and by SlashList, which holds a list of them.
     */
    public class Compere implements Serializable {
        public int getCompere_id() {
            return compere_id;
        }

        public void setCompere_id(int compere_id) {
            this.compere_id = compere_id;
        }

        private int compere_id;

        public String getCompere_name() {
            return compere_name;
        }

        public void setCompere_name(String compere_name) {
            this.compere_name = compere_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        private String compere_name;
        private String avatar;
        /**
         * Kept as a String, so any numeric use needs parsing by the caller.
         */
        private String fm_hz;

        public String getFm_hz() {
            return fm_hz;
        }

        public void setFm_hz(String fm_hz) {
            this.fm_hz = fm_hz;
        }

        public String getDuty_name() {
            return duty_name;
        }

        public void setDuty_name(String duty_name) {
            this.duty_name = duty_name;
        }

        public String getFm_name() {
            return fm_name;
        }

        public void setFm_name(String fm_name) {
            this.fm_name = fm_name;
        }

        public String getBroadcast_time() {
            return broadcast_time;
        }

        public void setBroadcast_time(String broadcast_time) {
            this.broadcast_time = broadcast_time;
        }

        private String duty_name;
        private String fm_name;
        private String broadcast_time;
        private String voice;

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }

    /**
     * Element type of GroupList and SlashList brands; ids and counts are ints here, while
     * GroupBiJia.Brands holds the same field names as Strings.
     */
    public class Brands {
        private int brand_id;
        private String brand_name;
        private String brand_initial;
        private String brand_pic;
        private int tuan_id;
        private int apply_num;
        private int tuan_num;

        /**
         * max_discount is a String even though the counts beside it are ints, so comparing
         * discounts needs parsing.
         */
        public String getMax_discount() {
            return max_discount;
        }

        public void setMax_discount(String max_discount) {
            this.max_discount = max_discount;
        }

        private String max_discount;

        public int getTuan_num() {
            return tuan_num;
        }

        public void setTuan_num(int tuan_num) {
            this.tuan_num = tuan_num;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_initial() {
            return brand_initial;
        }

        public void setBrand_initial(String brand_initial) {
            this.brand_initial = brand_initial;
        }

        public String getBrand_pic() {
            return brand_pic;
        }

        public void setBrand_pic(String brand_pic) {
            this.brand_pic = brand_pic;
        }

        public int getTuan_id() {
            return tuan_id;
        }

        public void setTuan_id(int tuan_id) {
            this.tuan_id = tuan_id;
        }

        public int getApply_num() {
            return apply_num;
        }

        public void setApply_num(int apply_num) {
            this.apply_num = apply_num;
        }
    }

    /**
     * Fields are public and also have accessors, so direct field writes and setter calls change
     * the same state with no check either way.
     */
    public class HotCar {
        public int goods_spuid;
        public int type;
        public String series_name;
        public int series_id;
        public int tuan_id;
        public String goods_image;

        public int getTuan_id() {
            return tuan_id;
        }

        public void setTuan_id(int tuan_id) {
            this.tuan_id = tuan_id;
        }

        public int getGoods_spuid() {
            return goods_spuid;
        }

        public void setGoods_spuid(int goods_spuid) {
            this.goods_spuid = goods_spuid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSeries_id() {
            return series_id;
        }

        public void setSeries_id(int series_id) {
            this.series_id = series_id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }
    }

    /**
     * total_num and tuan_ids are public; tuan_ids has no initializer, so it is null until set,
     * unlike the "" default in GroupList and SlashList.
     */
    public class GroupBiJia {
        public int total_num;
        public String tuan_ids;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public String getTuan_ids() {
            return tuan_ids;
        }

        public void setTuan_ids(String tuan_ids) {
            this.tuan_ids = tuan_ids;
        }

        public List<Brands> getBrands() {
            return brands;
        }

        public void setBrands(List<Brands> brands) {
            this.brands = brands;
        }

        /**
         * Within GroupBiJia the name Brands resolves to the nested class below, which shadows the
         * top-level IndexBeans.Brands; the list is null until setBrands runs.
         */
        private List<Brands> brands;

        /**
         * Every field is a String, including ids, counts and start_time, and being an inner class
         * of GroupBiJia it is created as groupBiJia.new Brands().
         */
        public class Brands {
            private String brand_id;
            private String brand_name;
            private String brand_initial;
            private String brand_pic;
            private String tuan_id;
            private String apply_num;
            private String max_discount;
            /**
             * start_time is kept as raw text with no parsing, so its format is whatever
             * setStart_time receives.
             */
            private String start_time;

            public String getMax_discount() {
                return max_discount;
            }

            public void setMax_discount(String max_discount) {
                this.max_discount = max_discount;
            }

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

            public String getBrand_initial() {
                return brand_initial;
            }

            public void setBrand_initial(String brand_initial) {
                this.brand_initial = brand_initial;
            }

            public String getBrand_pic() {
                return brand_pic;
            }

            public void setBrand_pic(String brand_pic) {
                this.brand_pic = brand_pic;
            }

            public String getTuan_id() {
                return tuan_id;
            }

            public void setTuan_id(String tuan_id) {
                this.tuan_id = tuan_id;
            }

            public String getApply_num() {
                return apply_num;
            }

            public void setApply_num(String apply_num) {
                this.apply_num = apply_num;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
        }
    }
}
