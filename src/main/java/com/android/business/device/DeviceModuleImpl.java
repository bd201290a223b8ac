/*
 * Serves as the single device module object: most methods hand the call to DeviceManager for
 * loading, refreshing, destroying and online checks, to DeviceFactory for cached devices looked up
 * by uuid or type, or to the data adapter for media VictoryKey queries. List results from the
 * manager and the factory go through toInfoList, so callers get DeviceInfo records rather than
 * Device objects. Init only sets a flag. Starting the manager is a separate step done by
 * addWatcher, and Uninit is what stops it. asynGetDeviceInfo combines two sources: it maps a uuid
 * to a serial code through the factory, then queries the adapter by that serial code.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.VictoryKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exception.BusinessException;

public class DeviceModuleImpl implements DeviceModuleInterface{

	/**
	 * Set by Init and cleared by Uninit; nothing else in this class reads it, and Init reports
	 * success whether or not it was already set.
	 */
	private boolean mInit = false;
	/**
	 * Adapter taken once when the instance is built and used for the VictoryKey queries;
	 * asynGetDeviceInfo asks DataAdapterImpl for its instance directly instead.
	 */
	private DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();
	
	/**
	 * Returns the instance held by the nested holder class, which the JVM builds the first time
	 * the holder is touched.
	 */
	public static DeviceModuleInterface getInstance() {
		return Instance.instance;
	}
	
	@Override
    public boolean Init() throws BusinessException {
		// A repeated Init changes nothing and still returns true.
		if (mInit) {
			return true;
		}
		
		mInit = true;
		return true;
	}
	
	@Override
    public boolean Uninit() throws BusinessException {
		// The manager is torn down before the flag is cleared; a later addWatcher call is what
		// starts the manager again.
		DeviceManager.getInstance().uninit();
		mInit = false;
		return true;
	}
	
	@Override
    public void addWatcher() throws BusinessException {
		// The device manager is started here and not in Init, so a caller that only calls Init
		// leaves the manager untouched.
		DeviceManager.getInstance().init();
	}
	
	@Override
    public DeviceInfo asynGetDeviceInfo(String devUuid) throws BusinessException {
		// Resolves the uuid to the cached Device, then sends its serial code as a one-element list
		// to the adapter query, with the flag set to true.
		Device device = DeviceFactory.getInstance().getDevice(devUuid);
		ArrayList<String> devList = new ArrayList<String>();
		devList.add(device.mData.getSnCode());
		DeviceWithChannelList rstDevList = DataAdapterImpl.getInstance().queryDeviceList(devList, true);
		
		// Accepts only an exact single match. A null result, an empty list or several entries for
		// the one serial code all give null.
		if(rstDevList != null && rstDevList.getDevWithChannelList().size() == 1){
			return ((DeviceWithChannelListBean) rstDevList.getDevWithChannelList().get(0)).getDeviceInfo();
		}
		return null;
		
	}
	
	@Override
    public void destroyAllDevice() throws BusinessException {
		DeviceManager.getInstance().clearDevices();
	}
	
	@Override
    public boolean destroyDevice(String deviceId) throws BusinessException {
		return DeviceManager.getInstance().destoryDevice(deviceId);
	}

	@Override
	public List<DeviceInfo> filterVideoDev(List<DeviceInfo> deviceList) throws BusinessException{
		// Null or empty input returns null, not an empty list.
		if(deviceList==null||deviceList.size()==0){
			return null;
		}
		// Filters in place through the iterator so that removal does not break the loop; the
		// caller's own list is changed and returned. For example, with three devices where one has
		// no video-rights channel, the same list comes back holding two.
		Iterator<DeviceInfo> it = deviceList.iterator();
		while (it.hasNext()) {
			DeviceInfo devuce = it.next();
			Device dev = DeviceFactory.getInstance().getDevice(devuce.getUuid());
			if(dev.hasVideoRightsChannel()==false){
				it.remove();
			}
		}
		return deviceList;
	
	}

	@Override
	public List<DataInfo> getAllDataList() throws BusinessException {
		return DeviceManager.getInstance().getAllDataList();
	}

	@Override
	public int getAllDeviceCount() throws BusinessException {
		return DeviceFactory.getInstance().getAllDeviceCount();
	}

	@Override
	public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException {
		return DeviceFactory.getInstance().getAllDeviceList().toInfoList();
	}

	@Override
	public VictoryKey getCurrentMediaVK(String devSnCode) throws BusinessException {
		return dataAdapterInterface.getCurrentMediaVK(devSnCode);
	}

	@Override
	public DeviceInfo getDevice(String uuid) throws BusinessException{
		// Gives the DeviceInfo kept in the cached Device's mData field rather than a copy made
		// here.
		return DeviceFactory.getInstance().getDevice(uuid).mData;
	}
	
	@Override
	public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException {
		return DeviceManager.getInstance().getDeviceBySnCode(snCode);
	}

	@Override
	public int getDeviceCountByType(DeviceType type) throws BusinessException {
		return DeviceFactory.getInstance().getDeviceCountByType(type);
	}

	@Override
	public ArrayList<DeviceInfo> getDeviceListByType(DeviceType type) throws BusinessException {
		return DeviceFactory.getInstance().getDeviceListByType(type).toInfoList();
	}

	@Override
	public ArrayList<DeviceInfo> getENCDeviceList() throws BusinessException {
		List<DeviceType> types = new ArrayList<DeviceType>();
		// Keeps every DeviceType whose value lies strictly between the ENC begin and end markers,
		// so the markers themselves are left out; if begin were 10 and end 20, values 11 to 19
		// would be kept.
		for(DeviceType type:DeviceType.values()){
			if(type.getValue()>DeviceType.DEV_TYPE_ENC_BEGIN.getValue()&&
					type.getValue()<DeviceType.DEV_TYPE_ENC_END.getValue()){
				types.add(type);
			}
		}
		return DeviceFactory.getInstance().getDeviceListByTypes(types).toInfoList();
	}

	@Override
	public List<VictoryKey> getMediaVKs(String devSnCode, long startTime, long endTime) throws BusinessException {
		return dataAdapterInterface.getMediaVKs(devSnCode, startTime, endTime);
	}
	
	@Override
	public boolean isAllDevLoadFinished() {
		return DeviceManager.getInstance().isDevsLoadFinished();
	}
	
	@Override
	public boolean isMultiChannel(String devUuid) throws BusinessException {
		Device device = DeviceFactory.getInstance().getDevice(devUuid);
		return device.isMultiChannel();
	}

	@Override
	public boolean isOnline(String deviceCode) throws BusinessException {
		return DeviceManager.getInstance().isOnline(deviceCode);
			
	}

	@Override
	public DeviceInfo loadDevice(String deviceCode) throws BusinessException {
		return DeviceManager.getInstance().loadDevice(deviceCode);
	}

	@Override
	public List<DeviceInfo> loadDoorDeviceList(List<String> snCodeList) throws BusinessException {
		return DeviceManager.getInstance().loadDoorDeviceList(snCodeList).toInfoList();
	}

	@Override
	public List<DeviceInfo> loadEncDeviceList(List<String> snCodeList) throws BusinessException {
		return DeviceManager.getInstance().loadEncDeviceList(snCodeList).toInfoList();
	}
	
	@Override
	public List<DeviceInfo> loadGroupDeviceList(String groupId,
			List<String> snCodeList) throws BusinessException {
		// Group variant: the manager loads by group id together with serial codes.
		return DeviceManager.getInstance().loadDeviceList(groupId,snCodeList).toInfoList();
	}

	@Override
    public List<DeviceInfo> loadGroupDeviceList(List<String> devUuidList) throws BusinessException {
		// Variant without a group, loading by device uuids.
		return DeviceManager.getInstance().loadDeviceList(devUuidList).toInfoList();
	}
	
	@Override
	public List<DeviceInfo> loadPlayBackDeviceList(List<String> snCodeList) throws BusinessException {
		return DeviceManager.getInstance().loadPlayBackDeviceList(snCodeList).toInfoList();
	}

	@Override
	public List<DeviceInfo> loadRealDeviceList(List<String> snCodeList) throws BusinessException {
		return DeviceManager.getInstance().loadRealDeviceList(snCodeList).toInfoList();
	}

	@Override
	public List<DeviceInfo> loadVideoTalkDeviceList(List<String> snCodeList) throws BusinessException {
		return DeviceManager.getInstance().loadVideoTalkDeviceList(snCodeList).toInfoList();
	}
	
	@Override
	public boolean refreshDevice(String devUuid) throws BusinessException {
		return DeviceManager.getInstance().refreshDevice(devUuid);
	}

	@Override
	public List<DeviceInfo> refreshDeviceList(List<String> devUuidList) throws BusinessException {
		DeviceList deviceList = DeviceManager.getInstance().refreshDeviceList(devUuidList);
		return deviceList.toInfoList();
	}

	@Override
	public List<DeviceInfo> searchDevicesInList(List<String> nameOrCode, String searchKey) throws BusinessException {
		return DeviceManager.getInstance().searchDevInList(nameOrCode, searchKey);
	}
	
	@Override
	public void setAllDevLoadFinished(boolean isLoadFinihsed) {
		DeviceManager.getInstance().setDevicesLoadFinished(isLoadFinihsed);
	}

	/**
	 * Private, so the holder class is the only place an instance is made.
	 */
	private DeviceModuleImpl() {
	}

	private static class Instance {
		static DeviceModuleImpl instance = new DeviceModuleImpl();
	}
}
