package com.android.business.cusfilter;

/**
 * Decides which devices and channels a module's custom tree shows. Devices are asked by their
 * serial code (uuid), channels by their code (uuid).
 */
public interface ICustomMatcher {

    boolean isDeviceMatch(String deviceId);

    boolean isChannelMatch(String channelId);
}
