package com.android.business.entity;

/**
 * Handling status of an alarm. The values are bit flags: the adapters turn a platform status s
 * into 2^(s-1) (with the platform's 0, unprocessed, taken as 16) and back with log2(flag) + 1.
 */
public enum AlarmDealwithType {
    ALARM_DEALWITH_RESOLVE(1),
    ALARM_DEALWITH_IGNORED(2),
    ALARM_DEALWITH_PENDING(4),
    ALARM_DEALWITH_SUGGESTTED(8),
    ALARM_DEALWITH_UNPROCESSED(16);

    private final int value;

    AlarmDealwithType(int value) {
        this.value = value;
    }

    /**
     * An unknown flag reads as unprocessed.
     */
    public static AlarmDealwithType getValue(int value) {
        for (AlarmDealwithType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return ALARM_DEALWITH_UNPROCESSED;
    }

    public static int parseToInt(AlarmDealwithType type) {
        return type.value;
    }
}
