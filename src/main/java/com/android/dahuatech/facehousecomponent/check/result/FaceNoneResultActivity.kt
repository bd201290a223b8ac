/*
 * Shows the screen for a face search that found nothing. initView reads the photo URL and the
 * search type from the launching intent. It sets the title and the empty-state text from that type
 * and makes the title's left button close the screen. The register button opens FaceEditActivity
 * in add mode, passing on the photo URL and the face DB info it received.
 */
package com.android.dahuatech.facehousecomponent.check.result

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.common.FaceModuleConstants
import com.android.dahuatech.facehousecomponent.edit.FaceEditActivity
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle

/**
 * @Description: 搜索结果为空页面
 */
class FaceNoneResultActivity : BaseActivity() {
    /**
     * Search type from the intent. getIntExtra falls back to 0 when the extra is missing, and 0
     * matches no case in the when below, so it takes the else branch.
     */
    private var mSearchType: Int? = null
    /**
     * Null when the launching intent has no picture URL extra; the register click handler then
     * does nothing.
     */
    private var mPhotoUrl: String? = null

    override fun setContentView() {
        setContentView(R.layout.activity_face_search_none)
    }

    override fun initListener() {
    }

    override fun initData() {
    }


    /**
     * The extras must be read before the click listener and the when block below use them.
     */
    override fun initView() {
        mPhotoUrl = intent.getStringExtra(FaceModuleConstants.INTENT_KEY_PIC_URL)
        mSearchType = intent.getIntExtra(FaceModuleConstants.INTENT_SEARCH_RESULT_KEY, 0)
        findViewById<CommonTitle>(R.id.ct_action_bar).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onTitleClick(position: Int) {
                //左侧返回按钮
                if (position == 0) {
                    finish()
                }
            }
        })

        findViewById<TextView>(R.id.tv_person_register).setOnClickListener {
            // The click is ignored when the URL is null or empty, so the edit screen is never
            // opened without a picture.
            if (!mPhotoUrl.isNullOrEmpty()) {
                val intent = Intent(this@FaceNoneResultActivity, FaceEditActivity::class.java)
                intent.putExtra(FaceModuleConstants.INTENT_KEY_PIC_URL, mPhotoUrl)
                intent.putExtra(FaceModuleConstants.INTENT_KEY_GO_EDIT_PERSON_INFO_TYPE, FaceModuleConstants.TYPE_OF_EDIT_PERSON_ADD)
                // Copies the face DB info from the launching intent as it is; if that extra is
                // absent, null is put.
                intent.putExtra(
                        FaceModuleConstants.INTENT_KEY_FACE_DB_INFO,
                        this@FaceNoneResultActivity.intent.getSerializableExtra(
                                FaceModuleConstants.INTENT_KEY_FACE_DB_INFO
                        )
                )
                startActivity(intent)
            }
        }

        // For example, type 8 (EXPRESS_PIC_SEARCH_RESULT) sets the matched-result title and the
        // no-result text and shows the register button. Type 16 (EXPRESS_FEATURE_SEARCH_RESULT)
        // has no case, so it gets the else branch with its input-again text.
        when (mSearchType) {
            FaceModuleConstants.ALARM_SEARCH_RESULT -> {
                //告警结果搜索无结果
                findViewById<CommonTitle>(R.id.ct_action_bar).setTitle(resources.getString(R.string.str_query_result))
            }
            FaceModuleConstants.ID_SEARCH_RESULT -> {
                //ID号搜索无结果
                findViewById<CommonTitle>(R.id.ct_action_bar).setTitle(resources.getString(R.string.str_id_num))
            }
            FaceModuleConstants.PIC_SEARCH_RESULT -> {
                //图片搜索无结果
                findViewById<CommonTitle>(R.id.ct_action_bar).setTitle(resources.getString(R.string.str_matched_result))
            }
            FaceModuleConstants.EXPRESS_PIC_SEARCH_RESULT -> {
                //查快照图片抓拍 无结果
                findViewById<CommonTitle>(R.id.ct_action_bar).setTitle(resources.getString(R.string.str_matched_result))
                findViewById<TextView>(R.id.tv_none_data).text = resources.getString(R.string.str_search_none)
                // Only this branch changes the register button's visibility; the other branches
                // leave it as the layout defines it.
                findViewById<TextView>(R.id.tv_person_register).visibility = View.VISIBLE
            }
            else -> {
                findViewById<CommonTitle>(R.id.ct_action_bar).setTitle(resources.getString(R.string.str_matched_result))
                //返回重新操作
                findViewById<TextView>(R.id.tv_none_data).text = resources.getString(R.string.str_search_none_input_again)
            }
        }

    }
}
