/*
 * Shows the results of a face search in one RecyclerView fed by FaceInfoListAdapter: people from a
 * face repository for type codes 1 and 2, snapshot records for other codes, with paging for 4 and
 * 8. The first page arrives through shared state rather than a query. FaceUtils holds the result
 * lists, and the companion IMAGE_DATA holds the search image, which initView copies into the
 * working request and then clears. initView reads the type from the intent, builds the common list
 * UI, then sets the header, click handlers and data for that type. Load-more and drawer filter
 * events run one of four AsyncBuilder queries that update the adapter, the loading state and
 * mPage, while the saved-state and destroy hooks keep the shared lists and image slot consistent
 * across recreation.
 */
package com.android.dahuatech.facehousecomponent.check.result

import appcore.StatusBarHelper
import appcore.DateUtils
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.business.common.ErrorCodeParser
import com.android.business.device.ChannelModuleProxy
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.business.entity.fcs.RecordSearchInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.bean.SearchFaceFilterEvent
import com.android.dahuatech.facehousecomponent.bean.SearchFaceReq
import com.android.dahuatech.facehousecomponent.check.adapter.FaceInfoListAdapter
import com.android.dahuatech.facehousecomponent.check.db.FaceSearchFilterFrg
import com.android.dahuatech.facehousecomponent.check.detail.FaceDetailActivity
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.android.dahuatech.facehousecomponent.widget.MarginDecoration
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.bumptech.glide.Glide
import com.talberel.anim.loading.LoadingLayout
import com.talberel.anim.refresh.LoadRefreshLayout
import com.talberel.asyncbuilder.AsyncBuilder
import com.talberel.base.BaseActivity
import exception.BusinessException
import com.talberel.ui.title.CommonTitle
import com.talberel.ui.widget.CornerImageView
import com.talberel.ui.widget.HackyDrawerLayout
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements RefreshLayoutListener so the LoadRefreshLayout calls onLoadMore here; pull-to-refresh
 * is switched off in handFaceSearchCommonUI and onRefresh does nothing.
 */
class FaceSearchResultActivity : BaseActivity(), LoadRefreshLayout.RefreshLayoutListener {

    /**
     * Shared slot for the search image. initView moves its value into the request and resets the
     * slot to empty; onDestroy refills it only when the activity is being recreated for a
     * configuration change.
     */
    companion object Cons {
        var IMAGE_DATA: String = ""
    }


    /**
     * Working copy of the person search request. It carries the image data and receives filter
     * values from onMessageCallback, and the person queries read from it rather than from
     * mRawSearchFaceReq.
     */
    private var mSearchFaceReq: SearchFaceReq? = null
    private lateinit var mAdapter: FaceInfoListAdapter
    /**
     * Snapshot search criteria for type codes other than 1 and 2. The picture query writes the
     * page number into it directly, while the feature query builds a copy.
     */
    private var mRecordSearchInfo: RecordSearchInfo? = null
    /**
     * The request as received in the intent. It keeps localPicPath and repositoryName, which the
     * working copy does not take, for the header and detail screen, and it is handed to the filter
     * fragment as its arguments.
     */
    private var mRawSearchFaceReq: SearchFaceReq? = null
    /**
     * Search kind from the extra face_check_db_type, default 1. The dispatch in onLoadMore maps 1
     * and 2 to person searches by picture and by feature, and 4 and 8 to snapshot searches by
     * picture and by feature.
     */
    private var mFaceDBType: Int? = 1
    /**
     * Filter drawer fragment; it is only set up for type 2.
     */
    private var mDrawerMenuFragment: Fragment? = null
    /**
     * Last requested page, starting at 1; onLoadMore raises it before a request and each query's
     * error path lowers it again.
     */
    private var mPage: Int = 1

