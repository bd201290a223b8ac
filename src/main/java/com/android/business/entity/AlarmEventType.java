package com.android.business.entity;

/**
 * State of the alarm event itself as the platform reports it (alarm status / handle status
 * number): 1 the alarm started, 2 it ended, anything else unknown.
 */
public enum AlarmEventType {
    Unknown(0),
    Start(1),
    Stop(2);

    private final int value;

    AlarmEventType(int value) {
        this.value = value;
    }

    public static AlarmEventType getValue(int value) {
        for (AlarmEventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Unknown;
    }
}
