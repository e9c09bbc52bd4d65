/*
 * Holds a flag and a city string; a null Boolean argument throws when unboxed.
 */
package com.privedex.didadifm.Event;

public class IndexEvent {
    public boolean isChick;
    public String city;

    public IndexEvent(Boolean isChick, String city) {
        this.isChick = isChick;
        this.city = city;
    }
}
