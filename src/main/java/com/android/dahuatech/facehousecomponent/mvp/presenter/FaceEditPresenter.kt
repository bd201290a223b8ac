/*
 * Drives a face-record edit screen: it loads a face image as a Bitmap, fetches the nationality and
 * person-type lists, and checks a person record before adding it or updating it. Each operation
 * wraps its blocking call in an AsyncBuilder.createTask and subscribes a listener. On success the
 * listener hands the result to the matching view callback and then dismisses loading. The only
 * shared state is the inherited mRootView. registerFaceInfo and updateFaceInfo run the same checks
 * in the same order. The first field that fails shows a toast and ends the call before loading is
 * shown or the module is called.
 */
package com.android.dahuatech.facehousecomponent.mvp.presenter

import android.graphics.Bitmap
import com.android.business.common.ErrorCodeParser
import com.android.business.entity.PltmDictionaryInfo
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FacePersonType
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.android.dahuatech.facehousecomponent.mvp.contract.IFaceEditContract
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.android.dahuatech.facehousemodule.FaceHouseModuleManager
import com.bumptech.glide.Glide
import logger.Logger
import com.talberel.asyncbuilder.AsyncBuilder
import exception.BusinessException
import java.util.regex.Pattern

class FaceEditPresenter : FaceBasePresenter<IFaceEditContract.IFaceEditView>(), IFaceEditContract.IFaceEditPresenter {
    /**
     * Unlike the list loaders, this method neither calls checkViewAttached nor shows loading, yet
     * both callbacks dismiss loading.
     */
    override fun createFacePicBitmap(imageUrl: String?, width: Int?, height: Int?) {
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<Bitmap> {
            override fun doInBackground(): Bitmap {
                // Glide's submit(width, height).get() blocks until the image is decoded, so it
                // must run in doInBackground. The URL first goes through
                // FaceUtils.getUrlWithToken. A null imageUrl, width, height or view context throws
                // a NullPointerException inside the task.
                return Glide.with(mRootView?.context!!).asBitmap().load(FaceUtils.getUrlWithToken(imageUrl!!)).submit(width!!, height!!).get()
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<Bitmap> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
                // The error code is turned into readable text by ErrorCodeParser before being
                // shown.
                mRootView?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            // The view gets the decoded bitmap before the loading indicator is dismissed.
            override fun onSuccess(result: Bitmap) {
                (mRootView as IFaceEditContract.IFaceEditView).onCreateFacePicBitmap(result)
                mRootView?.dismissLoading()
            }
        })
    }


    /**
     * Loads the country dictionary through FaceHouseComponentAbilityIndex.getCounties. A failure
     * only dismisses loading, with no toast, unlike the bitmap and submit paths.
     */
    override fun getPersonNationality() {
        checkViewAttached()
        mRootView?.showLoading()

        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<PltmDictionaryInfo>> {
            override fun doInBackground(): List<PltmDictionaryInfo> {
                return FaceHouseComponentAbilityIndex.getCounties()
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<List<PltmDictionaryInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
            }

            override fun onSuccess(result: List<PltmDictionaryInfo>) {
                (mRootView as IFaceEditContract.IFaceEditView).onGetPersonNationality(result)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Same flow as getPersonNationality, but the list comes from the FaceHouseModuleManager
     * singleton's facePersonTypes.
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
                (mRootView as IFaceEditContract.IFaceEditView).onGetPersonTypes(result)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Checks fields in a fixed order: image URL, repository, name present, name without angle
     * brackets, ID present, ID alphanumeric, person type, gender, remark without angle brackets.
     * Only after all of them pass does it submit through FaceHouseModuleImpl.addFacePerson.
     */
    override fun registerFaceInfo(personInfo: FacePersonInfo) {
        checkViewAttached()
        // Every field is logged before any check runs, so records that are later rejected still
        // appear in the debug log.
        Logger.d("leer", "registerFaceInfo personInfo name:${personInfo.name}, id num:${personInfo.personId}" +
                ",person type:${personInfo.personTypeId},imageData:${personInfo.imageData}, repositoryId:${personInfo.repositoryId}" +
                ",repositoryName:${personInfo.repositoryName},gender:${personInfo.gender},birthday:${personInfo.birthday},imageUrl:${personInfo.imageUrl}" +
                ",nationality:${personInfo.nationality},remarks:${personInfo.memo}")

        if (personInfo.imageUrl.isNullOrBlank()) {
            // The return sits inside let, so it runs only when mRootView is non-null. With no view
            // attached, execution falls through to the next check.
            mRootView?.let {
                it.toast(R.string.str_select_photo_tip)
                return
            }
        }

        if (personInfo.repositoryId.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_select_person_db_tip)
                return
            }
        }

        if (personInfo.name.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_input_name_tip)
                return
            }
        }

