/*
 * Shows pages of non-vehicle search results for criteria passed in the Intent, with a filter menu
 * beside the list. searchInfo is the shared, mutable query state: the filter callback rewrites its
 * rider number, colour and type fields and restarts a refresh. Every page load reads searchInfo. A
 * refresh loads page 0 and replaces the list, while load-more raises pageIndex and appends. A
 * failed load-more rolls pageIndex back. Tapping a row opens NonvehicleDetailActivity for that
 * record.
 */
package com.talberel.videoanalysecomponent.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.vdoanalyse.NonVehicleSearchInfo;
import com.android.business.entity.vdoanalyse.VANonVehicleInfo;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.talberel.videoanalysecomponent.R;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutListNonvehicle;

import java.util.ArrayList;
import java.util.List;

import appcore.DateUtils;
import utils.ResourceHelper;

import task.AsyncTaskRunner;
import videoanalyseadapter.NonVehicleAdapter;
import videoanalyseadapter.NonVehicleItemListener;
import exception.BusinessException;
import filteritem.FilterItem;
import manager.VideoAnalyseManager;
import videoanalysedata.VideoAnalyseConfig;
import logger.Logger;

public class NonvehicleActivity extends BaseActivity implements LoadRefreshLayout.RefreshLayoutListener, NonVehicleItemListener {

    private static final String TAG = NonvehicleActivity.class.getSimpleName();
    private FrameLayout flyContainer;
    private RecyclerView recyclerView;
    private LoadRefreshLayout refreshLayout;
    private CommonTitle titleView;
    private MenuLinearLayoutListNonvehicle menuLayout;

    private NonVehicleAdapter adapter;

    private TextView channelText;
    private TextView timeText;
    private View shadowView;

    /**
     * Zero-based page of the last load. onLoadMore raises it before loading, and a failed load
     * rolls it back.
     */
    private int pageIndex = 0;
    private NonVehicleSearchInfo searchInfo;


