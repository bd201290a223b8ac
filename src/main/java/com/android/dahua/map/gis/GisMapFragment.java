/*
 * Hosts a replaceable child map fragment and feeds it query results over EventBus. Each
 * RefreshEvent restarts loader 101. The loader takes the child's visible bounding box, asks
 * EMapMoudleImpl how many channels lie inside, and then either loads every point (fewer than 512,
 * or zoom 21 and above) or averages a sample into one summary point; onLoadFinished posts the
 * result. The loaded points and the module's channel point cache are kept so that a channel picked
 * on the organization tree screens can be found locally before a separate query. EventBus
 * registration runs from onCreate to onDestroy.
 */
package com.android.dahua.map.gis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapClusterPoint;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.dahua.map.R;
import com.android.dahua.map.ability.MapModuleAbilityIndex;
import com.talberel.base.BaseFragment;

import appcommon.AsyncDataLoader;

import task.AsyncTaskRunner;

import exception.BusinessException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mapevent.ChannelPointEvent;
import mapevent.QueryResult;
import mapevent.RefreshEvent;

import event.EventBusMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * GIS电子地图展示fragment
 */
public class GisMapFragment extends BaseFragment
        implements CommonMapFragment.MapRefreshListener, LoaderManager.LoaderCallbacks<QueryResult> {
    /**
     * Current map type, from the Key_Gis_Map_Type argument with a default of 1; switchMapType
     * compares against it to skip switching to the same type.
     */
    private int mapType;
    /**
     * Shown after onRefresh removes the child map; also used to post delayed and main-thread UI
     * work.
     */
    private TextView emptyServiceText;
    private TextView approvalNumberText;
    private View searchLayout;
    private ImageView treeImage;
    private FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    /**
     * Points from the last full region load, replaced as a whole list by the loader; volatile so
     * that findChannelPoint reads the latest list.
     */
    private volatile List<EMapPoint> mapPoints = new ArrayList<>();
    /**
     * Copy of the module's cached channel points from the last full load; when a later load is
     * dropped, it is handed back to EMapMoudleImpl through setChannelPointsMapOutSide.
     */
    private Map<String, List<EMapChannelPoint>> channelPointsMap = new ConcurrentHashMap<>();

    /**
     * Current child map; switchMapType replaces it and onRefresh sets it to null, so every use
     * checks it first.
     */
    private CommonMapFragment mapFragment;

    public void dismiss() {
        if (mapFragment != null && mapFragment.isAdded()) {
            mapFragment.dismissBottomDetail();
        }
    }

    @Override
    protected void initData() {

        // Expects non-null arguments; the child receives the same bundle, so it sees the same
        // Key_Gis_Map_Type.
        Bundle args = getArguments();
        mapType = args.getInt("Key_Gis_Map_Type", 1);
        mapFragment = CommonMapFragment.newInstance(getArguments());
        // commit is asynchronous, so the listener and approval view set just after are in place
        // before the child is attached.
        getChildManager().beginTransaction().replace(R.id.map_layout, mapFragment).commit();
        mapFragment.setRefreshListener(this);
        mapFragment.setApprovalNumberView(approvalNumberText);
    }

    @Override
    protected void initListener() {
        // Both buttons clear the map selection and then open the organization tree screens with
        // the "MAPTYPE" tag; results carrying that key are handled in onMessageCallback.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapFragment != null) {
                    mapFragment.clearSelection(null);
                }
                MapModuleAbilityIndex.startOrganizTreeSearchActivity(getActivity(), "MAPTYPE");
            }
        });
        treeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapFragment != null) {
                    mapFragment.clearSelection(null);
                }
                try {
                    MapModuleAbilityIndex.startOrganizTreeActivity(getActivity(), "MAPTYPE");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_gis_map, container, false);
        // 分组/设备搜索布局
        searchLayout = root.findViewById(R.id.layout_group_search);
        treeImage = root.findViewById(R.id.img_group_tree);
        emptyServiceText = root.findViewById(R.id.tx_google_service_empty);
        approvalNumberText = root.findViewById(R.id.tv_approval_number);
        return root;
    }

    /**
     * Builds the new child from the map type alone, so no other arguments are passed on. The
     * progress message closes after a fixed 1000 ms, not when the map loads.
     * commitAllowingStateLoss lets the swap run even after state has been saved.
     */
    public void switchMapType(int newMapType) {
        if (newMapType == mapType) return;
        baseUiProxy.showProgressMessage(R.string.map_change_loading);
        emptyServiceText.postDelayed(new Runnable() {
            @Override
            public void run() {
                baseUiProxy.dismissProgressDialog();
            }
        }, 1000);
        emptyServiceText.setVisibility(View.GONE);
        mapType = newMapType;
        Bundle bundle = new Bundle();
        bundle.putInt("Key_Gis_Map_Type", newMapType);
        CommonMapFragment fragment = CommonMapFragment.newInstance(bundle);
        fragment.setRefreshListener(this);
        fragment.setApprovalNumberView(approvalNumberText);
        getChildManager().beginTransaction().replace(R.id.map_layout, fragment).commitAllowingStateLoss();
        mapFragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Each BaseFragment child gets the first chance to handle back, and the first one that
        // returns true ends the loop.
        for (Fragment fragment : getChildManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                boolean hand = ((BaseFragment) fragment).onBackPressed();
                if (hand) {
                    return true;
                }
            }

        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        EventBus.getDefault().register(this);
    }


    /**
     * Every exit returns a loader. The empty loader yields null, which onLoadFinished drops, so
     * nothing is posted when the fragment is detached, has no child, cannot build the box, or gets
     * a box whose maxMapX is below minMapX.
     */
    @Override
    public Loader<QueryResult> onCreateLoader(final int id, final Bundle args) {
        if (!this.isAdded()) {
            return createEmptyLoader();
        }
        if (mapFragment == null) {
            return createEmptyLoader();
        }
        // Held in a final local so the background load keeps working with this child even if
        // switchMapType or onRefresh replaces mapFragment in the meantime.
        final CommonMapFragment queryMapFragment = mapFragment;
        final EMapQueryEntity queryEntity = queryMapFragment.buildQueryEntity();
        if (queryEntity == null) {
            return createEmptyLoader();
        }
        if (queryEntity.maxMapX < queryEntity.minMapX) {
            baseUiProxy.showToast(R.string.map_prime_meridian_cannot_be_crossed);
            return createEmptyLoader();
        }
        AsyncDataLoader loader = new AsyncDataLoader(this.getActivity(), null) {
            @Override
            public Object loadData() throws Exception {
                int count = EMapMoudleImpl.getInstance().queryChannelCounts(queryEntity);
                // With zero channels, a paused refresh returns an empty result flagged true;
                // otherwise the result is flagged false with a count of 0.
                if (count == 0) {
                    if (queryMapFragment.isRefreshPaused()) {
                        return new QueryResult(true, null);
                    }
                    QueryResult queryResult = new QueryResult(false, null);
                    queryResult.setCount(0);
                    return queryResult;
                }
                // below the threshold or fully zoomed in: load every point of the region
                if (count < 512 || queryMapFragment.getZoomLevel() >= 21) {
                    // The zoom is sent as an int, so 17.6 becomes 17.
                    queryEntity.zoom = (int) queryMapFragment.getZoomLevel();
                    List<EMapPoint> points = EMapMoudleImpl.getInstance().queryRegionsPoints(queryEntity, true);
                    // A null result, or a refresh paused during the query, drops the points, gives
                    // the kept channelPointsMap back to the module and returns an empty result
                    // flagged true.
                    if (points == null || queryMapFragment.isRefreshPaused()) {
                        if (channelPointsMap != null) {
                            EMapMoudleImpl.getInstance().setChannelPointsMapOutSide(channelPointsMap);
                        }
                        return new QueryResult(true, null);
                    } else {
                        // Refilled from the module's cache as it stands after this query.
                        channelPointsMap.clear();
                        if (EMapMoudleImpl.getInstance().getCacheChannelPointsMap() != null) {
                            channelPointsMap.putAll(EMapMoudleImpl.getInstance().getCacheChannelPointsMap());
                        }
                        // One copy serves as both mapPoints and the posted result, apart from the
                        // list the module returned.
                        List<EMapPoint> loadedPoints = new ArrayList<>(points);
                        mapPoints = loadedPoints;
                        QueryResult queryResult = new QueryResult(true, loadedPoints);
                        return queryResult;
                    }
                } else {
                    // above the threshold and not fully zoomed in: show a single cluster point
                    queryEntity.counts = 10;
                    queryEntity.isCluster = false;
                    List<EMapPoint> points = EMapMoudleImpl.getInstance().queryRegionsPoints(queryEntity, true);
                    if (points == null || queryMapFragment.isRefreshPaused()) {
                        if (channelPointsMap != null) {
                            EMapMoudleImpl.getInstance().setChannelPointsMapOutSide(channelPointsMap);
                        }
                        return new QueryResult(true, null);
                    } else {
                        double gpsx = 0;
                        double gpsy = 0;
                        for (EMapPoint point : points) {
                            gpsx += point.getGPSX();
                            gpsy += point.getGPSY();
                        }
                        EMapClusterPoint point = new EMapClusterPoint();
                        point.setGPSX(gpsx / points.size());
                        point.setGPSY(gpsy / points.size());
                        point.setCount(count);
                        List<EMapPoint> tempPoints = new ArrayList<>();
                        tempPoints.add(point);
                        QueryResult queryResult = new QueryResult(false, tempPoints);
                        queryResult.setCount(count);
                        return queryResult;
                    }
                }
            }
        };
        return loader;
    }

    /**
     * Loader whose result is always null, so onLoadFinished posts nothing.
     */
    private AsyncDataLoader createEmptyLoader() {
        return new AsyncDataLoader(getActivity(), null) {
            @Override
            public Object loadData() throws Exception {
                return null;
            }
        };
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        if (event == null) return;
        // Only events with isRefresh true restart loader 101, which drops any load in progress and
        // queries the current view again.
        if (event.isRefresh()) {
            getLoaderManager().restartLoader(101, null, this);
        }
    }

    @Override
    protected void onMessageCallback(EventBusMessage event) {
        super.onMessageCallback(event);
        // Only the first selected id is used. A point already loaded is posted at once; otherwise
        // it is queried through EMapMoudleImpl.
        Object value = event.get("MAPTYPE");
        if (value != null) {
            List<String> selectedIds = (List) value;
            try {
                ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannel(selectedIds.get(0));
                if (channelInfo == null) return;
                EMapChannelPoint point = findChannelPoint(channelInfo);
                if (point != null) {
                    EventBus.getDefault().post(new ChannelPointEvent(point, channelInfo.getDeviceUuid()));
                } else {
                    queryChannelPoint(channelInfo);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Searches mapPoints first and then the child's GPS points, and the first match wins. For MDVR
     * and standard transport devices, the device code is matched against the device UUID; for
     * other devices, the channel id is matched against the channel serial code. If the device
     * lookup throws, matching uses the channel id.
     */
    private EMapChannelPoint findChannelPoint(ChannelInfo channelInfo) {
        boolean needMatchDevice = false;
        try {
            DeviceInfo deviceInfo = DeviceModuleProxy.getInstance().getDevice(channelInfo.getDeviceUuid());
            if (deviceInfo.getType() == DeviceType.DEV_TYPE_MDVR
                    || deviceInfo.getType() == DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV) {
                needMatchDevice = true;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        EMapChannelPoint targetChannelPoint = null;
        List<EMapPoint> channelPoints = new ArrayList<>();
        channelPoints.addAll(mapPoints);
        if (mapFragment != null) {
            channelPoints.addAll(mapFragment.getGpsPoints());
        }
        for (EMapPoint point : channelPoints) {
            if (!(point instanceof EMapChannelPoint)) continue;
            EMapChannelPoint channelPoint = (EMapChannelPoint) point;
            boolean isMatch = false;
            if (needMatchDevice) {
                isMatch = TextUtils.equals(channelPoint.getDeviceCode(), channelInfo.getDeviceUuid());
            } else {
                isMatch = TextUtils.equals(channelPoint.getChannelId(), channelInfo.getChnSncode());
            }
            if (isMatch) {
                targetChannelPoint = channelPoint;
                break;
            }
        }
        return targetChannelPoint;
    }

    /**
     * Runs queryEMapChannel through AsyncTaskRunner behind a progress dialog that both callbacks
     * close. A null point or an error shows the map_no_gps_info toast.
     */
    private void queryChannelPoint(ChannelInfo channelInfo) {
        baseUiProxy.showProgressDialog();
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<EMapChannelPoint>() {

            @Override
            public EMapChannelPoint call() throws Exception {
                return EMapMoudleImpl.getInstance().queryEMapChannel(channelInfo.getChnSncode(),
                        false, true, true);
            }

        }).execute(this, new AsyncTaskRunner.ResultCallback<EMapChannelPoint>() {
            @Override
            public void onSuccess(EMapChannelPoint eMapChannelPoint) {
                baseUiProxy.dismissProgressDialog();
                if (eMapChannelPoint == null) {
                    baseUiProxy.showToast(R.string.map_no_gps_info);
                    return;
                }
                try {
                    // A map id above 0 shows the map_not_belong_to_current_map toast instead of
                    // posting; if the id cannot be parsed as a long, the point is still posted.
                    if (Long.valueOf(eMapChannelPoint.getMapId()) > 0) {
                        baseUiProxy.showToast(R.string.map_not_belong_to_current_map);
                        return;
                    }
                    EventBus.getDefault().post(new ChannelPointEvent(eMapChannelPoint, eMapChannelPoint.getDeviceCode()));
                } catch (Exception e) {
                    EventBus.getDefault().post(new ChannelPointEvent(eMapChannelPoint, eMapChannelPoint.getDeviceCode()));
                }
            }

            @Override
            public void onError(BusinessException e) {
                baseUiProxy.dismissProgressDialog();
                baseUiProxy.showToast(R.string.map_no_gps_info);
            }
        });

    }

    @Override
    public void onLoadFinished(Loader<QueryResult> loader, QueryResult eMapPoints) {
        // Results reach the map views only through EventBus; the null results of the empty loader
        // are dropped here.
        if (eMapPoints != null) {
            EventBus.getDefault().post(eMapPoints);
        }
    }

    @Override
    public void onLoaderReset(Loader<QueryResult> loader) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts loader 101 when the attached fragment becomes visible; initLoader reuses an
        // existing loader instead of restarting it.
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            initLoader2();
        }
    }

    private void initLoader2() {
        getLoaderManager().initLoader(101, null, this);
        LoaderManager.enableDebugLogging(false);
    }

    @Override
    public void onRefresh() {
        // Posted to the main thread. It removes the child and clears mapFragment, so later loads
        // take the empty path, and then shows the empty-service text.
        emptyServiceText.post(new Runnable() {
            @Override
            public void run() {
                baseUiProxy.showToast(R.string.google_map_no_google_service);
                getChildManager().beginTransaction().remove(mapFragment).commit();
                mapFragment = null;
                emptyServiceText.setVisibility(View.VISIBLE);
            }
        });
    }
}
