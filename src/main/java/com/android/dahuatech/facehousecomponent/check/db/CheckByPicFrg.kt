/*
 * Runs a face search by photo in one of two modes chosen by the "face_check_db_type" argument:
 * value 1 searches a face repository through SearchFaceReq, and any other value searches snapshots
 * through RecordSearchInfo, filtered by channels, a time range and similarity. The photo comes
 * from the "pic_url_key" argument or from VideoCaptureActivity, and its path and the chosen
 * similarity are written into both request objects whatever the mode. The search button hands the
 * mode's request to CheckByPicPresenter. Results come back through the view callbacks, which open
 * either the no-result screen or the result screen. The presenter is attached at construction and
 * detached in onDestroy, so callbacks can arrive only between those two points.
 */
package com.android.dahuatech.facehousecomponent.check.db

import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import appcore.DateUtils
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.business.device.ChannelModuleProxy
import com.android.business.entity.ChannelInfo
import com.android.business.entity.DeviceInfo
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq
import com.android.dahuatech.facehousecomponent.camera.VideoCaptureActivity
import com.android.dahuatech.facehousecomponent.channel.ChannelSelectActivity
import com.android.dahuatech.facehousecomponent.check.result.FaceNoneResultActivity
import com.android.dahuatech.facehousecomponent.check.result.FaceSearchResultActivity
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.android.dahuatech.facehousecomponent.gone
import com.android.dahuatech.facehousecomponent.mvp.contract.ICheckByPicContract
import com.android.dahuatech.facehousecomponent.mvp.presenter.CheckByPicPresenter
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.talberel.base.BaseFragment
import event.EventBusMessage
import com.talberel.ui.dialog.BottomWheelDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_face_db_search_by_pic.*
import org.greenrobot.eventbus.ThreadMode

class CheckByPicFrg : BaseFragment(), ICheckByPicContract.ICheckByPicView {

    companion object Request {
        /**
         * onActivityResult compares against the literal 10, which matches this value, so the two
         * must change together.
         */
        const val REQUEST_CODE = 10
    }

    /**
     * Any value other than 1 selects snapshot mode, including null when the fragment has no
     * arguments at all.
     */
    private var mFaceDBType: Int? = 1

    private var mPhotoUrl: String? = null

    private var mBottomWheelDialogFaceDB: BottomWheelDialog? = null

    private var mBottomWheelDialogSimilar: BottomWheelDialog? = null

    /**
     * Used both to show picked times and to parse them back from the labels, so it must match the
     * "yyyy-MM-dd" plus " 00:00:00" or " 23:59:59" texts written in initSelectTime.
     */
    private val mDateFormatNormal: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    private var mStartTimePicker: TimePickerView? = null

    private var mEndTimePicker: TimePickerView? = null

    /**
     * Request for repository mode, which holds the repository, similarity, photo path and image
     * data.
     */
    private val mSearchFaceReq = SearchFaceReq()

    /**
     * Request for snapshot mode, which holds the channel ids, begin and end time in seconds,
     * similarity, photo path and image data.
     */
    private val mRecordSearchInfo: RecordSearchInfo = RecordSearchInfo()

    private val mPresenter: CheckByPicPresenter by lazy { CheckByPicPresenter() }

