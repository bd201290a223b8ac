/*
 * Defines the view and presenter contract for face searches by picture. The presenter runs a
 * gallery search from a SearchFaceReq or a snapshot search from a RecordSearchInfo. The view gets
 * the matching result list together with the searched picture path.
 */
package com.android.dahuatech.facehousecomponent.mvp.contract

import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq

/**
 * @Description: 图片查询人脸数据契约类
 */
interface ICheckByPicContract {
    interface ICheckByPicView: IFaceBaseContract.IFaceBaseView {
        /**
         * 根据图库图片查询数据
         */
        fun onQueryFacePersonsByPicture(facePersonInfoList: List<FacePersonInfo>, picPath: String?)

        /**
         * 根据表情抓怕图片查询数据
         */
        fun onQuerySnapFacePersonsByPicture(snapFaceInfoList: List<SnapFaceInfo>, picPath: String?)

    }

    interface ICheckByPicPresenter: IFaceBaseContract.IFaceBasePresenter {
        fun queryFacePersonsByPicture(searchFaceReq: SearchFaceReq)
        /**
         * Results come back through onQuerySnapFacePersonsByPicture.
         */
        fun querySnapFacePersonsByPicture(recordSearchInfo: RecordSearchInfo)
    }
}
