/*
 * Keeps the process-wide registry of Device objects keyed by device id, plus a separate cache of
 * DeviceList objects keyed by group id. createDevice wraps a DeviceInfo and registers it, and the
 * query methods copy matching devices into a new DeviceList for each call. Every access to the
 * device map is serialised on mThreadLock. The group cache relies on Hashtable's own locking and
 * is not emptied by clear().
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

public class DeviceFactory {
    /**
     * Zero-length array used only as a monitor; every read or write of mDevices in this class
     * happens inside synchronized on it.
     */
    private byte[] mThreadLock = new byte[0];
    private HashMap<String, Device> mDevices = new HashMap<>();
    /**
     * Group cache kept apart from mDevices. clear() and remove() do not touch it, so entries stay
     * until replaced by putGroupDeviceList.
     */
    private Map<String, DeviceList> mGroupDeviceList = new Hashtable<>();

    public static DeviceFactory getInstance() {
        return Instance.instance;
    }

    private DeviceFactory() {
    }

    public void clear() {
        synchronized (this.mThreadLock) {
            this.mDevices.clear();
        }
    }

    public Device getDevice(String deviceId) throws BusinessException {
        synchronized (this.mThreadLock) {
            if (!this.mDevices.containsKey(deviceId)) {
                // An unknown id raises BusinessException with code 5 instead of returning null.
                // The containsKey check and the get share one lock, so no remove can slip in
                // between them.
                throw new BusinessException(5);
            }
            return this.mDevices.get(deviceId);
        }
    }

    public void remove(String deviceId) {
        synchronized (this.mThreadLock) {
            this.mDevices.remove(deviceId);
        }
    }

    public DeviceList getAllDeviceList() throws BusinessException {
        DeviceList deviceList = new DeviceList();
        synchronized (this.mThreadLock) {
            deviceList.addAll(this.mDevices.values());
        }
        // The sort runs after the lock is released, on the fresh copy, so it does not block other
        // registry access.
        deviceList.sortChannelList();
        return deviceList;
    }

    public int getAllDeviceCount() throws BusinessException {
        int size;
        synchronized (this.mThreadLock) {
            size = this.mDevices.size();
        }
        return size;
    }

    public List<String> getAllDeviceSnCode() {
        List<String> snCodeList = new ArrayList<>();
        synchronized (this.mThreadLock) {
            for (Device device : this.mDevices.values()) {
                snCodeList.add(device.mData.getSnCode());
            }
        }
        return snCodeList;
    }

    public DeviceList getDeviceList(List<String> idList) throws BusinessException {
        DeviceList deviceList = new DeviceList();
        synchronized (this.mThreadLock) {
            // Ids with no registered device are skipped silently, and a duplicated id adds the
            // same device twice. A null idList throws NullPointerException on iteration.
            for (String id : idList) {
                Device temDev = this.mDevices.get(id);
                if (temDev != null) {
                    deviceList.add(temDev);
                }
            }
        }
        return deviceList;
    }

    public DeviceList getDeviceListByType(DeviceType deviceType) throws BusinessException {
        DeviceList deviceList = new DeviceList();
        synchronized (this.mThreadLock) {
            for (Device d : this.mDevices.values()) {
                if (d.mData.getType() == deviceType) {
                    deviceList.add(d);
                }
            }
        }
        return deviceList;
    }

    public DeviceList getDeviceListByTypes(List<DeviceType> deviceTypes) throws BusinessException {
        DeviceList deviceList = new DeviceList();
        // A null or empty type list yields an empty list, not every device.
        if (deviceTypes == null || deviceTypes.isEmpty()) {
            return deviceList;
        }
        synchronized (this.mThreadLock) {
            for (Device d : this.mDevices.values()) {
                if (deviceTypes.contains(d.mData.getType())) {
                    deviceList.add(d);
                }
            }
        }
        return deviceList;
    }

    public int getDeviceCountByType(DeviceType deviceType) throws BusinessException {
        int size;
        synchronized (this.mThreadLock) {
            int size2 = 0;
            for (Device d : this.mDevices.values()) {
                if (d.mData.getType() == deviceType) {
                    size2++;
                }
            }
            size = size2;
        }
        return size;
    }

    public DeviceList getDeviceListGroupId(String deviceGroupId) throws BusinessException {
        // A null group id returns null, and so does an id that was never stored, since Map.get
        // returns null for missing keys.
        if (deviceGroupId == null) {
            return null;
        }
        return this.mGroupDeviceList.get(deviceGroupId);
    }

    public void putGroupDeviceList(String deviceGroupId, DeviceList devList) {
        // Stores only a non-empty id with a non-empty list. Any other call is ignored, leaving an
        // earlier entry for that id in place.
        if (deviceGroupId != null && !TextUtils.isEmpty(deviceGroupId) && devList != null && devList.size() != 0) {
            this.mGroupDeviceList.put(deviceGroupId, devList);
        }
    }

    public Device getDeviceBySnCode(String snCode) {
        synchronized (this.mThreadLock) {
            for (Device device : this.mDevices.values()) {
                // Matching ignores case, and the first hit in HashMap iteration order is returned.
                // That order is unspecified, so if two devices share a code, which one comes back
                // is not fixed.
                if (device.mData.getSnCode().equalsIgnoreCase(snCode)) {
                    return device;
                }
            }
            return null;
        }
    }

    public Device getDeviceByCallNUmber(String callNumber) {
        synchronized (this.mThreadLock) {
            for (Device device : this.mDevices.values()) {
                // Devices with an empty call number are skipped before comparing, and the
                // comparison ignores case.
                if (!TextUtils.isEmpty(device.mData.getCallNumber()) && device.mData.getCallNumber().equalsIgnoreCase(callNumber)) {
                    return device;
                }
            }
            return null;
        }
    }

    /**
     * Holds both the object monitor, from the synchronized modifier, and mThreadLock. Only the
     * inner lock is what other methods here share.
     */
    public synchronized boolean containsDev(String id) {
        synchronized (this.mThreadLock) {
            if (this.mDevices.containsKey(id)) {
                return true;
            }
            return false;
        }
    }

    public Device createDevice(DeviceInfo info) {
        Device device = new Device();
        device.mData = info;
        synchronized (this.mThreadLock) {
            // Keyed by the new device's getId(); HashMap.put replaces any device already stored
            // under that key, so re-creating a device overwrites the earlier instance.
            this.mDevices.put(device.getId(), device);
        }
        return device;
    }

    private static class Instance {
        /**
         * Created on first call to getInstance, since Java initialises this holder class only
         * then.
         */
        static DeviceFactory instance = new DeviceFactory();

        private Instance() {
        }
    }
}