    init {
        // Attaching here, before any view exists, lets presenter callbacks reach this fragment as
        // soon as it is built.
        mPresenter.attachView(this)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.fragment_face_db_search_by_pic, null)
    }

    override fun isUseBrocast(): Boolean {
        return true
    }

    override fun initData() {

        // The default 1 applies only when arguments exist but lack the key; with no arguments the
        // safe call yields null.
        mFaceDBType = arguments?.getInt("face_check_db_type", 1)
        mPhotoUrl = arguments?.getString("pic_url_key")

        if (mFaceDBType == 1) {
            // The list arrives later in onGetFaceRepositories, which builds the repository wheel;
            // until then, tapping the repository row only shows a toast.
            mPresenter.queryFaceRepositories("", 1, 100)
        }

        fl_tack_pic.setOnClickListener {
            startActivityForResult(Intent(activity, VideoCaptureActivity::class.java), REQUEST_CODE)
        }

        initSelectSimilar()

        if (mFaceDBType != 1) {
            miv_face_db.visibility = View.GONE
            miv_face_similar.visibility = View.VISIBLE
            miv_face_channel.visibility = View.VISIBLE
            miv_face_start_time.visibility = View.VISIBLE
            miv_face_end_time.visibility = View.VISIBLE

            miv_face_channel.setOnClickListener {
                val intent = Intent(activity, ChannelSelectActivity::class.java)
                intent.putExtra("face_check_type", 1)
                startActivity(intent)
            }

            // Both calls preset a range covering today, from 00:00:00 to 23:59:59, so a snapshot
            // search works without touching the pickers.
            initSelectTime(true)

            initSelectTime(false)

            tv_start_search.setOnClickListener {
                // The module flag switched on here is switched off again in onDestroyView.
                FaceHouseModuleImpl.getInstance().enableQuerySnapFacePersonsByPicture(true)
                mPresenter.querySnapFacePersonsByPicture(mRecordSearchInfo)
            }
        } else {
            miv_face_db.visibility = View.VISIBLE
            miv_face_similar.visibility = View.VISIBLE
            miv_face_channel.visibility = View.GONE
            miv_face_start_time.visibility = View.GONE
            miv_face_end_time.visibility = View.GONE

            miv_face_db.setOnClickListener {
                mBottomWheelDialogFaceDB?.let {
                    it.show(requireFragmentManager(), "mBottomWheelDialogFaceDB")
                } ?: let {
                    baseUiProxy?.toast(R.string.str_none_repositorys_tip)
                }
            }

            tv_start_search.setOnClickListener {
                mPresenter.queryFacePersonsByPicture(mSearchFaceReq)
            }
        }

        // A photo passed in is shown and stored in both requests; a later capture in
        // onActivityResult overwrites both paths.
        if (!mPhotoUrl.isNullOrEmpty()) {
            loadPic(mPhotoUrl!!)
            mSearchFaceReq.localPicPath = mPhotoUrl
            mRecordSearchInfo.localPicPath = mPhotoUrl
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventBusMessage) {
        // Messages without the key are ignored, and so is a DeviceInfo payload; anything else is
        // cast to a list of channel ids.
        if (messageEvent.get("FACERECONGNITION_SINGLEMODE") == null) return
        var obj: Any? = messageEvent.get("FACERECONGNITION_SINGLEMODE")
        if (obj is DeviceInfo) return
        var list: List<String> = obj as List<String>
        // Several ids show their count, and a single id shows that channel's name. An empty list
        // leaves the label as it is but still clears the stored ids.
        if (list.size > 1) {
            miv_face_channel.setRightText(list.size.toString())
        } else if (list.size == 1) {
            try {
                val channelId = list[0]
                val deviceInfo: ChannelInfo = ChannelModuleProxy.getInstance().getChannel(channelId)
                miv_face_channel.setRightText(deviceInfo.name)
            } catch (e: exception.BusinessException) {
                e.printStackTrace()
            }
        }
        mRecordSearchInfo.channelIds.clear()
        mRecordSearchInfo.channelIds.addAll(list)
    }

    private fun initSelectSimilar() {
        miv_face_similar.setOnClickListener {
            mBottomWheelDialogSimilar?.let {
                it.show(requireFragmentManager(), "mBottomWheelDialogSimilar")
            } ?: let {
                baseUiProxy?.toast(R.string.str_none_repositorys_tip)
            }
        }

        var similarDataList: ArrayList<String> = ArrayList(20)
        // Builds 20 entries, "5" through "100" in steps of 5, so entry i holds 5 × (i + 1).
        for (i in 5..100 step 5) {
            similarDataList.add(i.toString())
        }

        mBottomWheelDialogSimilar = BottomWheelDialog.newInstance(getString(R.string.str_repository_select), similarDataList, 0, Gravity.BOTTOM)
        mBottomWheelDialogSimilar?.let {
            it.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
                override fun onSelected(position: Int) {
                    // A selection is written to both requests so that either mode's search uses
                    // it.
                    mSearchFaceReq.similarity = similarDataList[position]
                    mRecordSearchInfo.similarity = similarDataList[position]
                    miv_face_similar.setRightText(similarDataList[position] + "%")
                    mBottomWheelDialogSimilar?.setSelectedIndex(position)
                }

                override fun onScrolled(position: Int) {

                }
            })
        }
        // Index 15 holds "80", so both modes start at 80% and the label reads "80%".
        mBottomWheelDialogSimilar?.setSelectedIndex(15)
        mSearchFaceReq.similarity = similarDataList[15]
        mRecordSearchInfo.similarity = similarDataList[15]
        miv_face_similar.setRightText(similarDataList[15] + "%")
    }

    private fun initSelectTime(isStart: Boolean) {
        val timePickerBuilder = PickerOptions(context, 2)
        val mBundle: PickerOptions = timePickerBuilder.apply {
            context = this@CheckByPicFrg.context
            type = booleanArrayOf(true, true, true, true, true, false)// 是否显示年月日时分秒，默认全部显示
            startYear = 1970
            cyclic = true
            textContentTitle = getString(if (isStart) R.string.str_start_time else R.string.str_end_time)
            try {
                val mCalendarMin: Calendar = Calendar.getInstance()
                mCalendarMin.setTime(Date(System.currentTimeMillis()))
                // The picker opens at the current moment, and its year range ends one year after
                // the current year.
                date = mCalendarMin
                endYear = Integer.valueOf(DateUtils.getCurrentYear()) + 1 //结束年为当前年加一年
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // The picked date is formatted, parsed back with DateUtils.parse and divided by 1000,
            // so a parse result of 1700000000123 is stored as "1700000000".
            timeSelectListener = OnTimeSelectListener { date, v ->
                val strDate = mDateFormatNormal.format(date)
                if (isStart) {
                    mRecordSearchInfo.beginTime = (DateUtils.parse(strDate) / 1000).toString()
                    miv_face_start_time.setRightText(strDate)
                } else {
                    mRecordSearchInfo.endTime = (DateUtils.parse(strDate) / 1000).toString()
                    miv_face_end_time.setRightText(strDate)
                }
            }
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var nowDate = simpleDateFormat.format(Date())
        // Each call builds its own picker, so the start and end pickers keep separate state and
        // listeners.
        val tvTimePicker = TimePickerView(mBundle)
        if (isStart) {
            miv_face_start_time.setRightText(nowDate + " 00:00:00")
            // The request value is derived from the label text itself, which keeps the stored time
            // and the visible time in step from the start.
            mRecordSearchInfo.beginTime = (DateUtils.parse(miv_face_start_time.rightTex) / 1000).toString()
            mStartTimePicker = tvTimePicker
            // Each tap reopens the picker at the time shown in the label. The label must keep the
            // yyyy-MM-dd HH:mm:ss form because the parse result is asserted non-null.
            miv_face_start_time.setOnClickListener {
                //时间选择器
                val calendar: Calendar = Calendar.getInstance()
                calendar.setTime(mDateFormatNormal.parse(miv_face_start_time.rightTex)!!)
                mStartTimePicker?.run {
                    setDate(calendar)
                    show()
                }
            }
        } else {
            miv_face_end_time.setRightText(nowDate + " 23:59:59")
            mRecordSearchInfo.endTime = (DateUtils.parse(miv_face_end_time.rightTex) / 1000).toString()
            mEndTimePicker = tvTimePicker
            // Mirrors the start-time handler but reads and sets the end-time label and picker.
            miv_face_end_time.setOnClickListener {
                //时间选择器
                val calendar = Calendar.getInstance()
                calendar.setTime(mDateFormatNormal.parse(miv_face_end_time.rightTex)!!)
                mEndTimePicker?.run {
                    setDate(calendar)
                    show()
                }

            }
        }
    }

    override fun initListener() {
    }

    override fun onGetFaceRepositories(repository: List<FaceRepositoryInfo>) {
        // On an empty list the dialog stays null and repositoryId stays unset, so tapping the
        // repository row keeps showing its toast.
        if (repository.isEmpty()) {
            toast(R.string.str_none_repository_select_tip)
            return
        }
        initSelectFaceDB(repository)
    }

    private fun initSelectFaceDB(repository: List<FaceRepositoryInfo>) {
        // Names are listed in the same order as the repository list, so a wheel position indexes
        // that list directly in onSelected.
        mBottomWheelDialogFaceDB = BottomWheelDialog.newInstance(getString(R.string.str_repository_select), repository.map { it.name } as ArrayList<String>, 0, Gravity.BOTTOM)
        mBottomWheelDialogFaceDB?.let {
            it.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
                override fun onSelected(position: Int) {
                    mSearchFaceReq.repositoryId = repository[position].id
                    mSearchFaceReq.repositoryName = repository[position].name
                    miv_face_db.setRightText(repository[position].name)
                    mBottomWheelDialogFaceDB?.setSelectedIndex(position)
                }

                override fun onScrolled(position: Int) {

                }
            })
        }
        // The first repository is preselected, matching the wheel's initial index 0, so a search
        // can run without opening the dialog.
        mSearchFaceReq.repositoryId = repository[0].id
        mSearchFaceReq.repositoryName = repository[0].name
        miv_face_db.setRightText(repository[0].name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            // A null intent or a missing Uri leaves the current photo unchanged; otherwise the Uri
            // string is stored in both requests and then displayed.
            if (data == null) return
            val uri = data.data
            uri?.let {
                var path = it.toString()
                mSearchFaceReq.localPicPath = path
                mRecordSearchInfo.localPicPath = path
                loadPic(mRecordSearchInfo.localPicPath)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the module flag that the snapshot search button enables.
        FaceHouseModuleImpl.getInstance().enableQuerySnapFacePersonsByPicture(false)
    }

    override fun onQueryFacePersonsByPicture(facePersonInfoList: List<FacePersonInfo>, picPath: String?) {
        if (facePersonInfoList.isEmpty()) {
            // Result code 8 and the current repository go to the no-result screen, so it can
            // report which repository was searched.
            val intent = Intent(activity, FaceNoneResultActivity::class.java)
            intent.putExtra("pic_url_key", picPath)
            intent.putExtra("search_result_key", 8)
            val faceRepositoryInfo = FaceRepositoryInfo()
            faceRepositoryInfo.id = mSearchFaceReq.repositoryId
            faceRepositoryInfo.name = mSearchFaceReq.repositoryName
            intent.putExtra("intent_key_face_db_info", faceRepositoryInfo)
            startActivity(intent)

        } else {
            // Matches are passed through the FaceUtils instance rather than the intent.
            FaceUtils.getInstance().tempSearchPersons = facePersonInfoList
            val intent = Intent(activity, FaceSearchResultActivity::class.java)
            intent.putExtra("face_check_db_type", 1)
            // The image data moves to a static field and is cleared before the request goes into
            // the intent, so the extra carries no image string. imageData must be non-null at this
            // point.
            FaceSearchResultActivity.IMAGE_DATA = mSearchFaceReq.imageData!!
            mSearchFaceReq.imageData = ""
            intent.putExtra("record_search_info", mSearchFaceReq)
            startActivity(intent)
        }
    }

    override fun onQuerySnapFacePersonsByPicture(snapFaceInfoList: List<SnapFaceInfo>, picPath: String?) {
        if (snapFaceInfoList.isEmpty()) {
            val intent = Intent(activity, FaceNoneResultActivity::class.java)
            intent.putExtra("pic_url_key", picPath)
            intent.putExtra("search_result_key", 8)
            startActivity(intent)

        } else {
            // Same hand-off as repository mode, but snapshots go to tempSnapFaces and the result
            // screen receives type 4 instead of 1.
            FaceUtils.getInstance().tempSnapFaces = snapFaceInfoList
            val intent = Intent(activity, FaceSearchResultActivity::class.java)
            intent.putExtra("face_check_db_type", 4)
            FaceSearchResultActivity.IMAGE_DATA = mRecordSearchInfo.imageData
            mRecordSearchInfo.imageData = ""
            intent.putExtra("record_search_info", mRecordSearchInfo)
            startActivity(intent)
        }
    }

    override fun showLoading() {
        baseUiProxy?.showProgress()
    }

    override fun dismissLoading() {
        baseUiProxy?.dismissProgress()

    }

    override fun toast(tipResId: Int) {
        baseUiProxy?.toast(tipResId)
    }

    override fun toast(tip: String) {
        baseUiProxy?.showToast(tip)
    }


    private fun loadPic(path: String) {
        // Hides the prompt text and loads the path as a bitmap with full disk caching into
        // iv_face_tip. The fragment must be attached, because activity is asserted non-null.
        tv_tack_pic.gone()
        val requestBuilder = com.bumptech.glide.Glide.with(activity!!)
            .asBitmap().load(path)
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(iv_face_tip)
    }
}
