/*
 * Hosts a Google Maps MapView inside an inflated layout and adapts it to the engine's controller,
 * query, state and location interfaces. initialize creates a LocationProviderImpl for location,
 * geocoding and suggestions, forwards onCreate to the MapView and requests the map asynchronously.
 * onMapReady stores the map, applies a pending style, reports success and starts locating. Markers
 * and polylines are kept in id-keyed maps so later update, remove and click calls can find them; a
 * marker's tag holds its id. A single overlay view can be pinned to a marker's screen position and
 * is moved again on every camera move.
 */
package com.velvara.android.googlemap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import mapengine.LocationProvider;
import mapengine.MapController;
import mapengine.MapQuery;
import mapengine.OfflineMapHandler;
import mapengine.PolylineEvent;
import mapmodel.GeoPoint;
import mapmodel.LocationInfo;
import mapmodel.LocationOptions;
import mapmodel.MapState;
import mapmodel.MarkerInfo;
import mapmodel.MarkerOptions2;
import mapmodel.PolylineConfig;
import mapmodel.PolylineInfo;
import mapmodel.ZoomEvent;
import mapmarker.MarkerEvent;
import locationprovider.LocationProviderImpl;
import latlng.LatLngUtils;
import geo.coords.CoordTransform;

/**
 * MapView host. Almost every call is a no-op until onMapReady stores googleMap, so listeners and
 * UI settings must be set after onMapInitialized(true). Points coming in go through
 * CoordTransform.convertCoord before reaching the map. Points handed back from clicks and
 * screenToLatLng come straight from the map.
 */
