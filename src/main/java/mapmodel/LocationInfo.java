/*
 * Holds one device fix that cannot change after it is built: latitude, longitude and accuracy
 * radius, filled in only through LocationInfoBuilder. Any field the builder was not given stays 0.
 */
package mapmodel;

/**
 * A position of the device: latitude, longitude (degrees) and accuracy radius (metres).
 */
public class LocationInfo {
    private final double latitude;
    private final double longitude;
    private final float radius;

    /**
     * Values are copied from the builder at build time, so changing or reusing the builder
     * afterwards does not touch instances already built.
     */
    private LocationInfo(LocationInfoBuilder builder) {
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.radius = builder.radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Each setter returns the builder for chaining. Setting only latitude and longitude gives a
     * LocationInfo with a radius of 0.
     */
    public static class LocationInfoBuilder {
        private double latitude;
        private double longitude;
        private float radius;

        public LocationInfoBuilder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public LocationInfoBuilder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public LocationInfoBuilder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public LocationInfo build() {
            return new LocationInfo(this);
        }
    }
}
