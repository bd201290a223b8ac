/*
 * Holds a set of alarm type numbers that onNewMessage of MsgGroupsManger checks, dropping any live
 * alarm whose type is in it. Both methods lock the instance, so a replacement of the set is never
 * seen half done.
 */
package com.android.business.message;

import java.util.HashSet;
import java.util.Set;

/**
 * Message settings of the client: the alarm types that the live feed leaves out.
 */
public class MsgConfigManger {

    private final Set<Integer> whiteAlarmTypes = new HashSet<>();

    private static class Instance {
        static final MsgConfigManger instance = new MsgConfigManger();
    }

    public static MsgConfigManger getInstance() {
        return Instance.instance;
    }

    private MsgConfigManger() {
    }

    public synchronized void setWhiteAlarmTypes(int[] alarmTypes) {
        // Each call replaces the whole set; a null array leaves it empty, so no type is left out.
        whiteAlarmTypes.clear();
        if (alarmTypes != null) {
            for (int type : alarmTypes) {
                whiteAlarmTypes.add(type);
            }
        }
    }

    public synchronized boolean isWhiteAlarmType(int alarmType) {
        return whiteAlarmTypes.contains(alarmType);
    }
}
