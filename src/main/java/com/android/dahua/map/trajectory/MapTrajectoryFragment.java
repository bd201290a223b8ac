/*
 * Shows one device's live and historical track on a CommonMap. The starting position comes from
 * the EMapChannelPoint argument. After the map is initialized, GPS update broadcasts for the same
 * device code move a live marker and extend the live polyline. The history button opens a
 * PlaybackInfo popup whose onHistoryQuery callback fetches points through AsyncTaskRunner, drops
 * those at 0,0, and draws start and end markers plus a polyline; pressing the button again clears
 * them. Touching the map stops the camera following the device until the car location button is
 * pressed.
 */
package com.android.dahua.map.trajectory;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapPoint;
import com.android.dahua.map.R;
import com.android.dahua.map.ability.MapModuleAbilityIndex;
import com.android.dahua.map.base.MapBaseCommonFragment;
import com.velvara.android.mapadapter.CommonMap;

import mapengine.PolylineEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mapmodel.GeoPoint;
import mapmodel.MarkerOptions2;
import mapmodel.PolylineConfig;

import mapevent.MapEvent;
import mapmarker.MarkerEvent;

import appcore.AppConfig;
import preference.PreferenceHelper;

import trackpopup.PlaybackInfo;

import task.AsyncTaskRunner;

import exception.BusinessException;

import settings.AppSettings;

