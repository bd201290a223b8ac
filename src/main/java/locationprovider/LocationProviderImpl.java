/*
 * Reports the device's position from Android's LocationManager to one listener and keeps the
 * latest fix as a GeoPoint. startLocating picks the GPS or network provider from the current
 * options, reports the last known fix at once, then registers systemListener for updates delivered
 * on the main looper. Every fix, old or new, goes through report, which first stores locationData
 * and then notifies the listener. setLocationInfo only swaps the options, so a new provider or
 * interval takes effect at the next startLocating or restartLocating.
 */
package locationprovider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import mapengine.LocationProvider;
import mapmodel.GeoPoint;
import mapmodel.LocationInfo;
import mapmodel.LocationOptions;

/**
 * The device's position from Android's location service (GPS or network), for engines that bring
 * no location source of their own. Address look-ups are not offered here.
 */
public class LocationProviderImpl implements LocationProvider {
    private final LocationManager locationManager;
    /**
     * Defaults have openGps true and scanSpan 0, so a fresh provider uses GPS when the device has
     * it enabled and asks for a fix every 1000 ms.
     */
    private LocationOptions options = new LocationOptions();
    private LocationProvider.LocationListener listener;
    /**
     * Null until the first fix arrives; getLocationData hands it out as is.
     */
    private GeoPoint locationData;

    /**
     * Only onLocationChanged acts; status changes and a provider being switched on or off are
     * ignored, so the chosen provider is not changed until locating is restarted.
     */
    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationProviderImpl(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private String provider() {
        // GPS is used only when the options ask for it and the device has it enabled; otherwise
        // the network provider is named.
        if (options.isOpenGps() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return LocationManager.NETWORK_PROVIDER;
    }

    /** the last known position at once, then the fixes the service reports */
    @SuppressLint("MissingPermission")
    @Override
    public void startLocating() {
        try {
            String provider = provider();
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                report(last);
            }
            // The interval has a floor of 1000 ms: a scanSpan of 0 or 500 becomes 1000, and 3000
            // stays 3000. A minimum distance of 0 means fixes are not filtered by how far the
            // device moved.
            locationManager.requestLocationUpdates(provider, Math.max(options.getScanSpan(), 1000), 0f,
                    systemListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or no such provider: no fix
            e.printStackTrace();
        }
    }

    @Override
    public void restartLocating() {
        // The old registration is dropped first, so the request made next uses the provider and
        // interval of the current options.
        locationManager.removeUpdates(systemListener);
        startLocating();
    }

    @Override
    public void setLocationInfo(LocationOptions options) {
        // Null resets to default options rather than storing null, so provider() can always read
        // the options.
        this.options = options == null ? new LocationOptions() : options;
    }

    @Override
    public GeoPoint getLocationData() {
        return locationData;
    }

    @Override
    public void setOnLocationListener(LocationProvider.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnGetGeoCodeResultListener(GeoCodeListener listener) {
    }

    @Override
    public void setOnGetSuggestionResultListener(SuggestionListener listener) {
    }

    /**
     * locationData is set before the listener runs, so a listener calling getLocationData sees
     * this fix. The coordinate type 1 marks WGS-84 in GeoPoint's scheme, and the radius is the
     * fix's accuracy.
     */
    private void report(Location location) {
        // the service reports WGS-84
        locationData = new GeoPoint(location.getLatitude(), location.getLongitude(), 1);
        // Without a listener the fix is still kept in locationData.
        if (listener != null) {
            listener.onReceiveLocation(new LocationInfo.LocationInfoBuilder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .radius(location.getAccuracy())
                    .build());
        }
    }
}
