/*
 * Sorts channels and devices into the video-talk group. A channel qualifies when the type code of
 * the device that owns it falls strictly between the video-talk begin and end markers. The device
 * check is delegated entirely to the channel module. Any lookup failure is printed and counts as
 * false.
 */
package com.android.business.groupsource.builder;

import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;

import exception.BusinessException;

public class VideoTalkGroupChecker implements IGroupChecker {
    public static VideoTalkGroupChecker getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        static VideoTalkGroupChecker instance = new VideoTalkGroupChecker();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.android.business.groupsource.builder.IGroupChecker#channelHasRight(com
     * .android.business.entity.ChannelInfo)
     */
    @Override
    public boolean channelHasRight(ChannelInfo channel) {
        try {
            // Resolves the owning device from the channel's serial code, because the type range
            // belongs to the device and not to the channel.
            int value = ChannelModuleProxy.getInstance().getDevicByChnlID(channel.getChnSncode()).getType().getValue();
            // Both bounds are strict, so a device whose type value equals either marker does not
            // qualify.
            if (value > DeviceType.DEV_TYPE_VIDEO_TALK_BEGIN.getValue()
                    && value < DeviceType.DEV_TYPE_VIDEO_TALK_END.getValue()) {
                return true;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.business.groupsource.builder.IGroupChecker#devHasRight(com
     * .android.business.entity.DeviceInfo)
     */
    @Override
    public boolean devHasRight(DeviceInfo dev) {
        try {
            // Returns whatever the channel module reports for this device uuid. A
            // BusinessException turns into false below.
            return ChannelModuleImpl.getInstance().hasVideoTalkRightChannel(dev.getUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        return false;
    }
}
