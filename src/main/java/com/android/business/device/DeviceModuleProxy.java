/*
 * Singleton facade for device work. Each asyn* method wraps a DeviceModuleInterface call in a
 * BusinessTask and reports the outcome to the caller's MessageHandler. The remaining methods call
 * the module directly and either return the result or throw. The module is fetched from
 * DeviceModuleImpl once, in the private constructor. Several task bodies first turn a device uuid
 * into its serial code through getDevice, because the VictoryKey queries are keyed by serial code.
 * Success is sent as message what 1 with the result as obj, and a BusinessException thrown from
 * doBusiness is passed up to BusinessTask.
 */
package com.android.business.device;

import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.VictoryKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import task.BusinessTask;
import messagehandler.MessageHandler;
import exception.BusinessException;
import logger.Logger;

public class DeviceModuleProxy {
	
	private DeviceModuleInterface deviceModule = null;
	
	public static DeviceModuleProxy getInstance() {
		return Instance.instance;
	}
	
	public void asynGetCurrentMediaVK(final String devUuid, final MessageHandler handler) {
		// The anonymous task is only constructed here; BusinessTask is what invokes doBusiness.
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				DeviceInfo device = getDevice(devUuid);
				VictoryKey currentMediaVK = deviceModule.getCurrentMediaVK(device.getSnCode());
				handler.obtainMessage(1, currentMediaVK).sendToTarget();
			}
		};
	}
	
	public void asynGetCurrentMediaVKs(final List<String> devUuids, final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				// Results are keyed by the requested uuid, so a repeated uuid just overwrites its
				// entry. One failing lookup throws out of the loop before any message is sent, so
				// no partial map is delivered.
				Map<String, VictoryKey> vkMaps = new HashMap<String, VictoryKey>();
				for(String devUuid : devUuids){
					DeviceInfo device = getDevice(devUuid);
					VictoryKey currentMediaVK = deviceModule.getCurrentMediaVK(device.getSnCode());
					vkMaps.put(devUuid, currentMediaVK);
				}
				
				handler.obtainMessage(1, vkMaps).sendToTarget();
			}
		};
	}
	
	public void asynGetDeviceInfo(final String devUuid,final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				DeviceInfo info = deviceModule.asynGetDeviceInfo(devUuid);
				handler.obtainMessage(1, info).sendToTarget();
			}
		};
	}
	
	public void asynGetMediaVKs(final String devUuid, final long startTime, final long endTime, final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				DeviceInfo device = getDevice(devUuid);
				List<VictoryKey> vkList = deviceModule.getMediaVKs(device.getSnCode(), startTime, endTime);
				handler.obtainMessage(1, vkList).sendToTarget();
			}
		};
	}
	
	public void asynInit(final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean rst = deviceModule.Init();
				handler.obtainMessage(1, rst).sendToTarget();
			}
		};
	}
	
	public void asynIsOnline(final String deviceSnCode,final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean rst = deviceModule.isOnline(deviceSnCode);
				handler.obtainMessage(1, rst).sendToTarget();
			}
		};
	}
	
	public void asynRefreshDevice(final String deviceId, final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				// The boolean from refreshDevice is read as online status: what 1 means online and
				// what 2 means not, and neither message carries a payload.
				boolean isOnline = deviceModule.refreshDevice(deviceId);
				if (isOnline) {
					handler.sendEmptyMessage(1);
				}else {
					handler.sendEmptyMessage(2);
				}
			}
		};
	}
	
	public void asynUninit(final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean rst = deviceModule.Uninit();
				handler.obtainMessage(1, rst).sendToTarget();
			}
		};
	}
	
	public void asynWaitOnline(final String deviceSnCode,final MessageHandler handler) {
		new BusinessTask(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				// Polls every 2000 ms until the device reports online or handler.canRun() turns
				// false. On success it sends what 1 once and stops. When canRun ends the loop, no
				// message is sent at all.
				while (handler.canRun()) {
					boolean rst = deviceModule.isOnline(deviceSnCode);
					if(rst){
						handler.sendEmptyMessage(1);
						break;
					}else {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}
	
	public void clearCacheDevices() {
		// A failure while destroying devices is only printed, so the load-finished flag below is
		// still reset to false.
		try {
			deviceModule.destroyAllDevice();
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		
		deviceModule.setAllDevLoadFinished(false);
	}
	
	public int getAllDeviceCount() throws BusinessException {
		return deviceModule.getAllDeviceCount();
	}

	public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException {
		Logger.log(getClass().getSimpleName(), "getAllDeviceList");
		return deviceModule.getAllDeviceList();
	}
	
	public DeviceModuleInterface getBusiness() {
		return deviceModule;
	}

	public DeviceInfo getDevice(String devUuid) throws BusinessException {
		return deviceModule.getDevice(devUuid);
	}
	
	public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException {
		return deviceModule.getDeviceBySnCode(snCode);
	}
	
	public int getDeviceCountByType(DeviceType type) throws BusinessException {
		return deviceModule.getDeviceCountByType(type);
	}

	public String getDeviceUuidBySnCode(String deviceSnCode) throws BusinessException {
		DeviceInfo deviceInfo = deviceModule.getDeviceBySnCode(deviceSnCode);
		return deviceInfo.getUuid();
	}

	public void init() throws BusinessException {
		// Here init means addWatcher, which starts the device manager; it does not call the
		// module's Init.
		deviceModule.addWatcher();
	}
	
	public boolean isMultiChannel(String deviceUuid) throws BusinessException {
		return deviceModule.isMultiChannel(deviceUuid);
	}
	

	private DeviceModuleProxy() {
		// Binds the proxy to the DeviceModuleImpl singleton; every method below goes through this
		// one reference.
		deviceModule = DeviceModuleImpl.getInstance();
	}

	private static class Instance {
		static DeviceModuleProxy instance = new DeviceModuleProxy();
	}
}
