/*
 * Shows one face-library person for viewing, editing or first-time registration, chosen by an
 * intent extra, and sends the result through FaceEditPresenter. initView copies the intent data
 * into mPersonInfo, wires the title bar, and calls handAddPerson, which switches every field
 * between read-only text and pickers. The pickers are BottomWheelDialogs and a birthday dialog,
 * built lazily, often only after the presenter delivers their lists through the IFaceEditView
 * callbacks. mPersonInfo is the one shared record: pickers write into it at once, while name, ID
 * number and remarks are read from their views only on commit. A captured photo path waits in
 * mPhotoUrl until commit, when it is encoded into imageData, and the success callbacks set the
 * result and finish.
 */
package com.android.dahuatech.facehousecomponent.edit

import common.Base64Utils
import common.TokenHttpRequest
import imaging.ImageUtils
import java.util.Calendar

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.android.business.common.CommonModuleProxy
import com.android.business.entity.PltmDictionaryInfo
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FacePersonType
import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.camera.VideoCaptureActivity
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.android.dahuatech.facehousecomponent.mvp.contract.IFaceEditContract
import com.android.dahuatech.facehousecomponent.mvp.presenter.FaceEditPresenter
import com.android.dahuatech.facehousecomponent.widget.BirthdaySelectDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.talberel.base.BaseActivity
import com.talberel.ui.dialog.BottomWheelDialog
import com.talberel.ui.itemview.MultiItemView
import com.talberel.ui.title.CommonTitle
import com.talberel.ui.widget.CornerImageView

class FaceEditActivity : BaseActivity(), IFaceEditContract.IFaceEditView {
    /**
     * Picker dialogs stay null until first built. The gender, birthday and face DB dialogs are
     * then reused, the person type dialog gets new items on each list, and the nationality dialog
     * is rebuilt on every list delivery.
     */
    private var mBottomWheelDialogUserType: BottomWheelDialog? = null
    private var mBottomWheelDialogUserGender: BottomWheelDialog? = null
    private var mBottomWheelDialogNationality: BottomWheelDialog? = null
    private var mBottomWheelDialogFaceDB: BottomWheelDialog? = null
    private var mDialogBirthDay: BirthdaySelectDialog? = null
    /**
     * True while the fields accept input. Create mode starts true; detail mode starts false and is
     * flipped by the title actions.
     */
    private var mEditAble = false
    /**
     * URI string of a photo from the capture screen, or of the create-mode "pic_url_key" extra. It
     * is encoded into imageData only on commit, and Cancel clears it.
     */
    private var mPhotoUrl: String? = null
    /**
     * Snapshot cloned when detail mode enters editing. Cancel copies six fields back from it, and
     * it is set to null after Cancel or after a commit passes the input checks.
     */
    var mRawPersonInfo: FacePersonInfo? = null
    /**
     * A value of 1, which is also the default when the extra is missing, selects create mode; any
     * other value, including null, selects detail mode.
     */
    private var mFromType: Int? = 1

    /**
     * A val, so it stays the same instance: intent data is copied into it field by field rather
     * than replacing it.
     */
    val mPersonInfo: FacePersonInfo = FacePersonInfo()

    private val mPresenter: FaceEditPresenter by lazy {
        FaceEditPresenter()
    }

