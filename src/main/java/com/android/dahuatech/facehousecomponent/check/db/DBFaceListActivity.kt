/*
 * Shows the people stored in one face repository as a paged grid or list, with search, add, edit
 * and delete. refreshPersons loads page 0 in pages of 20, and getNextPersons appends the following
 * pages. mRawDataList keeps the unfiltered list so that cancelling a search can put it back in the
 * adapter without a new query. Touching the search box enters search mode: the title bar
 * collapses, the adapter is cleared, and refresh and load-more are turned off. Adding and editing
 * go through FaceEditActivity, and onActivityResult merges the returned person into both lists.
 */
package com.android.dahuatech.facehousecomponent.check.db

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import com.android.business.common.ErrorCodeParser
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.check.adapter.DBFaceListAdapter
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.android.dahuatech.facehousecomponent.edit.FaceEditActivity
import com.android.dahuatech.facehousecomponent.widget.KeyboardLayout
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.talberel.anim.loading.LoadingLayout
import com.talberel.anim.refresh.LoadRefreshLayout
import com.talberel.base.BaseActivity
import com.talberel.base.BaseRecyclerAdapter
import exception.BusinessException
import com.talberel.asyncbuilder.AsyncBuilder
import com.talberel.ui.title.CommonTitle
import kotlinx.android.synthetic.main.activity_db_face_list.*
import kotlin.properties.Delegates

/**
 *  描述：查看对应人员列表
 */
