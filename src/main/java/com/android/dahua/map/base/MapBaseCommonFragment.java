/*
 * Shared base for map fragments that hold a CommonMap. Once the map reports a successful load, it
 * sets up gestures and controls, registers this fragment for status, click, marker and touch
 * callbacks, and then calls onMapInitialized for subclass content. Subclasses must assign map
 * before it loads, because onMapLoaded uses it without a null check. Points move between the
 * stored coordinate type from AppSettings and the active map's system through
 * convertCoordinateFrom and convertCoordinateTo, chosen by MapConfig's map type. buildQueryEntity
 * turns the visible screen area into a bounding box in the stored type for region queries.
 */
package com.android.dahua.map.base;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.business.entity.emap.EMapQueryEntity;
import com.android.dahua.map.R;
import com.velvara.android.mapadapter.CommonMap;
import com.talberel.base.BaseFragment;

import settings.AppSettings;

import coordinate.CoordinateConverter;

import logger.Logger;

import mapapi.LocationProvider;
import mapapi.MapController;

import geo.coords.MapConfig;

import mapmodel.GeoPoint;
import mapmodel.LocationInfo;

/**
 * Base fragment for map pages.
 */
public abstract class MapBaseCommonFragment extends BaseFragment
        implements MapController.MapStatusListener, MapController.MapClickListener, MapController.MarkerClickListener,
        MapController.MapStateListener, MapController.MapTouchListener, LocationProvider.LocationListener {

    /**
     * The map view, assigned by subclasses; the zoom helpers and the pause/resume forwarding skip
     * their work while it is null.
     */
    protected CommonMap map;

    /**
     * Set just before a location request; the next onLocationReceived clears it and decides
     * whether to move the camera to the result.
     */
    protected boolean waitingForLocation;

    /**
     * Set by subclasses; when true, onMapLoaded turns the map's own my-location layer off.
     */
    protected boolean isGoogleMap;

    /**
     * Height of the system status bar in pixels, taken from the platform's status_bar_height
     * dimension when that resource exists, otherwise from the module's status_bar_default_height;
     * buildQueryEntity uses it as the top edge of the query window.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_default_height);
        }
        return statusBarHeight;
    }

    @Override
    public void onMapLoaded(boolean success) {
        // On a failed load nothing is set up, so no listeners are registered and onMapInitialized
        // never runs.
        if (success) {
            map.setMapType(1);
            map.setMyLocationEnabled(!isGoogleMap);
            map.setRotateGesturesEnabled(false);
            map.setCompassEnabled(true);
            map.setZoomGesturesEnabled(true);
            map.showZoomControls(false);
            map.showScaleControl(false);
            map.setOverlookingGesturesEnable(false);
            map.setOnMapStatusChangeListener(this);
            map.setOnMapClickListener(this);
            map.setOnMarkerClickListener(this);
            map.setOnMapTouchListener(this);
            // Zoom is clamped between 4 and 21.
            map.setMaxAndMinZoomLevel(21f, 4f);
            map.getMapApprovalNumber();
            // Called last, so subclass code sees the fully configured map with its listeners
            // attached.
            onMapInitialized();
        }
    }

    /**
     * Called once the map is ready; subclasses may place their content here.
     */
    protected void onMapInitialized() {
    }

    /**
     * Converts a point with gcj02ToBd09 when MapConfig's map type is 2, otherwise with
     * gcj02ToWgs84, and always returns a new GeoPoint; index 0 of each result is read as latitude
     * and index 1 as longitude.
     */
    protected GeoPoint convertToMapCoordinate(GeoPoint coord) {
        GeoPoint targetCoord = null;
        if (MapConfig.getInstance().getMapType() == 2) {
            // baidu map
            double[] coords_hx = CoordinateConverter.gcj02ToBd09(coord.latitude, coord.longitude);
            targetCoord = new GeoPoint(coords_hx[0], coords_hx[1]);
        } else {
            double[] hx_coord = CoordinateConverter.gcj02ToWgs84(coord.latitude, coord.longitude);
            targetCoord = new GeoPoint(hx_coord[0], hx_coord[1]);
        }
        return targetCoord;
    }

    /**
     * Converts a point stored in the given coordinate type to the coordinate system of the current map.
     */
    protected GeoPoint convertCoordinateFrom(double latitude, double longitude, String storeCoordinateType) {
        // On map type 2, "baidu" points pass through, the three grouped types go through
        // gcj02ToBd09, and any other type, null included, goes through wgs84ToBd09. On other map
        // types, "baidu" goes through bd09ToWgs84, the grouped types through gcj02ToWgs84, and the
        // rest pass through. Example: a null type on map type 2 fails every TextUtils.equals check
        // and takes wgs84ToBd09.
        GeoPoint coord = null;
        if (MapConfig.getInstance().getMapType() == 2) { // baidu map
            if (TextUtils.equals(storeCoordinateType, "baidu")) {
                coord = new GeoPoint(latitude, longitude);
            } else if (TextUtils.equals(storeCoordinateType, "supermap")
                    || TextUtils.equals(storeCoordinateType, "amap")
                    || TextUtils.equals(storeCoordinateType, "tianditu")) {
                double[] hx_coord = CoordinateConverter.gcj02ToBd09(latitude, longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            } else {
                double[] coords_bd = CoordinateConverter.wgs84ToBd09(latitude, longitude);
                coord = new GeoPoint(coords_bd[0], coords_bd[1]);
            }
        } else {
            if (TextUtils.equals(storeCoordinateType, "baidu")) {
                double[] hx_coord = CoordinateConverter.bd09ToWgs84(latitude, longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            } else if (TextUtils.equals(storeCoordinateType, "supermap")
                    || TextUtils.equals(storeCoordinateType, "amap")
                    || TextUtils.equals(storeCoordinateType, "tianditu")) {
                double[] hx_coord = CoordinateConverter.gcj02ToWgs84(latitude, longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            } else {
                // the default stored type already matches this map
                coord = new GeoPoint(latitude, longitude);
            }
        }
        return coord;
    }

    /**
     * Converts a point of the current map back to the given stored coordinate type.
     */
    protected GeoPoint convertCoordinateTo(GeoPoint src, String storeCoordinateType) {
        // Mirrors the branches of convertCoordinateFrom in reverse: on map type 2, src is
        // converted out of bd09, elsewhere out of wgs84. The pass-through branches return src
        // itself rather than a new point.
        GeoPoint coord = null;
        if (MapConfig.getInstance().getMapType() == 2) {
            if (TextUtils.equals(storeCoordinateType, "baidu")) {
                coord = src;
            } else if (TextUtils.equals(storeCoordinateType, "supermap")
                    || TextUtils.equals(storeCoordinateType, "amap")
                    || TextUtils.equals(storeCoordinateType, "tianditu")) {
                double[] hx_coord = CoordinateConverter.bd09ToGcj02(src.latitude, src.longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            } else {
                double[] hx_coord = CoordinateConverter.bd09ToWgs84(src.latitude, src.longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            }
        } else {
            if (TextUtils.equals(storeCoordinateType, "supermap")
                    || TextUtils.equals(storeCoordinateType, "amap")
                    || TextUtils.equals(storeCoordinateType, "tianditu")) {
                double[] hx_coord = CoordinateConverter.wgs84ToGcj02(src.latitude, src.longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            } else if (TextUtils.equals(storeCoordinateType, "baidu")) {
                double[] hx_coord = CoordinateConverter.wgs84ToBd09(src.latitude, src.longitude);
                coord = new GeoPoint(hx_coord[0], hx_coord[1]);
            } else {
                coord = src;
            }
        }
        return coord;
    }

    /**
     * Builds the visible bounding box between the status bar and the activity_home_bottom_height
     * bar, in the stored coordinate type, or returns null if either corner cannot be projected.
     * Example: a 1080x2000 screen with a 60 px status bar and a 150 px bottom bar gives y from 60
     * to 1850, so windowWidth is 1080 and windowHeight is 1790.
     */
    public EMapQueryEntity buildQueryEntity() {
        int start_x = 0;
        int start_y = getStatusBarHeight();
        int end_x = baseUiProxy.getScreenWidth();
        int end_y = baseUiProxy.getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.activity_home_bottom_height);
        // The top-right screen corner gives the north-east bound and the bottom-left corner gives
        // the south-west bound; swapping the x values would invert the box.
        Point start = new Point(end_x, start_y);
        Point end = new Point(start_x, end_y);
        GeoPoint northEast = map.fromScreenLocation(start);
        GeoPoint southWest = map.fromScreenLocation(end);
        if (northEast != null && southWest != null) {
            // back to the stored coordinate type
            northEast = convertCoordinateTo(northEast, AppSettings.getInstance().getCoordinateType());
            southWest = convertCoordinateTo(southWest, AppSettings.getInstance().getCoordinateType());
            // Longitude becomes X and latitude Y; GisMapFragment rejects a box whose maxMapX is
            // below minMapX.
            double maxMapX = northEast.longitude;
            double minMapX = southWest.longitude;
            double minMapY = southWest.latitude;
            double maxMapY = northEast.latitude;
            EMapQueryEntity queryEntity = new EMapQueryEntity();
            queryEntity.minMapX = minMapX;
            queryEntity.minMapY = minMapY;
            queryEntity.maxMapX = maxMapX;
            queryEntity.maxMapY = maxMapY;
            queryEntity.windowWidth = end_x - start_x;
            queryEntity.windowHeight = end_y - start_y;
            return queryEntity;
        } else {
            return null;
        }
    }

    /**
     * Zoom requests are ignored until a subclass has created the map.
     */
    protected void zoomIn() {
        if (map == null) return;
        map.zoomIn();
    }

    protected void zoomOut() {
        if (map == null) return;
        map.zoomOut();
    }

    @Override
    public void onLocationReceived(LocationInfo locationInfo) {
        // Only a fix the user asked for moves the camera; the flag is cleared first, so later
        // updates only refresh the my-location data.
        if (waitingForLocation) {
            waitingForLocation = false;
            if (locationInfo == null) {
                baseUiProxy.showToast(R.string.map_location_failed);
                return;
            }
            Logger.info("onReceiveLocation", "" + locationInfo.getLatitude() + locationInfo.getLongitude());
            // A fix whose latitude and longitude both print as "4.9E-324", the string form of
            // Double.MIN_VALUE, counts as failed; the early return also skips setMyLocationData.
            if (TextUtils.equals("4.9E-324", String.valueOf(locationInfo.getLatitude())) &&
                    TextUtils.equals("4.9E-324", String.valueOf(locationInfo.getLongitude()))) {
                baseUiProxy.showToast(R.string.map_location_failed);
                return;
            }
            map.animateTo(new GeoPoint(locationInfo.getLatitude(), locationInfo.getLongitude()), 15f);
        }
        // Runs for every update, awaited or not, unless a requested fix failed above.
        map.setMyLocationData(locationInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume to the map view only when one was created.
        if (map != null) {
            map.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            map.onResume();
        }
    }

}
