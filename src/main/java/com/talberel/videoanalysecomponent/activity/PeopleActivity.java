/*
 * Shows a paged list of people found by one video-analysis search, lets the user narrow it with a
 * slide-in attribute filter, and opens a detail screen for a tapped result. start() puts the
 * search criteria and channel name into the Intent, and initData reads them back, builds the
 * filter menu and starts the first refresh. Picking filters rewrites fields of the shared
 * searchInfo and starts a new refresh, so every later page query uses the new criteria. onRefresh
 * and onLoadMore both go through loadHumanList, steered by pageIndex, which the async callbacks
 * roll back when a load-more fails.
 */
package com.talberel.videoanalysecomponent.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.vdoanalyse.HumanSearchInfo;
import com.android.business.entity.vdoanalyse.VAHumanInfo;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.talberel.videoanalysecomponent.R;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutListPeople;

import java.util.ArrayList;
import java.util.List;

import appcore.DateUtils;
import utils.ResourceHelper;

import videoanalysedata.DictionaryCache;

import task.AsyncTaskRunner;

import adapter.ItemClickListener;
import adapter.PeopleAdapter;

import exception.BusinessException;
import filteritem.FilterItem;

import manager.VideoAnalyseManager;

import logger.Logger;

/**
 * Acts as both the refresh/load-more listener and the item-click listener, so the list's gestures
 * and taps all call back into this activity.
 */
public class PeopleActivity extends BaseActivity implements LoadRefreshLayout.RefreshLayoutListener, ItemClickListener{
    private static final String TAG = "PeopleActivity";
    private CommonTitle titleBar;
    private FrameLayout menuContainer;
    private RecyclerView recyclerView;
    private LoadRefreshLayout refreshLayout;
    private PeopleAdapter adapter;
    private MenuLinearLayoutListPeople menuLayout;
    private TextView channelText;
    private TextView timeText;
    /**
     * Query criteria shared by every page request; the filter callback mutates it in place rather
     * than replacing it.
     */
    private HumanSearchInfo searchInfo;
    private View shadowView;

    /**
     * Zero-based number of the last page requested. Refresh resets it to 0, load-more adds 1, and
     * a failed load-more takes it back so the next attempt asks for the same page again.
     */
    private int pageIndex;

    /**
     * The extra keys "PeopleActivity" and "ChannelName" must match the ones initData reads back.
     */
    public static void start(Context context, HumanSearchInfo humanSearchInfo, String channelName) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra("PeopleActivity", humanSearchInfo);
        intent.putExtra("ChannelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_peopleresult);
    }

    @Override
    protected void initData() {
        // Uses views bound in initView, so initView must already have run.
        channelText.setText(getIntent().getStringExtra("ChannelName"));
        ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
        // The filter panel takes five sixths of the screen width. For example, a 1080 px screen
        // gives 1080 * 5 / 6 = 900 px; multiplying before dividing keeps integer division from
        // losing precision.
        params.width = ResourceHelper.getScreenWidth(this) * 5 / 6;
        menuContainer.setLayoutParams(params);
        searchInfo = (HumanSearchInfo) getIntent().getSerializableExtra("PeopleActivity");
        // startTime and endTime are in seconds and DateUtils.format is given milliseconds. The
        // 1000L literal makes the product a long.
        timeText.setText(DateUtils.format(searchInfo.startTime * 1000L) + "-" + DateUtils.format(searchInfo.endTime * 1000L));

        menuLayout = new MenuLinearLayoutListPeople(this, null, new MenuLinearLayoutListPeople.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(View v, List<FilterItem> sexList, List<FilterItem> livehitsList
                    , List<FilterItem> topcolorList, List<FilterItem> downList, List<FilterItem> downcolorList
                    , List<FilterItem> hatsList, List<FilterItem> bagList) {
                // Closes the panel first, then copies each filter group into searchInfo.
                toggleMenuPanel();
                //性别
                if (sexList != null && sexList.size() > 0) {
                    // Single-choice groups use only the first selected item. Its index is looked
                    // up in the matching dictionary map, and a null or empty selection clears the
                    // criterion to "".
                    int i = sexList.get(0).getIndex();
                    searchInfo.gender = DictionaryCache.getInstance().getGenderMap().get(i);
                } else {
                    searchInfo.gender = "";
                }

                //上衣款式
                if (livehitsList != null && livehitsList.size() > 0) {
                    int i = livehitsList.get(0).getIndex();
                    searchInfo.coat = DictionaryCache.getInstance().getCoatMap().get(i);
                } else {
                    searchInfo.coat = "";
                }
                //上衣颜色
                if (topcolorList != null && topcolorList.size() > 0) {
                    // Multi-choice colour groups map every selected index to a colour name and
                    // drop empty names, so a selection that maps to nothing sends the same empty
                    // list as no selection.
                    List<String> colors = new ArrayList<>();
                    for (FilterItem item : topcolorList) {
                        int i = item.getIndex();
                        String color = DictionaryCache.getInstance().getColorMap().get(i);
                        if (!TextUtils.isEmpty(color)) {
                            colors.add(color);
                        }
                    }
                    searchInfo.coatColor = colors;
                } else {
                    searchInfo.coatColor = new ArrayList<>();
                }
                //下装款式
                if (downList != null && downList.size() > 0) {
                    int i = downList.get(0).getIndex();
                    searchInfo.trousers = DictionaryCache.getInstance().getTrousersMap().get(i);
                } else {
                    searchInfo.trousers = "";
                }
                //下装颜色
                if (downcolorList != null && downcolorList.size() > 0) {
                    List<String> colors = new ArrayList<>();
                    for (FilterItem item : downcolorList) {
                        int i = item.getIndex();
                        String color = DictionaryCache.getInstance().getColorMap().get(i);
                        if (!TextUtils.isEmpty(color)) {
                            colors.add(color);
                        }
                    }
                    searchInfo.trousersColor = colors;
                } else {
                    searchInfo.trousersColor = new ArrayList<>();
                }
                //是否戴帽子
                if (hatsList != null && hatsList.size() > 0) {
                    int i = hatsList.get(0).getIndex();
                    searchInfo.hat = DictionaryCache.getInstance().getHatMap().get(i);
                } else {
                    searchInfo.hat = "";
                }
                //是否背包
                if (bagList != null && bagList.size() > 0) {
                    int i = bagList.get(0).getIndex();
                    searchInfo.bag = DictionaryCache.getInstance().getBagMap().get(i);
                } else {
                    searchInfo.bag = "";
                }
                // Reloads from the first page so the list reflects the changed criteria.
                refreshLayout.startRefresh();
            }
        });
        // Only the gender filter is preselected. The gender code in searchInfo is turned back into
        // its display name for the menu.
        List<String> sex = new ArrayList<>();
        sex.add(DictionaryCache.getInstance().getGenderNameMap().get(searchInfo.gender));
        menuLayout.setInitData(sex);
        menuContainer.addView(menuLayout);