class DBFaceListActivity : BaseActivity(), LoadRefreshLayout.RefreshLayoutListener,
    BaseRecyclerAdapter.OnRecyclerItemClickListener,
    BaseRecyclerAdapter.OnRecyclerItemLongClickListener, KeyboardLayout.KeyboardLayoutListener,
    LoadingLayout.OnLoadRetryListener {

    /**
     * Holds the rows currently shown, which are search results while searching and the unfiltered
     * list otherwise.
     */
    private var mAdapter: DBFaceListAdapter? = null
    /**
     * Read from the launching intent in initView; its id scopes every query, and it is passed on
     * when adding a person.
     */
    private var mFaceDBInfo: FaceRepositoryInfo? = null
    /**
     * False while in search mode; decides whether load-more pages also go into mRawDataList, and
     * lets showOrHideTitleBar skip repeated switches.
     */
    private var mTitleBarShow = true
    /**
     * Empty means unfiltered; retry, pull-to-refresh and load-more all reuse the last submitted
     * key.
     */
    private var mSearchKey = ""
    /**
     * Reading this before its first assignment throws IllegalStateException; initView and
     * refreshPersons both set it to 0.
     */
    private var mPageNo: Int by Delegates.notNull()
    /**
     * Page reached in the unfiltered list, saved when search mode starts and restored on cancel;
     * an unfiltered refresh sets it back to 0.
     */
    private var mRawPageNo = 0
    private var mPopupMenu: PopupMenu? = null
    private val mRawDataList = ArrayList<FacePersonInfo>()
    /**
     * Cached on the first animation while the bar is still full height, because after collapsing
     * the bar's own height reads 0.
     */
    private var mTitleHeight = 0
    /**
     * Time of the last touch on the search box in search mode, used to ignore a keyboard-hidden
     * event that follows within 500 ms.
     */
    private var lastTouchTime = 0L

    /**
     * Retry from the failed state reloads the first page with the current key, using the full
     * loading view.
     */
    override fun onLoadRetry() {
        refreshPersons(false, mSearchKey)
    }


    override fun setContentView() {
        setContentView(R.layout.activity_db_face_list)
    }

    override fun initData() {
        val gridLayoutManager = GridLayoutManager(this, 2)
        recycler_persons.layoutManager = gridLayoutManager
        mAdapter = DBFaceListAdapter(this, 0)
        // Two columns share the screen minus 18 dp, e.g. a 1080 px screen at density 3 gives (1080
        // - 54) / 2 = 513 px per item.
        mAdapter?.setItemWidth(
            (this.baseUiProxy!!.getScreenWidth() - (18f * this.baseUiProxy!!.getDensity()).toInt()) / 2)
        recycler_persons.adapter = mAdapter
        refreshPersons(false, "")
    }

    override fun initListener() {
        refresh_load_layout.setRefreshLayoutListener(this)

        loading_layout.setOnLoadRetryListener(this)

        mAdapter?.setOnRecyclerItemClickListener(R.id.recycler_persons, this)
        mAdapter?.setOnRecyclerItemLongClickListener(R.id.recycler_persons, this)

        // Id 0 closes the screen; id 1 opens FaceEditActivity in add mode (type 1) with the
        // repository, and the result comes back through onActivityResult.
        ct_action_bar.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onTitleClick(id: Int) {
                if (id == 0) {
                    finish()
                } else if (id == 1) {
                    val intent = Intent(this@DBFaceListActivity, FaceEditActivity::class.java)
                    intent.putExtra("intent_key_face_db_info", mFaceDBInfo)
                    intent.putExtra(
                        "intent_key_go_person_info_type",
                        1
                    )
                    startActivityForResult(intent, REQUEST_CODE)
                }
            }
        })


        // The listener runs for each touch event: the first event in normal mode saves the page
        // and enters search mode, and later events record the time and start listening for the
        // keyboard. Returning false lets the text field still take focus and open the keyboard.
        cet_search.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                setRefreshEnable(false)
                if (mTitleBarShow) {
                    mRawPageNo = mPageNo
                    showOrHideTitleBar(false)
                } else {
                    lastTouchTime = System.currentTimeMillis()
                    keyboard.setKeyboardLayoutListener(this@DBFaceListActivity)
                }
                return false
            }
        })

        // Only the search action submits; the key is stored so later refreshes and load-more keep
        // the same filter.
        cet_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchKey = v?.text.toString()
                    refreshPersons(false, mSearchKey)
                    return true
                }
                return false
            }
        })

        tx_search_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cet_search.setText("")
                mSearchKey = ""
                showOrHideTitleBar(true)
                setRefreshEnable(true)
                keyboard.setKeyboardLayoutListener(null)
                // The page reached before the search is restored, so the next load-more continues
                // the unfiltered list. A refresh sets the page back to 0 first.
                mPageNo = mRawPageNo
            }
        })

        // The selected state before the toggle picks the layout: selected goes back to a 2-column
        // grid (mode 0), unselected switches to 1 column (mode 1).
        iv_list_mode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val select = v?.isSelected!!
                v.isSelected = !select
                if (select) {
                    val layoutManager = recycler_persons.layoutManager as GridLayoutManager
                    layoutManager.spanCount = 2
                    mAdapter?.setShowMode(0)
                } else {
                    val layoutManager = recycler_persons.layoutManager as GridLayoutManager
                    layoutManager.spanCount = 1
                    val listLayoutManager = recycler_persons.layoutManager as GridLayoutManager
                    listLayoutManager.requestLayout()
                    mAdapter?.setShowMode(1)
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }


    override fun initView() {
        mPageNo = 0
        mFaceDBInfo =
            intent?.getSerializableExtra("intent_key_face_db_info") as FaceRepositoryInfo?
        ct_action_bar.setTitle(mFaceDBInfo?.name)
        setRefreshEnable(true)
    }

    override fun onRefresh() {
        refreshPersons(true, mSearchKey)
    }

    override fun onLoadMore() {
        getNextPersons()
    }

    /**
     * Opens the editor in edit mode (type 2) with the person at that position in the rows now
     * shown, which may be search results.
     */
    override fun onRecyclerItemClick(position: Int, recyclerViewId: Int) {
        val intent = Intent(this, FaceEditActivity::class.java)
        intent.putExtra(
            "intent_key_go_person_info_type",
            2
        )
        val faceInfo = mAdapter?.getData()?.get(position)
        intent.putExtra("intent_key_face_person_info", faceInfo)
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onRecyclerItemLongClick(position: Int, recyclerViewId: Int) {
        // findViewByPosition gives null for an item not laid out, and then no menu is shown.
        val itemView = recycler_persons.layoutManager!!.findViewByPosition(position) ?: return
        val layout = itemView.findViewById<View>(R.id.tx_person_name)
        mPopupMenu = PopupMenu(this, layout)
        // Any item of the menu deletes the person at the long-pressed position.
        mPopupMenu?.setOnMenuItemClickListener { _ ->
            deletePerson(position)
            false
        }
        mPopupMenu?.menuInflater?.inflate(R.menu.menu_face_delete_pop, mPopupMenu?.menu)
        mPopupMenu?.show()
    }

    /**
     * Only the hidden state acts: a hide within 500 ms of the last touch is ignored, e.g. a touch
     * at 1000 ms and a hide at 1300 ms. A later hide turns refresh back on and stops listening.
     */
    override fun onKeyboardStateChanged(state: Boolean, height: Int) {
        if (!state) {
            if ((System.currentTimeMillis() - lastTouchTime) < 500) {
                return;
            }
            setRefreshEnable(true)
            keyboard.setKeyboardLayoutListener(null)
        }
    }


    /**
     * The person comes from the FaceUtils singleton, not from the intent; the Key_Register extra
     * picks insert at head or update in place, and a null person ignores the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE) {
            val faceInfo = FaceUtils.getInstance().updateOrNewPerson
            val registerFlag = data!!.getBooleanExtra("Key_Register", false)
            faceInfo ?: return
            if (registerFlag) addNewPersonAtHead(faceInfo) else modifyPersonInfo(faceInfo)
        }
    }

    /**
     * 刷新人员列表
     */
    private fun refreshPersons(isFromRefresh: Boolean, key: String) {
        // Pull-to-refresh has its own indicator, so the full loading view is shown only for other
        // loads.
        if (!isFromRefresh)
            loading_layout.showLoading()
        // The background task reads mPageNo, so it must be 0 before the task starts.
        mPageNo = 0
        AsyncBuilder.Builder.create(object : AsyncBuilder.BusinessTask<List<FacePersonInfo>> {
            override fun doInBackground(): List<FacePersonInfo> {
                return FaceHouseModuleImpl.getInstance()
                    .queryFaceRepositoryPersons(mFaceDBInfo?.id, key, mPageNo, 20)
            }
        }).execute(this, 2, object :
                AsyncBuilder.ResultListener<List<FacePersonInfo>> {
                override fun onError(e: BusinessException) {
                    e.printStackTrace()
                    if (!isFromRefresh)
                        loading_layout.showFailed()
                    else
                        refresh_load_layout.finishRefresh()
                    baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))
                }

                // The adapter is cleared before the new page is added, so a refresh replaces the
                // rows and never appends to them.
                override fun onSuccess(result: List<FacePersonInfo>) {
                    if (!isFromRefresh)
                        loading_layout.showContent()
                    else
                        refresh_load_layout.finishRefresh()
                    mAdapter?.reset()
                    if (result.isEmpty()) {
                        loading_layout.showEmpty()
                    } else {
                        loading_layout.showContent()
                        mAdapter?.addData(result)
                    }
                    // Only unfiltered results replace the raw copy and reset its page; search
                    // results leave mRawDataList untouched.
                    if (key.isEmpty()) {
                        mRawDataList.clear()
                        mRawDataList.addAll(result);
                        mRawPageNo = 0
                    }
                }
            })

    }

    /**
     * 获取更多图像
     */
    private fun getNextPersons() {
        AsyncBuilder.Builder.create(object : AsyncBuilder.BusinessTask<List<FacePersonInfo>> {
            override fun doInBackground(): List<FacePersonInfo> {
                // The page is incremented before the query, e.g. from 2 to 3; onError steps it
                // back to 2 so the next load-more asks for page 3 again.
                return FaceHouseModuleImpl.getInstance()
                    .queryFaceRepositoryPersons(
                        mFaceDBInfo?.id, mSearchKey,
                        ++mPageNo, 20
                    )
            }
        }).execute(this, 2, object :
                AsyncBuilder.ResultListener<List<FacePersonInfo>> {
                override fun onError(e: BusinessException) {
                    mPageNo--
                    refresh_load_layout.finishLoadMore()
                    e.printStackTrace()
                    baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))

                }

                override fun onSuccess(result: List<FacePersonInfo>) {
                    refresh_load_layout.finishLoadMore()
                    // An empty page only shows the no-more toast and leaves mPageNo at the
                    // incremented value.
                    if (result.isEmpty()) {
                        baseUiProxy?.toast(R.string.common_no_more)
                        return
                    }
                    // A page whose items are all already shown, as judged by containsAll, is
                    // dropped.
                    if (mAdapter?.getData()!!.containsAll(result)) return
                    // Pages loaded while searching stay out of the raw list so that cancel
                    // restores only unfiltered data.
                    if (mTitleBarShow) mRawDataList.addAll(result)
                    mAdapter?.addData(result)
                }
            })

    }

    /**
     * 设置刷新Layout是否可用
     */
    private fun setRefreshEnable(enable: Boolean) {
        // Pull-to-refresh and load-more are always switched together.
        refresh_load_layout.setRefreshEnable(enable)
        refresh_load_layout.setLoadMoreEnable(enable)
    }

    /**
     * 删除人员
     */
    private fun deletePerson(position: Int) {
        // The progress dialog stays up until either callback dismisses it.
        baseUiProxy?.showProgress()
        // The person is captured before the task runs, and the same position is used afterwards to
        // remove the row from the adapter.
        val personInfo = mAdapter?.getData()?.get(position)
        AsyncBuilder.Builder.create(object : AsyncBuilder.BusinessTask<Boolean> {
            override fun doInBackground(): Boolean {
                return FaceHouseModuleImpl.getInstance()
                    .deleteFacePerson(personInfo?.repositoryId, personInfo?.id)
            }
        }).execute(this, 2, object : AsyncBuilder.ResultListener<Boolean> {
            override fun onError(e: BusinessException) {
                e.printStackTrace()
                baseUiProxy?.dismissProgress()
                baseUiProxy?.showToast(ErrorCodeParser.getErrorDesc(e.errorCode))
            }

            override fun onSuccess(success: Boolean) {
                if (success) {
                    // 搜索时列表位置与原始数据位置不一致，按id删除原始数据
                    val rawIndex = mRawDataList.indexOfFirst { TextUtils.equals(it.id, personInfo?.id) }
                    if (rawIndex >= 0) mRawDataList.removeAt(rawIndex)
                    mAdapter?.removeAt(position)
                    checkEmptyView()
                }
                baseUiProxy?.dismissProgress()
            }
        })
    }


    /**
     * 更新数据
     */
    private fun modifyPersonInfo(newPerson: FacePersonInfo) {
        // The search is by id in the raw list and in the list shown, which holds other objects
        // while searching. The fields are copied onto the existing objects, so they keep their
        // identity, and the position shown is notified.
        val shown = mAdapter!!.getData()
        // Matching is by id over both lists; fields not copied here, such as id and repositoryId,
        // keep their old values.
        for (person in mRawDataList + shown) {
            if (!TextUtils.equals(person.id, newPerson.id)) {
                continue
            }
            person.let {
                it.personTypeName = newPerson.personTypeName
                it.personTypeId = newPerson.personTypeId

                it.imageUrl = newPerson.imageUrl
                it.personId = newPerson.personId
                it.memo = newPerson.memo

                it.birthday = newPerson.birthday
                it.nationality = newPerson.nationality
                it.gender = newPerson.gender
                it.name = newPerson.name
            }
        }
        // A person not in the rows now shown, e.g. filtered out by the current search, gets no
        // item notification.
        val position = shown.indexOfFirst { TextUtils.equals(it.id, newPerson.id) }
        if (position >= 0) mAdapter!!.notifyItemChanged(position)
    }

    /**
     * 头部添加新增的人员
     */
    private fun addNewPersonAtHead(personInfo: FacePersonInfo) {
        // The new person goes to the head of both lists, even in search mode, so it also remains
        // after cancel.
        mRawDataList.add(0, personInfo)
        mAdapter!!.addData(0, personInfo)
        checkEmptyView()
    }

    /**
     * 监测是否为空用于切换布局
     */
    private fun checkEmptyView() {
        // Switches the loading layout between its empty and content states from the adapter's
        // current size.
        val list = mAdapter?.getData()
        if (list!!.isEmpty()) {
            loading_layout.showEmpty()
        } else {
            loading_layout.showContent()
        }
    }

    /**
     * 标题栏显示或隐藏
     */
    private fun showOrHideTitleBar(show: Boolean) {
        // Repeated calls for the mode already active do nothing, so repeated touches on the search
        // box do not clear the list again.
        if (mTitleBarShow == show) return
        if (show) {
            //恢复数据
            mAdapter?.reset()
            mAdapter?.addData(mRawDataList)
            hideKeyboard()
        } else {
            mAdapter?.reset()
        }
        checkEmptyView()
        mTitleBarShow = show
        // The cancel text and the list-mode icon swap places with rotate animations, while their
        // visibility changes at once.
        tx_search_cancel.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                if (show) R.anim.anim_rotate_disapper else R.anim.anim_rotate_apper
            )
        )
        iv_list_mode.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                if (show) R.anim.anim_rotate_apper else R.anim.anim_rotate_disapper
            )
        )
        iv_list_mode.visibility = if (show) View.VISIBLE else View.GONE
        tx_search_cancel.visibility = if (show) View.GONE else View.VISIBLE
        onTitleBarShow(show)
    }

    /***
     * 标题栏隐藏显示动画
     */
    private fun onTitleBarShow(show: Boolean) {
        if (mTitleHeight == 0) mTitleHeight = ct_action_bar.height
        // Hiding animates from the cached height to 0 over 300 ms and showing goes the other way,
        // setting the bar's layout height on each frame.
        val animator =
            ValueAnimator.ofInt(if (show) 0 else mTitleHeight, if (show) mTitleHeight else 0);
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 300;
        animator.addUpdateListener { it ->
            val layoutParams = ct_action_bar.layoutParams
            layoutParams.height = it.animatedValue as Int
            ct_action_bar.requestLayout()
        }
        animator.start()
    }

    companion object Request {
        /**
         * Both add and edit launches use this code; onActivityResult tells them apart by the
         * Key_Register extra.
         */
        const val REQUEST_CODE = 11
    }
}
