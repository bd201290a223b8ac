package mapevent;

import com.android.business.entity.emap.EMapChannelPoint;

/** A channel to show on the GIS map (posted by GisMapFragment, received by CommonMapFragment). */
public class ChannelPointEvent {
    private final EMapChannelPoint channelPoint;
    private final String deviceCode;

    public ChannelPointEvent(EMapChannelPoint channelPoint, String deviceCode) {
        this.channelPoint = channelPoint;
        this.deviceCode = deviceCode;
    }

    public EMapChannelPoint getChannelPoint() {
        return channelPoint;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
