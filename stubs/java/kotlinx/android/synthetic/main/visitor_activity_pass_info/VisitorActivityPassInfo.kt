/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of
 * layout visitor_activity_pass_info (the compiler plugin that writes them is not used here; see
 * GUIDE): one property per view VisitorPassInfoActivity uses, each a findViewById of the same id.
 */
package kotlinx.android.synthetic.main.visitor_activity_pass_info

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mm.dss.vims.R
import com.talberel.ui.title.CommonTitle

/**
 * Every read here calls findViewById anew, unlike the synthetic properties from the Kotlin Android
 * Extensions plugin, which store each found view in a per-activity cache and reuse it on later
 * reads.
 */
val Activity.title_pass_info: CommonTitle get() = findViewById(R.id.title_pass_info)
val Activity.btn_share_visitor: Button get() = findViewById(R.id.btn_share_visitor)
val Activity.tv_visitor_expire: TextView get() = findViewById(R.id.tv_visitor_expire)
val Activity.tv_visitor_expire_show: TextView get() = findViewById(R.id.tv_visitor_expire_show)
val Activity.img_qrcode: AppCompatImageView get() = findViewById(R.id.img_qrcode)
val Activity.img_qrcode_show: ImageView get() = findViewById(R.id.img_qrcode_show)
val Activity.cv_visitor_info_save: View get() = findViewById(R.id.cv_visitor_info_save)
val Activity.tv_visitor_title: AppCompatTextView get() = findViewById(R.id.tv_visitor_title)
val Activity.tv_visitor_name: AppCompatTextView get() = findViewById(R.id.tv_visitor_name)
val Activity.tv_visitor_tel_name: AppCompatTextView get() = findViewById(R.id.tv_visitor_tel_name)
val Activity.tv_visitor_tel: AppCompatTextView get() = findViewById(R.id.tv_visitor_tel)
val Activity.tv_visitor_plate_name: AppCompatTextView get() = findViewById(R.id.tv_visitor_plate_name)
val Activity.tv_visitor_plate: AppCompatTextView get() = findViewById(R.id.tv_visitor_plate)
val Activity.tv_visitor_id_name: AppCompatTextView get() = findViewById(R.id.tv_visitor_id_name)
val Activity.tv_visitor_id_num: AppCompatTextView get() = findViewById(R.id.tv_visitor_id_num)
val Activity.tv_expire_time: AppCompatTextView get() = findViewById(R.id.tv_expire_time)
val Activity.tv_visitor_title_show: TextView get() = findViewById(R.id.tv_visitor_title_show)
val Activity.tv_visitor_name_show: TextView get() = findViewById(R.id.tv_visitor_name_show)
val Activity.tv_visitor_tel_name_show: TextView get() = findViewById(R.id.tv_visitor_tel_name_show)
val Activity.tv_visitor_tel_show: TextView get() = findViewById(R.id.tv_visitor_tel_show)
val Activity.tv_visitor_plate_name_show: TextView get() = findViewById(R.id.tv_visitor_plate_name_show)
val Activity.tv_visitor_plate_show: TextView get() = findViewById(R.id.tv_visitor_plate_show)
val Activity.tv_visitor_id_name_show: TextView get() = findViewById(R.id.tv_visitor_id_name_show)
val Activity.tv_visitor_id_num_show: TextView get() = findViewById(R.id.tv_visitor_id_num_show)
val Activity.tv_expire_time_show: TextView get() = findViewById(R.id.tv_expire_time_show)
