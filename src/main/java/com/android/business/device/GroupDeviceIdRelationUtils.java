/*
 * Records a group's devices and all their channel ids in the shared group relations. It collects
 * each device uuid, asks the channel module for that device's channel ids, and then hands both
 * lists to GroupDeviceIdRelation and GroupChannelIdRelation.
 */
package com.android.business.device;

import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

public class GroupDeviceIdRelationUtils {
	private ChannelModuleInterface chlModuleInterface = ChannelModuleImpl.getInstance();
	
	public static GroupDeviceIdRelationUtils getInstance(){
		return Instance.instance;
	}
	
	public void addDeviceChlIdsToManager(String groupId, List<DeviceInfo> sourceList){
		if(sourceList==null){
			return;
		}
		List<String> deviceList = new ArrayList<String>();
		List<String> allChannels = new ArrayList<String>();
		for(DeviceInfo device : sourceList){
			deviceList.add(device.getUuid());
			// A device whose channel lookup fails is still recorded with the group; only its
			// channels are skipped, and the error is printed.
			try {
				List<String> chlList = chlModuleInterface.getChannelIdList(device.getUuid());
				allChannels.addAll(chlList);
			} catch (BusinessException e) {
				e.printStackTrace();
			}
		}
		// Both relations are updated only after the whole loop, so an empty source list still
		// sends empty lists for the group.
		GroupDeviceIdRelation.instance().addDevices(groupId, deviceList);
		GroupChannelIdRelation.instance().addChannels(groupId, allChannels);
	}
	
	private static class Instance{
		static GroupDeviceIdRelationUtils instance = new GroupDeviceIdRelationUtils();
	}
}
