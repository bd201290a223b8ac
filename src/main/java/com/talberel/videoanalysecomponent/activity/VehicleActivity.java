/*
 * Shows a paged list of vehicle analysis results for a search passed in by intent, with a side
 * filter menu that rewrites that search and reloads it. initData reads the VehicleSearchInfo,
 * fills the menu with the current conditions, builds the list adapter and starts the first
 * refresh. onRefresh and onLoadMore call loadVehicles with pageIndex, which runs
 * queryVdoAysVehicleList through AsyncTaskRunner and then replaces or appends the adapter data. A
 * menu selection writes new conditions into the shared searchInfo and refreshes from page 0, and
 * tapping a row opens VehicleDetailActivity for that record.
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

import com.android.business.entity.vdoanalyse.VAVehicleInfo;
import com.android.business.entity.vdoanalyse.VehicleSearchInfo;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.talberel.videoanalysecomponent.R;
import com.talberel.videoanalysecomponent.view.MenuLinearLayoutListVehicle;

import java.util.ArrayList;
import java.util.List;

import appcore.DateUtils;
import utils.ResourceHelper;

import task.AsyncTaskRunner;

import videoanalyseadapter.NonVehicleItemListener;
import videoanalyseadapter.StateInfo;

import exception.BusinessException;
import filteritem.FilterItem;

import manager.VideoAnalyseManager;

import videoanalysedata.DictionaryCache;

import logger.Logger;

public class VehicleActivity extends BaseActivity implements LoadRefreshLayout.RefreshLayoutListener, NonVehicleItemListener {
    private final static String TAG = "VehicleActivity";

    private CommonTitle title;
    private FrameLayout flyContainer;
    private RecyclerView recyclerView;
    private LoadRefreshLayout refreshLayout;
    private StateInfo adapter;
    /**
     * Zero-based page last requested: reset to 0 by onRefresh, advanced before each load-more, and
     * stepped back when that load-more fails.
     */
    private int pageIndex = 0;
    /**
     * Query conditions shared by the menu callback, which rewrites them, and by loadVehicles,
     * which reads them at call time, so every reload uses the latest filters.
     */
    private VehicleSearchInfo searchInfo;
    private TextView channelText, timeText;
    private MenuLinearLayoutListVehicle menuLayout;
    private View shadowView;

    /**
     * The extra keys must match the ones initData reads, and the search info must be Serializable
     * because it is read back with getSerializableExtra.
     */
    public static void start(Context context, VehicleSearchInfo vehicleSearchInfo, String channelName) {
        Intent intent = new Intent(context, VehicleActivity.class);
        intent.putExtra("VehicleActivity", vehicleSearchInfo);
        intent.putExtra("ChannelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_vehicleresult);
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title_videoanalyse);
        flyContainer = findViewById(R.id.fly_container);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.load_refresh_layout);
        channelText = findViewById(R.id.videoanalyse_channel);
        timeText = findViewById(R.id.videoanalyse_time);
        shadowView = findViewById(R.id.v_shadow);
    }

    @Override
    protected void initListener() {
        // Title id 0 closes the screen and id 1 opens or closes the filter menu.
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                if (id == 0) {
                    finish();
                } else if (id == 1) {
                    toggleMenu();
                }
            }
        });

        // The shadow is visible only while the menu is open, so tapping it closes the menu.
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
    }

    /**
     * Shows or hides the menu container and the shadow together so they stay in step;
     * onBackPressed hides the same pair.
     */
    private void toggleMenu() {
        if (flyContainer.getVisibility() != View.VISIBLE) {
            shadowView.setVisibility(View.VISIBLE);
            flyContainer.setVisibility(View.VISIBLE);
        } else {
            flyContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        channelText.setText(getIntent().getStringExtra("ChannelName"));
        // The filter menu takes five sixths of the screen width
        ViewGroup.LayoutParams layoutParams = flyContainer.getLayoutParams();
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 5 = 5400, then 5400 / 6 = 900 px.
        layoutParams.width = ResourceHelper.getScreenWidth(this) * 5 / 6;
        flyContainer.setLayoutParams(layoutParams);

        // The search info must be present. Its startTime and endTime are multiplied by the long
        // 1000L, so the millisecond value is computed as a long and cannot overflow int.
        searchInfo = (VehicleSearchInfo) this.getIntent().getSerializableExtra("VehicleActivity");
        timeText.setText(DateUtils.format(searchInfo.startTime * 1000L) + "-" + DateUtils.format(searchInfo.endTime * 1000L));

        // On selection the menu closes, and each of the four filter groups maps its chosen item
        // ids through the DictionaryCache filter maps into search values. A null or empty
        // selection clears that condition to an empty list, and startRefresh then reloads from
        // page 0 with the new conditions.
        menuLayout = new MenuLinearLayoutListVehicle(this, null, new MenuLinearLayoutListVehicle.OnSelectListener() {
            @Override
            public void onMenuSelected(View view, List<FilterItem> carTypeFilter, List<FilterItem> carBrandFilter, List<FilterItem> carColorFilter, List<FilterItem> plateColorFilter) {
                toggleMenu();

                if (carTypeFilter != null && carTypeFilter.size() > 0) {
                    List<String> sourceCarType = new ArrayList<>();
                    for (FilterItem carTypeFilterItem : carTypeFilter) {
                        // An id with no entry in the map gives null, which the isEmpty check
                        // drops, so the stored list can be shorter than the selection.
                        String carType = DictionaryCache.getInstance().getCarTypeFilterMap().get(carTypeFilterItem.getId());
                        if (!TextUtils.isEmpty(carType))
                            sourceCarType.add(carType);
                    }
                    searchInfo.carType = sourceCarType;
                } else {
                    searchInfo.carType = new ArrayList<>();
                }

                if (carBrandFilter != null && carBrandFilter.size() > 0) {
                    List<String> sourceCarBrand = new ArrayList<>();
                    for (FilterItem carBrandFilterItem : carBrandFilter) {
                        String carBrand = DictionaryCache.getInstance().getCarBrandFilterMap().get(carBrandFilterItem.getId());
                        if (!TextUtils.isEmpty(carBrand))
                            sourceCarBrand.add(carBrand);
                    }
                    searchInfo.carBrand = sourceCarBrand;
                } else {
                    searchInfo.carBrand = new ArrayList<>();
                }

                if (carColorFilter != null && carColorFilter.size() > 0) {
                    List<String> sourceCarColor = new ArrayList<>();
                    for (FilterItem carColorFilterItem : carColorFilter) {
                        String carColor = DictionaryCache.getInstance().getCarColorFilterMap().get(carColorFilterItem.getId());
                        if (!TextUtils.isEmpty(carColor))
                            sourceCarColor.add(carColor);
                    }
                    searchInfo.carColor = sourceCarColor;
                } else {
                    searchInfo.carColor = new ArrayList<>();
                }

                if (plateColorFilter != null && plateColorFilter.size() > 0) {
                    List<String> sourcePlateColorType = new ArrayList<>();
                    for (FilterItem carPlateColorFilterItem : plateColorFilter) {
                        String carPlateColor = DictionaryCache.getInstance().getPlateColorFilterMap().get(carPlateColorFilterItem.getId());
                        if (!TextUtils.isEmpty(carPlateColor))
                            sourcePlateColorType.add(carPlateColor);
                    }
                    searchInfo.plateColor = sourcePlateColorType;
                } else {
                    searchInfo.plateColor = new ArrayList<>();
                }

                refreshLayout.startRefresh();
            }
        });

        // Prefills the menu by mapping each current search value through the non-filter maps; a
        // value with no entry adds null. The four lists on the incoming search must be non-null,
        // or these loops throw.
        List<String> code = new ArrayList<>();
        for (String name : searchInfo.carType) {
            code.add(DictionaryCache.getInstance().getCarTypeMap().get(name));
        }

        List<String> brand = new ArrayList<>();
        for (String name : searchInfo.carBrand) {
            brand.add(DictionaryCache.getInstance().getCarBrandMap().get(name));
        }

        List<String> color = new ArrayList<>();
        for (String name : searchInfo.carColor) {
            color.add(DictionaryCache.getInstance().getCarColorMap().get(name));
        }

        List<String> plateColor = new ArrayList<>();
        for (String name : searchInfo.plateColor) {
            plateColor.add(DictionaryCache.getInstance().getPlateColorMap().get(name));
        }
        menuLayout.setData(code, brand, color, plateColor);
        // The menu view is added to the container only once, here; toggleMenu afterwards changes
        // only its visibility.
        flyContainer.addView(menuLayout);

        // Row taps come back to onItemClick through this activity, which implements
        // NonVehicleItemListener.
        adapter = new StateInfo(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshLayoutListener(this);
        // The listener is registered before the first startRefresh so that refresh callbacks reach
        // this activity.
        refreshLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, so onSuccess replaces the list instead of appending
        // to it.
        pageIndex = 0;
        loadVehicles(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: when pages 0 and 1 are shown, load-more asks for page 2, and onError sets
        // pageIndex back to 1 if that request fails.
        loadVehicles(++pageIndex);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's current data, as replaced or extended by loadVehicles.
        List<VAVehicleInfo> vehicleList = adapter.getData();
        VehicleDetailActivity.start(this, vehicleList.get(position));
    }

    /**
     * page is captured as final so that each callback knows which request it answers, even after
     * pageIndex has moved on.
     */
    private void loadVehicles(final int page) {
        Logger.info(TAG, "load result start");

        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<VAVehicleInfo>>() {
            @Override
            public List<VAVehicleInfo> call() throws Exception {
                // Page size comes from DictionaryCache.PAGE_SIZE, and searchInfo is read when the
                // task runs, not when it is created.
                return VideoAnalyseManager.getInstance().queryVdoAysVehicleList(page, DictionaryCache.PAGE_SIZE, searchInfo);
            }
        }).execute(null, new AsyncTaskRunner.ResultCallback<List<VAVehicleInfo>>() {
            @Override
            public void onSuccess(final List<VAVehicleInfo> result) {
                Logger.info(TAG, "load result end");
                // For page 0, an empty result shows the no-data toast and clears the list, while a
                // null result keeps the old list. The refresh indicator is finished in every case.
                if (page == 0) {
                    if (result != null) {
                        if (result.size() == 0) {
                            uiProxy.showToast(R.string.videoanalyse_query_ondata);
                        }
                        adapter.setData(result);
                    }

                    refreshLayout.finishRefresh();
                } else {
                    // Later pages append. An empty page shows the no-more toast, and
                    // finishLoadMore runs even for a null result so that the footer stops.
                    if (result != null) {
                        adapter.addData(result);
                        if (result.size() == 0) {
                            uiProxy.showToast(R.string.common_no_more);
                        }
                    }

                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(BusinessException e) {
                Logger.info(TAG, "load result error");
                if (page == 0) {
                    // A failed first page leaves an empty list rather than stale rows from the
                    // earlier search.
                    adapter.setData(new ArrayList<VAVehicleInfo>());
                    refreshLayout.finishRefresh();
                } else {
                    // Rolls back only when no newer request has moved pageIndex. For example, if
                    // page 3 fails while pageIndex is 3, pageIndex becomes 2 and the next
                    // load-more retries page 3; if a refresh has reset it to 0 meanwhile, it is
                    // left alone.
                    if (pageIndex == page) {
                        pageIndex = page - 1;
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu; the screen is left only when the menu is already
        // hidden.
        if (flyContainer.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            flyContainer.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }
    }
}
