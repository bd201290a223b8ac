/*
 * Shows devices and channels on an interactive map, keeping channel and cluster markers built from
 * query results apart from car markers driven by GPS updates. QueryResult events replace mapPoints
 * and rebuild the channel markers, while GPS broadcasts and ChannelPointEvent move or add car
 * markers recorded in gpsPoints. Tapping a marker moves the camera, selects it and sets
 * pendingSelection, so the camera's next status change reopens the detail view instead of
 * scheduling the debounced RefreshEvent. Channel details open in a bottom sheet and clusters open
 * a draggable list. Every marker icon is drawn from two shared template views that callers restyle
 * just before each marker is added.
 */
package com.android.dahua.map.gis;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.business.common.ErrorCodeParser;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapClusterPoint;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.FenceArea;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.dahua.map.R;
import com.android.dahua.map.ability.MapModuleAbilityIndex;
import com.android.dahua.map.base.MapBaseCommonFragment;
import com.android.dahua.map.widget.BottomDetailFragment;
import com.android.dahua.map.widget.DragDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.velvara.android.mapadapter.CommonMap;

import task.AsyncTaskRunner;
import dragtouch.DragTouchListener;
import exception.BusinessException;
import logger.Logger;
import settings.AppSettings;
import mapconfig.DragAdapter;
import mapevent.MapEvent;
import mapmarker.MarkerEvent;
import mapevent.ChannelPointEvent;
import mapevent.QueryResult;
import mapevent.RefreshEvent;
import mapmodel.GeoPoint;
import mapmodel.MarkerOptions2;
import mapmodel.PolylineConfig;
import mapstyle.MapStyleHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import permission.PermissionRequest;
import dialog.PermissionDialog;
import utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides drawing the map, the fragment handles marker, map-touch and location callbacks, button
 * clicks, cluster list item clicks, and the play, playback and detail actions raised by the bottom
 * sheet.
 */
public class CommonMapFragment extends MapBaseCommonFragment implements View.OnClickListener, AdapterView.OnItemClickListener, BottomDetailFragment.PlayOnlineListener, BottomDetailFragment.PlaybackListener, BottomDetailFragment.DetailListener {

    /**
     * Log tag used by the GPS receive paths.
     */
    public static final String TAG = CommonMapFragment.class.getSimpleName();
    /**
     * Host hook that initData calls when the map has not loaded yet.
     */
    public interface MapRefreshListener {
        void onRefresh();
    }

