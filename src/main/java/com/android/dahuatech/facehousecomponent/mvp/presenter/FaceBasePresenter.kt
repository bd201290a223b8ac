/*
 * Base presenter for the face screens, with one shared operation: fetching a page of face
 * repositories that match a search key. The call shows loading and runs the module query in an
 * AsyncBuilder task. On success it passes the list to the view's onGetFaceRepositories before
 * dismissing loading. On failure it only prints the stack trace and dismisses loading, so the view
 * gets no error message.
 */
package com.android.dahuatech.facehousecomponent.mvp.presenter

import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.dahuatech.facehousecomponent.base.BasePresenter
import com.android.dahuatech.facehousecomponent.mvp.contract.IFaceBaseContract
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.talberel.asyncbuilder.AsyncBuilder
import exception.BusinessException

open class FaceBasePresenter<T : IFaceBaseContract.IFaceBaseView?> : BasePresenter<IFaceBaseContract.IFaceBaseView?>(),
    IFaceBaseContract.IFaceBasePresenter {

    /**
     * searchKey, pageNum and pageSize go to the module unchanged. No validation is done here.
     */
    override fun queryFaceRepositories(searchKey: String, pageNum: Int, pageSize: Int) {
        checkViewAttached()
        getMRootView()?.showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FaceRepositoryInfo>> {
            override fun doInBackground(): List<FaceRepositoryInfo> {
                return FaceHouseModuleImpl.getInstance().queryFaceRepositories(searchKey, pageNum, pageSize)
            }
        }).subscribe(getMRootView(), 2, object : AsyncBuilder.ResultListener<List<FaceRepositoryInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                getMRootView()?.dismissLoading()
            }

            override fun onSuccess(datas: List<FaceRepositoryInfo>) {
                getMRootView()?.onGetFaceRepositories(datas)
                getMRootView()?.dismissLoading()
            }
        })
    }

}