    override fun setContentView() {
        setContentView(R.layout.activity_face_search_result)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initDefaults() {
        StatusBarHelper.setup(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // Both branches below read the same extra key, record_search_info, but deserialize it as
        // different classes depending on the type.
        mFaceDBType = intent?.getIntExtra("face_check_db_type", 1)
        when (mFaceDBType) {
            1, 2 -> {
                mRawSearchFaceReq = intent?.getSerializableExtra("record_search_info") as SearchFaceReq?
                if (null != mRawSearchFaceReq) {
                    // Field-by-field copy, so later filter events reassign fields on
                    // mSearchFaceReq only; localPicPath and repositoryName stay on the raw
                    // request.
                    val item = SearchFaceReq().apply {
                        repositoryId = mRawSearchFaceReq!!.repositoryId
                        personTypeIdList = mRawSearchFaceReq!!.personTypeIdList
                        personTypeNameList = mRawSearchFaceReq!!.personTypeNameList
                        gender = mRawSearchFaceReq!!.gender
                        personId = mRawSearchFaceReq!!.personId
                        personName = mRawSearchFaceReq!!.personName
                        beganAge = mRawSearchFaceReq!!.beganAge
                        endAge = mRawSearchFaceReq!!.endAge
                        similarity = mRawSearchFaceReq!!.similarity
                        imageData = IMAGE_DATA
                    }
                    mSearchFaceReq = item
                    // Cleared once consumed, so the next opening of this screen starts with an
                    // empty slot.
                    IMAGE_DATA = ""
                }
            }
            else -> {
                // For snapshot searches the image goes into the record request itself, and the
                // slot is emptied the same way.
                mRecordSearchInfo = intent?.getSerializableExtra("record_search_info") as RecordSearchInfo?
                mRecordSearchInfo?.imageData = IMAGE_DATA
                IMAGE_DATA = ""
            }
        }

        // Must run before the type-specific setup below because it creates mAdapter; touching the
        // lateinit adapter earlier throws UninitializedPropertyAccessException.
        handFaceSearchCommonUI()

        when (mFaceDBType) {
            1, 2 -> {
                mAdapter.setOnFacePersonClickListener(object :FaceInfoListAdapter.OnFacePersonClickDetailListener {
                    override fun onClickDetail(faceInfo: FacePersonInfo) {
                        // Person taps open FaceDetailActivity with the tapped person, the local
                        // source image path from the raw request and the type code.
                        var faceDetailIntent = Intent(this@FaceSearchResultActivity,FaceDetailActivity::class.java)
                        faceDetailIntent?.putExtra("intent_key_face_info",faceInfo)
                        faceDetailIntent?.putExtra("pic_url_key",mRawSearchFaceReq?.localPicPath)
                        faceDetailIntent?.putExtra("face_check_db_type",mFaceDBType!!)
                        startActivity(faceDetailIntent)
                    }
                })
                when(mFaceDBType){
                    2 ->{
                        // Type 2 gets the filter drawer instead of the picture header.
                        setOnFaceSearchResult()
                    }
                    else ->{
                        // Type 1 shows the header with the source picture, repository name and
                        // similarity threshold; for example, similarity "80" renders as 80%
                        // followed by the str_similar text.
                        findViewById<AppBarLayout>(R.id.layout_header_appbar).visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(mRawSearchFaceReq?.localPicPath)) {
                            // The source picture is loaded only when a local path is present.
                            Glide.with(this).load(mRawSearchFaceReq?.localPicPath)
                                .into(findViewById<CornerImageView>(R.id.iv_src_pic_show))
                        }
                        if (mRawSearchFaceReq?.repositoryName!!.isNotEmpty()){
                            findViewById<TextView>(R.id.tv_item_one).text =
                                mRawSearchFaceReq?.repositoryName
                        }
                        if (!TextUtils.isEmpty(mRawSearchFaceReq?.similarity)) {
                            //相似度
                            findViewById<TextView>(R.id.tv_item_two).text =
                                mRawSearchFaceReq?.similarity + "%" + getString(R.string.str_similar) + ""

                        }
                        // The first page comes from the shared FaceUtils list rather than from a
                        // query here.
                        mAdapter?.setSearchFaceInfoList(FaceUtils.getInstance().tempSearchPersons)
                    }
                }
            }
            else -> {//抓拍结果
                // Snapshot results hide the header by default; only type 4 shows it again below.
                findViewById<AppBarLayout>(R.id.layout_header_appbar).visibility = View.GONE
                mAdapter.setOnSnapFaceClickListener(object :FaceInfoListAdapter.OnSnapFaceClickDetailListener {
                    override fun onClickDetail(faceInfo: SnapFaceInfo) {
                        // Snapshot taps pass the record request's localPicPath rather than the
                        // person request's.
                        var faceDetailIntent = Intent(this@FaceSearchResultActivity,FaceDetailActivity::class.java)
                        faceDetailIntent.putExtra("intent_key_face_info",faceInfo)
                        faceDetailIntent.putExtra("face_check_db_type",mFaceDBType!!)
                        faceDetailIntent.putExtra("pic_url_key",mRecordSearchInfo?.localPicPath)
                        startActivity(faceDetailIntent)
                    }
                })
                // Types other than 4 show only the list, without the container background or
                // header.
                if (mFaceDBType != 4) {
                    findViewById<LinearLayout>(R.id.layoutContainer).background = null
                    findViewById<AppBarLayout>(R.id.layout_header_appbar).visibility = View.GONE

                    mAdapter?.setSnapFaceInfoList(FaceUtils.getInstance().tempSnapFaces)
                } else {
                    findViewById<AppBarLayout>(R.id.layout_header_appbar).visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(mRecordSearchInfo?.localPicPath)) {
                        Glide.with(this).load(mRecordSearchInfo?.localPicPath)
                            .into(findViewById<CornerImageView>(R.id.iv_src_pic_show))
                    }
                    //来源
                    if (mRecordSearchInfo?.channelIds!!.isNotEmpty()) {
                        // The source label uses the name of the first channel in channelIds only,
                        // looked up through ChannelModuleProxy.
                        var channel =
                            ChannelModuleProxy.getInstance().getChannel(mRecordSearchInfo?.channelIds?.get(0))
                        findViewById<TextView>(R.id.tv_item_one).text = channel.name
                    }
                    //时间
                    if (!TextUtils.isEmpty(mRecordSearchInfo?.beginTime)
                        && !TextUtils.isEmpty(
                            mRecordSearchInfo?.endTime
                        )
                    ) {
                        // beginTime and endTime hold seconds as strings, and multiplying by 1000
                        // gives the milliseconds passed to DateUtils; for example, "60" becomes
                        // 60000.
                        findViewById<TextView>(R.id.tv_item_two).text =
                            DateUtils.format(mRecordSearchInfo?.beginTime!!.toLong() * 1000) +
                                    "-" + DateUtils.format(
                                mRecordSearchInfo?.endTime!!.toLong() * 1000
                            )
                    }
                    //相似度
                    if (!TextUtils.isEmpty(mRecordSearchInfo?.similarity)) {
                        // Similarity goes into the third header item here, because the first two
                        // hold source and time.
                        findViewById<TextView>(R.id.tv_express_item3).text =
                            mRecordSearchInfo?.similarity + "%" + getString(R.string.str_similar) + ""
                    }
                    // As for the other snapshot types, the first page comes from the shared
                    // tempSnapFaces list.
                    mAdapter?.setSnapFaceInfoList(FaceUtils.getInstance().tempSnapFaces)
                }
            }
        }
        // Load-more stays on only when the first batch holds at least 20 items, the page size used
        // by the queries. This checks the person list for types 1 and 2 and the snap list for the
        // others. When that list is null or empty, the state set in handFaceSearchCommonUI
        // (enabled) remains.
        val faceTempData = if (mFaceDBType == 1 || mFaceDBType == 2)
            FaceUtils.getInstance().tempSearchPersons else FaceUtils.getInstance().tempSnapFaces
        if (!faceTempData.isNullOrEmpty()) {
            findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).setLoadMoreEnable(
                faceTempData.size >= "20".toInt()
            )
        }
        // The loading layout is switched straight to content, since no query runs during initView.
        findViewById<LoadingLayout>(R.id.loading_layout).showContent()
    }

    /**
     * Sets up type 2 with a filter drawer instead of the picture header and shows the first page
     * from FaceUtils.
     */
    private fun setOnFaceSearchResult() {
        findViewById<LinearLayout>(R.id.layoutContainer).background = null
        // handFaceSearchCommonUI opens the drawer when the title reports a click at position 1.
        findViewById<CommonTitle>(R.id.ct_action_bar).setRightIcon(R.drawable.ic_selector_filter)
        // Looks for an existing instance by its class-name tag first, so a fragment restored after
        // recreation is reused rather than a second one being created.
        mDrawerMenuFragment =
            supportFragmentManager.findFragmentByTag(FaceSearchFilterFrg::class.java.canonicalName)
        if (null == mDrawerMenuFragment)
            mDrawerMenuFragment = FaceSearchFilterFrg()
        //设置fragment的参数
        mDrawerMenuFragment?.also {
            // The fragment gets the raw request, not the working copy, under the same key the
            // intent used.
            val args = Bundle()
            args.putSerializable("record_search_info",mRawSearchFaceReq)
            it.setArguments(args);
        }
        // replace with the same tag keeps a single filter fragment in container_left_menu.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container_left_menu,
                mDrawerMenuFragment!!, FaceSearchFilterFrg::class.java.canonicalName
            )
            .commit()
        // The drawer starts closed; it opens from the title and closes on a filter event or a back
        // press.
        findViewById<HackyDrawerLayout>(R.id.main_drawer_layout).closeDrawer(Gravity.END)
        //结果
        findViewById<AppBarLayout>(R.id.layout_header_appbar).visibility = View.GONE
        mAdapter?.setSearchFaceInfoList(FaceUtils.getInstance().tempSearchPersons)
    }

    /**
     * Wiring shared by every type: title clicks, the load-more listener, and the adapter plus
     * RecyclerView.
     */
    private fun handFaceSearchCommonUI() {
        findViewById<CommonTitle>(R.id.ct_action_bar).setOnTitleClickListener(object :
            CommonTitle.OnTitleClickListener {
            override fun onTitleClick(position: Int) {
                // Position 0 finishes the screen and position 1 opens the filter drawer; any other
                // position does nothing.
                if (position == 0) {
                    this@FaceSearchResultActivity.finish()
                } else if (position == 1) {
                    findViewById<HackyDrawerLayout>(R.id.main_drawer_layout).openDrawer(Gravity.END)
                }
            }
        })
        findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).apply {
            // Only load-more is used; initView may switch it off afterwards when the first page is
            // short.
            setRefreshEnable(false)
            setLoadMoreEnable(true)
            setRefreshLayoutListener(this@FaceSearchResultActivity)
        }


        // The adapter is built with the type code; click listeners and data are attached by
        // initView after this returns.
        mAdapter = FaceInfoListAdapter(this,mFaceDBType!!)
        findViewById<RecyclerView>(R.id.rlv_face_search_result).apply {
            layoutManager = LinearLayoutManager(this@FaceSearchResultActivity)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(MarginDecoration())
            adapter = this@FaceSearchResultActivity.mAdapter
        }
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    /**
     * 按条件搜索人脸库人员
     */
    private fun queryFacePersonsByFeature(mPage: Int, isRefresh: Boolean) {
        // The page parameter shadows the mPage field, so mPage inside this method means the
        // requested page. A refresh shows the full loading view, while a load-more keeps the list
        // visible and only ends the footer.
        if (isRefresh) findViewById<LoadingLayout>(R.id.loading_layout).showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FacePersonInfo>> {
            override fun doInBackground(): List<FacePersonInfo> {
                // Sends the working request's filter fields with page size and page number as
                // strings; for example, page 3 becomes "3" and the size "20".
                return FaceHouseModuleImpl.getInstance().queryFacePersonsByFeature(
                    mSearchFaceReq?.personName,
                    mSearchFaceReq?.beganAge,
                    mSearchFaceReq?.personTypeIdList!!,
                    mSearchFaceReq?.endAge,
                    mSearchFaceReq?.gender!!,
                    mSearchFaceReq?.repositoryId,
                    20.toString(), mSearchFaceReq?.personId, mPage.toString()
                )
            }
        }).subscribe(this,2,object : AsyncBuilder.ResultListener<List<FacePersonInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                if (isRefresh)
                    findViewById<LoadingLayout>(R.id.loading_layout).showFailed()
                else
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载失败
                baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))
                // Qualified with the activity so the field is lowered, not the shadowing
                // parameter.
                this@FaceSearchResultActivity.mPage -= 1
            }
            override fun onSuccess(facePersonList: List<FacePersonInfo>) {
                if (!isRefresh)
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载成功
                //代表取值成功
                mAdapter?.setSearchFaceInfoList(facePersonList)
                // The empty state appears only for an empty first page; an empty later page keeps
                // the content shown.
                if (mPage == 1 && facePersonList.isEmpty()) {
                    //无有效数据
                    findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
                } else {
                    //有有效数据
                    findViewById<LoadingLayout>(R.id.loading_layout).showContent()
                }
            }

        })
    }

    /**
     * 根据输入图片搜索
     */
    private fun queryFacePersonsByPicture(mPage: Int, isRefresh: Boolean) {
        // Same flow as queryFacePersonsByFeature, but the request carries only the image data,
        // similarity, repository, page size 20 and page.
        if (isRefresh) findViewById<LoadingLayout>(R.id.loading_layout).showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FacePersonInfo>> {
            override fun doInBackground(): List<FacePersonInfo> {
                return FaceHouseModuleImpl.getInstance().queryFacePersonsByPicture(
                    mSearchFaceReq?.imageData,
                    mSearchFaceReq?.similarity,
                    mSearchFaceReq?.repositoryId, 20.toString(), mPage.toString()
                )
            }
        }).subscribe(this,2,object : AsyncBuilder.ResultListener<List<FacePersonInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                if (isRefresh)
                    findViewById<LoadingLayout>(R.id.loading_layout).showFailed()
                else
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载失败
                baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))
                this@FaceSearchResultActivity.mPage -= 1
            }

            override fun onSuccess(facePersonList: List<FacePersonInfo>) {
                if (!isRefresh)
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载成功
                //代表取值成功
                mAdapter?.setSearchFaceInfoList(facePersonList)
                if (mPage == 1 && facePersonList.isEmpty()) {
                    //无有效数据
                    findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
                } else {
                    //有有效数据
                    findViewById<LoadingLayout>(R.id.loading_layout).showContent()
                }
            }

        })
    }

    /**
     * Runs on the main thread for EventBus messages, which isEventBusEnabled turns on. Only
     * messages carrying search_face_filter_params start a reload; others pass through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageCallback(messageEvent: event.EventBusMessage) {
        val filterEvent = messageEvent.get("search_face_filter_params")
        filterEvent?.also {
            val filterData = filterEvent as SearchFaceFilterEvent
            //关闭右侧栏
            findViewById<HackyDrawerLayout>(R.id.main_drawer_layout).closeDrawer(Gravity.END)
            // Only the type list, age range and gender are replaced, and repository, name, id,
            // similarity and image stay as they were. When mSearchFaceReq is null nothing is
            // copied, but the reload below still starts.
            mSearchFaceReq?.also {
                it.personTypeIdList = filterData.personTypeIdList as MutableList<String>
                it.beganAge = filterData.beganAge
                it.endAge = filterData.endAge
                it.gender = filterData.gender
            }
            // The adapter is cleared and the page reset before the query, which runs as a refresh,
            // so the new results start from an empty list and an empty answer shows the empty
            // state.
            mAdapter.reset()
            mPage = 1
            // Type 1 repeats the picture search; every other type runs the feature search.
            if (mFaceDBType == 1) {
                queryFacePersonsByPicture(mPage,true)
            }else{
                queryFacePersonsByFeature(mPage, true)
            }

        }
    }

    /**
     * 抓图搜索
     */
    private fun querySnapFacePersonsByFeature(mPage: Int, isRefresh: Boolean) {
        // Each call builds a fresh request from mRecordSearchInfo with the page taken from the
        // parameter, leaving mRecordSearchInfo itself unchanged; if mRecordSearchInfo is null, the
        // empty request is sent as is.
        if (isRefresh) findViewById<LoadingLayout>(R.id.loading_layout).showLoading()
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<SnapFaceInfo>> {
            override fun doInBackground(): List<SnapFaceInfo> {
                var recordSearchInfo = RecordSearchInfo()
                if (mRecordSearchInfo != null) {
                    recordSearchInfo.beginAge = mRecordSearchInfo!!.beginAge
                    recordSearchInfo.endAge = mRecordSearchInfo!!.endAge
                    recordSearchInfo.channelIds = mRecordSearchInfo!!.channelIds
                    recordSearchInfo.gender = mRecordSearchInfo!!.gender
                    recordSearchInfo.page = mPage.toString()
                    recordSearchInfo.pageSize = mRecordSearchInfo!!.pageSize
                    recordSearchInfo.optional = mRecordSearchInfo!!.optional
                    recordSearchInfo.beginTime = mRecordSearchInfo!!.beginTime
                    recordSearchInfo.endTime = mRecordSearchInfo!!.endTime
                    // pageByTime takes the beginTime of the first record the adapter holds, so
                    // each later page is requested against that same record's time; with an empty
                    // adapter it stays unset.
                    if(mAdapter.mdbSnapDataList.isNotEmpty()){
                        recordSearchInfo.pageByTime = mAdapter.mdbSnapDataList[0].beginTime
                    }
                }
                return FaceHouseModuleImpl.getInstance()
                    .querySnapFacePersonsByFeature(recordSearchInfo)
            }
        }).subscribe(this,2,object : AsyncBuilder.ResultListener<List<SnapFaceInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                if (isRefresh)
                    findViewById<LoadingLayout>(R.id.loading_layout).showFailed()
                else
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载失败
                baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))
                // Same rollback of the field as in the person queries, so a retry asks for the
                // failed page again.
                this@FaceSearchResultActivity.mPage -= 1
            }

            override fun onSuccess(facePersonList: List<SnapFaceInfo>) {
                if (!isRefresh)
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载成功
                //代表取值成功
                mAdapter?.setSnapFaceInfoList(facePersonList)
                if (mPage == 1 && facePersonList.isEmpty()) {
                    //无有效数据
                    findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
                } else {
                    //有有效数据
                    findViewById<LoadingLayout>(R.id.loading_layout).showContent()
                }
            }

        })
    }

    /**
     * 根据输入图片搜索抓拍记录
     */
    private fun querySnapFacePersonsByPicture(mPage: Int, isRefresh: Boolean) {
        if (isRefresh) findViewById<LoadingLayout>(R.id.loading_layout).showLoading()
        // The module's picture snapshot query is switched on before each request; onDestroy
        // switches it off again.
        FaceHouseModuleImpl.getInstance().enableQuerySnapFacePersonsByPicture(true)
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<SnapFaceInfo>> {
            override fun doInBackground(): List<SnapFaceInfo> {
                // Writes the page into mRecordSearchInfo itself, so the shared request keeps the
                // last requested page, including one that failed.
                mRecordSearchInfo?.page = mPage.toString()
                return FaceHouseModuleImpl.getInstance()
                    .querySnapFacePersonsByPicture(mRecordSearchInfo)
            }
        }).subscribe(this,2,object : AsyncBuilder.ResultListener<List<SnapFaceInfo>> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                if (isRefresh)
                    findViewById<LoadingLayout>(R.id.loading_layout).showFailed()
                else
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载失败
                baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))
                this@FaceSearchResultActivity.mPage -= 1
            }

            override fun onSuccess(facePersonList: List<SnapFaceInfo>) {
                // Unlike the other queries, success never shows the empty state: a refresh always
                // shows content, and a load-more only ends the footer.
                if (isRefresh)
                    findViewById<LoadingLayout>(R.id.loading_layout).showContent()
                else
                    findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishLoadMore() //加载成功
                mAdapter?.setSnapFaceInfoList(facePersonList)
            }

        })
    }

    /**
     * Refresh is disabled in handFaceSearchCommonUI, and this callback does nothing.
     */
    override fun onRefresh() {}

    /**
     * The page number is raised before the request. Every query's error path lowers it again, so
     * a failed page 3 returns mPage to 2 and the next load-more asks for page 3 again. Type codes
     * other than 1, 2, 4 and 8 load nothing.
     */
    override fun onLoadMore() {
        // Type 1 loads persons by picture, 2 persons by feature, 4 snapshots by picture and 8
        // snapshots by feature; the pre-increment passes the new value, so mPage 1 requests page
        // 2.
        when (mFaceDBType) {
            1 ->
                queryFacePersonsByPicture(++mPage, false)

            2 ->{
                queryFacePersonsByFeature(++mPage, false)
            }
            4 ->
                querySnapFacePersonsByPicture(++mPage, false)
            8 ->
                querySnapFacePersonsByFeature(++mPage, false)
        }
    }

    override fun onBackPressed() {
        // An open filter drawer is closed first; back leaves the screen only when the drawer is
        // shut.
        if (findViewById<HackyDrawerLayout>(R.id.main_drawer_layout).isDrawerOpen(Gravity.END)) {
            //关闭右侧栏
            findViewById<HackyDrawerLayout>(R.id.main_drawer_layout).closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the shared list for the type's family: person lists under db_face_data for 1 and
        // 2, snapshot lists under db_snap_data otherwise. onDestroy clears FaceUtils, and a
        // recreated screen reads its first page from there.
        when (mFaceDBType) {
            1 ->
                outState.putSerializable(
                    "db_face_data",
                    FaceUtils.getInstance().tempSearchPersons as ArrayList
                )

            2 ->
                outState.putSerializable(
                    "db_face_data",
                    FaceUtils.getInstance().tempSearchPersons as ArrayList
                )
            else -> outState.putSerializable(
                "db_snap_data",
                FaceUtils.getInstance().tempSnapFaces as ArrayList
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Puts the saved lists back into FaceUtils before super.onCreate, since initView and
        // setOnFaceSearchResult read the first page from them. Only the key written for the type
        // is present, so the other lookup returns null and is skipped.
        savedInstanceState?.also {
            val faceTempData =
                savedInstanceState.getSerializable("db_face_data")
            faceTempData?.also {
                FaceUtils.getInstance().tempSearchPersons = faceTempData as ArrayList<FacePersonInfo>
            }

            val snapTempData = savedInstanceState.getSerializable("db_snap_data")
            snapTempData?.also {
                FaceUtils.getInstance().tempSnapFaces = snapTempData as ArrayList<SnapFaceInfo>
            }
        }

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared lists are emptied on every destroy; a recreation relies on
        // onSaveInstanceState and onCreate to bring them back.
        FaceUtils.getInstance().also {
            it.tempSearchPersons = null
            it.tempSnapFaces = null
        }
        // Only a configuration change refills the image slot, taking the person request's image
        // first, then the record request's, then an empty string.
        if (isChangingConfigurations) {
            // The recreated screen reads the image from the shared slot again.
            IMAGE_DATA = mSearchFaceReq?.imageData ?: mRecordSearchInfo?.imageData ?: ""
        }
        // Pairs with the enable call in querySnapFacePersonsByPicture, so the flag is off once
        // this screen is gone.
        FaceHouseModuleImpl.getInstance().enableQuerySnapFacePersonsByPicture(false)
    }
}