    /**
     * The extra keys here must match the ones read in initData.
     */
    public static void start(Context context, NonVehicleSearchInfo searchInfo, String channelName) {
        Intent starter = new Intent(context, NonvehicleActivity.class);
        starter.putExtra("NonvehicleActivity", searchInfo);
        starter.putExtra("ChannelName", channelName);
        context.startActivity(starter);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_nonvehicleresult);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_videoanalyse);
        flyContainer = findViewById(R.id.fly_container);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.load_refresh_layout);
        channelText = findViewById(R.id.videoanalyse_channel);
        timeText = findViewById(R.id.videoanalyse_time);
        shadowView = findViewById(R.id.v_shadow);

    }

    @Override
    protected void initData() {
        channelText.setText(getIntent().getStringExtra("ChannelName"));
        ViewGroup.LayoutParams layoutParams = flyContainer.getLayoutParams();
        // The filter menu takes five sixths of the screen width. Multiplying first keeps integer
        // precision, e.g. 1080 px gives 5400 / 6 = 900 px.
        layoutParams.width = ResourceHelper.getScreenWidth(this) * 5 / 6;
        flyContainer.setLayoutParams(layoutParams);
        // The extra is required: with no search info, the next line fails on searchInfo.startTime.
        searchInfo = (NonVehicleSearchInfo) getIntent().getSerializableExtra("NonvehicleActivity");
        // Start and end are scaled by 1000 before formatting, e.g. 90 becomes 90000. The long
        // literal keeps the product in long arithmetic.
        timeText.setText(DateUtils.format(searchInfo.startTime * 1000l) + "-" + DateUtils.format(searchInfo.endTime * 1000l));
        menuLayout = new MenuLinearLayoutListNonvehicle(this, null, new MenuLinearLayoutListNonvehicle.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(View view, List<FilterItem> gender, List<FilterItem> age, List<FilterItem> face) {
                // Toggling here hides the open menu as soon as a filter choice is applied.
                toggleFilterMenu();
                if (gender != null && gender.size() > 0) {
                    // Only the first selected item in the gender list sets riderNum, via its id in
                    // the rider-number map. No selection clears it.
                    searchInfo.riderNum = VideoAnalyseConfig.getDictionary().getRiderNumMap().get(gender.get(0).getId());
                } else {
                    searchInfo.riderNum = "";
                }
                if (age != null && age.size() > 0) {
                    // Each selected id is mapped to a colour key, and ids whose key is null or
                    // empty are dropped. For example, ids [a, b] with only a mapped give one
                    // colour.
                    List<String> colors = new ArrayList<>();
                    for (FilterItem item : age) {
                        String key = VideoAnalyseConfig.getDictionary().getCarColorMap().get(item.getId());
                        if (!TextUtils.isEmpty(key)) {
                            colors.add(key);
                        }
                    }
                    searchInfo.carColor = colors;
                } else {
                    // Cleared to an empty list, not null, when nothing is selected; carType below
                    // follows the same rule.
                    searchInfo.carColor = new ArrayList<>();
                }
                if (face != null && face.size() > 0) {
                    List<String> types = new ArrayList<>();
                    for (FilterItem item : face) {
                        String key = VideoAnalyseConfig.getDictionary().getCarTypeMap().get(item.getId());
                        if (!TextUtils.isEmpty(key)) {
                            types.add(key);
                        }
                    }
                    searchInfo.carType = types;
                } else {
                    searchInfo.carType = new ArrayList<>();
                }
                // Starts a refresh so the list reloads from the first page with the updated
                // criteria.
                refreshLayout.startRefresh();
            }
        });
        // Preselects menu items from the incoming criteria. Car type codes and the rider number
        // are turned into display names through the name maps; colours are not preselected.
        List<String> itemCarSelected = new ArrayList<String>();
        for (String typeCode : searchInfo.carType) {
            itemCarSelected.add(VideoAnalyseConfig.getDictionary().getCarTypeNameMap().get(typeCode));
        }
        List<String> itemRiderNumSelected = new ArrayList<String>();
        itemRiderNumSelected.add(VideoAnalyseConfig.getDictionary().getRiderNumNameMap().get(searchInfo.riderNum));
        menuLayout.setSelectedItems(itemCarSelected, itemRiderNumSelected);
        flyContainer.addView(menuLayout);

        adapter = new NonVehicleAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshLayoutListener(this);
        // First load of the screen, after the adapter and refresh listener are in place.
        refreshLayout.startRefresh();
    }

    /**
     * Runs the page query through AsyncTaskRunner and handles the outcome in its callbacks. The
     * captured page tells a refresh (0) from a load-more, so a late result still updates the
     * correct part of the list.
     */
    private void loadNonVehicleList(int page) {
        Logger.info(TAG, "load result start");
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<VANonVehicleInfo>>() {

            @Override
            public List<VANonVehicleInfo> call() throws Exception {

                return VideoAnalyseManager.getInstance().queryVdoAysNonVehicleList(page, VideoAnalyseConfig.PAGE_SIZE, searchInfo);

            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<List<VANonVehicleInfo>>() {
            @Override
            public void onError(BusinessException e) {
                Logger.info(TAG, "load result error");
                // A failed first page empties the list instead of leaving stale rows.
                if (page == 0) {
                    adapter.setData(new ArrayList<VANonVehicleInfo>());
                    refreshLayout.finishRefresh();
                } else {
                    // Rolls back only if no newer load has moved pageIndex. For example, if
                    // loading page 3 fails while pageIndex is 3, it returns to 2 and the next
                    // load-more asks for page 3 again. If a refresh has already reset pageIndex to
                    // 0, it stays 0.
                    if (pageIndex == page) {
                        pageIndex--;
                    }
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(List<VANonVehicleInfo> result) {
                Logger.info(TAG, "load result end");
                if (page == 0) {
                    // A null first page leaves the current rows untouched. An empty one clears
                    // them and shows the no-data toast.
                    if (result != null) {
                        if (result.size() == 0) {
                            uiProxy.showToast(R.string.videoanalyse_query_ondata);
                        }
                        adapter.setData(result);
                    }
                    refreshLayout.finishRefresh();
                } else {
                    if (result != null) {
                        // Appends even an empty page. The no-more toast is the only sign the end
                        // was reached, and pageIndex keeps its raised value.
                        adapter.addData(result);
                        if (result.size() == 0) {
                            uiProxy.showToast(R.string.common_no_more);
                        }
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        titleView.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Position 0 closes the screen and position 1 opens or closes the filter menu.
                if (position == 0) {
                    finish();
                } else if (position == 1) {
                    toggleFilterMenu();
                }
            }
        });
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterMenu();
            }
        });
    }

    /**
     * Shows or hides the menu and the shadow together, driven only by the menu container's
     * visibility.
     */
    private void toggleFilterMenu() {
        if (flyContainer.getVisibility() != View.VISIBLE) {
            shadowView.setVisibility(View.VISIBLE);
            flyContainer.setVisibility(View.VISIBLE);
        } else {
            flyContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 0 so the adapter's data is replaced.
        pageIndex = 0;
        loadNonVehicleList(pageIndex);//更新数据
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadNonVehicleList(pageIndex);//更新数据
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's current data, so it must refer to a row that is still
        // loaded.
        NonvehicleDetailActivity.start(this, adapter.getData().get(position));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter menu first and leaves the screen only when the menu is
        // hidden.
        if (flyContainer.getVisibility() == View.VISIBLE) {
            flyContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
