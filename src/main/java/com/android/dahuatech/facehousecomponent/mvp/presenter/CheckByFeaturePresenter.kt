/*
 * Validates face-search input from the attached view, runs each lookup on an AsyncBuilder
 * background task, and returns the results to that view. Every public method follows the same
 * order: checkViewAttached, early returns that show a toast when input is rejected, showLoading,
 * then the background call. The result listener dismisses loading on both success and error.
 * Results reach the view by casting mRootView to ICheckByFeatureView, which is the only state the
 * methods share.
 */
package com.android.dahuatech.facehousecomponent.mvp.presenter

import com.android.business.common.ErrorCodeParser
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FacePersonType
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq
import com.android.dahuatech.facehousecomponent.mvp.contract.ICheckByFeatureContract
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.android.dahuatech.facehousemodule.FaceHouseModuleManager
import com.talberel.asyncbuilder.AsyncBuilder
import exception.BusinessException
import kotlin.math.abs

class CheckByFeaturePresenter : FaceBasePresenter<ICheckByFeatureContract.ICheckByFeatureView>(), ICheckByFeatureContract.ICheckByFeaturePresenter {

    /**
     * Loads the person type list through the FaceHouseModuleManager singleton; a failure is only
     * logged and the loading indicator closed, with no toast.
     */
    override fun getPersonTypes() {
        checkViewAttached()
        mRootView?.showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FacePersonType>> {
            override fun doInBackground(): List<FacePersonType> {
                return FaceHouseModuleManager.getInstance().facePersonTypes
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<List<FacePersonType>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
            }

            override fun onSuccess(result: List<FacePersonType>) {
                (mRootView as ICheckByFeatureContract.ICheckByFeatureView).onGetPersonTypes(result)
                mRootView?.dismissLoading()
            }
        })
    }

    override fun queryFacePersonsByFeature(searchFaceReq: SearchFaceReq) {
        checkViewAttached()
        // When a view is attached, a null repository id stops the query after a prompt to choose a
        // person database, before any loading is shown.
        if (searchFaceReq.repositoryId == null) {
            mRootView?.let {
                it.toast(R.string.str_select_person_db_tip)
                return
            }
        }
        mRootView?.showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FacePersonInfo>> {
            override fun doInBackground(): List<FacePersonInfo> {
                // The request's name, type ids, gender, repository id and person id are passed
                // through unchanged; the other arguments are fixed literals.
                return FaceHouseModuleImpl.getInstance().queryFacePersonsByFeature(searchFaceReq.personName, "", searchFaceReq.personTypeIdList, "", searchFaceReq.gender, searchFaceReq.repositoryId, "20", searchFaceReq.personId, "1")
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<List<FacePersonInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
                // Turns the BusinessException error code into readable text with ErrorCodeParser
                // before showing it.
                mRootView?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            override fun onSuccess(result: List<FacePersonInfo>) {
                (mRootView as ICheckByFeatureContract.ICheckByFeatureView).onQueryFacePersonsByFeature(result)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Checks channels and the time range before starting a snapshot search; each rejection shows
     * its own toast and returns without showing loading.
     */
    override fun querySnapFacePersonsByFeature(recordSearchInfo: RecordSearchInfo) {
        checkViewAttached()
        // When a view is attached, an empty channel list stops the search here.
        if (recordSearchInfo.channelIds.isEmpty()) {
            mRootView?.let {
                it.toast(R.string.str_select_channel)
                return
            }
        }
        logger.Logger.d("devlog", "querySnapFacePersonsByFeature recordSearchInfo.beginTime: " + recordSearchInfo.beginTime + ", recordSearchInfo.endTime:" + recordSearchInfo.endTime)
        // A reversed range is rejected, for example begin 2000 with end 1000; equal bounds pass.
        if (recordSearchInfo.beginTime.toLong() > recordSearchInfo.endTime.toLong()) {
            mRootView?.toast(R.string.str_start_small_endtime)
            return
        }
        // times are in seconds; the search range may span at most 7 days
        if (abs(recordSearchInfo.beginTime.toLong() - recordSearchInfo.endTime.toLong()) > 7 * 24 * 60 * 60) {
            mRootView?.toast(R.string.str_largest_time_of_7)
            return
        }

        mRootView?.showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<SnapFaceInfo>> {
            override fun doInBackground(): List<SnapFaceInfo> {
                // Copies only the listed fields into a new RecordSearchInfo, so any other field
                // set on the caller's object is not part of the request sent.
                val searchInfo = RecordSearchInfo()
                searchInfo.beginAge = recordSearchInfo.beginAge
                searchInfo.endAge = recordSearchInfo.endAge
                searchInfo.channelIds = recordSearchInfo.channelIds
                searchInfo.gender = recordSearchInfo.gender
                searchInfo.page = recordSearchInfo.page
                searchInfo.pageSize = recordSearchInfo.pageSize
                searchInfo.optional = recordSearchInfo.optional
                searchInfo.beginTime = recordSearchInfo.beginTime
                searchInfo.endTime = recordSearchInfo.endTime
                return FaceHouseModuleImpl.getInstance().querySnapFacePersonsByFeature(searchInfo)
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<List<SnapFaceInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
                mRootView?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            override fun onSuccess(result: List<SnapFaceInfo>) {
                (mRootView as ICheckByFeatureContract.ICheckByFeatureView).onQuerySnapFacePersonsByFeature(result)
                mRootView?.dismissLoading()
            }
        })
    }
}
