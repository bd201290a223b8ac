package com.android.dahuatech.facehousecomponent.common;

import com.android.business.entity.ChannelInfo;

/**
 * The face tree of a single search (FACERECONGNITION_SINGLEMODE): the channels that give
 * pictures (picture or mixed video and picture channels), and the devices that have one.
 */
public class FacePicDetectionCustomMatcherImpl extends FaceDetectionCustomMatcherImpl {

    @Override
    protected boolean matches(ChannelInfo channel) {
        return channel != null && (channel.getCategory() == ChannelInfo.ChannelCategory.picInputChannel
                || channel.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel);
    }
}
