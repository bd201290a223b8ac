/*
 * Loads vehicle alarms page by page through one shared counter. queryMessages resets it to 1 and
 * fetches that page. Each queryMoreMessages advances it before fetching, so requests go 1, 2, 3
 * until the next fresh query.
 */
package com.talberel.alarm.fragment

import com.android.business.entity.AlarmMessageInfo
import com.android.business.message.MessageModuleImpl

class VehicleAlarmFragment : AlarmFragment() {
    private var pageIndex = 1

    init {
        groupType = 1
    }

    override fun queryMessages(): List<AlarmMessageInfo> {
        pageIndex = 1
        return queryVehicleAlarms(pageIndex)
    }

    override fun queryMoreMessages(): List<AlarmMessageInfo> {
        // Pre-incrementing asks for the page after the last one fetched. If this runs before any
        // queryMessages, the counter starts at 1, so the first request is page 2.
        return queryVehicleAlarms(++pageIndex)
    }

    private fun queryVehicleAlarms(pageIndex: Int): List<AlarmMessageInfo> {
        // Both time bounds go through formatTime, and the page size of 20 matches
        // EventFragment.
        return MessageModuleImpl.getInstance().queryVehicleAlarmList(
            queryParam.deviceIds,
            formatTime(
                queryParam.startTime
            ),
            formatTime(queryParam.endTime),
            queryParam.alarmTypes,
            queryParam.handleStatus,
            queryParam.alarmGrade,
            pageIndex,
            20,
            2
        )
    }
}
