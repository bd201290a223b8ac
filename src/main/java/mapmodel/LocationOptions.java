package mapmodel;

/**
 * How the device's position is to be found: accuracy mode, address wanted, GPS on, how often.
 */
public class LocationOptions {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private boolean needAddress;
    private boolean openGps = true;
    private int scanSpan;
    private boolean locationNotify;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    /** milliseconds between fixes; 0 = one fix */
    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }
}
