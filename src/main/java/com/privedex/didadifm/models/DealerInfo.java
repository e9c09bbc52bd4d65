/*
 * Holds six String details of a store and its contact person, with nothing computed or checked.
 */
package com.privedex.didadifm.models;

import java.io.Serializable;

/**
 * A plain holder with no behaviour. Like CarInfo it is Serializable, so it can travel in an
 * Intent extra inside ParityDetailBeans.
 */
public class DealerInfo implements Serializable {

    /**
     * Unlike CarInfo's, these fields are private, so reads and writes go only through the
     * accessors below. Each stays null until its setter runs, and setters accept null or empty
     * text. No serialVersionUID is declared, so changing the field set stops older serialized data
     * from reading back.
     */
    private String store_name;
    private String store_tel;
    private String store_contact;
    private String store_contact_tel;
    private String store_contact_office;
    private String address;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public String getStore_contact() {
        return store_contact;
    }

    public void setStore_contact(String store_contact) {
        this.store_contact = store_contact;
    }

    public String getStore_contact_tel() {
        return store_contact_tel;
    }

    public void setStore_contact_tel(String store_contact_tel) {
        this.store_contact_tel = store_contact_tel;
    }

    public String getStore_contact_office() {
        return store_contact_office;
    }

    public void setStore_contact_office(String store_contact_office) {
        this.store_contact_office = store_contact_office;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
