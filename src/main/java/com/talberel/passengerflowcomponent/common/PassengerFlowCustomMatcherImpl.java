package com.talberel.passengerflowcomponent.common;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;

import java.util.List;

import exception.BusinessException;

/**
 * The passenger-flow tree (PASSENGER_FLOW): the video channels, whose pictures the platform counts
 * people in, and the devices that have one.
 */
public class PassengerFlowCustomMatcherImpl implements ICustomMatcher {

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

    private boolean matches(ChannelInfo channel) {
        return channel != null && (channel.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel
                || channel.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel);
    }
}