public class MapTrajectoryFragment extends MapBaseCommonFragment
        implements PlaybackInfo.PopupListener, View.OnClickListener {

    // 视图控件声明
    private ImageView historyButton;
    private ImageView liveButton;
    private ImageView carLocationButton;
    private View popDropView;

    // 业务变量声明
    private EMapChannelPoint channelPoint;
    /**
     * Raw history points from the last query, kept separate from historyLatLngs, which holds them
     * converted to map coordinates for drawing.
     */
    private List<EMapPoint> historyPoints = new ArrayList<>();
    private List<GeoPoint> historyLatLngs = new ArrayList<>();
    /**
     * Every position handed to drawLive is appended here, even while live display is off;
     * clearLive removes the overlays but keeps these points, so turning live back on redraws the
     * whole track.
     */
    private List<GeoPoint> liveTrack = new ArrayList<>();
    /**
     * Becomes true only after drawHistory has drawn at least two points; onClick uses it to choose
     * between opening the popup and clearing the history.
     */
    private boolean historyMode;
    private GeoPoint currentLocation;
    private PolylineEvent historyLine;
    private PolylineEvent liveLine;
    private MarkerEvent startMarker;
    private MarkerEvent endMarker;
    private MarkerEvent currentMarker;
    /**
     * Starts true to match the live button, which initView marks selected.
     */
    private boolean liveEnabled = true;
    private boolean followCar = true;
    /**
     * Set in onMapInitialized; until then onReceive ignores GPS broadcasts.
     */
    private boolean mapReady;
    /**
     * Default camera zoom, replaced by each zoom event so later camera moves keep the user's zoom.
     */
    private float zoomLevel = 15;

    // 地图事件方法
    @Override
    public void onMapClick(GeoPoint theEndPoint) {

    }

    @Override
    public void onMapStatusReset(MapEvent changes) {
    }

    @Override
    public void onMapStatusChanged(MapEvent changes) {
    }

    @Override
    public void onZoomChanged(MapEvent theZoomChanges) {
        zoomLevel = theZoomChanges.getZoom();
    }

    @Override
    public boolean onMarkerClick(MarkerEvent theMark) {
        return false;
    }

    @Override
    public void onMapTouch(MotionEvent theEvent) {
        // Any touch on the map stops automatic recentring on new GPS fixes.
        followCar = false;
    }

    @Override
    public void onHistoryQuery(String startTime, String endTime) {
        // Relies on channelPoint having been set from the fragment arguments.
        queryHistory(channelPoint.getDeviceCode(), startTime, endTime, getQueryInterval(startTime, endTime));
    }

    private int getQueryInterval(String startTime, String endTime) {
        // The interval passed to the history query is 5 whatever the time range.
        return 5;
    }

    // Preference key scoped to the logged-in server and user
    private String getUserKey(String key) {
        // Joins the server IP, the user name and the key with no separator; if reading the login
        // info throws, the bare key is used instead.
        try {
            LoginInfo userLoginInfo = MapModuleAbilityIndex.getUserLoginInfo();
            return userLoginInfo.getIp() + userLoginInfo.getUserName() + key;
        } catch (Exception e) {
            e.printStackTrace();
            return key;
        }
    }

    /**
     * Removes the history overlays and nulls their references so drawHistory creates fresh ones,
     * and resets historyMode so the next history tap opens the popup again.
     */
    private void clearHistory() {
        historyPoints.clear();
        historyLatLngs.clear();
        historyMode = false;
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (historyLine != null) {
            historyLine.remove();
            historyLine = null;
        }
    }

    /**
     * Only map overlays are removed; liveTrack keeps its points.
     */
    private void clearLive() {
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        if (liveLine != null) {
            liveLine.remove();
            liveLine = null;
        }
    }

    private void queryHistory(final String deviceCode, final String startTime,
                              final String endTime, final int interval) {
        // The dialog is dismissed by drawHistory on both its paths, or by onError.
        this.baseUiProxy.showProgressDialog();
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<EMapPoint>>() {
            @Override
            public List<EMapPoint> call() throws Exception {
                List<EMapPoint> points = EMapMoudleImpl.getInstance().getHistoryGisinfo(startTime, endTime, deviceCode, interval);
                Iterator<EMapPoint> iterator = points.iterator();

                // drop points without a GPS fix
                while (iterator.hasNext()) {
                    EMapPoint point = iterator.next();
                    // A point is dropped only when both coordinates are exactly 0.0; a point with
                    // just one zero coordinate is kept.
                    if (point.getGPSX() == 0.0D && point.getGPSY() == 0.0D) {
                        iterator.remove();
                    }
                }

                return points;
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<List<EMapPoint>>() {
            @Override
            public void onSuccess(List<EMapPoint> data) {
                historyPoints.clear();
                // A null result leaves historyPoints empty, so drawHistory reports the query as
                // failed.
                if (data != null)
                    historyPoints.addAll(data);
                drawHistory();
            }

            @Override
            public void onError(BusinessException exception) {
                baseUiProxy.toast(R.string.map_trajectory_query_failed);
                baseUiProxy.dismissProgressDialog();
            }
        });
    }

    private void moveToCurrentLocation() {
        // Before any position is known the camera stays where it is.
        if (currentLocation == null)
            return;
        map.moveCamera(currentLocation, zoomLevel);
    }

    private void drawHistory() {
        // Fewer than two points, e.g. a query returning one fix, cannot form a line: the dialog is
        // closed, a failure toast is shown and historyMode stays false.
        if (historyPoints.size() < 2) {
            this.baseUiProxy.dismissProgressDialog();
            this.baseUiProxy.toast(R.string.map_trajectory_query_failed);
            return;
        }
        historyMode = true;
        historyButton.setSelected(true);
        historyLatLngs.clear();
        for (EMapPoint ePoint : historyPoints) {
            // GPSY is passed first and GPSX second, the same order initData uses, and the point is
            // converted to the map's coordinate system before drawing.
            historyLatLngs.add(convertToMapCoordinate(
                    new GeoPoint(ePoint.getGPSY(), ePoint.getGPSX(), 1)));
        }
        // Markers and the line from an earlier query are moved in place rather than added again,
        // so repeated queries never stack overlays.
        if (startMarker == null) {
            MarkerOptions2 startOption = new MarkerOptions2()
                    .icon(AppSettings.getInstance().getMarkerIcon(100))
                    .position(historyLatLngs.get(0));
            startMarker = map.addMarker(startOption);
        } else {
            startMarker.setPosition(historyLatLngs.get(0));
        }

        if (endMarker == null) {
            MarkerOptions2 endOption = new MarkerOptions2()
                    .icon(AppSettings.getInstance().getMarkerIcon(101))
                    .position(historyLatLngs.get(historyLatLngs.size() - 1));
            endMarker = map.addMarker(endOption);
        } else {
            endMarker.setPosition(historyLatLngs.get(historyLatLngs.size() - 1));
        }
        if (historyLine == null) {
            PolylineConfig line = new PolylineConfig()
                    .width(10).color(0xff4a9efb).points(historyLatLngs);
            historyLine = map.addPolyline(line);
        } else {
            historyLine.setPoints(historyLatLngs);
        }
        this.baseUiProxy.dismissProgressDialog();
    }

    private void drawLive() {
        // The position is recorded before the liveEnabled check, so the track keeps growing while
        // the live view is hidden.
        liveTrack.add(currentLocation);
        if (!liveEnabled) {
            return;
        }
        if (currentMarker == null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackground(AppSettings.getInstance()
                    .getMarkerDrawable(21));
            MarkerOptions2 liveOption = new MarkerOptions2()
                    .icon(AppSettings.getInstance().getMarkerIcon(21))
                    .position(currentLocation).view(imageView);
            currentMarker = map.addMarker(liveOption);
        } else {
            currentMarker.setPosition(currentLocation);
        }
        // A polyline needs two points, so the first fix shows only the marker.
        if (liveTrack.size() < 2) {
            return;
        }
        if (liveLine == null) {
            PolylineConfig line = new PolylineConfig().width(10)
                    .color(0xff5dda71).points(liveTrack);
            liveLine = map.addPolyline(line);
        } else {
            liveLine.setPoints(liveTrack);
        }
    }

    private void showPopup() {
        // This fragment is the popup's listener, and the chosen times come back through
        // onHistoryQuery.
        PlaybackInfo popupWindow = PlaybackInfo.create(getActivity(), this);
        popupWindow.showAsDropDown(popDropView);
    }

    @Override
    protected IntentFilter createBroadCast() {
        // Only GPS update broadcasts are received; onReceive checks the same action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHANNEL_ACTION_GPS_UPDATE");
        return filter;
    }

    @Override
    protected void onMapInitialized() {
        // Setting mapReady before drawing lets broadcasts arriving from now on draw on the live
        // map, and the starting position becomes the first live track point.
        mapReady = true;
        map.setOnMapTouchListener(this);
        drawLive();
        moveToCurrentLocation();
    }

    // life circle
    @Override
    protected void initData() {
        channelPoint = (EMapChannelPoint) getArguments()
                .getSerializable("Key_Map_ChannelEntity");
        if (channelPoint != null) {
            currentLocation = new GeoPoint(channelPoint.getGPSY(),
                    channelPoint.getGPSX());
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The map type is read under the user-scoped key; a stored value of 2 picks the Google
        // layout, and any other value picks the default one.
        isGoogleMap = PreferenceHelper.getInstance(getActivity())
                .getInt(getUserKey("Key_Gis_Map_Type")) == 2;
        int resource = isGoogleMap ? R.layout.fragment_google_map_trajectory : R.layout.fragment_map_trajectory;
        View view = inflater.inflate(resource, container, false);

        map = (CommonMap) view.findViewById(R.id.common_map);
        // This fragment is registered as the map's event listener, so the map events above arrive
        // here.
        map.init(getActivity(), this);

        popDropView = view.findViewById(R.id.view_pop_drop);
        historyButton = (ImageView) view.findViewById(R.id.btn_history);
        liveButton = (ImageView) view.findViewById(R.id.btn_live);
        if (AppConfig.isChinese()) {
            historyButton.setImageResource(R.drawable.icon_trajectory_history);
            liveButton.setImageResource(R.drawable.icon_trajectory_live);
        } else {
            historyButton.setImageResource(R.drawable.icon_trajectory_history_en);
            liveButton.setImageResource(R.drawable.icon_trajectory_live_en);
        }
        // Selected at start because liveEnabled starts true.
        liveButton.setSelected(true);
        carLocationButton = (ImageView) view.findViewById(R.id.btn_car_location);
        return view;
    }

    @Override
    protected void initListener() {
        historyButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        carLocationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_history) {
            // Outside history mode a tap only opens the popup, so the button is set unselected
            // here; drawHistory selects it once a query succeeds.
            if (!historyMode) {
                showPopup();
            } else {
                clearHistory();
            }
            v.setSelected(historyMode);
        } else if (v.getId() == R.id.btn_live) {
            // Toggling back on redraws the marker and the whole kept track immediately.
            liveEnabled = !liveEnabled;
            if (liveEnabled) {
                drawLive();
            } else {
                clearLive();
            }
            v.setSelected(liveEnabled);
        } else if (v.getId() == R.id.btn_car_location) {
            // Recentres on the last known position and resumes following new fixes.
            moveToCurrentLocation();
            followCar = true;
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Fixes arriving before the map is initialized are dropped, not queued.
        if (!mapReady) {
            return;
        }
        String action = intent.getAction();
        if ("CHANNEL_ACTION_GPS_UPDATE".equals(action)) {
            Bundle bundle = intent.getExtras();
            GPSAlarmInfo gps = (GPSAlarmInfo) bundle.getSerializable("GPSInfo");
            // Only updates whose device id matches this channel's device code are applied; all
            // others are ignored.
            if (gps != null && gps.getDeviceId().equals(
                    channelPoint.getDeviceCode())) {
                // Broadcast coordinates are converted to map coordinates before drawing, like the
                // history points.
                currentLocation = convertToMapCoordinate(new GeoPoint(gps.getLatidude(),
                        gps.getLongitude()));
                drawLive();
                if (followCar) {
                    moveToCurrentLocation();
                }
            }
        }
    }
}
