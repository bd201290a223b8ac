package com.velvara.android.mapadapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velvara.android.googlemap.GoogleMap;

import mapengine.MapController.StatusListener;
import mapengine.PolylineEvent;
import mapmodel.GeoPoint;
import mapmodel.LocationInfo;
import mapmodel.MarkerOptions2;
import mapmodel.PolylineConfig;
import mapmodel.ZoomEvent;
import mapmarker.MarkerEvent;
import mapapi.LocationProvider;
import mapapi.MapController;
import mapevent.MapEvent;

/**
 * The app's map view, as map pages place it in their layouts (id common_map). It holds a map
 * engine (mapengine.MapController; the project's engine is com.velvara.android.googlemap.GoogleMap, for
 * both page layouts) and hands the engine's events on to the page's listeners
 * (mapapi.MapController, mapapi.LocationProvider): camera move start, change and stop as
 * onMapStatusReset, onZoomChanged and onMapStatusChanged, with the zoom in a MapEvent.
 */
public class CommonMap extends FrameLayout {

    private final GoogleMap engine;

    private MapController.MapTouchListener touchListener;

    public CommonMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = new GoogleMap(context, null);
        addView(engine, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts the engine; the listener hears when the map is ready. A listener that also takes
     * locations gets the engine's location fixes from then on.
     */
    public void init(final Context context, final MapController.MapStateListener listener) {
        // As on a device, the map is ready only after the page has set itself up.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                engine.initialize(context, new StatusListener() {
                    @Override
                    public void onMapInitialized(boolean success) {
                        listener.onMapLoaded(success);
                    }
                }, 0, null);
                if (listener instanceof LocationProvider.LocationListener) {
                    setOnLocationListener((LocationProvider.LocationListener) listener);
                }
            }
        });
    }

    public void setOnLocationListener(final LocationProvider.LocationListener listener) {
        engine.setOnLocationListener(new mapengine.LocationProvider.LocationListener() {
            @Override
            public void onReceiveLocation(LocationInfo info) {
                listener.onLocationReceived(info);
            }
        });
    }

    /**
     * Asks the engine's location source for the position; it reaches the location listener.
     */
    public void startLocation() {
        engine.restartLocating();
    }

    /**
     * A raw style resource, read when the map becomes ready (set it before init).
     */
    public void setMapStyle(int styleResId) {
        engine.setCustomStyle(styleResId);
    }

    /** Whether the engine's map service is there (Google's needs Play services). */
    public boolean isLoaded() {
        return engine.isMapServiceAvailable();
    }

    public void setTrafficEnabled(boolean enable) {
        engine.setTrafficEnabled(enable);
    }

    public void setMapType(int mapType) {
        engine.setMapType(mapType);
    }

    public void setMyLocationEnabled(boolean enable) {
        engine.setMyLocationEnabled(enable);
    }

    public void setMyLocationData(LocationInfo info) {
        engine.setMyLocationData(info);
    }

    public void setRotateGesturesEnabled(boolean enable) {
        engine.setRotateGesturesEnabled(enable);
    }

    public void setCompassEnabled(boolean enable) {
        engine.setCompassEnabled(enable);
    }

    public void setZoomGesturesEnabled(boolean enable) {
        engine.setZoomGesturesEnabled(enable);
    }

    public void setOverlookingGesturesEnable(boolean enable) {
        engine.setOverlookingGesturesEnable(enable);
    }

    public void showZoomControls(boolean show) {
        engine.setZoomControlsEnabled(show);
    }

    /**
     * The engine draws no scale bar, so there is nothing to show or hide.
     */
    public void showScaleControl(boolean show) {
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        engine.setZoomLimits(max, min);
    }

    public String getMapApprovalNumber() {
        return engine.getMapApprovalNumber();
    }

    public GeoPoint fromScreenLocation(Point point) {
        return engine.screenToLatLng(point);
    }

    public void zoomIn() {
        engine.zoomIn();
    }

    public void zoomOut() {
        engine.zoomOut();
    }

    public void animateTo(GeoPoint point, float zoom) {
        engine.animateTo(point, zoom);
    }

    /**
     * The engine moves the camera one way only (animateTo); the stand-in's move is at once.
     */
    public void moveCamera(GeoPoint point, float zoom) {
        engine.animateTo(point, zoom);
    }

    public PolylineEvent addPolyline(PolylineConfig config) {
        return engine.addPolyline(config);
    }

    public MarkerEvent addMarker(MarkerOptions2 options) {
        return engine.addMarker(options);
    }

    public void setOnMapStatusChangeListener(final MapController.MapStatusListener listener) {
        engine.setOnMapStatusChangeListener(new mapengine.MapController.MapStatusListener() {
            @Override
            public void onMapStatusChangeStart(ZoomEvent event) {
                listener.onMapStatusReset(new MapEvent(event.getZoom()));
            }

            @Override
            public void onMapStatusChange(ZoomEvent event) {
                listener.onZoomChanged(new MapEvent(event.getZoom()));
            }

            @Override
            public void onMapStatusChangeFinish(ZoomEvent event) {
                listener.onMapStatusChanged(new MapEvent(event.getZoom()));
            }
        });
    }

    public void setOnMapClickListener(final MapController.MapClickListener listener) {
        engine.setOnMapClickListener(new mapengine.MapController.MapClickListener() {
            @Override
            public void onMapClick(GeoPoint point) {
                listener.onMapClick(point);
            }
        });
    }

    public void setOnMarkerClickListener(final MapController.MarkerClickListener listener) {
        engine.setOnMarkerClickListener(new mapengine.MapController.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MarkerEvent marker) {
                return listener.onMarkerClick(marker);
            }
        });
    }

    public void setOnMapTouchListener(MapController.MapTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onMapTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void onResume() {
        engine.onResume();
    }

    public void onPause() {
        engine.onPause();
    }
}
