/*
 * Pairs the feature-search page with its presenter: each presenter request has a view callback
 * that receives its result. The callbacks return the person types, the repository persons found
 * for a SearchFaceReq, and the snapshots found for a RecordSearchInfo.
 */
package com.android.dahuatech.facehousecomponent.mvp.contract

import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FacePersonType
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq

/**
 * @Description: 特征查询人脸数据契约类
 */
interface ICheckByFeatureContract {

    interface ICheckByFeatureView : IFaceBaseContract.IFaceBaseView {
        fun onGetPersonTypes(personTypeList: List<FacePersonType>)

        fun onQueryFacePersonsByFeature(facePersonInfoList: List<FacePersonInfo>)

        fun onQuerySnapFacePersonsByFeature(snapFaceInfoList: List<SnapFaceInfo>)
    }

    interface ICheckByFeaturePresenter : IFaceBaseContract.IFaceBasePresenter {
        fun getPersonTypes()

        fun queryFacePersonsByFeature(searchFaceReq: SearchFaceReq)

        /**
         * Results arrive through onQuerySnapFacePersonsByFeature, not the repository-person
         * callback.
         */
        fun querySnapFacePersonsByFeature(recordSearchInfo: RecordSearchInfo)
    }
}