    /**
     * The presenter is created and attached during construction, before initView runs, so its
     * callbacks can reach this view; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        val intent = intent
        // With a null intent the safe call yields null, and null falls into detail mode because it
        // is not equal to 1.
        mFromType = intent?.getIntExtra("intent_key_go_person_info_type", 1)
        mEditAble = mFromType == 1

        if (mFromType != 1) {
            // Detail mode copies the passed person into mPersonInfo; if the extra is absent, every
            // copied field becomes null.
            val personInfo: FacePersonInfo? = intent?.getSerializableExtra("intent_key_face_person_info") as FacePersonInfo?
            mPersonInfo.birthday = personInfo?.birthday
            mPersonInfo.gender = personInfo?.gender

            mPersonInfo.id = personInfo?.id
            mPersonInfo.imageData = personInfo?.imageData
            mPersonInfo.imageUrl = personInfo?.imageUrl
            mPersonInfo.memo = personInfo?.memo
            mPersonInfo.name = personInfo?.name
            mPersonInfo.nationality = personInfo?.nationality
            mPersonInfo.personId= personInfo?.personId
            mPersonInfo.personTypeId = personInfo?.personTypeId
            mPersonInfo.personTypeName = personInfo?.personTypeName
            mPersonInfo.repositoryId = personInfo?.repositoryId
            mPersonInfo.similarity= personInfo?.similarity
            mPersonInfo.repositoryName = personInfo?.repositoryName
        } else {
            // Create mode takes an optional preloaded photo path and the target repository. A
            // repository id taken from here later hides the face DB row in handAddPerson.
            mPhotoUrl = intent?.getStringExtra("pic_url_key")
            val repositoryInfo: FaceRepositoryInfo? = intent?.getSerializableExtra("intent_key_face_db_info") as FaceRepositoryInfo?
            mPersonInfo.repositoryName =repositoryInfo?.name
            mPersonInfo.repositoryId =repositoryInfo?.id
        }
        if (mFromType != 1) {
            // In detail mode the right icon enters edit mode; while editing, per updateActionBar,
            // the right text commits and the left text cancels.
            findViewById<CommonTitle>(R.id.ct_action_bar).let {
                it.setTitle(getString(R.string.str_face_detail))
                it.setRightIcon(R.drawable.selector_person_edit)
                it.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener{
                    override fun onTitleClick(viewType: Int) {
                        // viewType 0 is handled as the left action and 1 as the right action.
                        if (viewType == 0) {
                            if (!mEditAble) {
                                finish()
                            } else {
                                // Cancel restores only these six fields from the snapshot. Name,
                                // ID number and remarks reach mPersonInfo only on commit, so
                                // unsaved text in those views is simply redrawn from mPersonInfo.
                                if (mRawPersonInfo != null) {
                                    mPersonInfo.personTypeId = mRawPersonInfo!!.personTypeId
                                    mPersonInfo.personTypeName = mRawPersonInfo!!.personTypeName
                                    mPersonInfo.gender = mRawPersonInfo!!.gender
                                    mPersonInfo.birthday = mRawPersonInfo!!.birthday
                                    mPersonInfo.memo = mRawPersonInfo!!.memo
                                    mPersonInfo.nationality = mRawPersonInfo!!.nationality
                                }
                                // A photo captured during this edit is dropped and the stored
                                // image is shown again.
                                mPhotoUrl = null
                                val rawImageUrl = mPersonInfo.imageUrl
                                // With no stored URL, null is passed as the model, so the request
                                // ends on the default photo set as its error drawable instead of
                                // showing the captured one.
                                Glide.with(this@FaceEditActivity).asBitmap().load(if (rawImageUrl.isNullOrEmpty()) null else getUrlWithToken(rawImageUrl) as Any)
                                        .placeholder(R.drawable.icon_face_default_photo)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .error(R.drawable.icon_face_default_photo)
                                        .into(findViewById<CornerImageView>(R.id.img_person_cover))
                                // Called while mEditAble is still true, so the fields are redrawn
                                // read-only from the restored record before the flag flips and the
                                // title bar updates.
                                handAddPerson(false)
                                mRawPersonInfo = null
                                mEditAble = !mEditAble
                                // The "edit photo" hint is visible only while editing.
                                findViewById<TextView>(R.id.tv_edit_pic_to_edit).visibility = if (mEditAble) View.VISIBLE else View.GONE
                                updateActionBar()
                            }
                        } else if (viewType == 1) {
                            // The snapshot is cleared once the input passes the checks. On commit
                            // it is no longer needed, and the edit branch below takes a fresh one.
                            if (mEditAble) {
                                // Name and ID number must be non-blank. A failed check only shows
                                // a tip, so edit mode and the snapshot stay as they were.
                                if (findViewById<MultiItemView>(R.id.miv_person_name).getRightTex().isNullOrBlank()) {
                                    toast(R.string.str_input_name_tip)
                                    return
                                }
                                if (findViewById<MultiItemView>(R.id.miv_person_id_num).getRightTex().isNullOrBlank()) {
                                    toast(R.string.str_input_id_number_tip)
                                    return
                                }
                                mRawPersonInfo = null
                                // Name, ID number and remarks are read from their views only here,
                                // at commit.
                                mPersonInfo.name =  findViewById<MultiItemView>(R.id.miv_person_name).getRightTex()
                                mPersonInfo.personId=  findViewById<MultiItemView>(R.id.miv_person_id_num).getRightTex()
                                mPersonInfo.memo=  findViewById<MultiItemView>(R.id.miv_person_remarks).getRightTex()
                                // Only a newly captured photo replaces imageUrl and imageData;
                                // otherwise the record keeps the image it was loaded with.
                                if (!mPhotoUrl.isNullOrBlank()) {
                                    mPersonInfo.imageUrl=mPhotoUrl
                                    val simpleTarget = ImageUtils.DecodeOptions()
                                    // The photo is decoded with sampling toward 800 by 800 and
                                    // passed through toAlgorithmBitmap. It is then Base64-encoded
                                    // and prefixed as a JPEG data URI, so encoded text B becomes
                                    // "data:image/jpeg;base64,B".
                                    val photo = ImageUtils.toAlgorithmBitmap(ImageUtils.decodeSampledBitmap(mPhotoUrl, 800, 800, simpleTarget))
                                    val encodeBitmap = Base64Utils.bitmapToBase64(photo)
                                    val formatPicData = String.format("data:image/jpeg;base64,%s", encodeBitmap)
                                    mPersonInfo.imageData= formatPicData
                                }
                                mPresenter.updateFaceInfo(mPersonInfo)
                            } else {
                                // Entering edit mode makes the fields editable first, then clones
                                // the record so Cancel can restore it.
                                handAddPerson(true)
                                mRawPersonInfo = mPersonInfo.clone() as FacePersonInfo
                                mEditAble = !mEditAble
                                findViewById<TextView>(R.id.tv_edit_pic_to_edit).visibility = if (mEditAble) View.VISIBLE else View.GONE
                                updateActionBar()
                            }
                        }
                    }
                })
            }
        } else {
            //编辑状态
            findViewById<CommonTitle>(R.id.ct_action_bar).let {
                it.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener{
                    override fun onTitleClick(viewType: Int) {
                        if (viewType == 0) {
                            // In create mode the left action leaves without saving.
                            finish()
                        } else if (viewType == 1) {
                            if (findViewById<MultiItemView>(R.id.miv_person_name).getRightTex().isNullOrBlank()) {
                                toast(R.string.str_input_name_tip)
                                return
                            }
                            if (findViewById<MultiItemView>(R.id.miv_person_id_num).getRightTex().isNullOrBlank()) {
                                toast(R.string.str_input_id_number_tip)
                                return
                            }
                            mPersonInfo.name =  findViewById<MultiItemView>(R.id.miv_person_name).getRightTex()
                            mPersonInfo.personId=  findViewById<MultiItemView>(R.id.miv_person_id_num).getRightTex()
                            mPersonInfo.memo=  findViewById<MultiItemView>(R.id.miv_person_remarks).getRightTex()
                            // In create mode imageUrl always takes mPhotoUrl, so it is null when
                            // no photo was passed in or taken.
                            mPersonInfo.imageUrl=mPhotoUrl
                            if (!mPhotoUrl.isNullOrBlank()) {
                                val simpleTarget = ImageUtils.DecodeOptions()
                                val photo = ImageUtils.toAlgorithmBitmap(ImageUtils.decodeSampledBitmap(mPhotoUrl, 800, 800, simpleTarget))
                                val encodeBitmap = Base64Utils.bitmapToBase64(photo)
                                val formatPicData = String.format("data:image/jpeg;base64,%s", encodeBitmap)
                                mPersonInfo.imageData= formatPicData
                            }
                            // When no nationality was picked, a fixed code is filled in so the
                            // field is never sent empty.
                            if (TextUtils.isEmpty(mPersonInfo.nationality)) {
                                mPersonInfo.nationality = "9999"
                            }
                            mPresenter.registerFaceInfo(mPersonInfo)
                        }
                    }
                })
            }
            // A photo path passed in for create mode is shown at once. It loads directly, without
            // the token URL used for server images.
            mPhotoUrl?.let {
                if (it.isNotEmpty()) {
                    Glide.with(this).asBitmap().load(mPhotoUrl)
                            .placeholder(R.drawable.icon_face_default_photo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.icon_face_default_photo)
                            .into(findViewById<CornerImageView>(R.id.img_person_cover))
                }
            }
        }

        // A stored server image is loaded through the token-bearing URL, and both the placeholder
        // and the error drawable fall back to the default photo.
        val imageUrl = mPersonInfo.imageUrl
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(this).asBitmap().load(getUrlWithToken(imageUrl) as Any)
                    .placeholder(R.drawable.icon_face_default_photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icon_face_default_photo)
                    .into(findViewById<CornerImageView>(R.id.img_person_cover))

        }

        // The title bar is set before the fields are drawn in the starting mode.
        updateActionBar()
        handAddPerson(mEditAble)
    }

    /**
     * Reads the REST token from the common module. If reading it throws BusinessException, or the
     * token is empty, the plain URL is wrapped. Otherwise URL U and token T give a
     * TokenHttpRequest built from U and "U?token=T".
     */
    private fun getUrlWithToken(url: String): GlideUrl {
        val restToken = try {
            CommonModuleProxy.getInstance().environmentInfo.restToken
        } catch (e: exception.BusinessException) {
            e.printStackTrace()
            null
        }
        return if (TextUtils.isEmpty(restToken)) {
            GlideUrl(url)
        } else {
            TokenHttpRequest(url, "$url?token=$restToken")
        }
    }

