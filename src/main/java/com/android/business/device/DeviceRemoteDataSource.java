/*
 * Remote device data source that hands each DeviceDataSource request straight to the
 * DataAdapterImpl singleton, with no caching or conversion of its own. The instance is created on
 * the first getInstance call and kept in a static field for later calls.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;

import java.util.List;

import exception.BusinessException;

public class DeviceRemoteDataSource implements DeviceDataSource {

    /**
     * Filled on the first getInstance call and returned unchanged afterwards.
     */
    private static DeviceRemoteDataSource INSTANCE;
    private DataAdapterInterface mDataAdapterInterface;

    private DeviceRemoteDataSource(){
        mDataAdapterInterface = DataAdapterImpl.getInstance();
    }

    public static DeviceRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * 获取设备列表
     * @param devUuids
     * @throws BusinessException
     */
    @Override
    public DeviceWithChannelList getDeviceList(List<String> devUuids) throws BusinessException {
		// Lookup by device uuids only; the group variant below goes to a different adapter query.
		return mDataAdapterInterface.getDeviceList(devUuids);
    }

    /**
     * 根据通道信息获取设备列表
     * @param channelUuids
     * @throws BusinessException
     */
    @Override
    public DeviceWithChannelList getDeviceListByChannelList(final List<String> channelUuids) throws BusinessException{
        return mDataAdapterInterface.getDeviceListByChannelList(channelUuids);
    }

    /**
     * 查询设备下通道的状态
     * @param deviceUuid
     * @param status
     * @throws BusinessException
     */
    @Override
    public void queryDevChannelsStatus(String deviceUuid,int status) throws BusinessException {
        // The status argument is passed on unchanged; this method returns nothing to its caller.
        mDataAdapterInterface.queryChannelStatus(deviceUuid,status);
    }

    /**
     * 获取组下的设备列表
     * @param groupUuid
     * @param devUuids
     * @throws BusinessException
     */
    @Override
    public DeviceWithChannelList getDeviceList(String groupUuid,
			List<String> devUuids) throws BusinessException {
		// The group variant uses queryGroupDevices rather than getDeviceList, sending both the
		// group uuid and the device uuids.
		return mDataAdapterInterface.queryGroupDevices(groupUuid,devUuids);
	}

}
