/*
 * Decides whether a device or a channel belongs in a filtered tree by looking channels up through
 * ChannelModuleProxy and testing each with matches. A device passes as soon as one of its channels
 * passes, and a channel passes on its own category. A lookup that throws BusinessException counts
 * as no match. A subclass replaces only matches and keeps both lookups.
 */
package com.android.dahuatech.facehousecomponent.common;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;

import java.util.List;

import exception.BusinessException;

/**
 * The face tree (FACERECONGNITION): the video channels, whose snapshots the platform compares,
 * and the devices that have one.
 */
public class FaceDetectionCustomMatcherImpl implements ICustomMatcher {

    @Override
    public boolean isDeviceMatch(String deviceId) {
        try {
            List<ChannelInfo> channels = ChannelModuleProxy.getInstance().getChannelList(deviceId);
            for (ChannelInfo channel : channels) {
                if (matches(channel)) {
                    return true;
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Reached both when no channel passed and after a failed lookup, so an error hides the
        // device.
        return false;
    }

    @Override
    public boolean isChannelMatch(String channelId) {
        try {
            return matches(ChannelModuleProxy.getInstance().getChannel(channelId));
        } catch (BusinessException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected boolean matches(ChannelInfo channel) {
        return channel != null && (channel.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel
                || channel.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel);
    }
}