    /**
     * Rebinds every field for editable or read-only use. Listeners are set anew on each call, so
     * clicks follow the latest argument. In read-only mode the values are written from
     * mPersonInfo; in editable mode the views keep their current text.
     */
    private fun handAddPerson(editAble: Boolean) {
        findViewById<CornerImageView>(R.id.img_person_cover).setOnClickListener {
            if (editAble) {
                //照片图片拍照
                val intent = Intent(this, VideoCaptureActivity::class.java)
                // Request code 10 is the one matched in onActivityResult.
                startActivityForResult(intent, 10)
            } else {
                //显示大图
                mPresenter.createFacePicBitmap(mPersonInfo.imageUrl, baseUiProxy?.getScreenWidth(), baseUiProxy?.getScreenHeight())
            }
        }
        // The face DB row appears only when the record has no repository id, for example in create
        // mode opened without a repository extra.
        mPersonInfo.repositoryId.let {
            if (it.isNullOrEmpty()) {
                findViewById<MultiItemView>(R.id.miv_face_db).visibility = View.VISIBLE
                if (editAble) {
                    findViewById<MultiItemView>(R.id.miv_face_db).setOnClickListener {
                        if (mBottomWheelDialogFaceDB != null) {
                            mBottomWheelDialogFaceDB!!.show(supportFragmentManager, "mBottomWheelDialogFaceDB")
                        } else {
                            // With no dialog yet, the click fetches repositories, and
                            // onGetFaceRepositories then builds and shows the dialog.
                            mPresenter.queryFaceRepositories( "")
                        }
                    }
                } else {
                    findViewById<MultiItemView>(R.id.miv_face_db).setRightText(mPersonInfo.repositoryName)
                }
            } else {
                findViewById<MultiItemView>(R.id.miv_face_db).visibility = View.GONE
            }
        }
        findViewById<MultiItemView>(R.id.miv_person_name).setEditable(editAble)
        if (!editAble) {
            findViewById<MultiItemView>(R.id.miv_person_name).setRightText(mPersonInfo.name)
        }
        findViewById<MultiItemView>(R.id.miv_person_id_num).setEditable(editAble)
        if (!editAble) {
            findViewById<MultiItemView>(R.id.miv_person_id_num).setRightText(mPersonInfo.personId)
        }
        findViewById<MultiItemView>(R.id.miv_person_type).setArrowVisible(editAble)
        if (editAble) {
            findViewById<MultiItemView>(R.id.miv_person_type).setOnClickListener {
                // Each click fetches the person types again; onGetPersonTypes refreshes the dialog
                // and shows it.
                mPresenter.getPersonTypes()
            }
        } else {
            findViewById<MultiItemView>(R.id.miv_person_type).setOnClickListener(null)
            findViewById<MultiItemView>(R.id.miv_person_type).setRightText(mPersonInfo.personTypeName)
        }
        // Built on the first call and reused on later calls.
        initSelectUserGender()
        findViewById<MultiItemView>(R.id.miv_person_gender).setArrowVisible(editAble)
        if (editAble) {
            findViewById<MultiItemView>(R.id.miv_person_gender).setOnClickListener {
                if (mBottomWheelDialogUserGender != null) {
                    mBottomWheelDialogUserGender!!.show(supportFragmentManager, "mBottomWheelDialogUserGender")
                }
            }
        } else {
            findViewById<MultiItemView>(R.id.miv_person_gender).setOnClickListener(null)
            // FaceUtils.getGender turns the stored gender code into a string resource id.
            findViewById<MultiItemView>(R.id.miv_person_gender).setRightText( getString(FaceUtils.getGender(mPersonInfo.gender )))
        }
        findViewById<MultiItemView>(R.id.miv_person_birthday).setArrowVisible(editAble)
        if (editAble) {
            // The birthday dialog is built only for editable mode, and only once.
            initSelectUserBirthday()
            findViewById<MultiItemView>(R.id.miv_person_birthday).setOnClickListener {
                mDialogBirthDay?.let { mDialogBirthDay?.show(supportFragmentManager, "BirthdaySelectDialog") }
            }
        } else {
            findViewById<MultiItemView>(R.id.miv_person_birthday).setOnClickListener(null)
            findViewById<MultiItemView>(R.id.miv_person_birthday).setRightText(mPersonInfo.birthday)
        }
        findViewById<MultiItemView>(R.id.miv_person_nationality).setArrowVisible(editAble)
        if (editAble) {
            findViewById<MultiItemView>(R.id.miv_person_nationality).setOnClickListener {
                if (mBottomWheelDialogNationality != null) {
                    mBottomWheelDialogNationality!!.show(supportFragmentManager, "mBottomWheelDialogNationality")
                } else {
                    mPresenter.getPersonNationality()
                }
            }
        } else {
            findViewById<MultiItemView>(R.id.miv_person_nationality).setOnClickListener(null)
            // Read-only mode fetches the dictionary only so that onGetPersonNationality can turn
            // the stored code into a name.
            mPresenter.getPersonNationality()
        }
        findViewById<MultiItemView>(R.id.miv_person_remarks).setEditable(editAble)
        if (!editAble) {
            findViewById<MultiItemView>(R.id.miv_person_remarks).setRightText(mPersonInfo.memo)
        }
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun setContentView() {
        setContentView(R.layout.activity_face_register)
    }

    /**
     * Builds the repository picker from the first list it receives and shows it; the guard makes
     * later lists do nothing here. A selection writes both the id and the name into mPersonInfo
     * and updates the row label.
     */
    private fun initSelectFaceDB(repository_List: List<FaceRepositoryInfo>) {
        if (mBottomWheelDialogFaceDB != null) {
            return
        }
        val plst_unit = getString(R.string.str_repository_select)
        val codeList = repository_List.let { it ->
            ArrayList<String>(it.size).apply {
                it.forEach {
                    add(it.name)
                }
            }
        }
        // The wheel starts at index 0, and each position indexes both the wheel names and
        // repository_List.
        mBottomWheelDialogFaceDB = BottomWheelDialog.newInstance(plst_unit, codeList, 0, Gravity.BOTTOM)
        mBottomWheelDialogFaceDB?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
            override fun onSelected(position: Int) {
                mPersonInfo.repositoryId = repository_List[position].id
                mPersonInfo.repositoryName = repository_List[position].name
                findViewById<MultiItemView>(R.id.miv_face_db).setRightText(repository_List[position].name)
                mBottomWheelDialogFaceDB?.setSelectedIndex(position)
            }

            override fun onScrolled(position: Int) {

            }
        })
        mBottomWheelDialogFaceDB?.show(supportFragmentManager, "mBottomWheelDialogFaceDB")
    }

    /**
     * Rebuilds the nationality picker on every list. The picker opens only when no code is set.
     * Otherwise the row gets the matching name and the return skips showing it, so the next click
     * shows the stored dialog. If no entry matches, nothing is labeled or shown.
     */
    private fun initSelectNationality(nationality_List: List<PltmDictionaryInfo>) {
        val plst_unit = getString(R.string.str_country)
        val codeList = nationality_List.let { it ->
            ArrayList<String>(it.size).apply {
                it.forEach {
                    add(it.name)
                }
            }
        }
        mBottomWheelDialogNationality = BottomWheelDialog.newInstance(plst_unit, codeList, 0, Gravity.BOTTOM)
        mBottomWheelDialogNationality?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
            override fun onSelected(position: Int) {
                // The dictionary code is stored as a string, and later lookups compare it with
                // code.toString().
                mPersonInfo.nationality = nationality_List[position].code.toString()
                findViewById<MultiItemView>(R.id.miv_person_nationality).setRightText(nationality_List[position].name)
                mBottomWheelDialogNationality?.setSelectedIndex(position)
            }

            override fun onScrolled(position: Int) {

            }
        })
        if (mPersonInfo.nationality .isNullOrEmpty()) {
            mBottomWheelDialogNationality?.show(supportFragmentManager, "mBottomWheelDialogNationality")
        } else {
            nationality_List.forEach {
                if (mPersonInfo.nationality == it.code.toString()) {
                    findViewById<MultiItemView>(R.id.miv_person_nationality).setRightText(it.name)
                    return
                }
            }
        }
    }

    private fun initSelectUserBirthday() {
        if (mDialogBirthDay != null) {
            return
        }
        // The range runs from 1900 to the current year. If the lookup throws, year stays 0; 0, or
        // any year up to 1900, becomes 1901, giving a range of 1900 to 1901, so the end always
        // stays after the start.
        var year = 0
        try {
            year = Calendar.getInstance().get(Calendar.YEAR)
        } catch (ignored: Exception) {
        }
        if (year <= 1900) {
            year = 1901
        }
        mDialogBirthDay = BirthdaySelectDialog.newInstance(getString(R.string.str_birthday), 1900, year)
        mDialogBirthDay?.setOnDateCheckedListenerk(object : BirthdaySelectDialog.OnDateCheckedListener {
            // The picked date string is stored unchanged and shown as-is later in read-only mode.
            override fun onDateChecked(date: String) {
                findViewById<MultiItemView>(R.id.miv_person_birthday).setRightText(date)
                mPersonInfo.birthday = date
            }
        })
    }

    private fun initSelectUserGender() {
        if (mBottomWheelDialogUserGender == null) {
            val codeList = listOf(getString(R.string.str_man), getString(R.string.str_woman), getString(
                    R.string.str_unknown))
            mBottomWheelDialogUserGender = BottomWheelDialog.newInstance(getString(R.string.stt_gender), codeList, 0, Gravity.BOTTOM)
            mBottomWheelDialogUserGender?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
                override fun onSelected(position: Int) {
                    // Wheel index to gender code: 0 gives "1", 1 gives "2", 2 gives "0". The order
                    // of codeList decides which label each index means.
                    if (position == 2) {
                        mPersonInfo.gender =  "0"
                    } else {
                        mPersonInfo.gender = (position + 1).toString()
                    }
                    findViewById<MultiItemView>(R.id.miv_person_gender).setRightText(codeList[position])
                    mBottomWheelDialogUserGender?.setSelectedIndex(position)
                }

                override fun onScrolled(position: Int) {

                }
            })
        }
    }


    /**
     * With an existing dialog, the fresh names replace its "items" argument. The first entry whose
     * id equals the current personTypeId is preselected; if none matches, the previous index
     * stays. Without a dialog, a new one is built at index 0. In both cases it is then shown.
     */
    private fun initSelectUserType(personTypeList: List<FacePersonType>) {
        mBottomWheelDialogUserType?.let {
            it.requireArguments().putStringArrayList("items", personTypeList.let {
                val codeList: ArrayList<String> = ArrayList(it.size)
                it.forEach {
                    codeList.add(it.personTypeName)
                }
                codeList
            })
            for (index in personTypeList.indices) {
                if (personTypeList[index].personTypeId == mPersonInfo.personTypeId) {
                    mBottomWheelDialogUserType?.setSelectedIndex(index)
                    break
                }
            }
        } ?: run {
            val plst_unit = getString( R.string.str_person_type)
            val codeList = personTypeList.let {
                ArrayList<String>(it.size).apply {
                    it.forEach {
                        add(it.personTypeName)
                    }
                }
            }
            mBottomWheelDialogUserType = BottomWheelDialog.newInstance(plst_unit, codeList, 0, Gravity.BOTTOM)
            mBottomWheelDialogUserType?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
                override fun onSelected(position: Int) {
                    // The selected position writes the type id and name into mPersonInfo and
                    // labels the row.
                    mPersonInfo.personTypeId = personTypeList[position].personTypeId
                    mPersonInfo.personTypeName = personTypeList[position].personTypeName
                    findViewById<MultiItemView>(R.id.miv_person_type).setRightText(personTypeList[position].personTypeName)
                    mBottomWheelDialogUserType?.setSelectedIndex(position)
                }

                override fun onScrolled(position: Int) {
                }
            })
        }
        mBottomWheelDialogUserType?.show(supportFragmentManager, "mBottomWheelDialogUserType")
    }

    override fun getContext(): Context {
        return this
    }

    override fun showLoading() {
        baseUiProxy?.showProgress()
    }

    override fun dismissLoading() {
        baseUiProxy?.dismissProgress()
    }

    override fun toast(resId: Int) {
        baseUiProxy?.toast(resId)
    }

    override fun toast(str: String) {
        baseUiProxy?.showToast(str)
    }

    /**
     * Wraps the single bitmap in a one-item list and opens the full-screen preview at index 0.
     */
    override fun onCreateFacePicBitmap(result: Bitmap) {
        val urls: ArrayList<Bitmap> = ArrayList()
        urls.add(result)
        val dialog = photopreview.PhotoPreviewDialog(this, R.style.photo_full_alpha_dialog, urls, 0)
        dialog.show()
    }

    override fun onGetPersonTypes(personType_List: List<FacePersonType>) {
        // An empty list opens no picker.
        if (personType_List.isEmpty()) {
            return
        }
        initSelectUserType(personType_List)
    }

    /**
     * Hands the saved person to the FaceUtils singleton and returns RESULT_OK with Key_Register
     * false, so the caller can tell an update from a registration. Then it closes.
     */
    override fun onUpdateFaceInfo(facePersonInfo: FacePersonInfo) {
        baseUiProxy?.toast(R.string.str_update_face_success)
        val data = Intent()
        val faceName = facePersonInfo
        FaceUtils.getInstance().setUpdateOrNewPerson(faceName)
        data.putExtra("Key_Register", false)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Same as onUpdateFaceInfo, except Key_Register is true to mark a new registration.
     */
    override fun onRegisterFaceInfo(facePersonInfo: FacePersonInfo) {
        baseUiProxy?.toast(R.string.str_add_face_success)
        val data = Intent()
        FaceUtils.getInstance().setUpdateOrNewPerson(facePersonInfo)
        data.putExtra("Key_Register", true)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * An empty list shows a tip and builds no dialog, so the next click on the row queries again.
     */
    override fun onGetFaceRepositories(repository_List: List<FaceRepositoryInfo>) {
        if (repository_List.isEmpty()) {
            toast(R.string.str_none_repository_select_tip)
            return
        }
        initSelectFaceDB(repository_List)
    }

    /**
     * Branches on mEditAble rather than on the mode handAddPerson last drew. When not editing it
     * only labels the row with the matching name; when editing it builds the picker.
     */
    override fun onGetPersonNationality(nationality_List: List<PltmDictionaryInfo>) {
        if (nationality_List.isEmpty()) {
            return
        }
        if (!mEditAble) {
            nationality_List.forEach {
                if (mPersonInfo.nationality == it.code.toString()) {
                    findViewById<MultiItemView>(R.id.miv_person_nationality).setRightText(it.name)

                    return
                }
            }
        } else {
            initSelectNationality(nationality_List)
        }
    }

    /**
     * Only request 10 from the photo click is handled. The returned URI string is kept in
     * mPhotoUrl and previewed, and it is encoded only on commit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10) {
            if (data == null) return
            val path = data.data
            if (path != null) {
                mPhotoUrl = path.toString()
                Glide.with(this).load(mPhotoUrl).into(findViewById<CornerImageView>(R.id.img_person_cover))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Edit mode shows the Cancel and Commit texts and hides the plain left and right title items.
     * View mode does the reverse, with empty texts.
     */
    private fun updateActionBar() {
        logger.Logger.d("facedev", "updateActionBar mEditAble$mEditAble")
        findViewById<CommonTitle>(R.id.ct_action_bar).setLeftText(if (mEditAble) getString(R.string.common_cancel) else "")
        findViewById<CommonTitle>(R.id.ct_action_bar).setLeftTextVisible(if (mEditAble) View.VISIBLE else View.GONE)
        findViewById<CommonTitle>(R.id.ct_action_bar).setRightText(if (mEditAble) getString(R.string.common_commit) else "")
        findViewById<CommonTitle>(R.id.ct_action_bar).setRightTextVisible(if (mEditAble) View.VISIBLE else View.GONE)
        findViewById<CommonTitle>(R.id.ct_action_bar).setRightVisible( if (mEditAble) View.GONE else View.VISIBLE)
        findViewById<CommonTitle>(R.id.ct_action_bar).setLeftVisible(if (mEditAble) View.GONE else View.VISIBLE)
    }
}
