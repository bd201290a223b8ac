/*
 * Shows one point on a map. initData reads the point from the arguments, and initView picks a
 * layout and starts the map. Once the base class reports the map loaded, onMapInitialized converts
 * the point to the map's coordinates, centres on it at zoom 15 and adds a marker. The location
 * button asks for location permission before starting location, and the zoom buttons call the base
 * helpers.
 */
package com.android.dahua.map.gis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.business.entity.LoginInfo;
import com.android.dahua.map.R;
import com.android.dahua.map.ability.MapModuleAbilityIndex;
import com.android.dahua.map.base.MapBaseCommonFragment;
import com.velvara.android.mapadapter.CommonMap;

import settings.AppSettings;

import dialog.PermissionDialog;

import mapmodel.GeoPoint;
import mapmodel.MarkerOptions2;

import mapevent.MapEvent;
import mapmarker.MarkerEvent;

import mapstyle.MapStyleHelper;

import permission.PermissionRequest;

import utils.PermissionUtils;
import preference.PreferenceHelper;

public class MapSignFragment extends MapBaseCommonFragment implements View.OnClickListener {
    private ImageView routeStatusView;
    private ImageView locationButton;
    private Button zoomInButton;
    private Button zoomOutButton;

    private double latitude;
    private double longitude;

    @Override
    protected void initData() {
        Bundle args = getArguments();
        latitude = args.getDouble("latitude");
        // The longitude key is spelled "longtitude", so senders must use the same key; a missing
        // key reads as 0.0.
        longitude = args.getDouble("longtitude");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The map type preference is stored per user under ip + user name + key; a value of 2 sets
        // isGoogleMap and picks the matching layout.
        isGoogleMap = PreferenceHelper.getInstance(getActivity()).getInt(buildUserKey("Key_Gis_Map_Type")) == 2;
        View root = inflater.inflate(isGoogleMap ? R.layout.fragment_map_detail_google : R.layout.fragment_map_detail_baidu,
                container, false);
        map = (CommonMap) root.findViewById(R.id.common_map);
        locationButton = root.findViewById(R.id.btn_location);
        zoomInButton = root.findViewById(R.id.btn_larger);
        zoomOutButton = root.findViewById(R.id.btn_smaller);
        routeStatusView = root.findViewById(R.id.btn_route_status);
        // Styling is applied before init, which later calls onMapLoaded on this fragment.
        MapStyleHelper.apply(map, isGoogleMap);
        map.init(getActivity(), this);
        routeStatusView.setVisibility(View.GONE);
        return root;
    }

    @Override
    protected void initListener() {
        locationButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_location) {
            new PermissionRequest(new PermissionRequest.PermissionCallback() {
                @Override
                public void onGranted() {
                    // Set before location starts, so the base onLocationReceived moves the camera
                    // to the first result.
                    waitingForLocation = true;
                    map.startLocation();
                }

                @Override
                public void onPermissionResult(boolean b) {

                }

                @Override
                public void onDenied() {

                }
            }).request(this.getActivity(), PermissionUtils.getLocationPermissions(), PermissionDialog.LOCATION,
                    getString(R.string.function_location));
        } else if (v.getId() == R.id.btn_larger) {
            zoomIn();
        } else if (v.getId() == R.id.btn_smaller) {
            zoomOut();
        }
    }

    /**
     * Falls back to the bare key when the login info cannot be read, so the lookup still works but
     * is not tied to a user.
     */
    private String buildUserKey(String key) {
        try {
            LoginInfo loginInfo = MapModuleAbilityIndex.getUserLoginInfo();
            return loginInfo.getIp() + loginInfo.getUserName() + key;
        } catch (Exception e) {
            e.printStackTrace();
            return key;
        }
    }

    @Override
    public void onMapTouch(MotionEvent event) {

    }

    @Override
    public void onMapClick(GeoPoint latLng) {

    }

    @Override
    public void onZoomChanged(MapEvent event) {

    }

    /**
     * Returns false, so marker clicks are not handled here.
     */
    @Override
    public boolean onMarkerClick(MarkerEvent event) {
        return false;
    }

    @Override
    public void onMapStatusReset(MapEvent event) {

    }

    @Override
    public void onMapStatusChanged(MapEvent event) {

    }

    @Override
    protected void onMapInitialized() {
        // The point is in the stored coordinate type from AppSettings and is converted to the
        // current map's system before use.
        GeoPoint targetCoord = convertCoordinateFrom(latitude, longitude, AppSettings.getInstance().getCoordinateType());
        map.animateTo(targetCoord, 15f);
        // The marker icon is an inflated view with the online-device background.
        View mergeView = LayoutInflater.from(getActivity()).inflate(R.layout.common_marker_merge_view, (ViewGroup) null, false);
        RelativeLayout mergeImageView = (RelativeLayout) mergeView.findViewById(R.id.img_merge_marker);
        mergeImageView.setBackgroundResource(R.drawable.map_device_normal_online);
        MarkerOptions2 markerOptions = new MarkerOptions2().position(targetCoord);
        markerOptions.iconView(mergeView);
        map.addMarker(markerOptions);
    }
}
