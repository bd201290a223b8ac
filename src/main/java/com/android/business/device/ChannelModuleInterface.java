/*
 * Declares the channel operations that ChannelModuleProxy calls on the object it gets from
 * ChannelModuleImpl.getInstance(). The operations cover channel lookup by id, serial code, device
 * and index, and filtering by category, state and access rights. They also cover pan-tilt moves
 * and preset points, position marking, point temperature, background images and video sharing. The
 * proxy calls the lookups directly on the caller's thread and wraps the slower operations in
 * BusinessTask objects that post results to a MessageHandler. Every method declares
 * BusinessException except getChannelListByState and filterChannelListByCategory.
 */
package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.TemperatureInfo;
import com.android.business.entity.VideoShareAddInfo;
import com.android.business.entity.VideoShareChannelInfo;
import com.android.business.entity.VideoShareDataInfo;
import com.android.business.entity.VideoShareUserInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

public interface ChannelModuleInterface {
    boolean controlPtz(String uuid, ChannelInfo.PtzOperation ptzOperation, int speed, int duration) throws BusinessException;

    /**
     * ChannelModuleProxy passes true here from its asynchronous asynGetAllChannelList and false
     * from its synchronous getAllChannelList, so callers pick the flag by choosing one of those
     * two entry points.
     */
    ArrayList<ChannelInfo> getAllChannelList(boolean refresh) throws BusinessException;

    ArrayList<ChannelInfo> getCameraChannelList(List<ChannelInfo> channelList) throws BusinessException;

    ChannelInfo getChannel(String channelId) throws BusinessException;

    ChannelInfo getChannelByCategoryIndex(String deviceId, ChannelInfo.ChannelCategory channelCategory, int index) throws BusinessException;

    ChannelInfo getChannelByIndex(String deviceId, int index) throws BusinessException;

    ChannelInfo getChannelBySN(String snCode) throws BusinessException;

    List<String> getChannelIdList(String deviceId) throws BusinessException;

    ArrayList<ChannelInfo> getChannelList(String deviceId) throws BusinessException;

    ArrayList<ChannelInfo> getChannelListByCategory(String deviceId, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException;

    /**
     * Declares no checked exception, unlike most methods here, yet the proxy's
     * getChannelListByState wrapper still declares BusinessException to its own callers.
     */
    ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState channelState);

    List<ChannelInfo> getChannels(String deviceId) throws BusinessException;

    DeviceInfo getDevicByChnlUuid(String channelUuid) throws BusinessException;

    void setStep(int step) throws BusinessException;

    ChannelInfo getSingleChannel(String channelUuid) throws BusinessException;

    boolean hasChannelCategory(String deviceId, ChannelInfo.ChannelCategory channelCategory) throws BusinessException;

    boolean hasLiveRightChannel(String deviceId) throws BusinessException;

    boolean hasVideoTalkRightChannel(String deviceId) throws BusinessException;

    boolean isCameraChannel(String channelId) throws BusinessException;

    boolean hasVideoRightChannel(String deviceId) throws BusinessException;

    List<ChannelInfo> searchChannelsInDevList(List<String> deviceIdList, String keyword, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException;

    List<ChannelInfo> searchChannelsInList(List<String> channelIdList, String keyword, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException;

    /**
     * The proxy posts a success message only when the returned ChannelInfo is non-null, so
     * returning null makes the asynchronous caller receive no message at all.
     */
    ChannelInfo setBackgroudImg(String uuid, byte[] imageData) throws BusinessException;

    TemperatureInfo getPointTemperature(int point, int isRecompute, String channelID, float width, float height, float x, float y) throws BusinessException;

    boolean hasCapabilityCamera(String id, int capability) throws BusinessException;

    ChannelInfo loadChannel(String channelSn) throws BusinessException;

    ArrayList<ChannelInfo> loadChannelList(List<String> channelSnList) throws BusinessException;

    /**
     * Has the same role spelling as operateSitPostion below but a different signature: integer
     * start and end points with a reference width and height. The proxy's asynOperateSitPosition
     * calls this one and posts Boolean.TRUE once it returns without throwing.
     */
    void operateSitPosition(String id, int startX, int startY, int endX, int endY, int normalWidth,int normalHeight, String description) throws BusinessException;

    /**
     * Takes coordinates as strings together with preset identifiers, and is reached through the
     * proxy's asynOperateSitPostion; keep the two spellings distinct because each proxy method
     * binds to exactly one of them.
     */
    void operateSitPostion(String currentIndexPresetId, String x, String y,String presetPointID, String presetPointDesc) throws BusinessException;

    /**
     * Works only on the list it is given and declares no checked exception.
     */
    List<ChannelInfo> filterChannelListByCategory(List<ChannelInfo> channelList, List<ChannelInfo.ChannelCategory> channelCategoryList);

    List<ChannelInfo> loadChannelListByCategory(List<String> channelSnList, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException;

    List<VideoShareAddInfo> accessVideoShareAdd(List<VideoShareUserInfo> videoShareInfoList, List<VideoShareChannelInfo> videoShareChannelInfoList, int status, String shareUserCode, String remark) throws BusinessException;

    void accessVideoShareCancel(int id) throws BusinessException;

    /**
     * Parameter order here is status then queryType; the proxy's accessVideoShareList takes
     * queryType before status in its own signature and swaps them when calling this method.
     */
    List<VideoShareDataInfo> accessVideoShareList(int currentPage, int pageSize, String shareCode, int status, int queryType, String sort, String order) throws BusinessException;

    /**
     * The proxy reads a return value of 0 as success and any other value as failure.
     */
    int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation ptzPrePointOperation, String channelUuid, int id, String name) throws BusinessException;

    /**
     * As with operatePtzPrePoint, the proxy maps a result of 0 to Boolean.TRUE and any other int
     * to Boolean.FALSE.
     */
    int operatePTZ(ChannelInfo.PtzOperation ptzOperation, String channelUuId,int nSpeed, boolean isStart) throws BusinessException;

    List<PtzPrePointInfo> queryPtzPrePoints(String channelUuid) throws BusinessException;

    ChannelInfo queryChannelInfoBySnAndIndex(String snCode, int nIndex) throws BusinessException;

    ArrayList<ChannelInfo> getVideoRightChannelList(List<ChannelInfo> cameraChannels) throws BusinessException;

    ArrayList<ChannelInfo> getDevVideoRightChannelList(String deviceId) throws BusinessException;

    ArrayList<ChannelInfo> getDevLiveRightChannelList(String deviceId) throws BusinessException;

    ArrayList<ChannelInfo> getDevPlayBackRightChannelList(String deviceId) throws BusinessException;

    boolean hasPlaybackRightChannel(String deviceId) throws BusinessException;

    boolean hasDoorRightChannel(String deviceId) throws BusinessException;

    /**
     * Overload of getChannelList(String) that also takes a category list.
     */
    ArrayList<ChannelInfo> getChannelList(String deviceId, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException;
}
