/*
 * Implements the electronic map module as one shared instance that forwards most queries to the
 * data adapter and adds live channel state from the channel module to the map points it returns.
 * Its constructor registers a push watcher. That watcher parses JSON push messages about map
 * changes, map channel changes and device GPS positions and resends each one as a local broadcast;
 * map changes are also applied to the adapter first. The list queries that fetch channel state all
 * use one filter rule. A camera, PTZ camera or mixed video/picture channel gets its online flag
 * and camera type set, a channel whose lookup throws or whose type is anything else is removed,
 * and a channel that is not found is kept unchanged. The last map configuration fetched is kept in
 * a field for later reads.
 */
package com.android.business.emap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.PushMessageCode;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelState;
import com.android.business.entity.ChannelInfo.ChannelType;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapClusterPoint;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.FenceArea;
import com.android.business.entity.emap.GratingMap;
import com.android.business.push.export.PushModuleProxy;
import com.talberel.base.common.PushWatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import broadcast.BroadcastSender;
import exception.BusinessException;

/**
 * 地图业务模块
 * 
 */
public class EMapMoudleImpl implements EMapModuleInterface {

    /**
     * Set once in the constructor. Every delegating method and the bitmap-update push branch go
     * through this adapter.
     */
    DataAdapterInterface dataAdapterInterface = null;
    /**
     * Written only by queryMapConfigInfo, and only when the adapter returns a non-null config, so
     * a failed fetch keeps the previous value. It stays null until the first successful fetch.
     */
    private EMapConfigInfo mapConfigInfo;

