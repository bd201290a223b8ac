/*
 * Declares the device module contract that DeviceModuleImpl fulfils and DeviceModuleProxy calls.
 * It covers lifecycle, lookups by uuid, serial code or type, loaders for the different views,
 * refresh and destroy, media VictoryKey queries, and a shared load-finished flag. The
 * load-finished getter and setter are the only methods declared without BusinessException.
 */
package com.android.business.device;

import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.VictoryKey;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

public interface DeviceModuleInterface {
	
	/**
	 * In DeviceModuleImpl this only records a flag and returns true even on a repeat call; it does
	 * not start the device manager.
	 */
	public abstract boolean Init() throws BusinessException;
	
	public abstract boolean Uninit() throws BusinessException;
	
	/**
	 * In DeviceModuleImpl this is the call that starts the device manager.
	 */
	public abstract void addWatcher() throws BusinessException;
	
	/**
	 * Despite the prefix, it returns its result directly; DeviceModuleImpl gives null unless
	 * exactly one device matches.
	 */
	public abstract DeviceInfo asynGetDeviceInfo(String uuid) throws BusinessException;
	
	public abstract void destroyAllDevice() throws BusinessException;
	
	public abstract boolean destroyDevice(String deviceId) throws BusinessException;
	
	/**
	 * DeviceModuleImpl removes entries from the passed list itself and returns it, or null for
	 * null or empty input.
	 */
	public abstract List<DeviceInfo> filterVideoDev(
			List<DeviceInfo> deviceList) throws BusinessException;
	
	public abstract List<DataInfo> getAllDataList() throws BusinessException;
	
	public abstract int getAllDeviceCount() throws BusinessException;
	
	public abstract ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException;
	
	public abstract VictoryKey getCurrentMediaVK(String snCode) throws BusinessException;
	
	public abstract DeviceInfo getDevice(String uuid) throws BusinessException;
	
	public abstract DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException;
	
	public abstract int getDeviceCountByType(DeviceType type) throws BusinessException;
	
	public abstract ArrayList<DeviceInfo> getDeviceListByType(DeviceType type) throws BusinessException;
	
	public abstract ArrayList<DeviceInfo> getENCDeviceList() throws BusinessException;
	
	public abstract List<VictoryKey> getMediaVKs(String deviceCode, long startTime, long endTime)throws BusinessException;
	
	public abstract boolean isAllDevLoadFinished();
	
	public abstract boolean isMultiChannel(String deviceUuid) throws BusinessException;


	
	public abstract boolean isOnline(String deviceCode) throws BusinessException;
	
	public abstract DeviceInfo loadDevice(String deviceId) throws BusinessException;
	
	public abstract List<DeviceInfo> loadDoorDeviceList(
			List<String> snCodeList) throws BusinessException;
	
	public abstract List<DeviceInfo> loadEncDeviceList(List<String> snCodeList) throws BusinessException;
	
	public abstract List<DeviceInfo> loadGroupDeviceList(String groupId,
			List<String> snCodeList) throws BusinessException ;
	
	/**
	 * Overload that takes device uuids instead of a group id plus serial codes.
	 */
	public abstract List<DeviceInfo> loadGroupDeviceList(
			List<String> deviceId) throws BusinessException;
	
	public abstract List<DeviceInfo> loadPlayBackDeviceList(
			List<String> snCodeList) throws BusinessException;
	
	public abstract List<DeviceInfo> loadRealDeviceList(
			List<String> snCodeList) throws BusinessException;
	
	public abstract List<DeviceInfo> loadVideoTalkDeviceList(
			List<String> snCodeList) throws BusinessException;

	public abstract boolean refreshDevice(String devUuid) throws BusinessException;
	
	public abstract List<DeviceInfo> refreshDeviceList(
			List<String> deviceIds) throws BusinessException;
	
	public abstract List<DeviceInfo> searchDevicesInList(
			List<String> nameOrCode, String clue) throws BusinessException;
	
	public abstract void setAllDevLoadFinished(boolean isLoadFinihsed);
}
