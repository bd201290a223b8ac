package com.android.business.groupsource.builder;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

/**
 * Decides whether a business tree may show a channel or a device.
 */
public interface IGroupChecker {

    boolean channelHasRight(ChannelInfo channel);

    boolean devHasRight(DeviceInfo dev);
}
