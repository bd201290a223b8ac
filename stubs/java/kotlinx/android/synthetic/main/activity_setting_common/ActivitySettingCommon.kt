/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of
 * layout activity_setting_common (the compiler plugin that writes them is not used here; see
 * GUIDE): one property per view SettingCommonActivity uses, each a findViewById of the same id.
 */
package kotlinx.android.synthetic.main.activity_setting_common

import android.app.Activity
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.mm.dss.vims.R
import com.talberel.ui.title.CommonTitle

/**
 * These getters look the view up again on every read; the Kotlin Android Extensions plugin instead
 * keeps each view it has found in a cache held by the activity and answers later reads from there.
 */
val Activity.sc_offline_call: SwitchCompat get() = findViewById(R.id.sc_offline_call)
val Activity.txt_channel_max: TextView get() = findViewById(R.id.txt_channel_max)
val Activity.txt_cloud_step: TextView get() = findViewById(R.id.txt_cloud_step)
val Activity.txt_play_back_query_type: TextView get() = findViewById(R.id.txt_play_back_query_type)
val Activity.layout_stream_encryption: View get() = findViewById(R.id.layout_stream_encryption)
val Activity.ct_setting_title: CommonTitle get() = findViewById(R.id.ct_setting_title)
val Activity.iv_show_device_node: CheckedTextView get() = findViewById(R.id.iv_show_device_node)
val Activity.iv_organize_tree_refresh: SwitchCompat get() = findViewById(R.id.iv_organize_tree_refresh)
val Activity.iv_voice_announcement: SwitchCompat get() = findViewById(R.id.iv_voice_announcement)
val Activity.sc_rtsps: SwitchCompat get() = findViewById(R.id.sc_rtsps)
val Activity.iv_play_back_picture_in_picture_switch: SwitchCompat get() = findViewById(R.id.iv_play_back_picture_in_picture_switch)
val Activity.layout_play_back_query_type: View get() = findViewById(R.id.layout_play_back_query_type)
val Activity.txt_channel_max_fl: View get() = findViewById(R.id.txt_channel_max_fl)
val Activity.txt_cloud_step_fl: View get() = findViewById(R.id.txt_cloud_step_fl)
val Activity.layout_push_notification: View get() = findViewById(R.id.layout_push_notification)
val Activity.fl_org_tree_type: View get() = findViewById(R.id.fl_org_tree_type)
val Activity.ct_setting_tree_title: CommonTitle get() = findViewById(R.id.ct_setting_tree_title)
val Activity.set_tv_org_show: TextView get() = findViewById(R.id.set_tv_org_show)
val Activity.set_iv_org_show: ImageView get() = findViewById(R.id.set_iv_org_show)
val Activity.set_iv_device_show: ImageView get() = findViewById(R.id.set_iv_device_show)
val Activity.set_tv_device_show: TextView get() = findViewById(R.id.set_tv_device_show)
val Activity.txt_org_show_style: TextView get() = findViewById(R.id.txt_org_show_style)
val Activity.ll_common_setting: View get() = findViewById(R.id.ll_common_setting)
val Activity.ll_org_device_tree: View get() = findViewById(R.id.ll_org_device_tree)