public class GoogleMap extends RelativeLayout implements MapController,
        LocationProvider,
        MapQuery,
        MapState,
        OnMapReadyCallback,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, OfflineMapHandler {
    private Context context;
    private View rootView;
    private com.google.android.gms.maps.GoogleMap googleMap;
    private MapView mapView;
    /**
     * Native markers keyed by the UUID that addMarker generates; markerData uses the same keys so
     * a click or overlay lookup can return the engine-side MarkerInfo.
     */
    private HashMap<String, Marker> markers;
    private HashMap<String, MarkerInfo> markerData;
    /**
     * Keyed by the id of the PolylineInfo returned from addPolyline.
     */
    private HashMap<String, Polyline> polylines;
    /**
     * Created in initialize; the location, geocode and suggestion methods dereference it, so
     * initialize must run before them.
     */
    private LocationProvider locationProvider;
    private StatusListener mapStateListener;
    /**
     * Cached camera zoom, updated only inside the camera-move callback, so it stays 4.0 until a
     * map status listener is registered and the camera moves.
     */
    private float zoom = 4.0f;
    private MarkerClickListener markerClickListener;
    private RelativeLayout overlayLayout;
    private View overlayView;
    /**
     * Marker the overlay follows; onCameraMove re-places the overlay using this id and
     * overlayOffsetY.
     */
    private String overlayMarkerId;
    private int overlayOffsetY = -30;
    /**
     * Raw resource id of a map style; -1 means no custom style is applied in onMapReady.
     */
    private int styleResId = -1;

    public GoogleMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to this view, so the overlay layout
        // and map view are found inside it.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_google_map, this);
        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.rll_overlaylayout);
        markers = new HashMap<>();
        markerData = new HashMap<>();
        polylines = new HashMap<>();
        mapView = (MapView) rootView.findViewById(R.id.google_mapview);
    }

    @Override
    public void updatePolyline(String polylineId, List<GeoPoint> locations) {
        List<LatLng> positions = new ArrayList<>();
        for (GeoPoint loca : locations) {
            GeoPoint geoPoint = CoordTransform.convertCoord(loca);
            positions.add(new LatLng(geoPoint.latitude, geoPoint.longitude));
        }
        Polyline polyline = polylines.get(polylineId);
        if (polyline != null) {
            polyline.setPoints(positions);
        }
    }

    @Override
    public PolylineEvent addPolyline(PolylineConfig config) {
        List<LatLng> polyPoints = new ArrayList<>();
        for (GeoPoint loca : config.getPoints()) {
            GeoPoint geoPoint = CoordTransform.convertCoord(loca);
            polyPoints.add(new LatLng(geoPoint.latitude, geoPoint.longitude));
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(polyPoints)
                .width(config.getWidth())
                .color(config.getColor());
        // The returned event keeps the points as passed in, not the converted ones, and gets its
        // id independently of the map.
        PolylineInfo event = new PolylineInfo(config.getColor(), config.getWidth(), config.getPoints(), this);
        if (googleMap == null) {
            // Without a map the event is still returned but never entered in polylines, so later
            // update or remove calls with its id do nothing.
            return event;
        }
        Polyline reuslt = googleMap.addPolyline(polylineOptions);
        polylines.put(event.getId(), reuslt);
        return event;
    }

    @Override
    public void initialize(Context context, StatusListener mapState, int internations, String key) {
        locationProvider = new LocationProviderImpl(context);
        this.context = context;
        this.mapStateListener = mapState;
        // onCreate must reach the MapView before getMapAsync; null means no saved state is
        // restored.
        mapView.onCreate(null);
        mapView.getMapAsync(this);

    }

    @Override
    public void removeMarker(String markerId) {
        Marker prevMarker = markers.get(markerId);
        if (prevMarker != null) {
            // Both registries drop the id before the native marker is removed, keeping markers and
            // markerData in step.
            markers.remove(markerId);
            markerData.remove(markerId);
            prevMarker.remove();
        }
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(enable);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (googleMap != null) {
            // Either fine or coarse permission is enough; with neither granted the call returns
            // without changing the layer.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMap.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void updateMarkerPosition(String markerId, GeoPoint geoPoint) {
        Marker marker = markers.get(markerId);
        if (marker != null) {
            // Incoming points pass through CoordTransform before reaching the map, as in
            // addMarker.
            marker.setPosition(LatLngUtils.toLatLng(CoordTransform.convertCoord(geoPoint)));
        }
    }

    @Override
    public void startLocating() {
        locationProvider.startLocating();
    }

    @Override
    public void restartLocating() {
        locationProvider.restartLocating();
    }

    @Override
    public void setLocationInfo(LocationOptions info) {
        locationProvider.setLocationInfo(info);
    }

    @Override
    public void setMapOptionEnabled(boolean show) {

    }

    @Override
    public void setZoomLimits(float max, float min) {
        if (googleMap != null) {
            googleMap.setMaxZoomPreference(max);
            googleMap.setMinZoomPreference(min);
        }
    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusListener listener) {

        // Registers nothing if the map is not ready yet. Each callback reports the camera's
        // current zoom in a ZoomEvent; the move callback also refreshes the cached zoom.
        if (googleMap != null) {
            googleMap.setOnCameraMoveStartedListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    listener.onMapStatusChangeStart(new ZoomEvent(googleMap.getCameraPosition().zoom));
                }
            });

            googleMap.setOnCameraMoveListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    // Re-placing the overlay on every camera move keeps it attached to its marker
                    // while the map pans or zooms.
                    if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                        updateOverlayPosition(overlayMarkerId, overlayOffsetY);
                    }
                    zoom = googleMap.getCameraPosition().zoom;
                    listener.onMapStatusChange(new ZoomEvent(googleMap.getCameraPosition().zoom));
                }
            });

            googleMap.setOnCameraIdleListener(new com.google.android.gms.maps.GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    listener.onMapStatusChangeFinish(new ZoomEvent(googleMap.getCameraPosition().zoom));

                }
            });
        }
    }

    @Override
    public void setOnGetGeoCodeResultListener(GeoCodeListener listener) {
        locationProvider.setOnGetGeoCodeResultListener(listener);
    }

    @Override
    public MarkerEvent addMarker(MarkerOptions2 option2) {
        // A random UUID gives each marker a key that is unique across calls, used for the
        // registries and the marker tag.
        String markerId = UUID.randomUUID().toString();
        MarkerInfo markerInfo = new MarkerInfo(markerId, this, option2.getPosition(), option2.getIconView(), option2.getIconResId());
        MarkerOptions options = new MarkerOptions()
                .position(LatLngUtils.toLatLng(CoordTransform.convertCoord(option2.getPosition())));
        if (option2.getIconResId() != 0) {
            options.icon(BitmapDescriptorFactory.fromResource(option2.getIconResId()));
        }
        // The icon view is applied after the resource id, so when both are given the view wins.
        if (option2.getIconView() != null) {
            options.icon(LatLngUtils.toBitmapDescriptor(option2.getIconView()));
        }
        if (googleMap == null) {
            // Before the map is ready the MarkerInfo is returned but not tracked, so click, move
            // and icon calls for its id do nothing.
            return markerInfo;
        }
        Marker result = googleMap.addMarker(options);
        // The tag carries the id so onMarkerClick can map a native marker back to its MarkerInfo.
        result.setTag(markerId);
        markers.put(markerId, result);
        markerData.put(markerId,markerInfo);
        return markerInfo;
    }

    @Override
    public int getMapType() {
        if (googleMap == null) {
            // 0 is returned before the map is ready, the same value as the "none" map type.
            return 0;
        } else {
            return googleMap.getMapType();
        }
    }

    @Override
    public void setMapType(int mapType) {
        if (googleMap == null) {
            return;
        }
        //0：无，1：普通，2：卫星，3：地形，4：混合
        switch (mapType) {
            case 0:
                googleMap.setMapType(0);
                break;
            case 1:
                googleMap.setMapType(1);
                break;
            case 2:
                googleMap.setMapType(2);
                break;
            case 3:
                googleMap.setMapType(3);
                break;
            case 4:
                googleMap.setMapType(4);
                break;
            default:
                // Values outside 0 to 4 fall back to the normal map; for example setMapType(7)
                // sets type 1.
                googleMap.setMapType(1);
                break;
        }
    }

    @Override
    public float getMapZoom() {
        // Returns the cached value rather than asking the camera, so it may lag until a status
        // listener is active.
        return zoom;
    }

    @Override
    public float getMaxZoomLevel() {
        if (googleMap == null) {
            return 0;
        } else {
            return googleMap.getMaxZoomLevel();
        }
    }

    @Override
    public float getMinZoomLevel() {
        if (googleMap == null) {
            return 0;
        } else {
            return googleMap.getMinZoomLevel();
        }
    }

    @Override
    public GeoPoint getMyLocationData() {
        // Delegates to the location provider, unlike getLocationData, which returns null here.
        return locationProvider.getLocationData();
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setCompassEnabled(enable);
        }
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener listener) {
        if (googleMap != null) {
            // The listener is stored only when the map is ready, so a call made earlier is lost
            // entirely.
            googleMap.setOnMarkerClickListener(this);
            this.markerClickListener = listener;
        }
    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        if (googleMap != null) {
            googleMap.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    listener.onMapClick(LatLngUtils.toGeoPoint(latLng));
                }
            });
        }
    }

    @Override
    public void setOnMapDoubleClickListener(MapDoubleClickListener listener) {

    }

    @Override
    public void setOnMapTouchListener(MapTouchListener listener) {

    }

    @Override
    public void setOnMapLoadedCallback(MapLoadedListener listener) {
        if (googleMap == null) {
            return;
        }
        googleMap.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });
    }

    @Override
    public void setOnMapLongClickListener(MapLongClickListener listener) {
        if (googleMap != null) {
            googleMap.setOnMapLongClickListener(new com.google.android.gms.maps.GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    listener.onMapLongClick(LatLngUtils.toGeoPoint(latLng));
                }
            });
        }
    }

    @Override
    public void setOnMapRenderCallback(MapRenderListener listener) {
        // Called before the map is ready, the listener is never invoked.
        if (googleMap != null) {
            //调用后会马上执行
            listener.onMapRenderFinished();
        }
    }

    @Override
    public void setOverlookingGesturesEnable(boolean enabled) {

    }

    @Override
    public GeoPoint screenToLatLng(Point screenPt) {
        if (googleMap == null || googleMap.getProjection() == null) {
            return null;
        }
        LatLng result = googleMap.getProjection().fromScreenLocation(screenPt);
        return LatLngUtils.toGeoPoint(result);
    }

    @Override
    public boolean isMapServiceAvailable() {
        // Play services reports 0 for success, so any other status counts as unavailable.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) == 0;
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setRotateGesturesEnabled(enable);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setScrollGesturesEnabled(enable);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        if (googleMap == null) {
            return;
        }
        googleMap.setTrafficEnabled(enable);
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(enable);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomGesturesEnabled(enable);
        }
    }

    @Override
    public void zoomIn() {
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @Override
    public void zoomOut() {
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @Override
    public void setCustomStyle(Object customStyleOptionId) {
        // Only stores the id; it is applied in onMapReady, so it must be set before the map is
        // ready. A non-Integer argument throws ClassCastException.
        styleResId = (int) customStyleOptionId;
    }

    @Override
    public void setMarkerIcon(String markerId, View view) {
        // A null view leaves the current icon unchanged.
        if (view == null) {
            return;
        }
        Marker marker = markers.get(markerId);
        if (marker != null) {
            marker.setIcon(LatLngUtils.toBitmapDescriptor(view));
        }
    }

    @Override
    public void animateTo(GeoPoint geoPoint, float zoomLevel) {
        if (googleMap != null && geoPoint != null) {
            // Converts the target point the same way as markers and polylines before moving the
            // camera.
            GeoPoint converted = CoordTransform.convertCoord(geoPoint);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngUtils.toLatLng(converted), zoomLevel));
        }
    }


    @Override
    public void onResume() {
        // Forwards the host lifecycle to the MapView, which needs these calls to run correctly.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap == null) {
            mapStateListener.onMapInitialized(false);
        } else {

            try {
                // A style resource that is missing or fails to parse is only logged;
                // initialization still completes.
                if (styleResId != -1) {
                    boolean success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    getContext(), styleResId));
                    if (!success) {
                        Log.e("GoogleMap", "Style parsing failed");
                    }
                }
            } catch (Resources.NotFoundException e) {
                Log.e("GoogleMap", "Can't find style. Error: " + e);
            }

            // Success is reported before locating starts, so the listener can configure the map
            // first.
            mapStateListener.onMapInitialized(true);
            startLocating();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag set in addMarker gives the id; an untracked marker finds no MarkerInfo and is
        // ignored.
        String markInfoId = (String) marker.getTag();
        MarkerInfo markerInfo = markerData.get(markInfoId);
        if (markerInfo != null) {
            markerClickListener.onMarkerClick(markerInfo);
        }
        // Returning true consumes the click, so Google Maps skips its default camera move and info
        // window.
        return true;
    }

    @Override
    public void remove(String polylineId) {
        // Unknown ids are ignored; a known polyline is removed from the map and then from the
        // registry.
        Polyline polyline = polylines.get(polylineId);
        if (polyline != null) {
            polyline.remove();
            polylines.remove(polylineId);
        }
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(enabled);
        }

    }

    @Override
    public void setOnOfflineMapListener(OfflineMapListener listener) {

    }


    /**
     * moves the overlay view to the screen position of the given marker
     *
     * @param markerId the markerId for unique identification of marker
     * @param offsetY  the offset amount for the y position of overlay view
     */
    public void updateOverlayPosition(String markerId, int offsetY) {
        if (overlayView == null) {
            return;
        }
        // The id and offset are recorded before the lookup, so camera moves keep using them even
        // if the marker is not found yet.
        overlayMarkerId = markerId;
        overlayOffsetY = offsetY;
        MarkerInfo markerInfo = markerData.get(markerId);

        if (markerInfo != null) {
            // The stored MarkerInfo position is unconverted; toScreenPoint converts it before
            // projecting.
            LatLngUtils.placeView(overlayView, toScreenPoint(markerInfo.getPosition()), offsetY);
        }

    }

    @Override
    public void hideOverlay(String markerId) {
        // The markerId argument is not used; the single overlay view is hidden whatever id is
        // passed.
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * converts geographic coordinates to screen coordinates
     *
     * @param resid geographic coordinates to be converted
     * @return screen coordinates
     */
    public Point toScreenPoint(GeoPoint resid) {
        if (googleMap == null) {
            return null;
        }
        // Converts to map coordinates before projecting, matching how markers were placed.
        GeoPoint geoPoint = CoordTransform.convertCoord(resid);
        return googleMap.getProjection().toScreenLocation(LatLngUtils.toLatLng(geoPoint));
    }


    @Override
    public List<Object> getLocalOfflineCities() {
        return null;
    }

    @Override
    public List<Object> getOfflineCities() {
        return null;
    }

    @Override
    public GeoPoint getLocationData() {
        // Always null here; callers wanting the device position use getMyLocationData.
        return null;
    }

    @Override
    public String getMapApprovalNumber() {
        return null;
    }

    @Override
    public void setOnGetSuggestionResultListener(SuggestionListener listener) {
        locationProvider.setOnGetSuggestionResultListener(listener);
    }

    @Override
    public void setMyLocationData(LocationInfo event) {
    }

    @Override
    public void setOnLocationListener(LocationListener listener) {
        // Location callbacks come from LocationProviderImpl, not from the map's own location
        // layer.
        locationProvider.setOnLocationListener(listener);
    }
}