    /**
     * 事件监听
     */
    PushWatcher callBack = new PushWatcher() {

        // Within this handler arg2 is the push code, arg4 is the JSON body and arg0 is the context
        // used to send broadcasts; arg1 and arg3 are never read.
        @Override
        public void notify(Context arg0, Intent arg1, int arg2, String arg3, String arg4) throws BusinessException {
            PushMessageCode code = PushMessageCode.valueOf(arg2);
            // A code that PushMessageCode.valueOf cannot map comes back as null, and the handler
            // returns without doing anything.
            if (code == null) {
                return;
            }
            switch (code) {
                case DPSDK_CMD_UPDATE_BITMAP_INFO:
                    try {
                        JSONObject js = new JSONObject(arg4);

                        GratingMap gratingMap = new GratingMap();
                        gratingMap.setName(js.optString("name"));
                        String path = js.optString("path");
                        // A relative path gets the upload prefix, so "a.png" becomes
                        // "upload/emap/a.png". A path that starts with "http", or an empty path,
                        // is stored as it is.
                        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                            gratingMap.setPath("upload/emap" + "/" + path);
                        } else {
                            gratingMap.setPath(path);
                        }
                        gratingMap.setSmallCover(js.optString("thumbnail"));
                        gratingMap.setPid(js.optString("pId"));
                        gratingMap.setId(js.optString("id"));
                        gratingMap.setGPSX(js.optDouble("gpsX"));
                        gratingMap.setGPSY(js.optDouble("gpsY"));
                        // optInt gives 0 when "operateType" is missing. The value goes unchanged
                        // to both the adapter and the broadcast bundle.
                        int operateType = js.optInt("operateType");
                        // The adapter is changed before the broadcast is sent, so receivers are
                        // notified only after the change has been passed to it.
                        dataAdapterInterface.modifyGratingMap(operateType, gratingMap);
                        Bundle bundle = new Bundle();
                        bundle.putInt("operateType", operateType);
                        bundle.putSerializable("gratingMap", gratingMap);
                        BroadcastSender.send("MAP_NOTIFY_BITMAP_CHANGED", bundle, arg0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case DPSDK_CMD_UPDATE_MAP_CHANNEL_INFO:
                    try {
                        JSONObject js = new JSONObject(arg4);
                        JSONArray array = js.optJSONArray("channels");
                        ArrayList<EMapChannelPoint> channelPoints = new ArrayList<EMapChannelPoint>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            EMapChannelPoint channelPoint = new EMapChannelPoint();
                            String deviceCode = jsonObject.optString("deviceCode");
                            String channelSeq = jsonObject.optString("unitSeq");
                            String unitType = jsonObject.optString("unitType");
                            // Only entries whose unitType is "1" become points. Other entries are
                            // skipped before any field is read into a point.
                            if (!TextUtils.equals(unitType, "1")) {
                                continue;
                            }
                            channelPoint.setDeviceCode(deviceCode);
                            channelPoint.setGPSY(jsonObject.optDouble("gpsy", 0));
                            channelPoint.setGPSX(jsonObject.optDouble("gpsx", 0));
                            channelPoint.setMapId(jsonObject.optString("mapId"));
                            channelPoint.setName("");
                            // The channel id is built from the device code, the fixed "$1$0$" part
                            // and the "channelSeq" value. For example, device "D1" with channelSeq
                            // "3" gives "D1$1$0$3".
                            channelPoint.setChannelId(deviceCode + "$1$0$" + jsonObject.optString("channelSeq").toString());
                            channelPoints.add(channelPoint);
                        }
                        // The list is broadcast even when every entry was skipped, so receivers
                        // can get an empty list.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("channelPoints", channelPoints);
                        BroadcastSender.send("MAP_NOTIFY_CHANNEL_CHANGED", bundle, arg0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case DPSDK_CMD_EXTRA_M_DEVICE_GPS_2_CMS:
                    try {
                        JSONObject js = new JSONObject(arg4);
                        GPSAlarmInfo gpsAlarmInfo = new GPSAlarmInfo();
                        gpsAlarmInfo.setDeviceId(js.optString("deviceCode"));
                        gpsAlarmInfo.setDeviceName(js.optString("deviceName"));
                        // The device type is always set to MDVR, whatever device sent the message.
                        gpsAlarmInfo.setDeviceType(DeviceType.DEV_TYPE_MDVR);
                        // gpsY is stored as latitude and gpsX as longitude. queryEMapChannel reads
                        // them back in the same way. optDouble gives NaN for a missing key.
                        gpsAlarmInfo.setLatidude(js.optDouble("gpsY"));
                        gpsAlarmInfo.setLongitude(js.optDouble("gpsX"));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("GPSInfo", gpsAlarmInfo);
                        BroadcastSender.send("CHANNEL_ACTION_GPS_UPDATE", bundle, arg0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Holder class. The JVM creates the instance the first time getInstance touches this class, so
     * the constructor and its watcher registration run lazily and only once through this path.
     */
    static class Instance {
        static EMapMoudleImpl instance = new EMapMoudleImpl();
    }

    /** 获取实例对象 **/
    public static EMapModuleInterface getInstance() {
        return Instance.instance;
    }

    /**
     * The adapter is assigned before the watcher is registered. A push that arrives right after
     * registration therefore already has an adapter to use.
     */
    public EMapMoudleImpl() {
        dataAdapterInterface = DataAdapterImpl.getInstance();
        PushModuleProxy.getInstance().addEventWatcher(callBack);
    }

    @Override
    public List<GPSAlarmInfo> getLastGps(List<String> channeltype) throws BusinessException {
        return dataAdapterInterface.getLastGps(channeltype);
    }

    @Override
    public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap() {
        return dataAdapterInterface.getCacheChannelPointsMap();
    }

    @Override
    public List<EMapPoint> getHistoryGisinfo(String startTime, String endTime, String channelId, int pageSize)
            throws BusinessException {
        return dataAdapterInterface.getHistoryGisinfo(startTime, endTime, channelId, pageSize);
    }

    @Override
    public GratingMap getParentMap(GratingMap gratingMap) {
        return dataAdapterInterface.getParentMap(gratingMap);
    }

    /**
     * Does not query anything. It returns null until queryMapConfigInfo has once received a
     * non-null config.
     */
    @Override
    public EMapConfigInfo getCacheMapConfigInfo() {
        return mapConfigInfo;
    }

    @Override
    public int queryChannelCounts(EMapQueryEntity param) throws BusinessException {
        return dataAdapterInterface.queryChannelCounts(param);
    }

    /**
     * When isGetChannelState is false, the adapter's list is returned unchanged. Otherwise the
     * list is filtered in place: channel points follow the module's filter rule, and every other
     * point is cast to a cluster and resolved through its children. Any point that is neither a
     * channel point nor a cluster would make the cast throw.
     */
    @Override
    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity param, boolean isGetChannelState)
            throws BusinessException {
        List<EMapPoint> points = dataAdapterInterface.queryRegionsPoints(param);
        final List<EMapChannelPoint> singleChannelPoints = new ArrayList<EMapChannelPoint>();
        if (isGetChannelState) {
            if (points != null && points.size() > 0) {
                outer: for (Iterator<EMapPoint> iterator = points.iterator(); iterator.hasNext();) {
                    EMapPoint point = iterator.next();
                    if (point instanceof EMapChannelPoint) {
                        EMapChannelPoint channel = (EMapChannelPoint) point;
                        // This try covers only the channel-point branch. A BusinessException from
                        // queryClusterChannels in the cluster branch is not caught here, so it
                        // ends the whole call.
                        try {
                            ChannelInfo channelDal = ChannelModuleImpl.getInstance()
                                    .getChannel(channel.getChannelId());
                            if (channelDal == null) {
                                continue outer;
                            }
                            if (channelDal.getType() == ChannelType.Camera
                                    || channelDal.getType() == ChannelType.PtzCamera
                                    || channelDal.getType() == ChannelType.MixVideoPic) {
                                channel.setOnline(channelDal.getState() == ChannelState.Online);
                                // 获取通道摄像机类型
                                try {
                                    // If the channel has no camera input info or camera type, the
                                    // NullPointerException is caught and logged. The point keeps
                                    // its unset camera type and stays in the list.
                                    channel.setChannelType(channelDal.getCameraInputInfo().getCameraType().toString());
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                iterator.remove();
                            }
                        } catch (BusinessException e) {
                            iterator.remove();
                            e.printStackTrace();
                        }
                    } else {
                        EMapClusterPoint cluster = (EMapClusterPoint) point;
                        // Fetches the cluster's child channels by its bounding box. If this
                        // returns null or an empty list, the cluster is kept and its
                        // allChannelsOffline flag is not set.
                        List<EMapChannelPoint> channelPoints = queryClusterChannels(cluster.getGeomBBOX());
                        // Stays true unless at least one camera-type child is online. It is also
                        // true when every child lookup returned null.
                        boolean allChannelsOffline = true;
                        if (channelPoints != null && channelPoints.size() > 0) {
                            List<EMapChannelPoint> channelPoints2 = channelPoints;
                            for (Iterator<EMapChannelPoint> iterator2 = channelPoints2.iterator(); iterator2.hasNext();) {
                                EMapChannelPoint emapChannelPoint = iterator2.next();
                                try {
                                    ChannelInfo channelDal = ChannelModuleImpl.getInstance()
                                            .getChannel(emapChannelPoint.getChannelId());
                                    if (channelDal == null) {
                                        continue;
                                    }
                                    if (channelDal.getType() == ChannelType.Camera
                                            || channelDal.getType() == ChannelType.PtzCamera
                                            || channelDal.getType() == ChannelType.MixVideoPic) {
                                        emapChannelPoint.setOnline(channelDal.getState() == ChannelState.Online);
                                        if (emapChannelPoint.isOnline()) {
                                            allChannelsOffline = false;
                                        }
                                        // 获取通道摄像机类型
                                        try {
                                            emapChannelPoint.setChannelType(channelDal.getCameraInputInfo()
                                                    .getCameraType().toString());
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        iterator2.remove();
                                        // Each removed child lowers the cluster count by one. For
                                        // example, a cluster with count 5 and two non-camera
                                        // children ends with count 3. Children whose lookup
                                        // returned null stay in the count.
                                        cluster.setCount(cluster.getCount() - 1);
                                    }
                                } catch (BusinessException e) {
                                    iterator2.remove();
                                    cluster.setCount(cluster.getCount() - 1);
                                    e.printStackTrace();
                                }
                            }
                            cluster.setAllChannelsOffline(allChannelsOffline);
                            // A cluster left with no children is removed. A cluster left with one
                            // child is replaced by that child's channel point, which already
                            // carries its state.
                            if (channelPoints.size() == 0) {
                                iterator.remove();
                            } else if (channelPoints.size() == 1) {
                                // Single points are collected rather than added to points at once,
                                // because adding to the list while its iterator is active would
                                // break the iteration.
                                singleChannelPoints.add(channelPoints.get(0));
                                iterator.remove();
                            }
                        }
                    }
                }
                // Added after the loop, so the clusters that were replaced by single points move
                // to the end of the list.
                points.addAll(singleChannelPoints);
            }

        }

        return points;
    }

    @Override
    public List<EMapChannelPoint> queryClusterChannels(String geomBbox) throws BusinessException {
        return dataAdapterInterface.queryClusterChannels(geomBbox);
    }

    @Override
    public EMapChannelPoint queryEMapChannel(String channelId, boolean refreshGps,
            boolean isGetChannelState, boolean isGetGPSChannelLocation) throws BusinessException {
        // Returns null for an unknown channel, before any device lookup.
        ChannelInfo channelDal = ChannelModuleImpl.getInstance().getChannel(channelId);
        if (channelDal == null) {
            return null;
        }
        DeviceInfo deviceInfo = DeviceModuleImpl.getInstance().getDeviceBySnCode(channelDal.getDeviceUuid());
        EMapChannelPoint channelPoint = null;
        // For an MDVR device, when GPS location is requested, the point is built from the device's
        // latest GPS record, looked up by its serial code, and refreshGps is ignored. Every other
        // case asks the adapter and passes refreshGps along.
        if (deviceInfo.getType() == DeviceType.DEV_TYPE_MDVR && isGetGPSChannelLocation) {
            List<String> channets = new ArrayList<String>();
            channets.add(deviceInfo.getSnCode());
            List<GPSAlarmInfo> gpsAlarmInfos = dataAdapterInterface.getLastGps(channets);
            // No GPS record for the device gives null rather than a point without coordinates.
            if (gpsAlarmInfos == null || gpsAlarmInfos.size() == 0) {
                return null;
            }
            channelPoint = new EMapChannelPoint();
            // Only the first GPS record is used, with latitude as Y and longitude as X.
            channelPoint.setGPSY(gpsAlarmInfos.get(0).getLatidude());
            channelPoint.setGPSX(gpsAlarmInfos.get(0).getLongitude());
            channelPoint.setDeviceCode(gpsAlarmInfos.get(0).getDeviceId());
            channelPoint.setChannelId(channelId);
            channelPoint.setName(gpsAlarmInfos.get(0).getDeviceName());
        } else {
            channelPoint = dataAdapterInterface.queryEMapChannel(channelId, refreshGps);
        }
        if (channelPoint == null) {
            return null;
        }
        // Unlike the list queries, no channel is rejected here because of its type; any channel
        // gets its online flag.
        if (isGetChannelState) {
            channelPoint.setOnline(channelDal.getState() == ChannelState.Online);
            // 获取通道摄像机类型
            try {
                channelPoint.setChannelType(channelDal.getCameraInputInfo().getCameraType().toString());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return channelPoint;
    }

    @Override
    public void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> channelPointsMap) {
        dataAdapterInterface.setChannelPointsMapOutSide(channelPointsMap);
    }

    @Override
    public List<GratingMap> queryGratingChildMaps(String pId) {
        return dataAdapterInterface.queryGratingChildMaps(pId);
    }

    @Override
    public EMapConfigInfo queryMapConfigInfo() throws BusinessException {
        // The caller gets the adapter's result, even null, but the cached config is replaced only
        // by a non-null result.
        EMapConfigInfo emapConfigInfo = dataAdapterInterface.getEMapConfigInfo();
        if (emapConfigInfo != null) {
            mapConfigInfo = emapConfigInfo;
        }
        return emapConfigInfo;
    }

    @Override
    public List<GratingMap> queryGratingMaps(boolean onlyEnabled) {
        return dataAdapterInterface.queryGratingMaps(onlyEnabled);
    }

    @Override
    public String getMapServerAddress() {
        return dataAdapterInterface.getMapServerAddress();
    }

    @Override
    public List<EMapChannelPoint> queryGratingChannels(String mapId, boolean isGetChannelState) {
        // Channel lookup errors are caught for each point, and that point is removed from the list
        // instead of ending the call.
        List<EMapChannelPoint> channelPoints = dataAdapterInterface.queryGratingChannels(mapId);
        if (isGetChannelState && channelPoints != null && channelPoints.size() > 0) {
            // The adapter's list is changed in place through its iterator, and that same list is
            // returned.
            for (Iterator<EMapChannelPoint> iterator = channelPoints.iterator(); iterator.hasNext();) {
                EMapChannelPoint channelPoint = iterator.next();
                try {
                    ChannelInfo channelDal = ChannelModuleImpl.getInstance().getChannel(channelPoint.getChannelId());
                    if (channelDal == null) {
                        continue;
                    }
                    if (channelDal.getType() == ChannelType.Camera
                            || channelDal.getType() == ChannelType.PtzCamera
                            || channelDal.getType() == ChannelType.MixVideoPic) {
                        channelPoint.setOnline(channelDal.getState() == ChannelState.Online);
                        // 获取通道摄像机类型
                        try {
                            channelPoint.setChannelType(channelDal.getCameraInputInfo().getCameraType().toString());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        iterator.remove();
                    }
                } catch (BusinessException e) {
                    iterator.remove();
                    e.printStackTrace();
                }
            }
        }
        return channelPoints;
    }

    @Override
    public List<FenceArea> getFenceArea() throws BusinessException {
        return dataAdapterInterface.getFenceArea();
    }

}