        // Angle brackets are not allowed in the name
        if (personInfo.name!!.contains("<") || personInfo.name!!.contains(">")) {
            // Rejects names such as "a<b" before the ID is checked.
            mRootView?.toast(R.string.str_person_name_limit)
            return
        }

        if (personInfo.personId.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_input_id_number_tip)
                return
            }
        }

        // The anchors plus "+" require at least one character, all ASCII letters or digits. "AB12"
        // passes, while "AB-12", "张三1" or " 12" fail. The pattern is recompiled on every call.
        val pattern = Pattern.compile("^[A-Za-z0-9]+$")
        val match = pattern.matcher(personInfo.personId!!)

        if (!match.matches()) {
            mRootView?.toast(R.string.str_person_number_limit)
            return
        }

        if (personInfo.personTypeId.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_none_person_type_select_tip)
                return
            }
        }

        if (personInfo.gender.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_select_gender_tip)
                return
            }
        }

        // memo is asserted non-null, so a null remark throws here. An empty remark passes, because
        // contains finds nothing.
        if (personInfo.memo!!.contains("<") || personInfo.memo!!.contains(">")) {
            mRootView?.toast(R.string.str_remark_limit)
            return
        }

        // Loading is shown only once every check has passed, so a rejected field never leaves a
        // spinner on screen.
        mRootView?.showLoading()

        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<String> {
            override fun doInBackground(): String {
                // The repository ID is passed both separately and inside personInfo. The returned
                // String is not read by onSuccess.
                return FaceHouseModuleImpl.getInstance().addFacePerson(personInfo.repositoryId, personInfo)
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<String> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
                // Failures are reported to the user with the parsed error description, the same as
                // in createFacePicBitmap.
                mRootView?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            // The view receives the same personInfo object that was submitted, not data derived
            // from the server result.
            override fun onSuccess(result: String) {
                (mRootView as IFaceEditContract.IFaceEditView).onRegisterFaceInfo(personInfo)
                mRootView?.dismissLoading()
            }
        })
    }

    /**
     * Repeats registerFaceInfo's checks in the same order. It differs only in calling
     * updateFacePerson and onUpdateFaceInfo, so any rule changed in one method needs the same
     * change here to keep add and edit consistent.
     */
    override fun updateFaceInfo(personInfo: FacePersonInfo) {
        checkViewAttached()
        Logger.d("leer", "updateFaceInfo personInfo name:${personInfo.name}, id num:${personInfo.personId}" +
                ",person type:${personInfo.personTypeId},imageData:${personInfo.imageData}, repositoryId:${personInfo.repositoryId}" +
                ",repositoryName:${personInfo.repositoryName},gender:${personInfo.gender},birthday:${personInfo.birthday},imageUrl:${personInfo.imageUrl}" +
                ",nationality:${personInfo.nationality},remarks:${personInfo.memo}")

        if (personInfo.imageUrl.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_select_photo_tip)
                return
            }
        }

        if (personInfo.repositoryId.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_select_person_db_tip)
                return
            }
        }

        if (personInfo.name.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_input_name_tip)
                return
            }
        }

        // Angle brackets are not allowed in the name
        if (personInfo.name!!.contains("<") || personInfo.name!!.contains(">")) {
            mRootView?.toast(R.string.str_person_name_limit)
            return
        }

        // As in registerFaceInfo, a blank ID with a detached view skips this return. personId!!
        // below then throws if the ID is null.
        if (personInfo.personId.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_input_id_number_tip)
                return
            }
        }

        // The ID rule matches registerFaceInfo's: a non-empty run of ASCII letters and digits
        // only.
        val pattern = Pattern.compile("^[A-Za-z0-9]+$")
        val match = pattern.matcher(personInfo.personId!!)

        if (!match.matches()) {
            mRootView?.toast(R.string.str_person_number_limit)
            return
        }

        if (personInfo.personTypeId.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_none_person_type_select_tip)
                return
            }
        }

        if (personInfo.gender.isNullOrBlank()) {
            mRootView?.let {
                it.toast(R.string.str_select_gender_tip)
                return
            }
        }

        // A null memo throws here as well, so callers must supply at least an empty remark.
        if (personInfo.memo!!.contains("<") || personInfo.memo!!.contains(">")) {
            mRootView?.toast(R.string.str_remark_limit)
            return
        }

        mRootView?.showLoading()

        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<String> {
            override fun doInBackground(): String {
                // Sends the edited record to the module's update call, keyed by its repository ID.
                return FaceHouseModuleImpl.getInstance().updateFacePerson(personInfo.repositoryId, personInfo)
            }
        }).subscribe(mRootView, 2, object : AsyncBuilder.ResultListener<String> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                mRootView?.dismissLoading()
                mRootView?.toast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            // As with registration, the view receives the submitted record once the update returns
            // without error.
            override fun onSuccess(result: String) {
                (mRootView as IFaceEditContract.IFaceEditView).onUpdateFaceInfo(personInfo)
                mRootView?.dismissLoading()
            }
        })
    }

}
