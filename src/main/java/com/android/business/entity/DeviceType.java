package com.android.business.entity;

/**
 * Device types by the platform's type number. The *_BEGIN/*_END pairs bound the ranges that the
 * modules test: encoders lie strictly between DEV_TYPE_ENC_BEGIN and DEV_TYPE_ENC_END, video
 * intercom devices strictly between DEV_TYPE_VIDEO_TALK_BEGIN and DEV_TYPE_VIDEO_TALK_END.
 */
public enum DeviceType {
    DEV_TYPE_ENC_BEGIN(0),
    DEV_TYPE_DVR(1),
    DEV_TYPE_IPC(2),
    DEV_TYPE_NVR(6),
    DEV_TYPE_MDVR(10),
    DEVTYPE_TRANSPORT_STANDARD_DEV(12),
    DEV_TYPE_ENC_END(100),
    DEV_TYPE_VIDEO_TALK_BEGIN(200),
    DEV_TYPE_VIDEO_TALK_END(300),
    DEV_TYPE_UNKNOWN(-1);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type with the given number, DEV_TYPE_UNKNOWN for a number not listed.
     */
    public static DeviceType valueOf(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DEV_TYPE_UNKNOWN;
    }
}
