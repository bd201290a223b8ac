/*
 * Pairs the person register and edit page with its presenter: each presenter call has a view
 * callback that receives its result. The callbacks return a face picture bitmap, the nationality
 * dictionary, the person types, and the person as registered or as updated.
 */
package com.android.dahuatech.facehousecomponent.mvp.contract

import android.graphics.Bitmap
import com.android.business.entity.PltmDictionaryInfo
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FacePersonType

/**
 * @Description: 人员注册与编辑契约类
 */
interface IFaceEditContract {

    interface IFaceEditView : IFaceBaseContract.IFaceBaseView {
        fun onCreateFacePicBitmap(result: Bitmap)

        fun onGetPersonNationality(nationality_List: List<PltmDictionaryInfo>)

        fun onGetPersonTypes(personType_List: List<FacePersonType>)

        fun onRegisterFaceInfo(facePersonInfo: FacePersonInfo)

        fun onUpdateFaceInfo(facePersonInfo: FacePersonInfo)
    }

    interface IFaceEditPresenter : IFaceBaseContract.IFaceBasePresenter {
        /**
         * The url and both sizes may be null; the bitmap comes back through onCreateFacePicBitmap.
         */
        fun createFacePicBitmap(imageUrl: String?, width: Int?, height: Int?)

        fun getPersonNationality()

        fun getPersonTypes()

        fun registerFaceInfo(personInfo: FacePersonInfo)

        fun updateFaceInfo(personInfo: FacePersonInfo)
    }
}
