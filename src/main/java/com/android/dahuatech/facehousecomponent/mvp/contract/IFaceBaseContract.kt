/*
 * Base contract that the face screens extend: the presenter queries face sub-repositories by key,
 * and the view receives the list.
 */
package com.android.dahuatech.facehousecomponent.mvp.contract

import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.dahuatech.facehousecomponent.base.IBaseView
import com.android.dahuatech.facehousecomponent.base.IPresenter

/**
 * @Description: 人脸通用契约父类
 */
interface IFaceBaseContract {

    interface IFaceBaseView: IBaseView {
        /**
         * @Description: 获取子库信息
         */
        fun onGetFaceRepositories(repository: List<FaceRepositoryInfo>)
    }

    /**
     * If no paging is given, it queries page 1 with up to 100 entries.
     */
    interface IFaceBasePresenter: IPresenter<IFaceBaseView> {
        /**
         * 查询人脸子库信息
         */
        fun queryFaceRepositories(searchKey: String, pageNum: Int = 1, pageSize: Int = 100)
    }
}
