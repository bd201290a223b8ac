/*
 * Stand-in for Baidu's map and location SDK (BaiduLBS), which no registry here serves: only the
 * members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String streetNumber;
        public String street;
        public String district;
        public String city;
        public String province;
        public String countryName;
        public int countryCode;
        public int adcode;
    }

    /**
     * No constructor or setter fills these fields, so every getter returns null or 0, unlike the
     * SDK, whose reverse-geocode search fills them.
     */
    private AddressComponent addressDetail;
    private String businessCircle;
    private int cityCode;
    private String address;
    private LatLng location;
    private String sematicDescription;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
