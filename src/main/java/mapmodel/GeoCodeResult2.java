package mapmodel;

/**
 * The place found for an address.
 */
public class GeoCodeResult2 {
    public final GeoPoint location;
    public final String address;

    public GeoCodeResult2(GeoPoint location, String address) {
        this.location = location;
        this.address = address;
    }
}
