/*
 * Maps alarm levels, handling states, channels and scores to drawable, string and color resources,
 * and builds confirmation records, query time windows, token-bearing image requests and parsed FTP
 * server details. A shared instance created lazily by getInstance holds mutable screen state: an
 * icon lookup filled in the constructor, query parameters and filters keyed by an integer type,
 * the alarm currently shown and a refreshing flag. Callers store a filter or query parameter with
 * put before reading it back with get, which yields null for a type never stored.
 */
package alarm;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.alarm.AlarmTypeCatalog;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.CameraType;
import com.android.business.entity.ChannelInfo.ChannelState;
import com.android.business.entity.ChannelInfo.ChannelType;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.message.group.BaseMsgGroup.AlarmQueryParam;
import com.android.business.user.UserModuleProxy;
import com.talberel.alarm.R;

import appcore.DateUtils;
import common.TokenHttpRequest;

import exception.BusinessException;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

public class AlarmHelper {
    /**
     * Maps string keys to alarm icon drawables; filled once by the constructor and read by
     * getIconResource.
     */
    private ArrayMap<String, Integer> iconMap = new ArrayMap<>();
    /**
     * Query parameters per integer type, written by putQueryParam and read by getQueryParam; a
     * type never put reads back null.
     */
    private final Map<Integer, AlarmQueryParam> queryParams = new HashMap<>();
    /**
     * Filters per integer type, following the same put-then-get pattern as queryParams.
     */
    private final Map<Integer, AlarmFilter> filters = new HashMap<>();
    private AlarmMessageInfo currentAlarm;
    private boolean refreshing;
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built helper
     * to other threads.
     */
    private static volatile AlarmHelper instance;

    public AlarmHelper() {
        // Keys missing from this list, such as "13" or "21", fall back to the urgent-help icon in
        // getIconResource.
        this.iconMap.put("1", R.drawable.icon_alarm_device_alarm);
        this.iconMap.put("2", R.drawable.icon_video_channel);
        this.iconMap.put("3", R.drawable.icon_alarm_input_channel);
        this.iconMap.put("4", R.drawable.icon_alarm_intelligent_channel);
        this.iconMap.put("5", R.drawable.icon_alarm_access_channel);
        this.iconMap.put("6", R.drawable.icon_alarm_system);
        this.iconMap.put("7", R.drawable.icon_alarm_moving_ring);
        this.iconMap.put("8", R.drawable.icon_alarm_alarm_host);
        this.iconMap.put("9", R.drawable.icon_alarm_vehicle);
        this.iconMap.put("10", R.drawable.icon_video_intercom);
        this.iconMap.put("11", R.drawable.icon_alarm_thermal_imaging);
        this.iconMap.put("12", R.drawable.icon_alarm_mcs);
        this.iconMap.put("14", R.drawable.icon_alarm_type_traffic);
        this.iconMap.put("15", R.drawable.icon_alarm_access_anomaly);
        this.iconMap.put("16", R.drawable.icon_alarm_access);
        this.iconMap.put("17", R.drawable.icon_alarm_traffic_violations);
        this.iconMap.put("18", R.drawable.icon_alarm_visitor);
        this.iconMap.put("19", R.drawable.icon_alarm_face_recognition);
        this.iconMap.put("20", R.drawable.icon_alarm_urgent_help);
        this.iconMap.put("22", R.drawable.icon_alarm_evs_nvr_device);
        this.iconMap.put("23", R.drawable.icon_alarm_access_in_out);
        this.iconMap.put("24", R.drawable.icon_alarm_audio_detection);
        this.iconMap.put("25", R.drawable.icon_alarm_access_device);
        this.iconMap.put("alarm_group_fence", R.drawable.icon_fence);
        this.iconMap.put("alarm_group_adas", R.drawable.icon_adas);
    }

    /**
     * Builds a confirmation record for the alarm with handling state pending, confirm time as
     * current Unix seconds and alarmDate as the alarm time's decimal string.
     */
    public static AlarmConfirmInfo buildConfirmInfo(AlarmMessageInfo message) {
        AlarmConfirmInfo confirmInfo = new AlarmConfirmInfo();
        confirmInfo.alarmId = message.getAlarmId();
        confirmInfo.alarmSrcDevId = message.getAlarmSourceId();
        confirmInfo.alarmType = message.getAlarmType();
        confirmInfo.dealWith = AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_PENDING);
        confirmInfo.alarmOccurTime = message.getTime();
        confirmInfo.confirmTime = System.currentTimeMillis() / 1000L;
        confirmInfo.alarmDate = String.valueOf(message.getTime());