        adapter = new PeopleAdapter(PeopleActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshLayoutListener(this);
        // Loads the first page as soon as the screen is set up.
        refreshLayout.startRefresh();
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int clickPosition) {
                // Position 0 closes the screen and position 1 opens or closes the filter panel;
                // other positions do nothing.
                if (clickPosition == 0) {
                    PeopleActivity.this.finish();
                } else if (clickPosition == 1) {
                    toggleMenuPanel();
                }
            }
        });
        // Tapping the dimmed area behind the open panel closes the panel.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuPanel();
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = (CommonTitle) findViewById(R.id.title_videoanalyse);
        menuContainer = (FrameLayout) findViewById(R.id.fly_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (LoadRefreshLayout) findViewById(R.id.load_refresh_layout);
        channelText = (TextView) findViewById(R.id.videoanalyse_channel);
        timeText = (TextView) findViewById(R.id.videoanalyse_time);
        shadowView = (View) findViewById(R.id.v_shadow);
    }

    /**
     * The container's visibility is the only record of whether the panel is open. Opening shows
     * the shadow before the slide-in. Closing starts the slide-out, then hides both the container
     * and the shadow.
     */
    private void toggleMenuPanel() {
        if (menuContainer.getVisibility() != View.VISIBLE) {
            shadowView.setVisibility(View.VISIBLE);
            menuContainer.startAnimation(AnimationUtils.loadAnimation(
                    PeopleActivity.this, R.anim.anim_fragment_right_in));
            menuContainer.setVisibility(View.VISIBLE);
        } else {
            menuContainer.startAnimation(AnimationUtils.loadAnimation(
                    PeopleActivity.this, R.anim.anim_fragment_right_out));
            menuContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's current data, which a refresh replaces and a load-more
        // extends.
        PeopleDetailActivity.start(PeopleActivity.this, adapter.getData().get(position));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel, using the same steps as toggleMenuPanel's close branch, and
        // only leaves the screen when the panel is already hidden.
        if (menuContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            menuContainer.startAnimation(AnimationUtils.loadAnimation(
                    PeopleActivity.this, R.anim.anim_fragment_right_out));
            menuContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh starts over at page 0, whatever pageIndex held before.
        pageIndex = 0;
        loadHumanList(pageIndex);
    }

    @Override
    public void onLoadMore() {
        pageIndex += 1;
        loadHumanList(pageIndex);
    }

    /**
     * pageNo is captured as final, so each callback knows which page it answers even if pageIndex
     * has moved since. Page 0 results replace the adapter data and end the refresh; later pages
     * append and end the load-more.
     */
    private void loadHumanList(final int pageNo) {
        Logger.d(TAG, "load result start");
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<VAHumanInfo>>() {
            @Override
            public List<VAHumanInfo> call() throws Exception {
                return VideoAnalyseManager.getInstance().queryVdoAysHumanList(pageNo, DictionaryCache.PAGE_SIZE, searchInfo);
            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<List<VAHumanInfo>>() {
            @Override
            public void onError(BusinessException e) {
                Logger.d(TAG, "load result error");
                // A failed first page leaves an empty list instead of stale rows.
                if (pageNo == 0) {
                    adapter.setData(new ArrayList<VAHumanInfo>());
                    refreshLayout.finishRefresh();
                } else {
                    // Rolls back only if nothing has moved pageIndex since this request. For
                    // example, pageIndex 3 and page 3 fails gives pageIndex 2, so the next
                    // load-more asks for page 3 again; if a refresh has reset pageIndex to 0
                    // meanwhile, it stays 0.
                    if (pageIndex == pageNo) {
                        pageIndex = pageNo - 1;
                    }
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(List<VAHumanInfo> vAHumanInfos) {
                Logger.d(TAG, "load result end");
                if (pageNo == 0) {
                    // A null result leaves the current rows in place. An empty list shows the
                    // no-data toast and clears the rows.
                    if (vAHumanInfos != null) {
                        if (vAHumanInfos.size() == 0) {
                            uiProxy.showToast(R.string.videoanalyse_query_ondata);
                        }
                        adapter.setData(vAHumanInfos);
                    }

                    refreshLayout.finishRefresh();
                } else {
                    // An empty later page appends nothing and shows the no-more toast; pageIndex
                    // keeps the advanced value.
                    if (vAHumanInfos != null) {
                        adapter.addData(vAHumanInfos);
                        if (vAHumanInfos.size() == 0) {
                            uiProxy.showToast(R.string.common_no_more);
                        }
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
