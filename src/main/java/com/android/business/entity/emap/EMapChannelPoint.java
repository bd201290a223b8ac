package com.android.business.entity.emap;

/**
 * A map point of one channel, with the channel type that picks its marker and whether it is the
 * selected marker.
 */
public class EMapChannelPoint extends EMapPoint {
    private String channelType;
    private boolean select;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
