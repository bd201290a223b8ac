/*
 * Turns a GPS alarm message into a location broadcast. dispatchGPSAlarm loads the alarm's device
 * and channel through the device and channel business modules and copies their ids, names and type
 * into a GPSAlarmInfo. It then reads longitude and latidude out of the message text with
 * splitGetDouble and sends the result under CHANNEL_ACTION_GPS_UPDATE. The class is a singleton
 * whose module references are fetched once in the private constructor. The static split helpers
 * share one rule: find the tag, find the end marker after it, and return the text between.
 */
package com.android.business.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GPSAlarmInfo;

import broadcast.BroadcastSender;

import exception.BusinessException;

public class GPSAlarmManager {

    private DeviceModuleInterface deviceModuleInterface;
    private ChannelModuleInterface channelModuleInterface;
    private GPSAlarmManager() {
        this.deviceModuleInterface = DeviceModuleProxy.getInstance().getBusiness();
        this.channelModuleInterface = ChannelModuleProxy.getInstance().getBusiness();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen once.
     */
    static class Instance {
        static GPSAlarmManager instance = new GPSAlarmManager();
    }

    public static GPSAlarmManager getInstance() {
        return Instance.instance;
    }

    /**
     * Returns without sending when msg is null, its device id is empty, or the device or channel
     * cannot be loaded. A BusinessException or NumberFormatException is only printed.
     */
    public void dispatchGPSAlarm(Context context, AlarmMessageInfo msg) {
        if(msg == null || TextUtils.isEmpty(msg.getDeviceId())) {
            return;
        }

        try{
            DeviceInfo device = deviceModuleInterface.loadDevice(msg.getDeviceId());
            if(device == null) {
                return;
            }
            // The channel is looked up by the message's own channel id, not through the device; a
            // missing channel also skips the broadcast.
            ChannelInfo channel = channelModuleInterface.getChannel(msg.getChannelId());
            if(channel == null) {
                return;
            }

            GPSAlarmInfo gpsAlarmInfo = new GPSAlarmInfo();
            gpsAlarmInfo.setChannelId(channel.getUuid());
            gpsAlarmInfo.setChannelName(channel.getName());
            gpsAlarmInfo.setDeviceId(device.getUuid());
            gpsAlarmInfo.setDeviceName(device.getName());
            gpsAlarmInfo.setDeviceType(device.getType());
            // Coordinates that are not present in the message text are set to 0; the broadcast is
            // still sent.
            parseGPSLocation(gpsAlarmInfo, msg.getMessage());

            Bundle data = new Bundle();
            // Receivers read the GPSAlarmInfo under the key GPSInfo.
            data.putSerializable("GPSInfo",gpsAlarmInfo);
            BroadcastSender.send("CHANNEL_ACTION_GPS_UPDATE", data,context);
        }catch(BusinessException e) {
            e.printStackTrace();
        }catch(NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A message such as "longitude(120.5)latidude(30.2)" yields longitude 120.5 and latidude 30.2.
     */
    private void parseGPSLocation(GPSAlarmInfo gpsAlarmInfo, String message) {
        gpsAlarmInfo.setLongitude(splitGetDouble("longitude(",")",message));
        gpsAlarmInfo.setLatidude(splitGetDouble("latidude(",")",message));
    }

    /**
     * Returns the text between the first strTag and the next strEnd, parsed as a double. For
     * example, "longitude(" and ")" in "longitude(120.5)" give 120.5. A missing tag or end gives
     * 0. Text that is not a number throws NumberFormatException, which dispatchGPSAlarm catches
     * and prints.
     */
    public static double splitGetDouble(String strTag, String strEnd, String strAll){
        int nStart = strAll.indexOf(strTag);
        if(nStart < 0){
            return 0;
        }
        // Searching from nStart means the end marker used is the first one at or after the start
        // of the tag.
        int nEnd = strAll.indexOf(strEnd, nStart);
        if(nEnd < 0){
            return 0;
        }
        String strTemp = strAll.substring(nStart + strTag.length(), nEnd);
        return Double.parseDouble(strTemp);
    }

    /**
     * Same lookup as splitGetDouble but parsed with Integer.parseInt, so "speed(60)" gives 60
     * while "speed(60.5)" throws NumberFormatException; a missing tag or end gives 0.
     */
    public static int splitGetInt(String strTag, String strEnd, String strAll){
        int nStart = strAll.indexOf(strTag);
        if(nStart < 0){
            return 0;
        }
        int nEnd = strAll.indexOf(strEnd, nStart);
        if(nEnd < 0){
            return 0;
        }
        String strTemp = strAll.substring(nStart + strTag.length(), nEnd);
        return Integer.parseInt(strTemp);
    }

    /**
     * Same lookup returning the raw text: tag "name(" and end ")" in "name(abc)" give "abc", and a
     * missing tag or end gives an empty string.
     */
    public static String splitGetString(String strTag, String strEnd, String strAll){
        int nStart = strAll.indexOf(strTag);
        if(nStart < 0){
            return "";
        }
        int nEnd = strAll.indexOf(strEnd, nStart);
        if(nEnd < 0){
            return "";
        }
        return strAll.substring(nStart + strTag.length(), nEnd);
    }

}
