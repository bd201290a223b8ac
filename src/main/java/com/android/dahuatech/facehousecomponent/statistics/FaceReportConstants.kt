/*
 * Holds the shared keys and lookup helpers for the face statistics charts. It keeps fixed string
 * arrays for the date range, the chart content and the chart type, and two functions that map a
 * data key to a chart colour and to a display label. Gender keys map to gender colours and
 * localized names, while age range keys map to age colours and keep their own text.
 */
package com.android.dahuatech.facehousecomponent.statistics

import android.content.Context
import com.android.dahuatech.facehousecomponent.R

class FaceReportConstants {

    companion object {
        // 日、周、月
        val DATE_TYPE = arrayOf("day", "week", "month")

        //性别 年龄
        val CHART_CONTENT_TYPE = arrayOf("gender", "age")

        // 柱状图 线性图
        val CHART_TYPE = arrayOf("bar", "line", "pie")

        // 标注颜色   年龄
        private val colorsAge = arrayOf(
            "#FF3600",
            "#EB6100",
            "#F8B551",
            "#8FC31F",
            "#13B5B1",
            "#00FFA0",
            "#128E50",
            "#3B7500",
            "#6A6A6A"
        )

        // 标注颜色   性别   男性  女性 或 未知
        private val colorsGender = arrayOf("#007AFF", "#EB00A4", "#6A6A6A")

        // 在图表中数据颜色
        fun transformColor(name: String): String {
            // Matching is exact, so "unknow" and any key not listed fall through to the gray third
            // gender colour.
            when (name) {
                "male" -> return colorsGender[0]
                "female" -> return colorsGender[1]
                "1~9" -> return colorsAge[0]
                "10~19" -> return colorsAge[1]
                "20~29" -> return colorsAge[2]
                "30~39" -> return colorsAge[3]
                "40~49" -> return colorsAge[4]
                "50~59" -> return colorsAge[5]
                "60~69" -> return colorsAge[6]
                "70~" -> return colorsAge[7]
                else -> return colorsGender[2]
            }
        }

        // 数据返回key转换数据当前
        fun transformName(name: String, cxt: Context): String {
            // Only the three gender keys are localized; every other key, such as an age range, is
            // returned unchanged.
            when (name) {
                "male" -> return cxt.getString(R.string.str_man)
                "female" -> return cxt.getString(R.string.str_woman)
                "unknow" -> return cxt.getString(R.string.str_unknown)
                else -> return name
            }
        }
    }

}
