/*
 * Holds the alarm-type catalog. A static initializer builds the zone and behavior type lists, in
 * Chinese or English as chosen once by AppConfig.isChinese() when the class loads, along with
 * parallel lists of their ids. A separate id-to-name map starts empty and is filled only through
 * putAlarmNames. getAlarmName reads that map and falls back to a string resource for unknown ids.
 * Both map methods synchronize on the shared lock, so writes and lookups from different threads do
 * not interleave.
 */
package app.alarm;

import android.content.Context;

import com.android.business.entity.AlarmTypeInfo;
import com.velvara.business.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import appcore.AppConfig;

public class AlarmTypeCatalog {

    /**
     * Fixed-size list from Arrays.asList: elements can be replaced, but add or remove throws. The
     * field itself is not final, so any caller may reassign it.
     */
    public static List<AlarmTypeInfo> zoneAlarmTypes;

    public static List<AlarmTypeInfo> behaviorAlarmTypes;

    /**
     * Holds the same ids, in the same order, as zoneAlarmTypes in either language, so editing one
     * list needs the matching edit in the other.
     */
    public static final List<Integer> zoneAlarmIds;

    public static final List<Integer> behaviorAlarmIds;

    /**
     * A zero-length array used only as the monitor guarding alarmNames.
     */
    static final byte[] lock;

    /**
     * This class never fills the map from the built-in lists, so it stays empty until
     * putAlarmNames is called.
     */
    static HashMap<Integer, String> alarmNames;


    static {
            // Evaluated once at class load, so a later language switch does not rebuild these
            // lists.
            if (AppConfig.isChinese()) {
                zoneAlarmTypes = Arrays.asList(
                        new AlarmTypeInfo(201, "区域超速"),
                        new AlarmTypeInfo(203, "驶出行驶区"),
                        new AlarmTypeInfo(204, "驶入行驶区"),
                        new AlarmTypeInfo(205, "驶出禁入区"),
                        new AlarmTypeInfo(206, "驶入禁入区"),
                        new AlarmTypeInfo(207, "驶出出发区"),
                        new AlarmTypeInfo(208, "驶入出发区"),
                        new AlarmTypeInfo(209, "驶出到达区"),
                        new AlarmTypeInfo(210, "驶入到达区")
                );
                // Seventeen entries, whose ids must stay aligned with behaviorAlarmIds and with
                // the English branch.
                behaviorAlarmTypes = Arrays.asList(
                        new AlarmTypeInfo(613, "抽烟报警"),
                        new AlarmTypeInfo(614, "接打电话报警"),
                        new AlarmTypeInfo(639, "镜头遮挡报警"),
                        new AlarmTypeInfo(819, "闭眼报警"),
                        new AlarmTypeInfo(822, "低头报警"),
                        new AlarmTypeInfo(823, "左顾右盼报警"),
                        new AlarmTypeInfo(824, "离岗报警"),
                        new AlarmTypeInfo(828, "打哈欠报警"),
                        new AlarmTypeInfo(15593, "车道偏离报警"),
                        new AlarmTypeInfo(15594, " 前向碰撞预警"),
                        new AlarmTypeInfo(15619, "车距过近报警"),
                        new AlarmTypeInfo(15620, "驾驶员异常报警"),
                        new AlarmTypeInfo(15621, "驾驶员切换报警"),
                        new AlarmTypeInfo(15629, "佩戴红外阻断眼镜报警"),
                        new AlarmTypeInfo(16024, "未系安全带报警"),
                        //苏标
                        new AlarmTypeInfo(808001, "疲劳驾驶(苏标)"),
                        new AlarmTypeInfo(808008, "分神驾驶(苏标)")

                );
            } else {
                zoneAlarmTypes = Arrays.asList(
                        new AlarmTypeInfo(201, "Regional Overspeed"),
                        new AlarmTypeInfo(203, "Leave Driving Zone"),
                        new AlarmTypeInfo(204, "Enter Driving Zone"),
                        new AlarmTypeInfo(205, "Leave Restricted Zone"),
                        new AlarmTypeInfo(206, "Enter Restricted Zone"),
                        new AlarmTypeInfo(207, "Leave Departure Zone"),
                        new AlarmTypeInfo(208, "Enter Departure Zone"),
                        new AlarmTypeInfo(209, "Leave Arrival Zone"),
                        new AlarmTypeInfo(210, "Enter Arrival Zone")
                );
                behaviorAlarmTypes = Arrays.asList(new AlarmTypeInfo(613, "Smoking Warning"),
                        new AlarmTypeInfo(614, "Calling Warning"),
                        new AlarmTypeInfo(639, "Lens Tempering Warning"),
                        new AlarmTypeInfo(819, "Close Eye Warning(Drowsy Driving)"),
                        new AlarmTypeInfo(822, "Lower Head Warning(Distracted Driving)"),
                        new AlarmTypeInfo(823, "Look Around Warning(Distracted Driving)"),
                        new AlarmTypeInfo(824, "No Driver Warning"),
                        new AlarmTypeInfo(828, "Yawn Warning(Drowsy Driving)"),
                        new AlarmTypeInfo(15593, "Lane Departure Warning"),
                        new AlarmTypeInfo(15594, " Forward Collision Warning"),
                        new AlarmTypeInfo(15619, "Headway Monitoring Warning"),
                        new AlarmTypeInfo(15620, "Driver AbNormal"),
                        new AlarmTypeInfo(15621, "Driver Change"),
                        new AlarmTypeInfo(15629, "Wearing IR Blocking Sunglasses Warning"),
                        new AlarmTypeInfo(16024, "Seat belt not fastened"),
                        //苏标
                        new AlarmTypeInfo(808001, "Fatigue Driving"),
                        new AlarmTypeInfo(808008, "Distracted Driving")
                );
            }

            zoneAlarmIds = Arrays.asList(201, 203, 204, 205, 206, 207, 208, 209, 210);
            behaviorAlarmIds = Arrays.asList(613, 614, 639, 819, 822, 823, 824, 828, 15593, 15594, 15619, 15620, 15621, 15629, 16024, 808001, 808008);
            lock = new byte[0];
            alarmNames = new HashMap<>();
    }

    /**
     * Merges into the existing map instead of replacing it. A repeated id takes the name from the
     * latest call, and a null or empty list changes nothing.
     */
    public static void putAlarmNames(List<AlarmTypeInfo> alarmTypes) {
        synchronized (lock) {
            if (alarmTypes != null && !alarmTypes.isEmpty()) {
                for (AlarmTypeInfo type : alarmTypes) {
                    alarmNames.put(type.getAlarmTypeId(), type.getAlarmName());
                }
            }
        }
    }


    public static String getAlarmName(Context context, int alarmTypeId) {
        synchronized (lock) {
            // Checking containsKey rather than testing get for null means an id stored with a null
            // name returns null, not the fallback text. For example, id 201 before any
            // putAlarmNames call yields the other_alarm_info resource.
            if (!alarmNames.containsKey(alarmTypeId)) {
                return context.getResources().getString(R.string.other_alarm_info);
            }
            return alarmNames.get(alarmTypeId);
        }
    }
}
