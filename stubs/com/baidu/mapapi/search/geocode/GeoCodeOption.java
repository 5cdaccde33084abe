// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): a geocoding request.
package com.baidu.mapapi.search.geocode;

/** The address to look up, and the city it lies in. */
public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