        // If the user module throws, the stack trace is printed and handleUser stays unset; the
        // record is still returned.
        try {
            confirmInfo.handleUser = UserModuleProxy.instance().getUserInfo().getName();
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        return confirmInfo;
    }

    /**
     * Returns the catalog's behavior list object itself, not a copy, so changes made through it
     * reach the catalog.
     */
    public static List<AlarmTypeInfo> getAlarmTypes() {
        return AlarmTypeCatalog.behaviorAlarmTypes;
    }

    /**
     * A new list on each call, ordered resolve, ignored, pending.
     */
    public static List<AlarmDealwithType> getDealwithTypes() {
        List<AlarmDealwithType> dealwithTypeItems = new ArrayList<>();
        dealwithTypeItems.add(AlarmDealwithType.ALARM_DEALWITH_RESOLVE);
        dealwithTypeItems.add(AlarmDealwithType.ALARM_DEALWITH_IGNORED);
        dealwithTypeItems.add(AlarmDealwithType.ALARM_DEALWITH_PENDING);
        return dealwithTypeItems;
    }

    /**
     * Level 1 maps to the high background, 2 to medium, 3 to low; any other level, such as 0 or 4,
     * falls back to high.
     */
    public static int getLevelBackground(int alarmLevel) {
        switch(alarmLevel) {
        case 1:
            return R.drawable.shape_alarm_level_bg_high;
        case 2:
            return R.drawable.shape_alarm_level_bg_medium;
        case 3:
            return R.drawable.shape_alarm_level_bg_low;
        default:
            return R.drawable.shape_alarm_level_bg_high;
        }
    }

    public static int getLevelText(int alarmLevel) {
        switch(alarmLevel) {
        case 1:
            return R.string.alarm_level_high;
        case 2:
            return R.string.alarm_level_medium;
        case 3:
            return R.string.alarm_level_low;
        default:
            return R.string.alarm_level_high;
        }
    }

    /**
     * Alarm-in and alarm-out channels share one icon pair and doors another; cameras get the ptz
     * pair for PtzCamera type or CameraPtz camera type, the halfbool pair for HalfSD, otherwise
     * the normal pair. Each pair has an online icon and one used for every other state.
     */
    public static int getChannelIcon(ChannelInfo channelInfo) {
        if(channelInfo.getType() != ChannelType.AlarmIn && channelInfo.getType() != ChannelType.AlarmOut) {
            if(channelInfo.getType() == ChannelType.Door) {
                return channelInfo.getState() == ChannelState.Online?R.mipmap.icon_grouptree_door_channel_closeonline:R.mipmap.icon_grouptree_door_channel_closeoffline;
            } else if(channelInfo.getCameraInputInfo() == null) {
                if(channelInfo.getType() == ChannelType.PtzCamera) {
                    return channelInfo.getState() == ChannelState.Online?R.mipmap.icon_grouptree_channel_ptz_online2:R.mipmap.icon_grouptree_channel_ptz_offline2;
                } else {
                    return channelInfo.getState() == ChannelState.Online?R.mipmap.icon_grouptree_channel_normal_online2:R.mipmap.icon_grouptree_channel_normal_offline2;
                }
            } else if(channelInfo.getCameraInputInfo().getCameraType() == CameraType.CameraPtz) {
                return channelInfo.getState() == ChannelState.Online?R.mipmap.icon_grouptree_channel_ptz_online2:R.mipmap.icon_grouptree_channel_ptz_offline2;
            } else {
                return channelInfo.getCameraInputInfo().getCameraType() == CameraType.HalfSD?(channelInfo.getState() == ChannelInfo.ChannelState.Online?R.mipmap.icon_grouptree_channel_halfbool_online2:R.mipmap.icon_grouptree_channel_halfbool_offline2):(channelInfo.getState() == ChannelState.Online?R.mipmap.icon_grouptree_channel_normal_online2:R.mipmap.icon_grouptree_channel_normal_offline2);
            }
        } else {
            return channelInfo.getState() == ChannelInfo.ChannelState.Online? R.mipmap.icon_grouptree_alarm_input_n: R.mipmap.icon_grouptree_alarm_input_h;
        }
    }

