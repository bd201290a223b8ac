/*
 * Loads ADAS alarm messages in pages of 20, with filters taken from the inherited queryParam.
 * queryMessages restarts at page 1 and queryMoreMessages moves on to the next page. Both share
 * pageIndex, so a refresh resets where loading more continues.
 */
package com.talberel.alarm.fragment

import com.android.business.entity.AlarmMessageInfo
import com.android.business.message.MessageModuleImpl

class AdasAlarmFragment : AlarmFragment() {

    private var pageIndex = 0

    init {
        groupType = 2
        pageIndex = 1
    }

    private fun loadAlarmPage(page: Int): MutableList<AlarmMessageInfo> {
        return MessageModuleImpl.getInstance()
            .queryAdasAlarmList(
                queryParam.deviceIds,
                formatTime(queryParam.startTime),
                formatTime(queryParam.endTime),
                queryParam.alarmTypes,
                queryParam.handleStatus,
                queryParam.alarmGrade,
                page,
                20
            )
    }

    override fun queryMoreMessages(): MutableList<AlarmMessageInfo> {
        // The index goes up before the query, so after a reset the calls fetch pages 2, 3, and so
        // on.
        pageIndex++
        return loadAlarmPage(pageIndex)
    }

    override fun queryMessages(): MutableList<AlarmMessageInfo> {
        pageIndex = 1
        return loadAlarmPage(1)
    }
}
