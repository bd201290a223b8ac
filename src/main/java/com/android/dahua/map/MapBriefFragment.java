/*
 * Shows one channel's position on a small map. initView inflates the map and initialises it with
 * this fragment as its listener; onMapInitialized then shows the channel named in the arguments.
 * showChannel removes the previous marker and queries the channel's point on a background task. On
 * success it centres the map and adds a marker styled by channel type and online state. The
 * channelId field is shared between requests and their callbacks, so an answer for a channel that
 * is no longer wanted is dropped. The map event callbacks do nothing here.
 */
package com.android.dahua.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.dahua.map.base.MapBaseCommonFragment;
import com.velvara.android.mapadapter.CommonMap;

import exception.BusinessException;

import mapmodel.GeoPoint;
import mapmodel.MarkerOptions2;
import mapmarker.MarkerEvent;
import mapevent.MapEvent;
import mapstyle.MapStyleHelper;
import settings.AppSettings;
import task.AsyncTaskRunner;

/**
 * A small map with one channel's position (the channel id in the arguments under
 * "KEY_CHANNEL_ID"), as the map module hands it to other pages (getMapBriefFragment); updateDate
 * gives it another channel.
 */
public class MapBriefFragment extends MapBaseCommonFragment {

    /**
     * The channel currently wanted. The query callbacks compare their own id against it to drop
     * answers that arrive late.
     */
    private String channelId;
    /**
     * The marker now on the map, removed before the next channel is shown.
     */
    private MarkerEvent marker;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_map_detail_google, container, false);
        map = (CommonMap) root.findViewById(R.id.common_map);
        isGoogleMap = true;
        MapStyleHelper.apply(map, true);
        map.init(getActivity(), this);
        return root;
    }

    @Override
    protected void onMapInitialized() {
        // With no arguments the query runs with a null id, and the outcome depends on
        // queryEMapChannel.
        showChannel(getArguments() == null ? null : getArguments().getString("KEY_CHANNEL_ID"));
    }

    @Override
    public void updateDate(Bundle bundle) {
        super.updateDate(bundle);
        String newChannelId = bundle == null ? null : bundle.getString("KEY_CHANNEL_ID");
        // TextUtils.equals treats two nulls as equal, so asking again for the same channel, or for
        // none twice, starts no new query.
        if (!TextUtils.equals(channelId, newChannelId)) {
            showChannel(newChannelId);
        }
    }

    /**
     * The parameter shadows the field: the callbacks use the captured parameter and compare it
     * with the field as it is when the answer arrives.
     */
    private void showChannel(final String channelId) {
        // Set before the query starts, so an earlier query still running sees a different id and
        // discards its answer.
        this.channelId = channelId;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<EMapChannelPoint>() {
            @Override
            public EMapChannelPoint call() throws Exception {
                return EMapMoudleImpl.getInstance().queryEMapChannel(channelId, false, true, true);
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<EMapChannelPoint>() {
            @Override
            public void onSuccess(EMapChannelPoint point) {
                // a channel selected meanwhile has its own query
                if (!TextUtils.equals(channelId, MapBriefFragment.this.channelId)) {
                    return;
                }
                if (point == null) {
                    baseUiProxy.showToast(R.string.map_no_gps_info);
                    return;
                }
                // The point's coordinates are converted using the coordinate type from AppSettings
                // before they are placed on the map.
                GeoPoint target = convertCoordinateFrom(point.getGPSY(), point.getGPSX(), AppSettings.getInstance().getCoordinateType());
                map.animateTo(target, 15f);
                // The marker's icon is a view whose background comes from the channel's type and
                // online state.
                View mergeView = LayoutInflater.from(getActivity()).inflate(R.layout.common_marker_merge_view, null, false);
                ((RelativeLayout) mergeView.findViewById(R.id.img_merge_marker)).setBackground(
                        AppSettings.getInstance().getChannelMarkerDrawable(point.getChannelType(), point.isOnline(), false));
                // Kept so the next showChannel can remove it.
                marker = map.addMarker(new MarkerOptions2().position(target).iconView(mergeView));
            }

            @Override
            public void onError(BusinessException e) {
                // Errors for a channel that is no longer wanted show no toast.
                if (TextUtils.equals(channelId, MapBriefFragment.this.channelId)) {
                    baseUiProxy.showToast(R.string.map_no_gps_info);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onMapTouch(MotionEvent event) {
    }

    @Override
    public void onMapClick(GeoPoint point) {
    }

    @Override
    public boolean onMarkerClick(MarkerEvent marker) {
        return false;
    }

    @Override
    public void onMapStatusReset(MapEvent event) {
    }

    @Override
    public void onZoomChanged(MapEvent event) {
    }

    @Override
    public void onMapStatusChanged(MapEvent event) {
    }
}
