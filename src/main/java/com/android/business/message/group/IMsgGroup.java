package com.android.business.message.group;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.MsgGroupInfo;

import java.util.List;

/**
 * One alarm message group (an alarm type group of the platform) with the alarms of it that this
 * client has received or loaded.
 */
public interface IMsgGroup {

    MsgGroupInfo getData();

    /**
     * Alarm type ids of the group; null when the group has none.
     */
    List<Integer> getAlarmTypeIds();

    /**
     * Keeps the alarm (a later one with the same alarm id replaces it) and stamps it with the
     * group.
     */
    void putMsg(AlarmMessageInfo msg);

    AlarmMessageInfo getMsgById(String msgId);

    /**
     * The kept alarms, newest first.
     */
    List<AlarmMessageInfo> getMsgs();

    int getUnReadCount();

    /**
     * Query state of the group's paged alarm list.
     */
    BaseMsgGroup.AlarmQueryParam getQueryParam();

    void setQueryParam(BaseMsgGroup.AlarmQueryParam param);
}
