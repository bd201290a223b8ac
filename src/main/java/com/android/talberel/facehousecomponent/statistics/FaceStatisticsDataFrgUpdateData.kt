/*
 * Builds report query parameters from the fragment's selected channels and date settings, then
 * fetches gender and age chart data on Dispatchers.Default. Control moves to the main thread only
 * after both fetches return, and there it hides the loading indicator and passes both results to
 * notifyManagerUpdate.
 */
package com.android.talberel.facehousecomponent.statistics

import com.android.dahuatech.facehousecomponent.statistics.FaceReportConstants
import com.android.dahuatech.facehousecomponent.statistics.FaceStatisticsDataFrg
import com.android.talberel.facehousemodule.FaceReportManager
import statistics.StatisticsManager
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FaceStatisticsDataFrg.updateData(channelCodes: List<String>) {
    withContext(Dispatchers.Default) {
        //获取请求参数
        var channels = ""
        for (s in channelCodes) {
            channels += "$s,"
        }
        // Drops the trailing comma, so ["a","b"] becomes "a,b". This assumes channelCodes is
        // non-empty.
        channels = channels.removeRange(channels.length - 1, channels.length).toString()
        // For dataType 0, dateTime is startTime in epoch seconds. For dataType 2 it is
        // "year-month", with Calendar's zero-based month shifted up by one (MONTH 0 gives "01").
        // For dataType 1 it stays empty, because that range goes through startTime and endTime
        // instead.
        val dateTime = when (dataType) {
            0 -> {
                "${(startTime.timeInMillis / 1000)}"
            }
            1 -> {
                ""
            }
            2 -> {
                val year = "${startTime.get(Calendar.YEAR)}"
                val month = String.format(Locale.getDefault(), "%02d", startTime.get(Calendar.MONTH).plus(1))
                "$year-$month"
            }
            else -> ""
        }
        // These locals shadow the fragment's Calendar fields, which is why they are read through
        // this@updateData. Only dataType 1 fills them, in epoch seconds.
        val startTime = if (dataType == 1) {
            "${(this@updateData.startTime.timeInMillis / 1000)}"
        } else {
            ""
        }
        val endTime = if (dataType == 1) {
            "${(this@updateData.endTime.timeInMillis / 1000)}"
        } else {
            ""
        }

        // The two requests differ only in the CHART_CONTENT_TYPE index: 0 for the gender result
        // and 1 for the age result.
        val faceGenderReportInfo = FaceReportManager.getInstance()
                .getFaceReportData(FaceReportConstants.DATE_TYPE[dataType],
                        FaceReportConstants.CHART_CONTENT_TYPE[0], FaceReportConstants.CHART_TYPE[StatisticsManager.getInstance().chartType],
                        dateTime, startTime, endTime, channels.toString()
                )
        val faceAgeReportInfo = FaceReportManager.getInstance()
                .getFaceReportData(FaceReportConstants.DATE_TYPE[dataType],
                        FaceReportConstants.CHART_CONTENT_TYPE[1], FaceReportConstants.CHART_TYPE[StatisticsManager.getInstance().chartType],
                        dateTime, startTime, endTime, channels.toString()
                )
        // Both UI calls run together on the main thread after both fetches finish.
        withContext(Dispatchers.Main) {
            baseUiProxy.hideLoading()
            notifyManagerUpdate(faceGenderReportInfo, faceAgeReportInfo)
        }
    }
}
