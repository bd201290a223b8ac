/*
 * Fetches alarm messages for the alarm list from the message module singleton. The first query
 * passes the current query parameters. Later pages come from queryAlarmsNext, which takes no
 * arguments, so queryAlarms must have run first.
 */
package com.talberel.alarm.fragment

import com.android.business.entity.AlarmMessageInfo
import com.android.business.message.MessageModuleImpl

class EventFragment : AlarmFragment() {
    init {
        showTask = true
        groupType = 0
    }

    override fun queryMessages(): List<AlarmMessageInfo> {
        // Only the first entry of alarmTypes is sent, and a null list becomes -1; for example,
        // types [3, 5] query type 3 alone.
        return MessageModuleImpl.getInstance()
            .queryAlarms(
                queryParam.alarmGroupId,
                if (queryParam.alarmTypes == null) -1 else queryParam.alarmTypes[0],
                queryParam.deviceIds,
                queryParam.channelIds,
                queryParam.startTime,
                queryParam.endTime,
                queryParam.alarmGrade,
                queryParam.handleStatus, 20
            )
    }

    override fun queryMoreMessages(): List<AlarmMessageInfo> {
        return MessageModuleImpl.getInstance().queryAlarmsNext()
    }
}
