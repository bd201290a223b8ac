/*
 * Shows the details of one face record handed over in the launching intent, and opens a
 * full-screen photo preview when one of its pictures is tapped. initView reads the record type,
 * the serialized record and an optional local picture path from the intent. It then picks one of
 * two text-panel builders and, for types 1 and 4 only, a comparison-panel builder that shows the
 * local picture, the library picture and a similarity ring. The nationality row is filled later by
 * an asynchronous dictionary lookup, and onClick reads the same fields to choose which URL to
 * preview.
 */
package com.android.dahuatech.facehousecomponent.check.detail

import android.os.Environment
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.business.entity.PltmDictionaryInfo
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex
import com.android.dahuatech.facehousecomponent.gone
import com.android.dahuatech.facehousecomponent.visible
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getAgeString
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getFaceDrawable
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getFaceName
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getGenderDrawable
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getGenderDrawableLib
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getGlassDrawable
import com.android.dahuatech.facehousecomponent.common.ExpressAgeUtil.getGlassName
import com.android.dahuatech.facehousecomponent.common.FaceUtils.getGender
import com.android.dahuatech.facehousecomponent.common.FaceUtils.getSimilarityColor
import com.android.dahuatech.facehousecomponent.common.FaceUtils.getUrlWithToken
import com.bumptech.glide.Glide
import com.talberel.asyncbuilder.AsyncBuilder
import com.talberel.base.BaseActivity
import exception.BusinessException
import com.talberel.ui.title.CommonTitle
import com.talberel.ui.widget.RoundProgressBar

import kotlinx.android.synthetic.main.activity_face_detail.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 人脸详情页
 */
class FaceDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled only when the record type is 4 or any value other than 1 and 2; it stays null for
     * types 1 and 2, so every snap-based view step quietly skips its fields.
     */
    private var mSnapFaceInfo: SnapFaceInfo? = null
    /**
     * Filled only for record types 1 and 2; at most one of the two record fields is non-null after
     * initView.
     */
    private var mFacePersonInfo: FacePersonInfo? = null
    //1 人员库，2 人脸图集，4 卡口系数库，其他为布控告警
    private var mFaceDBType: Int? = 1
    /**
     * Path or URL from the "pic_url_key" extra; it is displayed and previewed only for types 1 and
     * 4, whose comparison panel holds im_person_pic_snap.
     */
    private var mLocalPicPath: String?=null

    /**
     * Must inflate the layout before initView runs, because every synthetic view reference used
     * below resolves against it.
     */
    override fun setContentView() {
        setContentView(R.layout.activity_face_detail)
    }

    override fun initView() {
        val intent = intent
        // If the intent were null the type would become null and fall through to the else branches
        // of both when blocks below.
        mFaceDBType = intent?.getIntExtra("face_check_db_type", 1)
        mLocalPicPath=intent.getStringExtra("pic_url_key")
        // The extras must be read before the UI builders run, since they read only the fields set
        // here; the same "intent_key_face_info" key is cast to a different class depending on the
        // type.
        when (mFaceDBType) {
            1 -> {
                mFacePersonInfo = intent?.getSerializableExtra("intent_key_face_info") as FacePersonInfo?
            }
            4 -> {
                mSnapFaceInfo = intent?.getSerializableExtra("intent_key_face_info") as SnapFaceInfo?
            }
            2 -> {
                mFacePersonInfo = intent?.getSerializableExtra("intent_key_face_info") as FacePersonInfo?
            }
            else -> {
                mSnapFaceInfo = intent?.getSerializableExtra("intent_key_face_info") as SnapFaceInfo?
            }
        }
        findViewById<CommonTitle>(R.id.ct_action_bar).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onTitleClick(buttonType: Int) {
                // Only title button type 0 is handled, closing the page; other button types do
                // nothing.
                when (buttonType) {
                    0 -> {
                        finish()
                    }
                }
            }
        })


        // Types 1 and 4 show the comparison panel ll_pic and hide iv_face, while type 2 and the
        // else branch do the reverse; iv_face gets the click listener in every branch, even where
        // it ends up hidden.
        when (mFaceDBType) {
            1 -> {
                handFaceDBCommonUI()//人员库左上方
                handFaceDBOfPic()//抓拍照右下方
                iv_face.setOnClickListener(this)
            }
            4 -> {
                // For type 4 this loads faceImgUrl into iv_face, and handSnapDBOfPic then hides
                // iv_face and shows the same image in im_person_pic_lib instead.
                handSnapDBCommonUI()//卡口系数库左上方
                handSnapDBOfPic()//卡口系数库右下方
                iv_face.setOnClickListener(this)
            }
            2 -> {
                handFaceDBCommonUI()
                // Type 2 has no comparison panel, so the library image is loaded straight into
                // iv_face; when imageUrl is empty, iv_face keeps whatever the layout gives it.
                if (!mFacePersonInfo?.imageUrl.isNullOrEmpty()){
                    Glide.with(this).load(getUrlWithToken(mFacePersonInfo?.imageUrl))
                        .error(R.drawable.icon_default_photo_bg)
                        .placeholder(R.drawable.icon_default_photo_bg)
                        .into(iv_face)
                }
                iv_face.visibility=View.VISIBLE
                ll_pic.visibility=View.GONE
                iv_face.setOnClickListener(this)
            }
            else -> {
                handSnapDBCommonUI() //卡口系数库左上方
                iv_face.visibility = View.VISIBLE
                ll_pic.visibility = View.GONE
                iv_face.setOnClickListener(this)
            }
        }
    }

    /**
     * 人员库左上方视图处理
     */
    private fun handFaceDBCommonUI() {
        //人员类型
        if (!mFacePersonInfo?.personTypeName.isNullOrEmpty()) {
            tv_person_type.text = mFacePersonInfo?.personTypeName
        }
        //人员姓名
        if (!mFacePersonInfo?.name.isNullOrEmpty()) {
            tv_person_name.text = mFacePersonInfo?.name
        }
        //人员性别
        if (!mFacePersonInfo?.gender.isNullOrEmpty()) {
            // The library gender icon is applied only when getGenderDrawableLib returns something
            // other than -1, so an unmatched gender leaves the layout's default icon.
            val genderDrawableLib = getGenderDrawableLib(mFacePersonInfo?.gender)
            if (genderDrawableLib != -1) {
                iv_person_gender.setImageResource(genderDrawableLib)
            }
        }
        //人员ID
        if (!mFacePersonInfo?.personId.isNullOrEmpty()) {
            tv_person_id.text = mFacePersonInfo?.personId
        }
        //人脸库名称
        if (!mFacePersonInfo?.repositoryName.isNullOrEmpty()) {
            tv_face_db_name.text = mFacePersonInfo?.repositoryName
        }
        //出生日期
        if (!mFacePersonInfo?.birthday.isNullOrEmpty()) {
            tv_person_birthday.text = mFacePersonInfo?.birthday
        }
        //国籍
        if (!mFacePersonInfo?.nationality.isNullOrEmpty()) {
            // Unlike the other rows, nationality is a code that must be resolved to a name off the
            // main thread, so the row is filled only after getNationality's callback.
            getNationality(mFacePersonInfo?.nationality)
        }
        //备注
        if (!mFacePersonInfo?.memo.isNullOrEmpty()) {
            tv_person_remarks.text = mFacePersonInfo?.memo
        }
    }

    /**
     * 人员库右下方视图处理
     */
    private fun handFaceDBOfPic() {
        // Switches from the single-image layout to the comparison panel before images are loaded
        // into it.
        iv_face.visibility = View.GONE
        ll_pic.visibility = View.VISIBLE

        // Without a local path, im_person_pic_snap gets no image and no click listener, so tapping
        // it never reaches onClick.
        if (!mLocalPicPath.isNullOrEmpty()){
            Glide.with(this).load(mLocalPicPath)
                .error(R.drawable.icon_default_photo_bg)
                .placeholder(R.drawable.icon_default_photo_bg)
                .into(im_person_pic_snap)
            im_person_pic_snap.setOnClickListener(this)
        }

        //人脸库图片
        if (!mFacePersonInfo?.imageUrl.isNullOrEmpty()) {
            Glide.with(this).load(getUrlWithToken(mFacePersonInfo?.imageUrl))
                .error(R.drawable.icon_default_photo_bg)
                .placeholder(R.drawable.icon_default_photo_bg)
                .into(im_person_pic_lib)
            im_person_pic_lib.setOnClickListener(this)
        }else{
            // Resets the library slot to the default photo so an empty imageUrl still shows a
            // placeholder.
            im_person_pic_lib.setImageResource(R.drawable.icon_default_photo_bg)
        }
        //相似度
        val similarity = mFacePersonInfo?.similarity
        // A null or empty similarity hides the progress ring entirely.
        updateSimilarity(similarity, roundProgressBar_alert_progress)
        logger.Logger.d("leer", "FaceDetailActivity handSnapDBOfPic "
            + "imageUrl:" + mFacePersonInfo?.imageUrl
            + ",similarity:" + mFacePersonInfo?.similarity)
    }

    /**
     * 卡口系数库左上方视图处理
     */
    private fun handSnapDBCommonUI() {
        // Hides all seven person-library rows, because a snap record has none of these fields; the
        // snap-only rows are made visible just after.
        ll_person_type.visibility = View.GONE//人员类型
        ll_person_name.visibility = View.GONE//人员姓名
        ll_person_id.visibility = View.GONE//人员ID
        ll_face_db_name.visibility = View.GONE//人脸库名
        ll_person_birthday.visibility = View.GONE//出生日期
        ll_person_nationality.visibility = View.GONE//国籍
        ll_person_remarks.visibility = View.GONE//备注

        tv_channel_name.visibility = View.VISIBLE
        tv_snap_time.visibility = View.VISIBLE
        tv_age.visibility = View.VISIBLE
        tv_link_pic.visibility = View.VISIBLE
        im_snap_link_pic.visibility = View.VISIBLE

        //人脸图像
        if (!mSnapFaceInfo?.faceImgUrl.isNullOrEmpty()) {
            Glide.with(this).load(getUrlWithToken(mSnapFaceInfo?.faceImgUrl))
                .error(R.drawable.icon_default_photo_bg)
                .placeholder(R.drawable.icon_default_photo_bg)
                .into(iv_face)
        }
        //设备名称
        if (!mSnapFaceInfo?.channelName.isNullOrEmpty()) {
            tv_channel_name.text = mSnapFaceInfo?.channelName
        }
        //抓拍时间
        if (!mSnapFaceInfo?.beginTime.isNullOrEmpty()) {
            val time = mSnapFaceInfo?.beginTime
            val tm = time?.toLong()
            val cal: Calendar = Calendar.getInstance()
            cal.clear()
            // beginTime is treated as seconds and scaled to milliseconds, e.g. "60" becomes 60000
            // ms, one minute after the epoch; the format below uses the device's default locale
            // and time zone.
            cal.setTimeInMillis(tm!! * 1000)
            val mDate: Date = cal.getTime()
            val sdf:SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val timeFormat: String = sdf.format(mDate)
            tv_snap_time.text = timeFormat
        }
        //年龄
        if (!mSnapFaceInfo?.age.isNullOrEmpty()) {
            // Each attribute row below is explicitly shown or hidden on every path, so nothing
            // depends on the layout's initial visibility.
            tv_age.visible()
            val ageString = getAgeString(mSnapFaceInfo?.age, this)
            tv_age.text = ageString
        } else {
            tv_age.gone()
        }

        //性别
        if (!mSnapFaceInfo?.gender.isNullOrEmpty()) {
            tv_gender_name.visible()
            tv_gender_name.text = getString(getGender(mSnapFaceInfo?.gender))
            val genderDrawable = getGenderDrawable(mSnapFaceInfo?.gender)
            // The gender text is always set, but the icon is attached only when getGenderDrawable
            // does not return -1.
            if (genderDrawable != -1) {
                tv_gender_name.setCompoundDrawablesWithIntrinsicBounds(
                    genderDrawable, 0, 0, 0)
            }
        } else {
            tv_gender_name.gone()
        }

        //表情
        if (!mSnapFaceInfo?.emotion.isNullOrEmpty()) {
            tv_emotion_name.visible()
            tv_emotion_name.text = getFaceName(mSnapFaceInfo?.emotion, this)
            tv_emotion_name.setCompoundDrawablesWithIntrinsicBounds(
                getFaceDrawable(mSnapFaceInfo?.emotion), 0, 0, 0)
        } else {
            tv_emotion_name.gone()
        }
        //眼镜
        if (!mSnapFaceInfo?.glasses.isNullOrEmpty()) {
            // A glasses value of "0" hides the row just like an empty value; any other non-empty
            // value is passed to getGlassName and getGlassDrawable.
            if (!mSnapFaceInfo?.glasses.equals("0")) {
                tv_glass_name.visible()
                tv_glass_name.text = getGlassName(mSnapFaceInfo?.glasses, this)
                tv_glass_name.setCompoundDrawablesWithIntrinsicBounds(
                    getGlassDrawable(mSnapFaceInfo?.glasses), 0, 0, 0)
            } else {
                tv_glass_name.gone()
            }


        } else {
            tv_glass_name.gone()
        }
        //胡子
        if ("3" == mSnapFaceInfo?.beard) {
            tv_beard_name.visible()
        } else {
            tv_beard_name.gone()
        }
        //口罩
        if ("3" == mSnapFaceInfo?.mask) {
            tv_mask_name.visible()
        } else {
            tv_mask_name.gone()
        }
        //关联图片
        if (!mSnapFaceInfo?.imgUrl.isNullOrEmpty()) {
            Glide.with(this).load(getUrlWithToken(mSnapFaceInfo?.imgUrl))
                .error(R.drawable.icon_default_photo_bg)
                .placeholder(R.drawable.icon_default_photo_bg)
                .into(im_snap_link_pic)
        } else {
            im_snap_link_pic.setImageResource(R.drawable.icon_default_photo_bg)
        }
        // The listener is set even when imgUrl is empty, and onClick then opens the preview with
        // an empty list.
        im_snap_link_pic.setOnClickListener(this)
    }

    /**
     * 卡口系数库右下方视图处理
     */
    private fun handSnapDBOfPic() {
        iv_face.visibility = View.GONE
        ll_pic.visibility = View.VISIBLE

        if (!mLocalPicPath.isNullOrEmpty()){
            Glide.with(this).load(mLocalPicPath)
                .error(R.drawable.icon_default_photo_bg)
                .placeholder(R.drawable.icon_default_photo_bg)
                .into(im_person_pic_snap)
            im_person_pic_snap.setOnClickListener(this)
        }

        //人脸库图片
        if (!mSnapFaceInfo?.faceImgUrl.isNullOrEmpty()) {
            Glide.with(this).load(getUrlWithToken(mSnapFaceInfo?.faceImgUrl))
                .error(R.drawable.icon_default_photo_bg)
                .placeholder(R.drawable.icon_default_photo_bg)
                .into(im_person_pic_lib)
            im_person_pic_lib.setOnClickListener(this)
        }else{
            im_person_pic_lib.setImageResource(R.drawable.icon_default_photo_bg)
        }
        //相似度
        val similarity = mSnapFaceInfo?.similarity
        updateSimilarity(similarity, roundProgressBar_alert_progress)
        logger.Logger.d("leer", "FaceDetailActivity handSnapDBOfPic "
            + "pictureUrl:" + mSnapFaceInfo?.pictureUrl
            + ",faceImgUrl:" + mSnapFaceInfo?.faceImgUrl
            + ",imgUrl:" + mSnapFaceInfo?.imgUrl)
    }

    /**
     * 设置相似度进度条样式
     * @param sim String?
     * @param progressBar RoundProgressBar
     */
    private fun updateSimilarity(sim: String?, progressBar: RoundProgressBar) {
        if (sim.isNullOrEmpty()) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
            // The string is parsed as a decimal and truncated toward zero, e.g. "87.6" becomes 87,
            // which sets both the ring progress and the colour key passed to getSimilarityColor.
            val progress = sim.toDouble().toInt()
            progressBar.setRoundProgressColor(ContextCompat.getColor(this, getSimilarityColor(progress)))
            progressBar.textColor = ContextCompat.getColor(this, getSimilarityColor(progress))
            progressBar.progress = progress
        }
    }

    /**
     * 获取人员归属地信息
     *
     * @param nationalityCode String?
     */
    private fun getNationality(nationalityCode: String?) {
        // The progress indicator is shown before the task starts and dismissed in both onSuccess
        // and onError, so it does not stay on screen after either outcome.
        baseUiProxy?.showProgress()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<PltmDictionaryInfo>> {
            override fun doInBackground(): List<PltmDictionaryInfo> {
                return FaceHouseComponentAbilityIndex.getCounties()
            }
        }).subscribe(this, 2, object : AsyncBuilder.ResultListener<List<PltmDictionaryInfo>> {
            override fun onSuccess(countryInfoList: List<PltmDictionaryInfo>) {
                baseUiProxy?.dismissProgress()
                // An empty country list just returns, leaving the nationality row with its layout
                // default.
                if (countryInfoList.isNullOrEmpty()) return
                val size = countryInfoList.size
                for (i in 0 until size) {
                    val countryInfo = countryInfoList[i]
                    // Matching is by exact string, so a code of 42 matches "42" but not "042"; the
                    // break keeps the first matching entry, and when no entry matches the row is
                    // not updated.
                    if (nationalityCode == countryInfo.getCode().toString()) {
                        //人员归属地
                        val tvPersonNationality = findViewById<TextView>(R.id.tv_person_nationality)
                        // The view is looked up by id at callback time rather than through the
                        // synthetic field; this is the only place the nationality text is set.
                        tvPersonNationality.text = countryInfo.getName()
                        break
                    }
                }
            }

            override fun onError(error: BusinessException) {
                error.printStackTrace()
                baseUiProxy?.dismissProgress()
            }

        })
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun onClick(v: View?) {
        // A list of at most one URL is built from the tapped view's id and the record type;
        // unmatched ids leave it empty.
        val id = v?.getId()
        val imageUrlList = ArrayList<String>()
        when (id) {
            R.id.im_snap_link_pic -> {//卡口系数库-关联照片
                // The URL is taken directly from the record field rather than the getUrlWithToken
                // form used when loading it for display.
                if (null != mSnapFaceInfo?.imgUrl) {
                    mSnapFaceInfo?.imgUrl?.let { imageUrlList.add(it) }
                }
            }


            /**
             * 卡口系数库-抓拍照
             * 人员库-抓拍照
             * 布控告警-抓拍照
             */
            R.id.iv_face -> {
                // Mirrors initView's branching: types 1 and 2 take the person record's imageUrl,
                // and type 4 and the rest take the snap record's faceImgUrl.
                when (mFaceDBType) {
                    1 -> {//人员库
                        if (null != mFacePersonInfo?.imageUrl) {
                            mFacePersonInfo?.imageUrl?.let { imageUrlList.add(it) }
                        }
                    }
                    4 -> {//卡口系数库
                        if (null != mSnapFaceInfo?.faceImgUrl) {
                            mSnapFaceInfo?.faceImgUrl?.let { imageUrlList.add(it) }
                        }
                    }
                    2 -> {//人脸图集
                        if (null != mFacePersonInfo?.imageUrl) {
                            mFacePersonInfo?.imageUrl?.let { imageUrlList.add(it) }
                        }
                    }
                    else -> {//人脸布控中的告警信息
                        if (null != mSnapFaceInfo?.faceImgUrl) {
                            mSnapFaceInfo?.faceImgUrl?.let { imageUrlList.add(it) }
                        }
                    }
                }
            }

            /**
             * 卡口系数库-本地照片
             * 人员库-本地照片
             */
            R.id.im_person_pic_snap -> {
                // Returning here skips the dialog entirely, unlike the other branches, which open
                // it even when no URL was added.
                if (mLocalPicPath.isNullOrEmpty()){
                    return
                }else{
                    imageUrlList.add(mLocalPicPath!!)
                }
            }


            /**
             * 卡口系数库-人脸库相关信息
             * 人员库 -包含人脸库的人员基础信息
             */
            R.id.im_person_pic_lib -> {
                // Types 1 and 2 share the person record here; any other type, including 4, uses
                // the snap record's faceImgUrl.
                when (mFaceDBType) {
                    1 -> {//人员库 -包含人脸库的人员基础信息
                        if (null != mFacePersonInfo?.imageUrl) {
                            mFacePersonInfo?.imageUrl?.let { imageUrlList.add(it) }
                        }
                    }
                    2 ->  {//人员库 -包含人脸库的人员基础信息
                        if (null != mFacePersonInfo?.imageUrl) {
                            mFacePersonInfo?.imageUrl?.let { imageUrlList.add(it) }
                        }
                    }
                    else ->  {//卡口系数库-人脸库相关信息
                        if (null != mSnapFaceInfo?.faceImgUrl) {
                            mSnapFaceInfo?.faceImgUrl?.let { imageUrlList.add(it) }
                        }
                    }
                }
            }
            else -> {

            }
        }
        // The dialog is opened for every click that reaches this point, including ones whose list
        // is empty.
        val dialog = photopreview.PhotoPreviewDialog(this, imageUrlList, R.style
            .photo_full_alpha_dialog, 0, true)
        // With File.separator, the save folder becomes the external storage root followed by
        // /DCIM/Face/, with a trailing separator, e.g. "<root>/DCIM/Face/".
        val folder: String = File.separator + "DCIM" + File.separator + "Face" + File.separator
        val sdCardDir: File = Environment.getExternalStorageDirectory()
        dialog.setSavePath(sdCardDir.absolutePath + folder)
        dialog.show()
    }

}
