/*
 * Declares the source of DeviceWithChannelList results, looked up by a list of ids with an
 * optional extra id, or by channel ids, and a status query taking an area id and an int flag.
 */
package com.android.business.device;

import com.android.business.adapter.DeviceWithChannelList;

import java.util.List;

import exception.BusinessException;

public interface DeviceDataSource {
    DeviceWithChannelList getDeviceList(String id, List<String> idList) throws BusinessException;

    DeviceWithChannelList getDeviceList(List<String> idList) throws BusinessException;

    DeviceWithChannelList getDeviceListByChannelList(List<String> channelIdList) throws BusinessException;

    void queryDevChannelsStatus(String areaId, int nFlag) throws BusinessException;
}
