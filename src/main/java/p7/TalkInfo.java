package p7;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;

import exception.BusinessException;

/**
 * The video-analysis tree (VIDEOANALYSE): the video channels, whose captures the platform
 * analyses, and the devices that have one.
 */
public class TalkInfo implements ICustomMatcher {

    @Override
    public boolean isDeviceMatch(String deviceId) {
        try {
            for (ChannelInfo channel : ChannelModuleProxy.getInstance().getChannelList(deviceId)) {
                if (isVideo(channel)) {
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
            return isVideo(ChannelModuleProxy.getInstance().getChannel(channelId));
        } catch (BusinessException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isVideo(ChannelInfo channel) {
        return channel != null && (channel.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel
                || channel.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel);
    }
}
