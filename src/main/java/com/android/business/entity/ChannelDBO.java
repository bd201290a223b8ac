/*
 * Holds one channel's index, id, name, type, parent name, a capability value and a selection flag.
 * The five identifying values are set only through a constructor and have no setters, while
 * capability and the selection flag can change afterwards.
 */
package com.android.business.entity;

public class ChannelDBO {
    private long channelIndex;
    private String channelId;
    private String channelName;
    private String parentName;
    private boolean isSelect;
    private String channelType;
    private long capability;

    public long getCapability() {
        return capability;
    }

    public void setCapability(long capability) {
        this.capability = capability;
    }

    /**
     * Leaves capability at 0. The argument order puts channelType before parentName, unlike the
     * field order above.
     */
    public ChannelDBO(long channelIndex, String channelId, String channelName, String channelType, String parentName) {
        this.channelIndex = channelIndex;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.parentName = parentName;
    }

    /**
     * Same as the five-argument form, plus the capability value.
     */
    public ChannelDBO(long channelIndex, String channelId, String channelName, String channelType, String parentName, long capability) {
        this.channelIndex = channelIndex;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.parentName = parentName;
        this.capability = capability;
    }

    public long getChannelIndex() {
        return channelIndex;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getParentName() {
        return parentName;
    }

    /**
     * Starts false, since neither constructor sets it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
