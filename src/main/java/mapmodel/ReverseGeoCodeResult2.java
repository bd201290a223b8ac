/*
 * Holds the address found for a place: overall fields such as the formatted address, city code and
 * location, plus an AddressDetail with the individual parts. Every field is public final and set
 * once by a constructor, with no null checks, so any reference field may be null.
 */
package mapmodel;

/**
 * The address found for a place.
 */
public class ReverseGeoCodeResult2 {
    /**
     * The parts run from street number up to province, then the country's name and code and the
     * adcode; all are set once in the constructor.
     */
    public static class AddressDetail {
        public final String streetNumber;
        public final String street;
        public final String district;
        public final String city;
        public final String province;
        public final String countryName;
        public final int countryCode;
        public final int adcode;

        public AddressDetail(String streetNumber, String street, String district, String city, String province,
                             String countryName, int countryCode, int adcode) {
            this.streetNumber = streetNumber;
            this.street = street;
            this.district = district;
            this.city = city;
            this.province = province;
            this.countryName = countryName;
            this.countryCode = countryCode;
            this.adcode = adcode;
        }
    }

    public final String businessCircle;
    public final int cityCode;
    public final String address;
    public final GeoPoint location;
    public final String sematicDescription;
    public final AddressDetail addressDetail;

    /**
     * Four parameters are Strings in a row, so swapping two of them still compiles; callers must
     * keep this order.
     */
    public ReverseGeoCodeResult2(String businessCircle, int cityCode, String address, GeoPoint location,
                                 String sematicDescription, AddressDetail addressDetail) {
        this.businessCircle = businessCircle;
        this.cityCode = cityCode;
        this.address = address;
        this.location = location;
        this.sematicDescription = sematicDescription;
        this.addressDetail = addressDetail;
    }
}
