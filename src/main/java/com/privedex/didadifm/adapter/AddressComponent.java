package com.privedex.didadifm.adapter;

/**
 * The map geocoder's result.addressComponent, as Gson reads it. Only the city is used.
 */
public class AddressComponent {
    private String city;

    public String getCity() {
        return city;
    }
}
