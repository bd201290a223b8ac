/*
 * Sorts alarm-input channels and devices into the alarm group. A channel qualifies only when its
 * category is alarm input and bit 0x40 is set in its rights mask. A device qualifies when at least
 * one of its alarm-input channels, fetched from the channel module, passes that same channel test.
 */
package com.android.business.groupsource.builder;

import com.android.business.device.ChannelModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

public class VideoAlarmMduGroupChecker implements IGroupChecker {
    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and only once by the JVM.
     */
    public static VideoAlarmMduGroupChecker getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        static VideoAlarmMduGroupChecker instance = new VideoAlarmMduGroupChecker();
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
        if (channel.getCategory() != ChannelInfo.ChannelCategory.alarmInputChannel) {
            return false;
        }

        // For example, rights 0x41 masked with 0x40 gives 0x40, which is non-zero, so the result
        // is true; rights 0x3F gives 0, so the result is false.
        return (channel.getRights() & 0x40L) != 0L;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.android.business.groupsource.builder.IGroupChecker#devHasRight(com
     * .android.business.entity.DeviceInfo)
     */
    @Override
    public boolean devHasRight(DeviceInfo dev) {
        List<ChannelInfo.ChannelCategory> filter = new ArrayList<ChannelInfo.ChannelCategory>();
        filter.add(ChannelInfo.ChannelCategory.alarmInputChannel);// 只取报警输入通道
        try {
            // The query already narrows to alarm-input channels, and channelHasRight checks the
            // category again before it tests the rights bit.
            ArrayList<ChannelInfo> chls = ChannelModuleImpl.getInstance().getChannelListByCategory(dev.getUuid(),
                    filter);

            if (chls == null) {
                return false;
            }

            // 如果设备下有一条通道满足条件，则设备满足
            for (ChannelInfo channelInfo : chls) {
                if (this.channelHasRight(channelInfo) == true) {
                    return true;
                }
            }
        } catch (BusinessException e) {
            // A failed channel query is only printed, and the device falls through to false, the
            // same as having no qualifying channel.
            e.printStackTrace();
        }

        return false;
    }
}
