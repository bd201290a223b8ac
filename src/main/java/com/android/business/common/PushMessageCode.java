package com.android.business.common;

/**
 * Codes of the platform's push messages, as the push watchers receive them in
 * PushWatcher.notify(context, intent, code, ...). valueOf(int) gives null for a code that no
 * constant holds, and the watchers ignore those.
 */
public enum PushMessageCode {
    DPSDK_CMD_UPDATE_BITMAP_INFO(1001),           // 栅格地图变更
    DPSDK_CMD_UPDATE_MAP_CHANNEL_INFO(1002),      // 地图上通道点位变更
    DPSDK_CMD_EXTRA_M_DEVICE_GPS_2_CMS(1003),     // 车载设备GPS上报
    DPSDK_CMD_DOOR_GLOBAL_CONTROL_STATUS(1101),   // 门禁全局控制状态
    DPSDK_CMD_UPDATE_GLOBAL_CONTROL_CONFIG(1102), // 门禁全局控制配置
    CMD_ADD_PEOPLE_FLOW_RULE(1201),               // 客流规则新增
    CMD_DELETE_PEOPLE_FLOW_RULE(1202),            // 客流规则删除
    CMD_UPDATE_PEOPLE_FLOW_RULE(1203);            // 客流规则修改

    private final int value;

    PushMessageCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PushMessageCode valueOf(int value) {
        for (PushMessageCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return null;
    }
}
