/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of
 * layout activity_face_detail (the compiler plugin that writes them is not used here; see
 * GUIDE): one property per view FaceDetailActivity uses, each a findViewById of the same id.
 */
package kotlinx.android.synthetic.main.activity_face_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talberel.ui.widget.RoundProgressBar
import com.mm.dss.vims.R

/**
 * Each getter runs findViewById on every read, whereas the synthetic properties from the Kotlin
 * Android Extensions plugin find a view once and then return it from a per-activity cache.
 */
val Activity.tv_person_type: TextView get() = findViewById(R.id.tv_person_type)
val Activity.tv_person_name: TextView get() = findViewById(R.id.tv_person_name)
val Activity.tv_person_id: TextView get() = findViewById(R.id.tv_person_id)
val Activity.tv_face_db_name: TextView get() = findViewById(R.id.tv_face_db_name)
val Activity.tv_person_birthday: TextView get() = findViewById(R.id.tv_person_birthday)
val Activity.tv_person_remarks: TextView get() = findViewById(R.id.tv_person_remarks)
val Activity.tv_channel_name: TextView get() = findViewById(R.id.tv_channel_name)
val Activity.tv_snap_time: TextView get() = findViewById(R.id.tv_snap_time)
val Activity.tv_age: TextView get() = findViewById(R.id.tv_age)
val Activity.tv_link_pic: TextView get() = findViewById(R.id.tv_link_pic)
val Activity.tv_gender_name: TextView get() = findViewById(R.id.tv_gender_name)
val Activity.tv_emotion_name: TextView get() = findViewById(R.id.tv_emotion_name)
val Activity.tv_glass_name: TextView get() = findViewById(R.id.tv_glass_name)
val Activity.tv_beard_name: TextView get() = findViewById(R.id.tv_beard_name)
val Activity.tv_mask_name: TextView get() = findViewById(R.id.tv_mask_name)
val Activity.iv_face: ImageView get() = findViewById(R.id.iv_face)
val Activity.iv_person_gender: ImageView get() = findViewById(R.id.iv_person_gender)
val Activity.im_person_pic_snap: ImageView get() = findViewById(R.id.im_person_pic_snap)
val Activity.im_person_pic_lib: ImageView get() = findViewById(R.id.im_person_pic_lib)
val Activity.im_snap_link_pic: ImageView get() = findViewById(R.id.im_snap_link_pic)
val Activity.ll_pic: View get() = findViewById(R.id.ll_pic)
val Activity.ll_person_type: View get() = findViewById(R.id.ll_person_type)
val Activity.ll_person_name: View get() = findViewById(R.id.ll_person_name)
val Activity.ll_person_id: View get() = findViewById(R.id.ll_person_id)
val Activity.ll_face_db_name: View get() = findViewById(R.id.ll_face_db_name)
val Activity.ll_person_birthday: View get() = findViewById(R.id.ll_person_birthday)
val Activity.ll_person_nationality: View get() = findViewById(R.id.ll_person_nationality)
val Activity.ll_person_remarks: View get() = findViewById(R.id.ll_person_remarks)
val Activity.roundProgressBar_alert_progress: RoundProgressBar get() = findViewById(R.id.roundProgressBar_alert_progress)
