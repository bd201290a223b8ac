/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of
 * layout activity_db_face_list (the compiler plugin that writes them is not used here; see
 * GUIDE): one property per view DBFaceListActivity uses, each a findViewById of the same id.
 */
package kotlinx.android.synthetic.main.activity_db_face_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dahuatech.facehousecomponent.widget.KeyboardLayout
import com.mm.dss.vims.R
import com.talberel.anim.loading.LoadingLayout
import com.talberel.anim.refresh.LoadRefreshLayout
import com.talberel.ui.title.CommonTitle
import com.talberel.ui.widget.ClearEditTextEX

val Activity.keyboard: KeyboardLayout get() = findViewById(R.id.keyboard)
val Activity.ct_action_bar: CommonTitle get() = findViewById(R.id.ct_action_bar)
val Activity.cet_search: ClearEditTextEX get() = findViewById(R.id.cet_search)
val Activity.tx_search_cancel: TextView get() = findViewById(R.id.tx_search_cancel)
val Activity.iv_list_mode: ImageView get() = findViewById(R.id.iv_list_mode)
val Activity.loading_layout: LoadingLayout get() = findViewById(R.id.loading_layout)
val Activity.refresh_load_layout: LoadRefreshLayout get() = findViewById(R.id.refresh_load_layout)
val Activity.recycler_persons: RecyclerView get() = findViewById(R.id.recycler_persons)
