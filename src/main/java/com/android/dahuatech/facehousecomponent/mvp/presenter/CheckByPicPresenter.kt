/*
 * Runs face searches driven by a picture the user picked: one against a person repository, one
 * against snapshot records from chosen channels. Each method starts with checkViewAttached, checks
 * the request on the calling thread and toasts a message and stops when a required field is
 * missing, then shows loading and hands the work to an AsyncBuilder task. The background step
 * downsamples the picture, Base64-encodes it, writes the encoding back into the request object and
 * calls FaceHouseModuleImpl. The result listener either hands the list, with the local picture
 * path, to the view or toasts the parsed error code, and dismisses loading in both cases.
 */
package com.android.dahuatech.facehousecomponent.mvp.presenter

import common.Base64Utils
import imaging.ImageUtils
import com.android.business.common.ErrorCodeParser
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq
import com.android.dahuatech.facehousecomponent.mvp.contract.ICheckByPicContract
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.talberel.asyncbuilder.AsyncBuilder
import exception.BusinessException

/**
 * Extends FaceBasePresenter, so the repository query defined there is also available to the
 * by-picture view.
 */
class CheckByPicPresenter : FaceBasePresenter<ICheckByPicContract.ICheckByPicView>(),
    ICheckByPicContract.ICheckByPicPresenter {
    /**
     * Checks run in order: picture path, then repository id, then similarity. A request missing
     * several of these shows only the first message.
     */
    override fun queryFacePersonsByPicture(searchFaceReq: SearchFaceReq) {
        checkViewAttached()
        if (searchFaceReq.localPicPath == null) {
            getMRootView()?.let {
                it.toast(R.string.str_please_select_pic)
                return
            }
        }
        if (searchFaceReq.repositoryId == null) {
            getMRootView()?.let {
                it.toast(R.string.str_select_person_db_tip)
                return
            }
        }
        if (searchFaceReq.similarity == null) {
            getMRootView()?.let {
                it.toast(R.string.str_select_similar)
                return
            }
        }
        // The loading shown here is dismissed in both onError and onSuccess.
        getMRootView()?.showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FacePersonInfo>> {
            override fun doInBackground(): List<FacePersonInfo> {
                // scale the picture down to at most 800x800 before encoding it
                val compressOptions = ImageUtils.DecodeOptions()
                val bmpAlgoPack = ImageUtils.toAlgorithmBitmap(
                    ImageUtils.decodeSampledBitmap(
                        searchFaceReq.localPicPath,
                        800, 800,
                        compressOptions
                    )
                )
                val imageData = Base64Utils.bitmapToBase64(bmpAlgoPack)
                // The encoding is assigned onto the caller's request object, so it stays set there
                // after the search.
                searchFaceReq.imageData = imageData
                // page size 20, first page
                return FaceHouseModuleImpl.getInstance().queryFacePersonsByPicture(
                    imageData,
                    searchFaceReq.similarity!!,
                    searchFaceReq.repositoryId!!,
                    "20",
                    "1"
                )
            }
        }).subscribe(getMRootView(), 2, object : AsyncBuilder.ResultListener<List<FacePersonInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                getMRootView()?.dismissLoading()
                getMRootView()?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            // The view is cast to the by-picture contract to reach its callback, which receives
            // the results together with the local path of the searched picture.
            override fun onSuccess(result: List<FacePersonInfo>) {
                (getMRootView() as ICheckByPicContract.ICheckByPicView).onQueryFacePersonsByPicture(
                    result,
                    searchFaceReq.localPicPath
                )
                getMRootView()?.dismissLoading()
            }

        })
    }

    override fun querySnapFacePersonsByPicture(recordSearchInfo: RecordSearchInfo) {
        checkViewAttached()
        if (recordSearchInfo.localPicPath == null) {
            getMRootView()?.let {
                it.toast(R.string.str_please_select_pic)
                return
            }
        }
        // An empty channel list fails here with its own message, like a missing picture.
        if (recordSearchInfo.channelIds.isEmpty()) {
            getMRootView()?.let {
                it.toast(R.string.str_select_channel)
                return
            }
        }
        logger.Logger.d("devuser", "querySnapFacePersonsByPicture recordSearchInfo.beginTime: " + recordSearchInfo.beginTime +", recordSearchInfo.endTime:" + recordSearchInfo.endTime)
        // Times are strings compared as longs. beginTime must be non-null for the !! and both
        // values must parse as numbers, or an exception is thrown before any toast.
        if (recordSearchInfo.beginTime!!.toLong() > recordSearchInfo.endTime.toLong()) {
            getMRootView()?.toast(R.string.str_start_small_endtime)
            return
        }
        // the search range may span at most seven days (in seconds)
        if (Math.abs(recordSearchInfo.endTime.toLong() - recordSearchInfo.beginTime.toLong()) > 604800) {
            getMRootView()?.toast(R.string.str_largest_time_of_7)
            return
        }
        getMRootView()?.showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<SnapFaceInfo>> {
            override fun doInBackground(): List<SnapFaceInfo> {
                // scale the picture down to at most 800x800 before encoding it
                val compressOptions = ImageUtils.DecodeOptions()
                val bmpAlgoPack = ImageUtils.toAlgorithmBitmap(
                    ImageUtils.decodeSampledBitmap(
                        recordSearchInfo.localPicPath,
                        800, 800,
                        compressOptions
                    )
                )
                val imageData = Base64Utils.bitmapToBase64(bmpAlgoPack)
                recordSearchInfo.imageData = imageData
                // Paging is fixed to the first page of 20 records and set on the request, which is
                // then passed whole to the module.
                recordSearchInfo.pageSize = "20"
                recordSearchInfo.page =  "1"
                return FaceHouseModuleImpl.getInstance().querySnapFacePersonsByPicture(
                    recordSearchInfo
                )
            }
        }).subscribe(getMRootView(), 2, object : AsyncBuilder.ResultListener<List<SnapFaceInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                getMRootView()?.dismissLoading()
                getMRootView()?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            // Same flow as the repository search: first deliver the list with the picture path,
            // then dismiss loading.
            override fun onSuccess(result: List<SnapFaceInfo>) {
                (getMRootView() as ICheckByPicContract.ICheckByPicView).onQuerySnapFacePersonsByPicture(
                    result,
                    recordSearchInfo.localPicPath
                )
                getMRootView()?.dismissLoading()
            }

        })
    }


}
