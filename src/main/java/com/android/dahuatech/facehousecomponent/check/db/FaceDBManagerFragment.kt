/*
 * Shows face repositories in a two-column grid and filters them by name as the user types.
 * loadData, onLoadRetry and onRefresh all call refreshRepository, which queries the repositories
 * in the background with the current search key and pushes the result to the adapter. Each edit of
 * the search box stores the key and, after 500 ms with no further edit, runs filterRepository on a
 * background HandlerThread. That method fuzzy-matches names against the cached mRawDataList and
 * posts the result back to the UI thread. The UI thread and the search thread share mRawDataList
 * and lock on it.
 */
package com.android.dahuatech.facehousecomponent.check.db

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fuzzy.FuzzySearcher
import fuzzy.FuzzySource
import com.android.business.common.ErrorCodeParser
import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.check.adapter.FaceDBListAdapter
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl
import com.talberel.anim.loading.LoadingLayout
import com.talberel.anim.refresh.LoadRefreshLayout
import com.talberel.base.BaseLazyLoadFragment
import com.talberel.ui.title.CommonTitle
import com.talberel.ui.widget.ClearEditTextEX
import com.talberel.asyncbuilder.AsyncBuilder
import com.talberel.base.BaseRecyclerAdapter
import exception.BusinessException

