/*
 * Wraps a response of code, desc and a Data block holding six lists of id/name options, and maps
 * an option's name to an Android drawable id from R. Data and Type are inner (non-static) classes,
 * so each instance is tied to a ConditionBean and is built with outer.new Data() or outer.new
 * Type(). The two Type methods share one fixed table of eleven name labels. For the same label,
 * one returns the selected drawable and the other the unselected one. Nothing in this file
 * implements Serializable.
 */
package com.privedex.didadifm.models;

import com.privedex.didadifm.R;

import java.util.List;

public class ConditionBean {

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
     * Each list is null until set, not empty. All six share the Type element, so an entry from any
     * of them can be passed to the image methods. Only names among the eleven labels get their own
     * image.
     */
    public  class Data {

        private List<Type> countries;
        private List<Type> car_level;
        private List<Type> seat;
        private List<Type> displacement;
        private List<Type> automaker;
        private List<Type> transmission;

        public List<Type> getCountries() {
            return countries;
        }

        public void setCountries(List<Type> countries) {
            this.countries = countries;
        }

        public List<Type> getCar_level() {
            return car_level;
        }

        public void setCar_level(List<Type> car_level) {
            this.car_level = car_level;
        }

        public List<Type> getSeat() {
            return seat;
        }

        public void setSeat(List<Type> seat) {
            this.seat = seat;
        }

        public List<Type> getDisplacement() {
            return displacement;
        }

        public void setDisplacement(List<Type> displacement) {
            this.displacement = displacement;
        }

        public List<Type> getAutomaker() {
            return automaker;
        }

        public void setAutomaker(List<Type> automaker) {
            this.automaker = automaker;
        }

        public List<Type> getTransmission() {
            return transmission;
        }

        public void setTransmission(List<Type> transmission) {
            this.transmission = transmission;
        }
    }

    public class Type{
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * 返回首页车辆类型未选中图
         */
        public int retureUNIMGId(){
            // Starts at car01_unselect, the same id as the first label. Any name outside the
            // eleven labels therefore also yields car01_unselect, and that includes a different
            // case such as "suv", since matching uses String.equals.
            int imageId= R.drawable.car01_unselect;
            // A switch on a String calls name.hashCode(), so a null name throws
            // NullPointerException instead of reaching the fallback. name must be set before
            // either method runs. Example: "SUV" matches the eighth case and returns
            // R.drawable.car08_unselect.
            switch (name){
                case "微型车":imageId= R.drawable.car01_unselect;break;
                case "小型车":imageId= R.drawable.car02_unselect;break;
                case "紧凑型车":imageId= R.drawable.car03_unselect;break;
                case "中型车":imageId= R.drawable.car04_unselect;break;
                case "中大型车":imageId= R.drawable.car05_unselect;break;
                case "豪华车":imageId= R.drawable.car06_unselect;break;
                case "MPV":imageId= R.drawable.car07_unselect;break;
                case "SUV":imageId= R.drawable.car08_unselect;break;
                case "跑车":imageId= R.drawable.car09_unselect;break;
                case "面包车":imageId= R.drawable.car10_unselect;break;
                case "皮卡":imageId= R.drawable.car11_unselect;break;
            }
            return imageId;
        }


        /**
         * 返回首页车辆类型选中图
         */
        public int retureIMGId(){
            // Mirrors retureUNIMGId label for label with the _select ids, so "MPV" gives
            // car07_select. A new label must go into both switches, or the two images of one
            // option will disagree. The same null rule applies here.
            int imageId= R.drawable.car01_select;
            switch (name){
                case "微型车":imageId= R.drawable.car01_select;break;
                case "小型车":imageId= R.drawable.car02_select;break;
                case "紧凑型车":imageId= R.drawable.car03_select;break;
                case "中型车":imageId= R.drawable.car04_select;break;
                case "中大型车":imageId= R.drawable.car05_select;break;
                case "豪华车":imageId= R.drawable.car06_select;break;
                case "MPV":imageId= R.drawable.car07_select;break;
                case "SUV":imageId= R.drawable.car08_select;break;
                case "跑车":imageId= R.drawable.car09_select;break;
                case "面包车":imageId= R.drawable.car10_select;break;
                case "皮卡":imageId= R.drawable.car11_select;break;
            }
            return imageId;
        }
    }
}
