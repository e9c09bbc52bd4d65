/*
 * Holds fourteen String values about a car, a request and a tuan in one Serializable object, so it
 * can be written by Java serialization. Every field is public and also has a plain getter and
 * setter, so callers may use either route. Neither route validates, trims or converts anything,
 * and every field is null until it is assigned.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field changes that id, and bytes written before the change then fail to read back
 * with InvalidClassException.
 */
public class CarInfo implements Serializable {
    public String goods_id;
    public String goods_name;
    public String goods_guided_price;
    public String goods_displacement_name;

    /**
     * Each request value sits beside a matching *_name field (request_time with request_time_name,
     * car_licence_locate with licence_locate_name). Nothing here links a pair, so a caller that
     * changes one must set the other itself.
     */
    public String service_charge;
    public String request_time;
    public String request_type;
    public String car_licence_locate;
    public String request_time_name;
    public String request_type_name;
    public String licence_locate_name;

    /**
     * All three are Strings. A caller needing a count from join_num must parse it, and
     * Integer.parseInt throws NumberFormatException on null or non-numeric text. tuan_id is a
     * String here but an int in GroupDetailsBeans.Data.TuanInfo, so matching the two needs
     * String.valueOf or parsing.
     */
    public String tuan_id;
    public String time;
    public String join_num;

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getCar_licence_locate() {
        return car_licence_locate;
    }

    public void setCar_licence_locate(String car_licence_locate) {
        this.car_licence_locate = car_licence_locate;
    }

    public String getRequest_time_name() {
        return request_time_name;
    }

    public void setRequest_time_name(String request_time_name) {
        this.request_time_name = request_time_name;
    }

    public String getRequest_type_name() {
        return request_type_name;
    }

    public void setRequest_type_name(String request_type_name) {
        this.request_type_name = request_type_name;
    }

    public String getLicence_locate_name() {
        return licence_locate_name;
    }

    public void setLicence_locate_name(String licence_locate_name) {
        this.licence_locate_name = licence_locate_name;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getTuan_id() {
        return tuan_id;
    }

    public void setTuan_id(String tuan_id) {
        this.tuan_id = tuan_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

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
