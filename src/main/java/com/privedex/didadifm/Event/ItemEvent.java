/*
 * Carries a filter category in type and a chosen index; the eight TYPE_ constants name the
 * categories, each string equal to its constant's name, so receivers can compare type against
 * them.
 */
package com.privedex.didadifm.Event;

public class ItemEvent {
    public static final String TYPE_CARLEVEL = "TYPE_CARLEVEL";
    public static final String TYPE_COUNTRIES = "TYPE_COUNTRIES";
    public static final String TYPE_AUTOMAKER = "TYPE_AUTOMAKER";
    public static final String TYPE_DISPLACEMENT = "TYPE_DISPLACEMENT";
    public static final String TYPE_SEAT = "TYPE_SEAT";
    public static final String TYPE_TRANSMISSION = "TYPE_TRANSMISSION";
    public static final String TYPE_MAXPRICE = "TYPE_MAXPRICE";
    public static final String TYPE_MINPRICE = "TYPE_MINPRICE";
    public String type;
    public int index;

    public ItemEvent(String type, int index) {
        this.type = type;
        this.index = index;
    }
}
