/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of
 * layout fragment_face_db_search_by_pic (the compiler plugin that writes them is not used here; see
 * GUIDE): one property per view CheckByPicFrg uses, each a findViewById of the same id.
 */
package kotlinx.android.synthetic.main.fragment_face_db_search_by_pic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talberel.ui.itemview.MultiItemView
import com.mm.dss.vims.R

val Fragment.fl_tack_pic: View get() = requireView().findViewById(R.id.fl_tack_pic)
val Fragment.tv_tack_pic: TextView get() = requireView().findViewById(R.id.tv_tack_pic)
val Fragment.iv_face_tip: ImageView get() = requireView().findViewById(R.id.iv_face_tip)
val Fragment.miv_face_db: MultiItemView get() = requireView().findViewById(R.id.miv_face_db)
val Fragment.miv_face_similar: MultiItemView get() = requireView().findViewById(R.id.miv_face_similar)
val Fragment.miv_face_channel: MultiItemView get() = requireView().findViewById(R.id.miv_face_channel)
val Fragment.miv_face_start_time: MultiItemView get() = requireView().findViewById(R.id.miv_face_start_time)
val Fragment.miv_face_end_time: MultiItemView get() = requireView().findViewById(R.id.miv_face_end_time)
val Fragment.tv_start_search: TextView get() = requireView().findViewById(R.id.tv_start_search)
