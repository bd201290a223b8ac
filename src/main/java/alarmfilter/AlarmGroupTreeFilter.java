/*
 * Matches a device or channel only when its device's type is DEV_TYPE_MDVR or
 * DEVTYPE_TRANSPORT_STANDARD_DEV. A lookup that throws BusinessException counts as no match.
 */
package alarmfilter;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;

import exception.BusinessException;

/**
 * The vehicle trees of the fence and ADAS alarm filters (KEY_FENCE, KEY_ADAS): the vehicle
 * devices (mobile recorders and transport-standard devices) and their channels.
 */
public class AlarmGroupTreeFilter implements ICustomMatcher {

    @Override
    public boolean isDeviceMatch(String deviceId) {
        try {
            return isVehicle(DeviceModuleProxy.getInstance().getDevice(deviceId));
        } catch (BusinessException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isChannelMatch(String channelId) {
        try {
            // The channel is judged by the device it belongs to, so every channel of a matching
            // device matches.
            return isVehicle(ChannelModuleProxy.getInstance().getDevicByChnlID(channelId));
        } catch (BusinessException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isVehicle(DeviceInfo device) {
        // A null device is no match.
        return device != null && (device.getType() == DeviceType.DEV_TYPE_MDVR
                || device.getType() == DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV);
    }
}
