/*
 * Builds a face search form and hands the filled request to a presenter, in one of two modes
 * picked by the "face_check_db_type" argument. Mode 1 shows the name, ID number, person type and
 * repository fields and fills a SearchFaceReq. Any other value shows the channel, time range and
 * age fields and fills a RecordSearchInfo. The dialogs and pickers write each choice straight into
 * these two request objects, so the objects hold the form's state between clicks. The presenter
 * answers through the on... callbacks: an empty result opens a no-result screen, otherwise the
 * list is stored in the FaceUtils singleton and a result screen starts.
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
import android.widget.Button
import android.widget.RelativeLayout

import com.android.business.device.ChannelModuleProxy
import com.android.business.entity.DeviceInfo
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FacePersonType
import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq
import com.android.dahuatech.facehousecomponent.channel.ChannelSelectActivity
import com.android.dahuatech.facehousecomponent.check.result.FaceNoneResultActivity
import com.android.dahuatech.facehousecomponent.check.result.FaceSearchResultActivity
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.android.dahuatech.facehousecomponent.common.PersonAgeType
import com.android.dahuatech.facehousecomponent.common.PersonTypeCheck
import com.android.dahuatech.facehousecomponent.mvp.contract.ICheckByFeatureContract
import com.android.dahuatech.facehousecomponent.mvp.presenter.CheckByFeaturePresenter
import com.talberel.base.BaseFragment
import event.EventBusMessage
import com.talberel.ui.dialog.BottomMutilSelectDialog
import com.talberel.ui.dialog.BottomWheelDialog
import com.talberel.ui.itemview.MultiItemView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.ThreadMode

class CheckByFeatureFrg : BaseFragment(), ICheckByFeatureContract.ICheckByFeatureView {
    private var mFaceDBType: Int? = 1
    private var mBottomWheelDialogFaceDB: BottomWheelDialog? = null
    private var mBottomWheelDialogUserGender: BottomWheelDialog? = null
    private var mBottomWheelDialogAge: BottomWheelDialog? = null
    private var mBmsUserType: BottomMutilSelectDialog<PersonTypeCheck>? = null
    private var mStartTimePicker: TimePickerView? = null
    private var mEndTimePicker: TimePickerView? = null
    /**
     * Both renders picked dates and parses label text back in the click listeners, so every label
     * written by this class must keep this exact pattern for the round trip to work.
     */
    private val mDateFormatNormal = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Request used in mode 1; repository, person types, gender, name and ID number are written
     * here before queryFacePersonsByFeature.
     */
    private val mSearchFaceReq = SearchFaceReq()
    /**
     * Request used in the other mode; channels, times, age range, gender and paging are written
     * here before querySnapFacePersonsByFeature.
     */
    private val mRecordSearchInfo = RecordSearchInfo()

    private val mPresenter: CheckByFeaturePresenter by lazy {
        CheckByFeaturePresenter()
    }

    init {
        // Runs at construction, which forces the lazy presenter to be created and bound before any
        // lifecycle callback; onDestroy undoes the binding.
        mPresenter.attachView(this)
    }

    override fun isUseBrocast(): Boolean {
        return true
    }

    override fun initListener() {
    }

    /**
     * 初始化人脸库选择
     */
    private fun initSelectFaceDB(repository: List<FaceRepositoryInfo>) {
        // Expects a non-empty list, because index 0 is read below; onGetFaceRepositories returns
        // early on an empty list, so it never calls this with one.
        val title: String = getString(R.string.str_repository_select)
        // Names are mapped in list order, so a wheel position is also the index into repository in
        // onSelected.
        val list = repository.map {
            it.name
        }
        // Each call replaces the previous dialog, so fetching repositories again rebuilds it and
        // resets the choice to the first entry.
        mBottomWheelDialogFaceDB = BottomWheelDialog.newInstance(title, list, 0, Gravity.BOTTOM)
        mBottomWheelDialogFaceDB?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
            override fun onSelected(position: Int) {
                mSearchFaceReq.repositoryId = repository[position].id// 人脸库ID
                view?.findViewById<MultiItemView>(R.id.miv_feature_face_db)?.setRightText(repository[position].name)// 人脸库

                // Keeps the wheel on the last pick, so reopening the dialog shows the current
                // choice.
                mBottomWheelDialogFaceDB?.setSelectedIndex(position)
            }

            override fun onScrolled(position: Int) {
            }
        })
        // Preselects the first repository so a search started without opening the dialog still
        // sends a repository id.
        mSearchFaceReq.repositoryId = repository[0].id// 人脸库ID
        view?.findViewById<MultiItemView>(R.id.miv_feature_face_db)?.setRightText(repository[0].name)// 人脸库
    }

    /**
     * 初始化选择年龄
     */
    private fun initSelectAge() {
        // The position alone decides the range, so the order of this string array has to line up
        // with the index each PersonAgeType value maps to through parseToInt.
        val ageArray = resources.getStringArray(R.array.str_array_all_age)
        mBottomWheelDialogAge = BottomWheelDialog.newInstance(getString(R.string.str_age), ageArray.toList(), 0, Gravity.BOTTOM)
        mBottomWheelDialogAge?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
            // Each branch stores the age range as strings and updates the label. Neighbouring
            // ranges share their bounds, for example 7 ends the toddler range and starts the child
            // range. A position that matches no branch leaves the previous range and label as they
            // were.
            override fun onSelected(position: Int) {
                // 全部
                if (position == PersonAgeType.parseToInt(PersonAgeType.GENDER_ALL)) {
                    // Empty strings clear the age filter.
                    mRecordSearchInfo.beginAge = ""
                    mRecordSearchInfo.endAge = ""
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_all))
                }

                // 幼儿：1~7
                if (position == PersonAgeType.parseToInt(PersonAgeType.TODDLER)) {
                    mRecordSearchInfo.beginAge = "1"
                    mRecordSearchInfo.endAge = "7"
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_age_of_toddler))
                }

                // 童年：7 ~ 14
                if (position == PersonAgeType.parseToInt(PersonAgeType.CHILD)) {
                    mRecordSearchInfo.beginAge = "7"
                    mRecordSearchInfo.endAge = "14"
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_age_of_child))
                }

                // 少年：14~20
                if (position == PersonAgeType.parseToInt(PersonAgeType.TEENAGER)) {
                    mRecordSearchInfo.beginAge = "14"
                    mRecordSearchInfo.endAge = "20"
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_age_of_teenager))
                }

                // 青年：20~40
                if (position == PersonAgeType.parseToInt(PersonAgeType.YOUNG)) {
                    mRecordSearchInfo.beginAge = "20"
                    mRecordSearchInfo.endAge = "40"
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_age_of_young))
                }

                // 中年 40~60
                if (position == PersonAgeType.parseToInt(PersonAgeType.MIDDLE_AGED)) {
                    mRecordSearchInfo.beginAge = "40"
                    mRecordSearchInfo.endAge = "60"
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_age_of_middle))
                }

                // 老年 60 ~ 1000
                if (position == PersonAgeType.parseToInt(PersonAgeType.ELDERLY)) {
                    mRecordSearchInfo.beginAge = "60"
                    mRecordSearchInfo.endAge = "1000"
                    view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setRightText(getString(R.string.str_age_of_old))
                }

                // Runs for every position, including one that matched no branch.
                mBottomWheelDialogAge?.setSelectedIndex(position)
            }

            override fun onScrolled(position: Int) {

            }
        })

        // 默认选择
        mBottomWheelDialogAge?.setSelectedIndex(0)
        // The click listener only shows the dialog that was already built above; the age filter
        // starts empty because beginAge and endAge are only set in onSelected.
        view?.findViewById<MultiItemView>(R.id.miv_feature_age)?.setOnClickListener {
            mBottomWheelDialogAge?.show(requireFragmentManager(), "mBottomWheelDialogAge")
        }
    }

    override fun initData() {
        // With no arguments the safe call yields null, and null != 1, so the fragment then takes
        // the channel/time/age mode rather than the default of 1.
        mFaceDBType = arguments?.getInt("face_check_db_type", 1)
        if (mFaceDBType != 1) {
            view?.findViewById<RelativeLayout>(R.id.miv_feature_name)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_id_num)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_person_type)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_face_db)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_channel)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_start_time)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_end_time)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_age)?.visibility = View.VISIBLE


            // Channel ids never come back through this intent; they reach
            // mRecordSearchInfo.channelIds only through onMessageEvent.
            view?.findViewById<MultiItemView>(R.id.miv_feature_channel)?.setOnClickListener {
                val intent = Intent(activity, ChannelSelectActivity::class.java)
                intent.putExtra("face_check_type", 2)
                startActivity(intent)
            }
            // Each call also writes a default label and timestamp, so an untouched form searches
            // from 00:00:00 to 23:59:59 of today.
            initSelectTime(true)
            initSelectTime(false)
            initSelectAge()

            // Paging is fixed at page "1" with 20 per page; nothing here changes it later.
            mRecordSearchInfo.setPage("1")
            mRecordSearchInfo.setPageSize("20")
            // Sends the shared mRecordSearchInfo as it stands at click time, with whatever the
            // pickers and the event handler have written into it.
            view?.findViewById<Button>(R.id.tv_feature_start_search)?.setOnClickListener {
                // 请求接口
                mPresenter.querySnapFacePersonsByFeature(mRecordSearchInfo)

            }
        } else {
            view?.findViewById<RelativeLayout>(R.id.miv_feature_name)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_id_num)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_person_type)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_face_db)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_channel)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_start_time)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_end_time)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.miv_feature_age)?.visibility = View.GONE

            // Fetched at once so the dialog exists and a default repository id is set before the
            // first search.
            mPresenter.queryFaceRepositories("")
            view?.findViewById<MultiItemView>(R.id.miv_feature_face_db)?.setOnClickListener {
                // The dialog stays null when the last fetch returned an empty list, so a click
                // fetches again instead of showing nothing.
                if (mBottomWheelDialogFaceDB != null) {
                    mBottomWheelDialogFaceDB?.show(requireFragmentManager(), "mBottomWheelDialogFaceDB")

                } else {
                    mPresenter.queryFaceRepositories("")
                }
            }
            view?.findViewById<MultiItemView>(R.id.miv_feature_person_type)?.setOnClickListener {
                // Person types are fetched on every click; onGetPersonTypes builds or updates the
                // dialog and shows it.
                mPresenter.getPersonTypes()
            }

            // 开始检索
            view?.findViewById<Button>(R.id.tv_feature_start_search)?.setOnClickListener {
                // Name and ID number are not tracked as the user types; they are read from the
                // item text only when the search starts.
                mSearchFaceReq.personName = view?.findViewById<MultiItemView>(R.id.miv_feature_name)?.getRightTex()
                mSearchFaceReq.personId = view?.findViewById<MultiItemView>(R.id.miv_feature_id_num)?.getRightTex()
                // 请求接口
                mPresenter.queryFacePersonsByFeature(mSearchFaceReq)
            }
        }

        // 性别
        initSelectUserGender()
        // Gender is set up in both modes, because its dialog writes the same value into both
        // request objects.
        view?.findViewById<MultiItemView>(R.id.miv_feature_gender)?.setOnClickListener {
            mBottomWheelDialogUserGender?.show(requireFragmentManager(), "mBottomWheelDialogUserGender")
        }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // Inflates with no parent, so the root's layout params are not resolved against the
        // container.
        return inflater?.inflate(R.layout.fragment_face_db_search_by_feature, null)
    }

    /**
     * 初始化选择性别
     */
    private fun initSelectUserGender() {
        // Wheel positions follow this list order; onSelected indexes the same list for the label
        // text.
        val list = listOf(getString(R.string.str_all), getString(R.string.str_man), getString(R.string.str_woman), getString(R.string.str_unknown))
        mBottomWheelDialogUserGender = BottomWheelDialog.newInstance(getString(R.string.stt_gender), list, 0, Gravity.BOTTOM)
        mBottomWheelDialogUserGender?.setOnWheelListener(object : BottomWheelDialog.OnWheelListener {
            override fun onSelected(position: Int) {
                // Position 0 clears the filter with "", position 3 is sent as "0", and positions 1
                // and 2 are sent as "1" and "2". Both requests always get the same value.
                when (position) {
                    0 -> {
                        mSearchFaceReq.gender = ""
                        mRecordSearchInfo.gender = ""
                    }
                    3 -> {
                        mSearchFaceReq.gender = "0"
                        mRecordSearchInfo.gender = "0"
                    }
                    else -> {
                        mRecordSearchInfo.gender = position.toString()
                        mSearchFaceReq.gender = position.toString()
                    }
                }
                view?.findViewById<MultiItemView>(R.id.miv_feature_gender)?.setRightText(list[position])

                mBottomWheelDialogUserGender?.setSelectedIndex(position)
            }

            override fun onScrolled(position: Int) {
            }
        })
    }

    /**
     * 初始化开始时间
     * @param startTimeFlag true 为选择开始时间 false 为选择结束时间
     */
    private fun initSelectTime(startTimeFlag: Boolean) {
        // Every call builds a new options object, so the start and end pickers share no state
        // apart from the request they write into.
        val startDateBuilder = PickerOptions(context, 2)
        startDateBuilder.context = context
        startDateBuilder.type = booleanArrayOf(true, true, true, true, true, false)// 显示类型
        startDateBuilder.startYear = 1970   // 开始年
        startDateBuilder.cyclic = true// 是否循环滚动 可以不写
        // The same builder serves both pickers; only the title and the targets written in the
        // callbacks depend on startTimeFlag.
        startDateBuilder.textContentTitle = if (startTimeFlag) getString(R.string.str_start_time) else getString(R.string.str_end_time) //标题

        // 默认选中当前时间
        try {
            val calendar = Calendar.getInstance()
            calendar.time = Date(System.currentTimeMillis())
            startDateBuilder.date = calendar // 设置当前时间
            // The end year is one past the current one, so dates up to the end of next year can be
            // picked.
            startDateBuilder.endYear = DateUtils.getCurrentYear().toInt() + 1   // 结束年

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The picked Date is formatted to text, and that text is both shown and parsed back by
        // DateUtils.parse into milliseconds. The value is stored in seconds, for example
        // 1,700,000,000,000 ms becomes "1700000000".
        startDateBuilder.timeSelectListener = OnTimeSelectListener { date, v ->
            val selectDate = mDateFormatNormal.format(date)
            if (startTimeFlag) {
                // 选择的开始时间
                mRecordSearchInfo.beginTime = (DateUtils.parse(selectDate) / 1000).toString()
                view?.findViewById<MultiItemView>(R.id.miv_feature_start_time)?.setRightText(selectDate)
            } else {
                // 选择的结束时间
                mRecordSearchInfo.endTime = (DateUtils.parse(selectDate) / 1000).toString()
                view?.findViewById<MultiItemView>(R.id.miv_feature_end_time)?.setRightText(selectDate)
            }
        }
        // Only the day part is formatted here; the fixed time of day is added below for each end
        // of the range.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val pickerView = TimePickerView(startDateBuilder)
        if (startTimeFlag) {
            view?.findViewById<MultiItemView>(R.id.miv_feature_start_time)?.setRightText("$currentDate 00:00:00")
            // The stored timestamp is derived from the label just written, so the label and
            // mBeginTime start out the same.
            mRecordSearchInfo.beginTime = (DateUtils.parse(view?.findViewById<MultiItemView>(R.id.miv_feature_start_time)?.getRightTex()) / 1000).toString()
            mStartTimePicker = pickerView

            view?.findViewById<MultiItemView>(R.id.miv_feature_start_time)?.setOnClickListener {
                mStartTimePicker!!.let {
                    val calendar = Calendar.getInstance()
                    // The picker opens on the time shown in the label, not on its own last
                    // position, which keeps it matching the value in the request.
                    calendar.time = mDateFormatNormal.parse(view?.findViewById<MultiItemView>(R.id.miv_feature_start_time)?.getRightTex())!!
                    it.setDate(calendar)
                    it.show()
                }

            }
        } else {
            // The end of the default range is the last second of today, so with the start default
            // the range covers the whole day.
            view?.findViewById<MultiItemView>(R.id.miv_feature_end_time)?.setRightText("$currentDate 23:59:59")
            mRecordSearchInfo.endTime = (DateUtils.parse(view?.findViewById<MultiItemView>(R.id.miv_feature_end_time)?.getRightTex()) / 1000).toString()

            // Stored in a field so the click listener reuses one picker instead of building a new
            // one per click.
            mEndTimePicker = pickerView
            view?.findViewById<MultiItemView>(R.id.miv_feature_end_time)?.setOnClickListener {
                mEndTimePicker!!.let {
                    val calendar = Calendar.getInstance()
                    calendar.time = mDateFormatNormal.parse(view?.findViewById<MultiItemView>(R.id.miv_feature_end_time)?.getRightTex())!!
                    it.setDate(calendar)
                    it.show()
                }
            }
        }
    }

    override fun onQueryFacePersonsByFeature(facePersonInfoList: List<FacePersonInfo>) {
        // An empty list opens the no-result screen and stores nothing in FaceUtils.
        if (facePersonInfoList.isEmpty()) {
            startActivity(Intent(activity, FaceNoneResultActivity::class.java))
            return
        }
        // 查询结构返回去跳转相应页面
        FaceUtils.getInstance().tempSearchPersons = facePersonInfoList
        val intent = Intent(activity, FaceSearchResultActivity::class.java)
        // This path marks the result screen with 2 and the snap path below uses 8; both send their
        // request under the same "record_search_info" key.
        intent.putExtra("face_check_db_type", 2)
        intent.putExtra("record_search_info", mSearchFaceReq)
        startActivity(intent)
    }

    override fun onQuerySnapFacePersonsByFeature(snapFaceInfoList: List<SnapFaceInfo>) {
        if (snapFaceInfoList.isEmpty()) {
            startActivity(Intent(activity, FaceNoneResultActivity::class.java))
            return
        }
        // 查询结构返回去跳转相应页面
        FaceUtils.getInstance().tempSnapFaces = snapFaceInfoList
        val intent = Intent(activity, FaceSearchResultActivity::class.java)
        intent.putExtra("face_check_db_type", 8)
        intent.putExtra("record_search_info", mRecordSearchInfo)
        startActivity(intent)
    }

    override fun onGetFaceRepositories(repository: List<FaceRepositoryInfo>) {
        // On an empty list the repository dialog is never built, which leaves it null and makes
        // the next repository click query again.
        if (repository.isEmpty()) {
            toast(R.string.str_none_repository_select_tip)
            return
        } else {
            initSelectFaceDB(repository)
        }
    }

    override fun onGetPersonTypes(personTypeList: List<FacePersonType>) {
        // An empty list returns quietly, so the person type click shows nothing.
        if (personTypeList.isEmpty()) {
            return
        } else {
            initSelectUserType(personTypeList)
        }
    }

    /**
     * 初始化人员类型选择
     * @param list 人员类型列表
     */
    private fun initSelectUserType(list: List<FacePersonType>) {
        // Working list of PersonTypeCheck entries; on the first call it becomes the dialog's data,
        // on later calls it is the merged list passed to setData.
        val tmpOldDataList: MutableList<PersonTypeCheck> = arrayListOf()
        if (mBmsUserType == null) {
            for (i in list) {
                val personTypeCheck = PersonTypeCheck()
                personTypeCheck.personTypeId = i.personTypeId
                personTypeCheck.name = i.personTypeName
                tmpOldDataList.add(personTypeCheck)
            }
            // The first call builds one entry per fetched type, keeping the server order.
            mBmsUserType = BottomMutilSelectDialog(getActivity(), getString(R.string.str_person_type), tmpOldDataList, object : BottomMutilSelectDialog.OnDismissListener {
                // On close, rebuilds personTypeIdList from the checked entries and joins their
                // names with "、". If every entry is checked, the label shows the "all" text
                // instead. For example, with types A, B and C where A and C are checked, the ids
                // become [A, C] and the label "A、C".
                override fun onDismiss() {
                    var isAll = true
                    mSearchFaceReq.personTypeIdList.clear()
                    var tip = ""
                    for (f in tmpOldDataList) {
                        if (f.isChecked) {
                            mSearchFaceReq.personTypeIdList.add(f.personTypeId)
                            if (tip.isEmpty()) {
                                tip = f.name
                            } else {
                                tip = tip + "、" + f.name
                            }
                        } else {
                            isAll = false
                        }
                    }
                    if (isAll) {
                        tip = getString(R.string.str_all)
                    }
                    view?.findViewById<MultiItemView>(R.id.miv_feature_person_type)?.setRightText(tip)
                }
            }, 0)
        } else {
            // Later calls merge the fresh list into the dialog's current data, so earlier checks
            // survive for types that still exist.
            val oldList = mBmsUserType?.getData()
            if (oldList != null) {
                tmpOldDataList.addAll(oldList)
            }
            val personnelIdArr: MutableList<String> = arrayListOf()
            for (i in list) {
                personnelIdArr.add(i.personTypeId)
            }
            // 初始化旧数据，检查是否有变更数据，如果有，以下载下来的数据为基准

            val iterator = tmpOldDataList.iterator()
            // Drops old entries whose id is no longer in the fetched list.
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (personnelIdArr.contains(next.personTypeId)) {
                    continue
                }
                iterator.remove()
            }

            val tmpOldArr: MutableList<String> = arrayListOf()
            for (i in tmpOldDataList) {
                tmpOldArr.add(i.personTypeId)
            }

            // Appends fetched types that were not there before, unchecked, after the kept ones.
            // For example, old [A checked, B] and new [B, C] give [B, C], with A's check gone.
            for (i in list) {
                if (!tmpOldArr.contains(i.personTypeId)) {
                    val personTypeCheck = PersonTypeCheck()
                    personTypeCheck.personTypeId = i.personTypeId
                    personTypeCheck.name = i.personTypeName
                    personTypeCheck.isChecked = false
                    tmpOldDataList.add(personTypeCheck)
                }
            }

            for (i in tmpOldDataList) {

            }

            mBmsUserType?.setData(tmpOldDataList)
        }
        // After either branch above the dialog has been assigned, so the fetched data is shown at
        // once.
        if (mBmsUserType != null) {
            mBmsUserType?.show(requireFragmentManager(), "mBmsUserType")
        } else {
            mPresenter.getPersonTypes()
        }

    }

    /**
     * These four view callbacks go to baseUiProxy through a safe call, so they do nothing while
     * the proxy is null.
     */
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

    /**
     * Delivered on the main thread, so the label updates below can touch views directly.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: EventBusMessage) {
        // Events without the "FACERECONGNITION" key are not meant for this form and are ignored.
        if(messageEvent.get("FACERECONGNITION") == null){
            return
        }
        val obj = messageEvent.get("FACERECONGNITION")
        if (obj is DeviceInfo) {

        } else {
            // Any value other than a DeviceInfo is treated as a list of channel id strings.
            val channelIds = obj as List<String>
            // With several channels the label shows only their count, for example "3" for three
            // ids. A single channel shows its name, looked up by id.
            if (channelIds.size > 1) {
                view?.findViewById<MultiItemView>(R.id.miv_feature_channel)?.setRightText(channelIds.size.toString())
            } else if (channelIds.size == 1) {
                val channelId = channelIds[0]
                try {
                    val channel = ChannelModuleProxy.getInstance().getChannel(channelId)
                    val channelName: String = channel.name

                    view?.findViewById<MultiItemView>(R.id.miv_feature_channel)?.setRightText(channelName)


                } catch (e: exception.BusinessException) {
                    e.printStackTrace()
                }
            }
            // The stored ids are replaced, not added to, on every such event, even for an empty
            // list, which clears the channel filter but keeps the old label.
            mRecordSearchInfo.channelIds.clear()
            mRecordSearchInfo.channelIds.addAll(channelIds)

        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Unbinds the presenter that the constructor bound, after the base class has finished its
        // own teardown.
        mPresenter.detachView()
    }
}