class FaceDBManagerFragment : BaseLazyLoadFragment(), BaseRecyclerAdapter.OnRecyclerItemClickListener,
    LoadRefreshLayout.RefreshLayoutListener, LoadingLayout.OnLoadRetryListener {

    /**
     * Null until onViewCreated creates the adapter, and every use goes through a safe call, so
     * earlier calls do nothing.
     */
    private var mAdapter: FaceDBListAdapter? = null
    /**
     * Read when searchRunnable runs, not when it is posted, so a delayed filter always uses the
     * latest text; refreshRepository also sends it as the query key.
     */
    private var mSearchKey: String = ""

    private var searchThread: HandlerThread? = null
    /**
     * The thread starts on the first text change and is kept in searchThread so onDestroy can quit
     * it; if the user never types, searchThread stays null.
     */
    private val searchHandler by lazy {
        HandlerThread("searchThread")
            .apply {
                start()
                searchThread = this
            }
            .looper
            .let {
                Handler(it)
            }
    }
    /**
     * A single instance is needed so removeCallbacks in afterTextChanged can cancel the run that
     * is already pending.
     */
    private val searchRunnable by lazy {
        object : Runnable {
            override fun run() {
                filterRepository(mSearchKey)
            }
        }
    }
    /**
     * Holds the unfiltered list from the last load made with an empty key, and local filtering
     * reads from it.
     */
    private val mRawDataList = ArrayList<FaceRepositoryInfo>()

    /**
     * Runs on the search thread; an empty key restores the full cached list. Adapter and view
     * changes are posted to the UI thread because views must not be touched from the search
     * thread.
     */
    private fun filterRepository(key: String) {
        if (key.isEmpty()) {
            requireActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    mAdapter?.addData(mRawDataList)
                    if (mRawDataList.isEmpty()) {
                        requireView().findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
                    } else {
                        requireView().findViewById<LoadingLayout>(R.id.loading_layout).showContent()
                    }
                }
            })
        } else {
            // Builds a snapshot under the lock so onSuccess cannot clear the list mid-iteration;
            // the fuzzy search then runs outside the lock.
            val searchSource = synchronized(mRawDataList) {
                mRawDataList.map {
                    FuzzySource.of(it, it.name)
                }
            }
            val hits = FuzzySearcher.search(searchSource, key)

            // each hit carries the repository it was built from
            val finalSource = hits?.map { hit ->
                (hit.source.tag as FuzzySource.Holder).item as FaceRepositoryInfo
            }
            requireActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    finalSource?.let {
                        mAdapter?.addData(it)
                    }
                    // A null or empty hit list shows the empty view; when hits is null the adapter
                    // is not updated and keeps its previous items.
                    if (finalSource.isNullOrEmpty()) {
                        requireView().findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
                    } else {
                        requireView().findViewById<LoadingLayout>(R.id.loading_layout).showContent();
                    }
                }
            })
        }
    }

    /**
     * isFromRefresh is true for pull-to-refresh, which shows its own indicator, so the full-screen
     * loading view is skipped and finishRefresh is called at the end instead.
     */
    private fun refreshRepository(isFromRefresh: Boolean) {
        if (!isFromRefresh) {
            requireView().findViewById<LoadingLayout>(R.id.loading_layout).showLoading()
        }
        AsyncBuilder.createTask(object : AsyncBuilder.BusinessTask<List<FaceRepositoryInfo>> {
            override fun doInBackground(): List<FaceRepositoryInfo> {
                return FaceHouseModuleImpl.getInstance().queryFaceRepositories(
                    mSearchKey,
                    1,
                    50
                )
            }
        }).subscribe(this, 2, object : AsyncBuilder.ResultListener<List<FaceRepositoryInfo>> {
            override fun onSuccess(response: List<FaceRepositoryInfo>) {
                // Only an unfiltered query replaces the cache, so a result fetched with a search
                // key never overwrites the full list used for later filtering.
                if (mSearchKey.isEmpty()) {
                    synchronized(mRawDataList) {
                        mRawDataList.clear()
                        mRawDataList.addAll(response)
                    }
                }

                mAdapter?.addData(response)
                if (response.isEmpty()) {
                    requireView().findViewById<LoadingLayout>(R.id.loading_layout).showEmpty()
                } else {
                    requireView().findViewById<LoadingLayout>(R.id.loading_layout).showContent()
                }
                if (isFromRefresh) {
                    requireView().findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishRefresh()
                }
            }

            override fun onError(error: BusinessException) {
                error.printStackTrace()
                // requireView would throw once the fragment is detached, so the error is only
                // logged in that case.
                if (!isAdded) {
                    return
                }

                if (!isFromRefresh) {
                    requireView().findViewById<LoadingLayout>(R.id.loading_layout).showFailed()
                } else {
                    requireView().findViewById<LoadRefreshLayout>(R.id.refresh_load_layout).finishRefresh()
                }

                // The toast is skipped when baseUiProxy is null.
                baseUiProxy?.showToast(
                    ErrorCodeParser.getErrorDesc(error.errorCode)
                )
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_db_manager
    }

    override fun initListener() {
        mAdapter?.setOnRecyclerItemClickListener(R.id.recycler_repository, this)
        requireView().findViewById<LoadRefreshLayout>(R.id.refresh_load_layout)
            .setRefreshLayoutListener(this)
        requireView().findViewById<LoadingLayout>(R.id.loading_layout)
            .setOnLoadRetryListener(this)
        requireView().findViewById<CommonTitle>(R.id.ct_action_bar)
            .setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
                override fun onTitleClick(item: Int) {
                    // Only title item 0 finishes the host activity; other items are ignored.
                    if (item == 0) {
                        requireActivity().finish()
                    }
                }
            })

        requireView().findViewById<ClearEditTextEX>(R.id.cet_search)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Each edit cancels the pending filter and schedules a new one, so typing "a" then
                // "b" within 500 ms runs a single filter with "ab".
                override fun afterTextChanged(s: Editable) {
                    mSearchKey = s.toString()
                    searchHandler.removeCallbacks(
                        searchRunnable
                    )
                    searchHandler.postDelayed(searchRunnable, 500)
                }

            })
    }

    override fun loadData() {
        refreshRepository(false)
    }

    override fun onLoadRetry() {
        refreshRepository(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting stops the looper, so a filter still pending at destruction never runs.
        searchThread?.quit()
    }

    /**
     * pos indexes the adapter's current data, so after filtering it selects from the filtered
     * list, not from mRawDataList.
     */
    override fun onRecyclerItemClick(pos: Int, parentId: Int) {
        startActivity(Intent(requireContext(), DBFaceListActivity::class.java).apply {
            putExtra("intent_key_face_db_info", mAdapter?.getData()?.get(pos))
        })
    }

    override fun onRefresh() {
        refreshRepository(true)
    }

    /**
     * Left empty because onViewCreated disables load-more.
     */
    override fun onLoadMore() {

    }

    /**
     * The adapter is created here, after the layout manager is set, and shared with the list
     * callbacks through mAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LoadRefreshLayout>(R.id.refresh_load_layout)
            .setRefreshEnable(true)
        requireView().findViewById<LoadRefreshLayout>(R.id.refresh_load_layout)
            .setLoadMoreEnable(false)
        val gridLayoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_repository)
            .layoutManager = gridLayoutManager
        mAdapter = FaceDBListAdapter(requireContext());
        requireView().findViewById<RecyclerView>(R.id.recycler_repository)
            .adapter = mAdapter
    }
}
