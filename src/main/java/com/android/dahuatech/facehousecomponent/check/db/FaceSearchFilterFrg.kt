/*
 * Drives the filter drawer of the feature search results, editing one SearchFaceFilterEvent and
 * sending it when confirmed. initData seeds the filter from the search's request and fills the
 * rows. It also wires the gender wheel, which maps between display names and codes through two
 * parallel lists. The person type row loads the types in the background each time it is tapped and
 * shows them as a multi-select dialog. Confirming reads the age rows and posts the same filter
 * object under "search_face_filter_params".
 */
package com.android.dahuatech.facehousecomponent.check.db

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.business.entity.facehouse.FacePersonType
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.bean.SearchFaceFilterEvent
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq
import com.android.dahuatech.facehousecomponent.common.PersonTypeCheck
import com.android.dahuatech.facehousemodule.FaceHouseModuleManager
import com.talberel.asyncbuilder.AsyncBuilder
import com.talberel.base.BaseFragment
import com.talberel.ui.dialog.BottomMutilSelectDialog
import com.talberel.ui.dialog.BottomWheelDialog
import com.talberel.ui.itemview.MultiItemView
import event.EventBusMessage
import exception.BusinessException

/**
 * The filter drawer of the feature search results: person types, age range and gender, starting
 * from the search's own request ("record_search_info"); confirming sends them to the result page
 * as a "search_face_filter_params" message.
 */
class FaceSearchFilterFrg : BaseFragment() {
    /**
     * The same instance is edited and sent on every confirm, so the receiver gets this object
     * rather than a snapshot.
     */
    private val mFilter = SearchFaceFilterEvent()
    /**
     * Rebuilt from the loaded types each time the type dialog opens. The dialog edits the
     * isChecked flags in place.
     */
    private val mTypes = ArrayList<PersonTypeCheck>()

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_face_search_filter, container, false)
    }

    override fun initData() {
        (arguments?.getSerializable("record_search_info") as SearchFaceReq?)?.let {
            // The ids are copied, so editing the filter leaves the request's list untouched.
            mFilter.personTypeIdList = ArrayList(it.personTypeIdList)
            mFilter.beganAge = it.beganAge
            mFilter.endAge = it.endAge
            mFilter.gender = it.gender
        }
        item(R.id.miv_filter_begin_age).setRightText(mFilter.beganAge ?: "")
        item(R.id.miv_filter_end_age).setRightText(mFilter.endAge ?: "")
        val genders = listOf(getString(R.string.str_all), getString(R.string.str_man), getString(R.string.str_woman), getString(R.string.str_unknown))
        // gender codes as the feature search sends them: "" all, "1" man, "2" woman, "0" unknown
        val codes = listOf("", "1", "2", "0")
        // A code that is not in the list gives indexOf -1, which maps to 0 ("all"). For example,
        // "1" shows str_man and "7" shows str_all.
        item(R.id.miv_filter_gender).setRightText(genders[maxOf(0, codes.indexOf(mFilter.gender ?: ""))])
        item(R.id.miv_filter_gender).setOnClickListener {
            // The 0 passed here is replaced by the setSelectedIndex call on the next line, so the
            // wheel opens on the current gender.
            val dialog = BottomWheelDialog.newInstance(getString(R.string.stt_gender), genders, 0, Gravity.BOTTOM)
            dialog.setSelectedIndex(maxOf(0, codes.indexOf(mFilter.gender ?: "")))
            dialog.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
                override fun onSelected(index: Int) {
                    // codes and genders share indexes, so index 2 stores "2" and shows str_woman.
                    mFilter.gender = codes[index]
                    item(R.id.miv_filter_gender).setRightText(genders[index])
                }

                override fun onScrolled(index: Int) {
                }
            })
            dialog.show(parentFragmentManager, "filterGender")
        }
        item(R.id.miv_filter_person_type).setOnClickListener { showPersonTypes() }
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.tv_filter_confirm).setOnClickListener {
            // The ages are taken from the row texts only at confirm. Text the rows hold then is
            // sent as it stands.
            mFilter.beganAge = item(R.id.miv_filter_begin_age).rightTex
            mFilter.endAge = item(R.id.miv_filter_end_age).rightTex
            sendMessage(EventBusMessage().put("search_face_filter_params", mFilter))
        }
    }

    private fun item(id: Int): MultiItemView = requireView().findViewById(id)

    private fun showPersonTypes() {
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FacePersonType>> {
            // The types are fetched off the main thread on every tap, so the list reflects the
            // current types.
            override fun doInBackground(): List<FacePersonType> = FaceHouseModuleManager.getInstance().facePersonTypes
        }).subscribe(this, 2, object : AsyncBuilder.ResultListener<List<FacePersonType>> {
            override fun onSuccess(result: List<FacePersonType>) {
                mTypes.clear()
                for (type in result) {
                    mTypes.add(PersonTypeCheck().apply {
                        personTypeId = type.personTypeId
                        name = type.personTypeName
                        // Types already in the filter start checked, so reopening the dialog shows
                        // the earlier choice.
                        isChecked = mFilter.personTypeIdList.contains(type.personTypeId)
                    })
                }
                BottomMutilSelectDialog(activity, getString(R.string.str_person_type), mTypes, object : BottomMutilSelectDialog.OnDismissListener {
                    override fun onDismiss() {
                        // On dismiss, the checked ids replace the filter's list, and the row shows
                        // their names joined with "、".
                        mFilter.personTypeIdList = mTypes.filter { it.isChecked }.map { it.personTypeId }.toMutableList()
                        item(R.id.miv_filter_person_type).setRightText(mTypes.filter { it.isChecked }.joinToString("、") { it.name })
                    }
                }, 0).show(parentFragmentManager, "filterTypes")
            }

            // On failure only the trace is printed: the dialog does not open and the filter is
            // unchanged.
            override fun onError(e: BusinessException) {
                e.printStackTrace()
            }
        })
    }
}