    /**
     * Resolve maps to the processed text, pending to the dispatch text, ignored to the ignore
     * text; anything else also reads as processed.
     */
    public static int getDealwithTypeText(AlarmDealwithType dealwithType) {
        int dealwithTypeInt = AlarmDealwithType.parseToInt(dealwithType);
        return dealwithTypeInt == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_RESOLVE)?R.string.alarm_deal_type_processed: (dealwithTypeInt == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_PENDING)?R.string.alarm_handle_dispatch: (dealwithTypeInt == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_IGNORED)?R.string.alarm_deal_type_ignore:R.string.alarm_deal_type_processed));
    }

    public static List<AlarmTypeInfo> getAllAlarmTypes() {
        return AlarmTypeCatalog.zoneAlarmTypes;
    }

    /**
     * Only resolved and ignored count as processed; pending and any other state read as not dealt.
     */
    public static int getDealStatusText(AlarmDealwithType dealwithType) {
        int alarmDealType = AlarmDealwithType.parseToInt(dealwithType);
        return alarmDealType != AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_RESOLVE) && alarmDealType != AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_IGNORED)  ? R.string.alarm_status_not_deal:R.string.alarm_status_processed;
    }

    public static int getDealStatusColor(AlarmDealwithType dealwithType) {
        int type = AlarmDealwithType.parseToInt(dealwithType);
        return type != AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_RESOLVE) && type != AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_IGNORED)  ? R.color.text_msg_undeal:R.color.C_T2;
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both creating one.
     */
    public static AlarmHelper getInstance() {
        if(instance == null) {
            synchronized (AlarmHelper.class) {
                if(instance == null) {
                    instance = new AlarmHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Above 80 gives C10, below 50 gives C9, and 50 through 80 gives C13; for example 80 falls to
     * C13 and 81 to C10.
     */
    public static int getScoreColor(int score) {
        return score > 80?R.color.C10:(score < 50?R.color.C9:R.color.C13);
    }

    /**
     * Returns [start, end] in Unix seconds: 0 is the last hour through one day ahead, 1 is today,
     * 2 is yesterday, any other value is six days before today's start through one day ahead.
     */
    public static long[] getTimeRange(int which) {
        String startTime;
        String endTime;
        switch(which) {
        case 0:
            startTime = DateUtils.format(System.currentTimeMillis() - 3600000L);
            endTime = DateUtils.format(System.currentTimeMillis() + 86400000L);
            break;
        case 1:
            startTime = DateUtils.format(DateUtils.startOfDay(Calendar.getInstance()));
            endTime = DateUtils.format(DateUtils.endOfDay(Calendar.getInstance()));
            break;
        case 2:
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            startTime = DateUtils.format(DateUtils.startOfDay(yesterday));
            endTime = DateUtils.format(DateUtils.endOfDay(yesterday));
            break;
        default:
            // 518400000 ms is six days, so with today counted the window covers seven calendar
            // days.
            long startLong = DateUtils.startOfDay(Calendar.getInstance()) - 518400000L;
            startTime = DateUtils.format(startLong);
            long endLong = System.currentTimeMillis() + 86400000L;
            endTime = DateUtils.format(endLong);
        }

        // Each bound is formatted and parsed back by DateUtils, then divided by 1000 to turn
        // milliseconds into seconds.
        return new long[]{DateUtils.parse(startTime) / 1000L, DateUtils.parse(endTime) / 1000L};
    }

    /**
     * Without a REST token a plain GlideUrl is returned; with one, a TokenHttpRequest gets both
     * the bare url and the url with ?token= appended.
     */
    public static GlideUrl createRequest(String url) {
        String token = null;

        try {
            token = CommonModuleProxy.getInstance().getEnvironmentInfo().getRestToken();
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        return TextUtils.isEmpty(token)?new GlideUrl(url): new TokenHttpRequest(url, url + "?token=" + token);
    }

    /**
     * Plain concatenation with no separator inserted, so base must end with its own slash; base
     * "srv/" and path "x" give "srv/alarm/x".
     */
    public static String buildAlarmUrl(String base, String path) {
        return base + "alarm/" + path;
    }

    public static boolean isDealt(AlarmDealwithType dealwithType) {
        int dealwithTypeInt = AlarmDealwithType.parseToInt(dealwithType);
        return dealwithTypeInt == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_RESOLVE) || dealwithTypeInt == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_IGNORED);
    }

    /**
     * Returns null unless the url is non-empty and contains both ':' and '/'; otherwise builds a
     * new FtpServerInfo, leaving the input unchanged.
     */
    public static FtpServerInfo parseFtpServerInfo(FtpServerInfo ftpServerInfo) throws Exception {
        FtpServerInfo info = new FtpServerInfo();
        if(ftpServerInfo != null && !TextUtils.isEmpty(ftpServerInfo.url) && ftpServerInfo.url.contains(":") && ftpServerInfo.url.contains("/")) {
            info.isFtps = ftpServerInfo.url.contains("ftps");
            boolean hasPort = ftpServerInfo.url.indexOf(":") != ftpServerInfo.url.lastIndexOf(":");
            info.ip = ftpServerInfo.url.substring(ftpServerInfo.url.indexOf("/") + 2, hasPort? ftpServerInfo.url.lastIndexOf(":"): ftpServerInfo.url.lastIndexOf("/"));

            try {
                // without an explicit port in the url, 990 is used
                info.port = hasPort? Integer.valueOf(ftpServerInfo.url.substring(ftpServerInfo.url.lastIndexOf(":") + 1).split("/")[0]).intValue(): 990;
            } catch (Exception e) {
                // A bad port string is only logged; port keeps whatever value the new
                // FtpServerInfo started with.
                Logger.error("FTP port String to int exception ", e.getMessage());
            }

            info.url = hasPort? ftpServerInfo.url: ftpServerInfo.url.substring(0, ftpServerInfo.url.length() - 1) + ":990/";
            info.userName = ftpServerInfo.userName;
            // The stored password is unpacked by InflateUtils.inflateSkipHeader, which gives null
            // when it cannot.
            info.password = InflateUtils.inflateSkipHeader(ftpServerInfo.password);
            return info;
        } else {
            return null;
        }
    }

    /**
     * Fills a missing name only: if the source id equals the device id the device's name is used,
     * otherwise the name of the channel with the source id.
     */
    public static void fillAlarmName(AlarmMessageInfo alarmInfo) {
        if(TextUtils.isEmpty(alarmInfo.getName())) {
            String alarmName = "";

            try {
                if(!TextUtils.isEmpty(alarmInfo.getAlarmSourceId()) && TextUtils.equals(alarmInfo.getAlarmSourceId(), alarmInfo.getDeviceId())) {
                    DeviceInfo deviceInfo = DeviceModuleProxy.getInstance().getDevice(alarmInfo.getDeviceId());
                    if(deviceInfo != null) {
                        alarmName = deviceInfo.getName();
                    }
                } else {
                    ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(alarmInfo.getAlarmSourceId());
                    if(channelInfo != null) {
                        alarmName = channelInfo.getName();
                    }
                }

                // Set even when no device or channel was found, leaving an empty string; a
                // BusinessException leaves the name untouched.
                alarmInfo.setName(alarmName);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unknown keys fall back to the urgent-help icon, so callers always get a drawable id.
     */
    public int getIconResource(String key) {
        Integer resId = this.iconMap.get(key);
        return resId != null?resId:R.drawable.icon_alarm_urgent_help;
    }

    public AlarmQueryParam getQueryParam(int type) {
        return this.queryParams.get(type);
    }

    public AlarmFilter getFilter(int type) {
        return this.filters.get(type);
    }

    public AlarmMessageInfo getCurrentAlarm() {
        return this.currentAlarm;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public void putQueryParam(int type, AlarmQueryParam param) {
        this.queryParams.put(type, param);
    }

    public void putFilter(int type, AlarmFilter filter) {
        this.filters.put(type, filter);
    }

    public void setCurrentAlarm(AlarmMessageInfo currentAlarm) {
        this.currentAlarm = currentAlarm;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