    /**
     * The bundle should carry the int "Key_Gis_Map_Type" read by initView. A value of 2 picks the
     * Google layout; any other value, including a missing key read as 0, picks the other layout.
     */
    public static CommonMapFragment newInstance(Bundle bundle) {
        CommonMapFragment fragment = new CommonMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Count label inside mergeView; it is assigned only by ensureMergeView.
     */
    private TextView mergeCountView;
    /**
     * Background holder inside mergeView, restyled for each marker before the view is used as an
     * icon.
     */
    private RelativeLayout mergeMarkerLayout;
    /**
     * Name label inside carMarkerView, assigned by ensureCarMarkerView.
     */
    private TextView carNameView;
    /**
     * Created in onCreate and used by onMapStatusChanged to debounce refresh requests.
     */
    private DelayedRefreshHandler refreshHandler;
    /**
     * Adapter of the cluster list; its data list is clusterChannels.
     */
    private DragAdapter dragAdapter;
    /**
     * Optional label set by the host; it is only filled if it is set before onMapInitialized runs.
     */
    private TextView approvalNumberView;

    /**
     * Only the GPS update action is subscribed to, and onReceive handles only that action.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANNEL_ACTION_GPS_UPDATE");
        return intentFilter;
    }

    public void setApprovalNumberView(TextView tv) {
        this.approvalNumberView = tv;
    }

    public void setRefreshListener(MapRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Setting mapStarted here opens the gate that onReceive checks, so GPS broadcasts that arrive
     * before the map is ready are dropped. Fence loading starts whatever the permission result is,
     * and location is started only from onGranted.
     */
    @Override
    protected void onMapInitialized() {
        mapStarted = true;
        map.setOnLocationListener(this);
        if(approvalNumberView != null) {
            String approvalNumber = map.getMapApprovalNumber();
            // A null or empty approval string is shown as an empty label.
            approvalNumberView.setText(TextUtils.isEmpty(approvalNumber) ? "" : approvalNumber);
        }
        PermissionRequest request = new PermissionRequest(new PermissionRequest.PermissionCallback(){
            @Override
            public void onGranted() {
                // This flag is shared with the base class, which owns the handling of location
                // results.
                waitingForLocation = true;
                map.startLocation();
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onDenied(boolean showDever) {

            }
        });
        request.request(getActivity(), PermissionUtils.getLocationPermissions(), PermissionDialog.LOCATION, getString(R.string.function_location));
        loadFenceAreas();

    }

    /**
     * Nothing happens when no listener is set, or when the map reports it is already loaded.
     */
    @Override
    protected void initData() {
        if(refreshListener!= null){
            if(!map.isLoaded()) {
                refreshListener.onRefresh();
            }
        }
    }

    @Override
    protected void initListener() {
        bindClickListeners();
    }

    /**
     * The map, buttons and zoom label come from the layout chosen by map type, so this method must
     * run before initListener binds the buttons.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        int mapType = getArguments().getInt("Key_Gis_Map_Type");
        isGoogleMap = (mapType == 2);

        int inflateResId;
        if (isGoogleMap) {
            inflateResId = R.layout.fragment_map_detail_google;
        } else {
            inflateResId = R.layout.fragment_map_detail_baidu;
        }

        View rootView = inflater.inflate(inflateResId, container, false);
        map = (CommonMap) rootView.findViewById(R.id.common_map);
        locationButton = (ImageView) rootView.findViewById(R.id.btn_location);
        zoomInButton = (Button) rootView.findViewById(R.id.btn_larger);
        zoomOutButton = (Button) rootView.findViewById(R.id.btn_smaller);
        trafficButton = (ImageView) rootView.findViewById(R.id.btn_route_status);
        zoomTextView = (TextView) rootView.findViewById(R.id.tx_mapzoom);
        // The style is applied before map.init so the map starts with it.
        MapStyleHelper.apply(map, isGoogleMap);
        map.init(this.getActivity(), this);

        // The traffic button is hidden, but bindClickListeners still wires it to toggleTraffic.
        trafficButton.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Fetches the device's camera channels and keeps only those that pass the privilege check with
     * right code 1 and whose state is Online. The loop runs from the end so that removing an entry
     * never shifts an index still to be visited. For example, with [A, B, C], index 2 (C) is
     * checked first, and removing it leaves A and B at 0 and 1. A channel whose privilege check
     * throws is kept.
     */
    @Override
    public void onPlayOnline(EMapChannelPoint point) {
        List<ChannelInfo> channelList = null;
        try {
            channelList = ChannelModuleProxy.getInstance().getCameraChannelListById(point.getDeviceCode());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // A failed or empty lookup returns without a toast; the no-channels toast appears only
        // when filtering removes every channel.
        if (channelList == null || channelList.size() <= 0) {
            return;
        }
        // tempList is the same list object as channelList, so removals change the list the proxy
        // returned.
        List<ChannelInfo> tempList = channelList;
        for (int i = tempList.size(); i > 0; i--) {
            ChannelInfo channelInfo = tempList.get(i - 1);
            try {
                if (!PrivilegeModuleProxy.getInstance().hasRightByChannelUuId(channelInfo.getUuid(), 1)) {
                    tempList.remove(i - 1);
                } else {
                    if (!ChannelInfo.ChannelState.Online.equals(channelInfo.getState())) {
                        tempList.remove(i - 1);
                    }
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        if (tempList.size() == 0) {
            baseUiProxy.showToast(R.string.map_no_channels);
            return;
        }
        try {
            MapModuleAbilityIndex.startPlayOnlineActivity(getActivity(), tempList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False until onMapInitialized; onReceive ignores GPS broadcasts until then.
     */
    private boolean mapStarted;
    private ImageView locationButton = null;
    private Button zoomInButton = null;
    private Button zoomOutButton = null;
    private ImageView trafficButton = null;
    /**
     * Flipped by toggleTraffic; it also chooses the traffic button's on or off icon.
     */
    private boolean trafficOn;

    private TextView zoomTextView = null;

    private MapRefreshListener refreshListener;

    private BottomDetailFragment detailFragment;
    private DragDialog dragDialog;
    private View dragDialogView;
    private ListView dragListView;

    private View mergeView = null;
    private View carMarkerView = null;
    /**
     * Marker that was selected before the latest setSelectedMarker or drag-dialog close; it is
     * restyled as unselected.
     */
    private MarkerEvent previousMarker = null;
    /**
     * Currently selected marker. selectChannelMarker and selectClusterMarker set their restyled
     * icon on it, so it must point at the marker being restyled when they run.
     */
    private MarkerEvent selectedMarker = null;
    /**
     * Channel and cluster markers built from mapPoints or channel events. clearChannelMarkers
     * removes all of them together on each query refresh.
     */
    private List<MarkerEvent> channelMarkers = new ArrayList<MarkerEvent>();
    /**
     * Holds car icon markers (tag = device code) and also their name labels (tag = device code +
     * "$Name"), because addCarMarker adds labels here too.
     */
    private List<MarkerEvent> carMarkers = new ArrayList<MarkerEvent>();

    /**
     * Name label markers only, searched by addGpsCarMarker to move a label along with its car.
     */
    private List<MarkerEvent> carMarkerList = new ArrayList<MarkerEvent>();
    /**
     * Markers added from ChannelPointEvent; cleared together with channelMarkers.
     */
    private List<MarkerEvent> highlightMarkers = new ArrayList<MarkerEvent>();
    /**
     * Set by selectMarker after the camera move. It stays true until setSelectedMarker or the drag
     * dialog's onClose clears it, so every map status change in that window reopens detail instead
     * of scheduling a refresh.
     */
    private boolean pendingSelection;
    /**
     * Channel last handed to the bottom sheet.
     */
    private EMapChannelPoint detailChannelPoint = null;

    /**
     * Point behind the selected marker, or the channel picked from the cluster list. Its type
     * decides whether showMarkerDetail opens the list or the sheet.
     */
    private EMapPoint selectedPoint = null;

    /**
     * Latest query result points plus any channel points appended by ChannelPointEvent. A new
     * QueryResult replaces all of them.
     */
    private List<EMapPoint> mapPoints = new ArrayList<EMapPoint>();
    /**
     * Car points created from GPS data. Their coordinates are already in map coordinates, which is
     * why car markers skip conversion.
     */
    private List<EMapPoint> gpsPoints = new ArrayList<EMapPoint>();
    /**
     * Backing list of dragAdapter; it is cleared and refilled by each cluster query.
     */
    private List<EMapChannelPoint> clusterChannels = new ArrayList<EMapChannelPoint>();
    /**
     * Kept in step by onZoomChanged and used as the target zoom for selection moves.
     */
    private float zoomLevel = 4.0f;

    // Adds the label marker that shows the car's name
    private MarkerEvent addCarMarker(EMapChannelPoint point) {
        // Latitude comes from GPSY and longitude from GPSX, taken as-is because gpsPoints already
        // store converted map coordinates.
        GeoPoint mapPoint = new GeoPoint(point.getGPSY(), point.getGPSX());
        MarkerOptions2 markerOptions = new MarkerOptions2().position(mapPoint);
        ensureCarMarkerView();
        markerOptions.icon(carMarkerView);
        // The name is written into the shared view before map.addMarker, so this marker carries
        // this car's name.
        carNameView.setText(point.getName());
        MarkerEvent marker = map.addMarker(markerOptions);
        Bundle extraInfo = new Bundle();
        // The "$Name" suffix keeps the label's tag apart from the car icon's tag, which is the
        // bare device code.
        extraInfo.putString("Marker_Tag", point.getDeviceCode() + "$Name");
        extraInfo.putBoolean("Marker_Cluster_Point", false);
        // Labels are not selectable, so onMarkerClick on a label only zooms in.
        extraInfo.putBoolean("Marker_Tag_Click", false);
        extraInfo.putBoolean("Marker_Online_Status", point.isOnline());
        carMarkers.add(marker);
        carMarkerList.add(marker);
        extraInfo.putString("Marker_Type", "Marker_Type_Car");
        marker.setExtraInfo(extraInfo);
        return marker;
    }

    /**
     * Adds one marker for a channel, car or cluster point. The caller must first style the shared
     * mergeView, since the icon is taken from that view. The tag written here is the key
     * selectChannelMarker and selectClusterMarker use later to find the point: channel id for
     * channels, device code for cars, and bounding-box string for clusters.
     */
    private MarkerEvent addMarker(EMapPoint point, boolean car, boolean highlight, boolean clickable) {
        GeoPoint mapPoint = null;
        if(car){
            mapPoint = new GeoPoint(point.getGPSY(), point.getGPSX());
        } else {
            // Channel and cluster points are converted from the coordinate type configured in
            // AppSettings; car points already hold map coordinates.
            mapPoint = convertCoordinateFrom(point.getGPSY(), point.getGPSX(), AppSettings.getInstance().getCoordinateType());
        }

        MarkerOptions2 markerOptions = new MarkerOptions2().position(mapPoint);
        ensureMergeView();
        markerOptions.icon(mergeView);

        MarkerEvent marker = map.addMarker(markerOptions);
        Bundle extraInfo = new Bundle();
        if (point instanceof EMapChannelPoint) {
            extraInfo.putString("Marker_Tag", car ? ((EMapChannelPoint) point).getDeviceCode() : ((EMapChannelPoint) point).getChannelId());
            extraInfo.putBoolean("Marker_Cluster_Point", false);
        } else {
            // Any point that is not a channel point is cast to a cluster point, so only these two
            // kinds may reach this method.
            extraInfo.putString("Marker_Tag", ((EMapClusterPoint) point).getGeomBBOX());
            extraInfo.putBoolean("Marker_Cluster_Point", true);
        }

        // When the flag is absent, Bundle.getBoolean returns false, so onMarkerClick zooms instead
        // of selecting.
        if (clickable) {
            extraInfo.putBoolean("Marker_Tag_Click", true);
        }
        if (highlight) {
            highlightMarkers.add(marker);
        }

        if (car) {
            carMarkers.add(marker);
            extraInfo.putString("Marker_Type", "Marker_Type_Car");
        } else {
            channelMarkers.add(marker);
            extraInfo.putString("Marker_Type", "Marker_Type_Channel");
        }
        marker.setExtraInfo(extraInfo);
        return marker;
    }



    /**
     * Finds the point for a marker tag and restyles mergeView for the selected or unselected
     * state. mapPoints are matched by channel id, then gpsPoints by device code. Car device types
     * use marker drawable codes: selected gives 23 or 24, unselected gives 21 or 22, the first of
     * each pair for online. For example, an unselected online car gives 21. Returns null and
     * changes nothing when no point matches.
     */
    private EMapChannelPoint selectChannelMarker(String tag, boolean selected) {
        EMapChannelPoint channelPoint = null;
        if(mapPoints != null && mapPoints.size() > 0){
            for (EMapPoint point : mapPoints){
                if(point instanceof EMapChannelPoint){
                    if(tag.equals(((EMapChannelPoint)point).getChannelId())){
                        channelPoint = (EMapChannelPoint)point;
                        break;
                    }
                }
            }
        }
        // A GPS point with the same device code takes precedence
        if(gpsPoints != null && gpsPoints.size() > 0){
            for (EMapPoint point : gpsPoints){
                if(point instanceof EMapChannelPoint){
                    if(tag.equals(((EMapChannelPoint)point).getDeviceCode())){
                        channelPoint = (EMapChannelPoint)point;
                        break;
                    }
                }
            }
        }

        if (channelPoint != null) {
            // Channel markers show no count, so the count text left over from a cluster styling is
            // cleared.
            mergeCountView.setText("");
            DeviceInfo device = null;
            try {
                device = DeviceModuleImpl.getInstance().getDeviceBySnCode(channelPoint.getDeviceCode());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (device != null && (DeviceType.DEV_TYPE_MDVR == device.getType() || DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV == device.getType())) {
                mergeMarkerLayout.setBackground(AppSettings.getInstance().getMarkerDrawable(selected ?
                        (channelPoint.isOnline() ? 23 : 24) : (channelPoint.isOnline() ? 21 : 22)));
                carNameView.setText(channelPoint.getName());
            } else {
                mergeMarkerLayout.setBackground(AppSettings.getInstance().getChannelMarkerDrawable(channelPoint.getChannelType(), channelPoint.isOnline(), selected));
            }

            // In setSelectedMarker, the unselect call runs before selectedMarker is reassigned, so
            // this restyles the previous marker; the select call runs after, so it restyles the
            // new one.
            selectedMarker.setIcon(mergeView);
        }
        return channelPoint;
    }

    /**
     * Searches query points and GPS points for a cluster whose bounding box equals the tag. On a
     * match it writes the cluster's count into the shared view and applies the cluster drawable
     * for the selected state and for all channels being offline.
     */
    private EMapClusterPoint selectClusterMarker(String tag, boolean selected) {
        EMapClusterPoint clusterPoint = null;
        List<EMapPoint> points = new ArrayList<EMapPoint>();
        if(mapPoints != null && mapPoints.size() > 0){
            points.addAll(mapPoints);
        }
        if(gpsPoints != null && gpsPoints.size() > 0){
            points.addAll(gpsPoints);
        }
        for (EMapPoint point : points) {
            if (point instanceof EMapClusterPoint) {
                if (tag.equals(((EMapClusterPoint) point).getGeomBBOX())) {
                    clusterPoint = (EMapClusterPoint) point;
                    break;
                }
            }
        }

        if (clusterPoint != null) {
            mergeCountView.setText(String.valueOf(clusterPoint.getCount()));
            mergeMarkerLayout.setBackground(AppSettings.getInstance().getClusterMarkerDrawable(selected, clusterPoint.isAllChannelsOffline()));
            selectedMarker.setIcon(mergeView);
        }
        return clusterPoint;
    }

    /**
     * Only query and event markers are removed; car markers and labels survive each refresh.
     */
    private void clearChannelMarkers() {
        if (channelMarkers == null) {
            return;
        }
        for (MarkerEvent marker : channelMarkers) {
            marker.remove();
        }
        highlightMarkers.clear();
        channelMarkers.clear();
    }

    /**
     * The camera moves first, and then setSelectedMarker opens detail at once. pendingSelection is
     * set last because setSelectedMarker resets it to false; the status change that follows the
     * move then reopens detail rather than scheduling a refresh.
     */
    private void selectMarker(MarkerEvent marker, boolean car) {
        moveCameraTo(marker.getPosition(), zoomLevel);
        setSelectedMarker(marker);
        pendingSelection = true;
    }

    /**
     * Moves two levels past the current zoom, for example from 12 to 14.
     */
    private void zoomToMarker(MarkerEvent marker) {
        moveCameraTo(marker.getPosition(), zoomLevel + 2);
    }

    private void dismissDragDialog() {
        if (dragDialog != null) {
            dragDialog.dismiss();
        }
    }

    /**
     * The int cast applies to the density before doubling it, so a density of 2.75 gives a width
     * of 2 × 2 = 4.
     */
    private void drawFences(List<List<GeoPoint>> areaPoints){
        for (List<GeoPoint> area : areaPoints) {
            PolylineConfig polylineConfig = new PolylineConfig().width((int) baseUiProxy.getDensity() * 2).color(0xFF62A0F8).points(area);
            map.addPolyline(polylineConfig);
        }
    }

    /**
     * Inflated once and then reused for every car label; the name field is overwritten before each
     * use.
     */
    private void ensureCarMarkerView() {
        if (carMarkerView == null) {
            carMarkerView = LayoutInflater.from(getActivity()).inflate(R.layout.car_marker_name_view, null, false);
            carNameView = (TextView) carMarkerView.findViewById(R.id.tx_car_number);
        }
    }

    /**
     * Fetches fence areas in the background and converts each vertex to map coordinates there. The
     * resulting polylines are drawn on success, and errors are ignored.
     */
    private void loadFenceAreas(){
        AsyncTaskRunner.execute(new AsyncTaskRunner.ResultTask<List<List<GeoPoint>>>() {
            @Override
            public List<List<GeoPoint>> call() throws Exception {
                List<FenceArea> fenceAreas = EMapMoudleImpl.getInstance().getFenceArea();
                List<List<GeoPoint>> fenceAreaPoints = new ArrayList<>();
                for (FenceArea area : fenceAreas) {
                    List<GeoPoint> areaPoints = new ArrayList<>();
                    for (FenceArea.AreaPoint point : area.getAreaPoints()){
                        areaPoints.add(convertToMapCoordinate(new GeoPoint(point.getLatitude(), point.getLongitude())));
                    }
                    fenceAreaPoints.add(areaPoints);
                }
                return fenceAreaPoints;
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<List<List<GeoPoint>>>() {
            @Override
            public void onSuccess(List<List<GeoPoint>> fenceArea) {
                drawFences(fenceArea);
            }

            @Override
            public void onError(@NonNull BusinessException e) {

            }
        });

    }

    /**
     * carNameView is also written on the paths that style mergeView, so the car view is guaranteed
     * to exist first.
     */
    private void ensureMergeView() {
        ensureCarMarkerView();
        if (mergeView == null) {
            mergeView = LayoutInflater.from(getActivity()).inflate(R.layout.common_marker_merge_view, null, false);
            mergeCountView = (TextView) mergeView.findViewById(R.id.tx_count);
            mergeMarkerLayout = (RelativeLayout) mergeView.findViewById(R.id.img_merge_marker);
        }
    }

    /**
     * Does nothing before initView has assigned the map.
     */
    private void moveCameraTo(GeoPoint point, float zoom) {
        if (map == null) {
            return;
        }
        // Tiny random offset on the latitude of the target
        GeoPoint target = new GeoPoint(point.latitude + Math.random() * 1e-07, point.longitude, point.getCoordinateType());
        map.moveCamera(target, zoom);
    }

    /**
     * Does nothing while the map view is missing.
     */
    private void toggleTraffic() {
        if (null == map) {
            return;
        }

        trafficOn = !trafficOn;
        map.setTrafficEnabled(trafficOn);
        trafficButton.setImageResource(trafficOn ? R.drawable.icon_road_condition_on : R.drawable.icon_road_condition_off);
    }

    /**
     * Unselects the previous marker and selects the new one, and a null marker dismisses the
     * bottom sheet. The previous point's select flag is cleared and its marker restyled as
     * unselected; a previous cluster marker is also reset. The new marker's tag then finds its
     * point: a cluster opens the drag list, and a channel or car opens the detail sheet.
     */
    private void setSelectedMarker(MarkerEvent marker) {
        Logger.d("46085","refreshMarkerStatus");
        previousMarker = selectedMarker;
        pendingSelection = false;
        ensureMergeView();
        if(selectedPoint != null && (selectedPoint instanceof EMapChannelPoint)){
            ((EMapChannelPoint)selectedPoint).setSelect(false);
        }
        if(previousMarker != null){
            // Markers without a tag flag read false and are handled as channel markers.
            boolean cluster = previousMarker.getExtraInfo().getBoolean("Marker_Cluster_Point");
            String tag = previousMarker.getExtraInfo().getString("Marker_Tag");
            if(cluster){
                previousMarker.reset();
                selectClusterMarker(tag, false);
            }else{
                selectChannelMarker(tag, false);
            }
        }

        selectedMarker = marker;
        if(selectedMarker == null){
            dismissBottomDetail();
            return;
        }

        boolean cluster = selectedMarker.getExtraInfo().getBoolean("Marker_Cluster_Point");
        String tag = selectedMarker.getExtraInfo().getString("Marker_Tag");
        if(cluster){
            selectedPoint = selectClusterMarker(tag, true);
            showDragDialog();
        }else{
            selectedPoint = selectChannelMarker(tag, true);
            showChannelDetail();
        }
    }

    /**
     * Rebuilds every query marker from mapPoints. For each point, the shared view is styled and
     * then addMarker is called. In cluster mode, clusters use the unselected cluster drawable and
     * the markers are selectable. Otherwise clusters use the default drawable and every marker is
     * only zoomable, because cluster is passed as clickable. Empty or null points still clear the
     * old markers.
     */
    private void refreshClusterPoints(boolean cluster, int interval) {
        clearChannelMarkers();
        ensureMergeView();
        if (null == mapPoints || mapPoints.size() == 0) {
            return;
        }
        for (EMapPoint point : mapPoints) {
            if (point instanceof EMapClusterPoint) {
                EMapClusterPoint clusterPoint = (EMapClusterPoint) point;
                mergeCountView.setText(String.valueOf(clusterPoint.getCount()));
                mergeMarkerLayout.setBackground(
                        cluster ? AppSettings.getInstance().getClusterMarkerDrawable(false, clusterPoint.isAllChannelsOffline())
                                : AppSettings.getInstance().getDefaultClusterDrawable());
            } else {
                // Any point that is not a cluster is cast to a channel point.
                EMapChannelPoint channelPoint = (EMapChannelPoint) point;
                mergeCountView.setText("");
                DeviceInfo device = null;
                try {
                    device = DeviceModuleImpl.getInstance().getDeviceBySnCode(channelPoint.getDeviceCode());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                if (device != null && (DeviceType.DEV_TYPE_MDVR == device.getType() || DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV == device.getType())) {
                    mergeMarkerLayout.setBackground(AppSettings.getInstance().getMarkerDrawable(channelPoint.isOnline() ? 21 : 22));
                    carNameView.setText(channelPoint.getName());
                } else {
                    mergeMarkerLayout.setBackground(AppSettings.getInstance().getChannelMarkerDrawable(channelPoint.getChannelType(), channelPoint.isOnline(), false));
                }
            }
            addMarker(point, false, false, cluster);
        }
    }

    /**
     * The buttons are assigned in initView, which must have run first.
     */
    private void bindClickListeners() {
        locationButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
    }

    /**
     * The platform's status bar dimension is used when it exists; getIdentifier returns 0 when it
     * does not, and then the app's default dimension is used.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = (int) getResources().getDimension(R.dimen.status_bar_default_height);
        }
        return result;
    }

    /**
     * Shows the selected channel in the bottom sheet, reusing a sheet that is already added. The
     * sheet gets play-online and playback listeners only for the two car device types, and a
     * failed device lookup counts as a non-car device. selectedPoint must be a channel point
     * because of the cast.
     */
    private void showChannelDetail() {
        if(selectedPoint == null){
            return;
        }

        detailChannelPoint = (EMapChannelPoint) selectedPoint;

        // show() commits asynchronously; flushing pending transactions first lets isAdded report a
        // sheet that was just shown, so a second quick call updates it instead of stacking another
        // sheet.
        getFragmentManager().executePendingTransactions();
        if (null != detailFragment && detailFragment.isAdded()) {
            detailFragment.updateChannel(detailChannelPoint);
        } else {
            detailFragment = new BottomDetailFragment();
            detailFragment.setChannel(detailChannelPoint);
            detailFragment.setDetailListener(this);
            detailFragment.show(getFragmentManager(), "BottomDetailFragment");
        }

        DeviceInfo deviceInfo = null;
        try {
            deviceInfo = DeviceModuleImpl.getInstance().getDeviceBySnCode(((EMapChannelPoint)selectedPoint).getDeviceCode());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (deviceInfo == null || !(DeviceType.DEV_TYPE_MDVR == deviceInfo.getType() || DeviceType.DEVTYPE_TRANSPORT_STANDARD_DEV == deviceInfo.getType())) {
            detailFragment.setPlaybackListener(null);
            detailFragment.setPlayOnlineListener(null);
        } else {
            detailFragment.setPlaybackListener(this);
            detailFragment.setPlayOnlineListener(this);
        }

    }


    /**
     * Opens the cluster list dialog if it is not already added, then queries the selected
     * cluster's channels. The list is cleared before the adapter is attached, so channels from an
     * earlier cluster never show while the query runs. selectedPoint must be a cluster point,
     * because its bounding box is read by a cast.
     */
    private void showDragDialog() {
        if(selectedPoint == null){
            return;
        }
        Logger.d("46085","showDragDialog");
        getFragmentManager().executePendingTransactions();
        if (null == dragDialog || (!dragDialog.isAdded())) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dragDialogView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_map_drag_dialiog_bottom, null);
            dragDialogView.setLayoutParams(params);
            dragListView = (ListView) dragDialogView.findViewById(R.id.lv_drag_dialog_bottom);
            final View topSignView = dragDialogView.findViewById(R.id.view_top_sign);

            clusterChannels.clear();
            dragAdapter = new DragAdapter(getActivity(), clusterChannels);
            dragListView.setAdapter(dragAdapter);
            dragListView.setOnItemClickListener(CommonMapFragment.this);
            dragDialog = new DragDialog().setDialogView(dragDialogView).setOutsideCancelable(false).setOutsideTouchListener(new DragTouchListener() {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        dismissDragDialog();
                    }
                    // Forward the touch to the activity below, shifted by the status bar height
                    event.setLocation(event.getX(), event.getY() + getStatusBarHeight());
                    getActivity().dispatchTouchEvent(event);
                    return true;
                }
            }).setDragCallback(new DragDialog.DragDialogCallback() {
                @Override
                public boolean onExpand() {
                    // Expanding locks dragging, switches the background and hides the drag handle,
                    // so the list stays full height until dismissed.
                    dragDialog.expand();
                    dragDialog.lockDrag();
                    dragDialogView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.C_B0));
                    topSignView.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onCollapse() {
                    dismissDragDialog();
                    return true;
                }

                @Override
                public void onClose() {
                    // Repeats the unselect half of setSelectedMarker, but always treats the
                    // previous marker as a cluster, resetting it and restyling it through
                    // selectClusterMarker.
                    previousMarker = selectedMarker;
                    pendingSelection = false;
                    ensureMergeView();
                    if(selectedPoint != null && (selectedPoint instanceof EMapChannelPoint)){
                        ((EMapChannelPoint)selectedPoint).setSelect(false);
                    }
                    if(previousMarker != null){
                        String tag = previousMarker.getExtraInfo().getString("Marker_Tag");
                        previousMarker.reset();
                        selectClusterMarker(tag, false);
                    }
                }
            });
            dragDialog.show(getFragmentManager(), getClass().getName());
        }
        final String geomBBOX = ((EMapClusterPoint) selectedPoint).getGeomBBOX();
        AsyncTaskRunner.execute(new AsyncTaskRunner.ResultTask<List<EMapChannelPoint>>() {
            @Override
            public List<EMapChannelPoint> call() throws Exception {
                // The bounding box of the cluster point selected by setSelectedMarker is taken
                // before the task starts.
                return EMapMoudleImpl.getInstance().queryClusterChannels(geomBBOX);
            }
        }).observe(this, new AsyncTaskRunner.ResultCallback<List<EMapChannelPoint>>() {
            @Override
            public void onError(BusinessException e) {
                // Error codes are turned into a readable message for the toast.
                baseUiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
            }

            @Override
            public void onSuccess(List<EMapChannelPoint> result) {
                // A null result leaves the current list as it is.
                if(result != null){
                    clusterChannels.clear();
                    clusterChannels.addAll(result);
                    Logger.d("46085","asynQueryClusterChannels mCurrrentChannelPoints.size() = "+clusterChannels.size());
                    dragAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The detail type follows the type of selectedPoint, not the marker's tag.
     */
    private void showMarkerDetail(MarkerEvent marker) {
        if (marker == null) {
            return;
        }

        if (selectedPoint instanceof EMapClusterPoint) {
            showDragDialog();
        } else {
            showChannelDetail();
        }
    }

    /**
     * Markers flagged clickable go through selection and the pending-detail flow; all other
     * markers, such as car labels and non-cluster-mode markers, only zoom two levels in.
     */
    @Override
    public boolean onMarkerClick(MarkerEvent markerEvent) {
        if (markerEvent.getExtraInfo().getBoolean("Marker_Tag_Click")) {
            selectMarker(markerEvent, false);
            return false;
        }
        zoomToMarker(markerEvent);
        return false;
    }

    @Override
    public void onZoomChanged(MapEvent event) {
        zoomLevel = event.getZoom();
    }

    /**
     * Skips when the fragment is detached, because clearing the selection may touch fragment views
     * and dialogs.
     */
    @Override
    public void onMapStatusReset(MapEvent event) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        setSelectedMarker(null);

    }

    public void dismissBottomDetail() {
        if (null != detailFragment) {
            detailFragment.dismiss();
        }
    }

    /**
     * Returns the live list, so callers see later GPS updates and any change they make affects
     * selection lookups.
     */
    public List<EMapPoint> getGpsPoints() {
        return gpsPoints;
    }

    public float getZoomLevel(){
        return zoomLevel;
    }

    /**
     * Dismissing here and again in setSelectedMarker(null) is harmless; both end in dismissing the
     * same sheet.
     */
    @Override
    public void onMapClick(GeoPoint latLng) {
        dismissBottomDetail();
        setSelectedMarker(null);
    }

    /**
     * True when either the cluster list or the channel sheet is currently added.
     */
    public boolean isDetailShowing() {
        if (null != dragDialog && dragDialog.isAdded()) {
            return true;
        }
        if (null != detailFragment && detailFragment.isAdded()) {
            return true;
        }
        return false;
    }

    /** Selects the marker, or with null ends the selection and closes its sheet. */
    public void clearSelection(MarkerEvent marker) {
        setSelectedMarker(marker);
    }

    /** The map's points are not replaced while a sheet shows. */
    public boolean isRefreshPaused() {
        return isDetailShowing();
    }

    /**
     * EventBus registration here pairs with unregistering in onDestroy. The refresh handler is
     * created on this thread, so its delayed messages run there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        refreshHandler = new DelayedRefreshHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the query points and rebuilds the channel markers, and a result with null points is
     * ignored. Clustered results pass an interval of 0; others pass the result's interval.
     */
    @Subscribe
    public void onEventMainThread(final QueryResult result) {
        if (result.getPoints() != null) {
            mapPoints.clear();
            mapPoints.addAll(result.getPoints());
            refreshClusterPoints(result.isCluster(), result.isCluster() ? 0 : result.getInterval());
        }
    }

    /**
     * Selects the device or channel named by the event, adding its marker first when none exists.
     * An unknown device is ignored.
     */
    @Subscribe
    public void onEventMainThread(final ChannelPointEvent event) {
        EMapChannelPoint point = event.getChannelPoint();

        DeviceInfo device = null;
        try {
            device = DeviceModuleProxy.getInstance().getDeviceBySnCode(event.getDeviceCode());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (device == null) {
            return;
        }
        switch (device.getType()){
            // For car devices an existing icon marker is reused; otherwise a GPS record is built
            // from the point, so that addGpsCarMarker adds the car with its label and returns the
            // icon to select.
            case DEV_TYPE_MDVR:
            case DEVTYPE_TRANSPORT_STANDARD_DEV:{
                MarkerEvent selected = null;
                for(MarkerEvent marker : carMarkers){
                    String tag = marker.getExtraInfo().getString("Marker_Tag");
                    // Only the car icon tag matches exactly; its "$Name" label tag does not.
                    if(TextUtils.equals(tag, event.getDeviceCode())){
                        selected = marker;
                        break;
                    }
                }
                if (selected != null) {
                    selectMarker(selected, false);
                    return;
                }
                GPSAlarmInfo gpsAlarmInfo = new GPSAlarmInfo();
                gpsAlarmInfo.setChannelId(point.getChannelId());
                gpsAlarmInfo.setDeviceId(point.getDeviceCode());
                gpsAlarmInfo.setDeviceName(device.getName());
                gpsAlarmInfo.setDeviceType(device.getType());
                gpsAlarmInfo.setLatidude(point.getGPSY());
                gpsAlarmInfo.setLongitude(point.getGPSX());
                MarkerEvent carMarker = addGpsCarMarker(gpsAlarmInfo, point.isOnline());
                if(carMarker != null){
                    selectMarker(carMarker, false);
                }
                break;
            }
            default:{
                MarkerEvent selected = null;
                for(MarkerEvent marker : channelMarkers){
                    if(!marker.getExtraInfo().getBoolean("Marker_Cluster_Point") && TextUtils.equals(marker.getExtraInfo().getString("Marker_Tag"), point.getChannelId())){
                        selected = marker;
                        break;
                    }
                }
                // The new point is appended to mapPoints because selectChannelMarker looks points
                // up there by channel id; without it the new marker could not be restyled, and
                // selectedPoint would become null. selectedPoint is assigned first because
                // addMarker reads it.
                if (selected == null) {
                    selectedPoint = point;
                    mapPoints.add(point);
                }
                selectMarker(selected == null ? addMarker(selectedPoint, false, true, true) : selected, true);
                break;
            }
        }

    }

    /**
     * Handles a GPS broadcast only after the map is initialized, and only when the serializable
     * "GPSInfo" extra is present and the device is known. A missing name is filled from the device
     * record. Online state comes from the device state and is passed to addGpsCarMarker.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if("CHANNEL_ACTION_GPS_UPDATE".equals(intent.getAction()) ){
            if (mapStarted && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                final GPSAlarmInfo gpsAlarmInfo = (GPSAlarmInfo) bundle.getSerializable("GPSInfo");
                if(gpsAlarmInfo != null){
                    Logger.d(TAG, "receive GPS: " + gpsAlarmInfo.getDeviceId() + "(" + gpsAlarmInfo.getLongitude() + ", " + gpsAlarmInfo.getLatidude() + ")");
                    try {
                        DeviceInfo deviceInfo = DeviceModuleImpl.getInstance().getDevice(gpsAlarmInfo.getDeviceId());
                        if (deviceInfo != null) {
                            if(TextUtils.isEmpty(gpsAlarmInfo.getDeviceName())){
                                gpsAlarmInfo.setDeviceName(deviceInfo.getName());
                            }
                            Logger.d(TAG, "receive GPS:" + gpsAlarmInfo.getDeviceName() + "(" + gpsAlarmInfo.getLongitude() + ", " + gpsAlarmInfo.getLatidude() + ")");
                            addGpsCarMarker(gpsAlarmInfo, deviceInfo.getState() == DeviceInfo.DeviceState.Online);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Moves an existing car marker, or adds a new one and returns it
    private MarkerEvent addGpsCarMarker(GPSAlarmInfo gpsAlarmInfo, boolean isOnline){
        if(gpsAlarmInfo == null){
            return null;
        }
        GeoPoint mapPoint = convertToMapCoordinate(new GeoPoint(gpsAlarmInfo.getLatidude(), gpsAlarmInfo.getLongitude()));
        Logger.d(TAG, "addGPSCarChannel: (" + mapPoint.longitude + ", " + mapPoint.latitude + ")");
        for(EMapPoint p : gpsPoints){
            if(p instanceof EMapChannelPoint && ((EMapChannelPoint)p).getDeviceCode().equals(gpsAlarmInfo.getDeviceId())){
                p.setGPSX(mapPoint.longitude);
                p.setGPSY(mapPoint.latitude);
            }
        }
        for(MarkerEvent marker : carMarkerList){
            String tag = marker.getExtraInfo().getString("Marker_Tag");
            if(TextUtils.equals(tag, gpsAlarmInfo.getDeviceId()+"$Name")){
                marker.setPosition(mapPoint);
                break;
            }
        }
        for(MarkerEvent marker : carMarkers){
            String tag = marker.getExtraInfo().getString("Marker_Tag");
            if(TextUtils.equals(tag, gpsAlarmInfo.getDeviceId())){
                marker.setPosition(mapPoint);
                boolean oldOnline = marker.getExtraInfo().getBoolean("Marker_Online_Status");
                // The icon is redrawn only when online status flips. The stored flag is updated so
                // that a repeated identical status causes no redraw.
                if(oldOnline != isOnline){
                    mergeCountView.setText("");
                    mergeMarkerLayout.setBackground(AppSettings.getInstance().getMarkerDrawable(isOnline ? 21 : 22));
                    marker.setIcon(mergeView);
                    Bundle bundle = marker.getExtraInfo();
                    bundle.putBoolean("Marker_Online_Status", isOnline);
                    marker.setExtraInfo(bundle);
                }
                return null;
            }
        }

        // The new point goes into gpsPoints so selectChannelMarker can later find it by device
        // code.
        EMapChannelPoint point = new EMapChannelPoint();
        point.setGPSX(mapPoint.longitude);
        point.setGPSY(mapPoint.latitude);
        point.setChannelId(gpsAlarmInfo.getChannelId());
        point.setOnline(isOnline);
        point.setCameraType(String.valueOf(gpsAlarmInfo.getDeviceType()));
        point.setDeviceCode(gpsAlarmInfo.getDeviceId());
        point.setName(gpsAlarmInfo.getDeviceName());
        gpsPoints.add(point);
        ensureMergeView();
        mergeCountView.setText("");
        // mergeView is styled with the car drawable before addMarker uses it; 21 for online and 22
        // otherwise, matching the unselected codes used elsewhere.
        mergeMarkerLayout.setBackground(AppSettings.getInstance().getMarkerDrawable(isOnline ? 21 : 22));
        addCarMarker(point);
        return addMarker(point, true, false, true);
    }

    /**
     * While a selection is pending, the status change reopens detail instead of refreshing.
     * Otherwise requests are debounced: changes 300 ms apart post one refresh, 800 ms after the
     * last change.
     */
    @Override
    public void onMapStatusChanged(MapEvent event) {
        Logger.i(TAG,"Map Status Changed finish--- should refresh data");
        if (pendingSelection) {
            showMarkerDetail(selectedMarker);
            return;
        }
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * Posts a RefreshEvent(true) for any message it receives, and holds no reference to the
     * fragment.
     */
    static class DelayedRefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RefreshEvent event = new RefreshEvent(true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onMapTouch(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            // 当手指点击地图的时候 ；让定位图标隐藏；
            if (map == null) {
                return;
            }
            setSelectedMarker(null);
            map.setMyLocationEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            map.setMyLocationEnabled(true);
                        }

                    }, 400);

        }
    }

    @Override
    public void onLocationStatusChanged(boolean onGisInitFinish) {

    }


    /**
     * Copies the device's channels into a new list, so the removals do not touch the proxy's list,
     * and keeps only those that pass the privilege check with right code 2. No channel shows a
     * toast, and exactly one starts playback directly. Several show a picker of names in the same
     * order as channelList, so the picked index addresses the matching channel.
     */
    @Override
    public void onPlayback(EMapChannelPoint point) {
        final List<ChannelInfo> channelList = new ArrayList<>();
        final List<String> channelStrings = new ArrayList<>();
        try {
            channelList.addAll(ChannelModuleProxy.getInstance().getCameraChannelListById(point.getDeviceCode()));
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        List<ChannelInfo> tempList = channelList;
        for (int i = tempList.size(); i > 0; i-- ) {
            ChannelInfo channelInfo = tempList.get(i-1);
            try {
                if (!PrivilegeModuleProxy.getInstance().hasRightByChannelUuId(channelInfo.getUuid(), 2)) {
                    channelList.remove(i-1);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }

        if (channelList.size() == 0) {
            baseUiProxy.showToast(R.string.map_play_online_playback_no_right);
        } else if(channelList.size() == 1){
            try {
                MapModuleAbilityIndex.startPlayBackActivityByChannel(getActivity(), channelList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            for(int i = 0; i < channelList.size(); i++){
                channelStrings.add(channelList.get(i).getName());
            }
            OptionsPickerView<String> pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The progress indicator is hidden on both success and error.
                    baseUiProxy.showProgress();
                    AsyncTaskRunner.execute(new AsyncTaskRunner.ResultTask<ChannelInfo>(){
                        @Override
                        public ChannelInfo call() throws Exception {
                            // The channel is reloaded by its serial code, and playback starts with
                            // that single reloaded channel.
                            return ChannelModuleImpl.getInstance().loadChannel(channelList.get(options1).getChnSncode());
                        }
                    }).observe(CommonMapFragment.this, new AsyncTaskRunner.ResultCallback<ChannelInfo>() {
                        @Override
                        public void onError(BusinessException e) {
                            baseUiProxy.hideProgress();
                        }

                        @Override
                        public void onSuccess(ChannelInfo channelInfo) {
                            baseUiProxy.hideProgress();
                            List<ChannelInfo> channelList = new ArrayList<>();
                            channelList.add(channelInfo);
                            try {
                                MapModuleAbilityIndex.startPlayBackActivityByChannel(getActivity(), channelList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            })
                    .setOutSideCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .build();
            pickerView.setPicker(channelStrings);
            pickerView.show();
        }
    }


    /**
     * The location button asks for permission again on each tap and starts location only when it
     * is granted. The zoom buttons call the base class zoom methods.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_location) {
            PermissionRequest request = new PermissionRequest(new PermissionRequest.PermissionCallback(){
                @Override
                public void onGranted() {
                    waitingForLocation = true;
                    map.startLocation();
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onDenied(boolean showDever) {

                }
            });
            request.request(getActivity(), PermissionUtils.getLocationPermissions(), PermissionDialog.LOCATION, getString(R.string.function_location));
        } else if (v.getId() == R.id.btn_larger) {
            zoomIn();
        } else if (v.getId() == R.id.btn_smaller) {
            zoomOut();
        } else if (v.getId() == R.id.btn_route_status) {
            toggleTraffic();
        }
    }

    /**
     * Picking a channel from the cluster list closes the list and moves the select flag to that
     * channel. It then shows the channel's detail while selectedMarker stays on the cluster
     * marker.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDragDialog();
        if (clusterChannels == null) {
            return;
        }
        //取消之前选中的，选中现在的
        if(selectedPoint != null && (selectedPoint instanceof EMapChannelPoint)){
            ((EMapChannelPoint)selectedPoint).setSelect(false);
        }
        selectedPoint = clusterChannels.get(position);
        ((EMapChannelPoint)selectedPoint).setSelect(true);
        showChannelDetail();
    }

    /**
     * Back closes a visible cluster list first; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        if (dragDialog != null && dragDialog.getDialog() != null && dragDialog.getDialog().isShowing()) {
            dragDialog.dismiss();
            return true;
        }
        return super.onBackPressed();
    }
}
