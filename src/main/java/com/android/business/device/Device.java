package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A device held by DeviceFactory: its info (mData) and its channels, as the platform gave them.
 */
public class Device {

    public DeviceInfo mData;

    private final List<ChannelInfo> mChannels = new ArrayList<>();

    /**
     * The id DeviceFactory keys the device by: its uuid.
     */
    public String getId() {
        return mData.getUuid();
    }

    public List<ChannelInfo> getChannels() {
        synchronized (mChannels) {
            return new ArrayList<>(mChannels);
        }
    }

    /**
     * Replaces the channels; each is marked with this device's uuid.
     */
    public void setChannels(List<ChannelInfo> channels) {
        synchronized (mChannels) {
            mChannels.clear();
            if (channels != null) {
                for (ChannelInfo channel : channels) {
                    channel.setDeviceUuid(getId());
                    mChannels.add(channel);
                }
            }
        }
    }

    /**
     * Channels in the order of their index on the device.
     */
    public void sortChannels() {
        synchronized (mChannels) {
            Collections.sort(mChannels, new Comparator<ChannelInfo>() {
                @Override
                public int compare(ChannelInfo o1, ChannelInfo o2) {
                    return Integer.compare(o1.getIndex(), o2.getIndex());
                }
            });
        }
    }

    /**
     * True when a video or mix input channel carries the live or playback right (bits 0x01, 0x02).
     */
    public boolean hasVideoRightsChannel() {
        for (ChannelInfo channel : getChannels()) {
            ChannelInfo.ChannelCategory category = channel.getCategory();
            if ((category == ChannelInfo.ChannelCategory.videoInputChannel
                    || category == ChannelInfo.ChannelCategory.mixInputChannel)
                    && (channel.getRights() & 3L) != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the device has more than one video input channel.
     */
    public boolean isMultiChannel() {
        int count = 0;
        for (ChannelInfo channel : getChannels()) {
            if (channel.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel) {
                count++;
            }
        }
        return count > 1;
    }
}
