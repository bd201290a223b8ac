/*
 * Turns the map-related server endpoints into the app's map entities: fence areas, clustered GIS
 * channel points, grating (bitmap) maps and their channels, single channel positions, and vehicle
 * GPS positions and tracks. Each query calls one endpoint through the shared API object of
 * DataAdapterExpressImpl, unwraps it with ApiResponseHelper.execute and copies the response beans
 * field by field into entities. Two caches are shared between calls. mChannelPointsMap is rebuilt
 * by queryRegionsPoints when clustering is on and is read by queryClusterChannels, so a cluster's
 * members can only be fetched after the query that produced that cluster. mGratingMaps is filled
 * by queryGratingMaps(true), and the child, base, parent and modify operations on grating maps
 * work on whatever that last load left there.
 */
package com.android.business.adapter.mapexp;

import android.location.Location;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapClusterPoint;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.FenceArea;
import com.android.business.entity.emap.GratingMap;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetAllChannelsCountResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetAllGisChannelsResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetBitChannelsResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetBitMapInfosResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetGisChannelResp;
import com.talberel.autonet.dataadapterexpress.bean.VehicleMapGetGpsTrackResp;
import com.talberel.autonet.dataadapterexpress.bean.VehicleMapGetLastGpsParam;
import com.talberel.autonet.dataadapterexpress.bean.VehicleMapGetLastGpsResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import apihelper.ApiResponseHelper;

import appcore.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exception.BusinessException;

/**
 * A process-wide instance is reached through getInstance, but the constructor is public, so any
 * other instance gets its own separate caches.
 */
public class MapDataAdapterImp implements MapDataAdapterInterface{
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile MapDataAdapterInterface mInstance;
    /**
     * Maps a cluster's bounding-box string "minX,minY,maxX,maxY" to the channels merged into that
     * cluster; created in the constructor and also guarded by synchronized(this) in the methods
     * that touch it.
     */
    private Map<String, List<EMapChannelPoint>> mChannelPointsMap;
    /**
     * Key of the extended attribute in which each cluster carries its member channels while
     * calculatePoints runs; it is removed before a multi-member cluster is returned.
     */
    private static final String Key_Map_Channel = "Key_Map_Channel";
    // 电子地图服务器地址
    private String serverAddress;

    //电子地图
    protected List<GratingMap> mGratingMaps = new ArrayList<GratingMap>();
    /**
     * Zero-length array used as the monitor for mGratingMaps in most grating methods; getParentMap
     * reads the list without taking it.
     */
    protected final byte[] lock_grating = new byte[0];

    /**
     * Endpoint paths are relative and passed as the first argument of each API call.
     */
    protected String EXPRESS_MAP_GETALLGISCHANNELS = "/admin/API/BRM/Map/GetAllGisChannels";//获取地图上点位信息
    protected String EXPRESS_MAP_GETALLCHANNELSCOUNT = "/admin/API/BRM/Map/GetAllChannelsCount";//获取地图上点位数量
    protected String EXPRESS_MAP_GETBITMAPINFOS = "/admin/API/BRM/Map/GetBitMapInfos";//获取栅格地图列表
    /**
     * Same path as EXPRESS_MAP_GETALLGISCHANNELS; queryGratingChannels separates grating channels
     * by sending a map id and then filtering on mapId.
     */
    protected String EXPRESS_MAP_GETBITCHANNELS = "/admin/API/BRM/Map/GetAllGisChannels";//获取栅格地图详情
    protected String EXPRESS_MAP_GETGISCHANNEL = "/admin/API/BRM/Map/GetGisChannel";//获通道图的坐标
    protected String EXPRESS_MAP_GETGPSTRACK = "/vehicleServer/api/device/gps/track";//车辆轨迹回放(获取车辆轨迹)
    protected String EXPRESS_MAP_GETLASTGPS = "/vehicleServer/gps/getLastLocation";//获取车辆最新位置
    /**
     * The %s takes the area name; getFenceArea formats it with an empty string, so areaName is
     * sent with no value.
     */
    protected String VIMS_URL_FENCE_AREA = "/vehicleServer/api/electricFence?areaName=%s";//获取地图围栏区域

    @Override
    public List<FenceArea> getFenceArea() throws BusinessException {
        // The endpoint returns a raw JSON string rather than a typed bean, so the parsing below is
        // done by hand with org.json.
        String areas = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().vimsElectricFence(String.format(Locale.getDefault(), VIMS_URL_FENCE_AREA, ""))).result;
        List<FenceArea> fenceAreas = new ArrayList();
        try {
            // A missing "children" array, like any other missing required key, raises
            // JSONException, which aborts the whole list.
            JSONArray jsonArray = new JSONObject(areas).getJSONArray("children");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                String pointsJson = o.getString("areaPointsJson");
                // areaPointsJson holds a JSON array encoded as a string, so it is parsed a second
                // time to reach the vertices.
                JSONArray pointsDatas = new JSONArray(pointsJson);
                List<FenceArea.AreaPoint> areaPoints = new ArrayList();
                for (int j = 0; j < pointsDatas.length(); j++) {
                    JSONObject pointJson = pointsDatas.getJSONObject(j);
                    // optDouble returns NaN when the key is absent, so a vertex lacking a
                    // coordinate is still added, with NaN in that coordinate.
                    double latitude = pointJson.optDouble("latitude");
                    double longitude = pointJson.optDouble("longitude");
                    FenceArea.AreaPoint areaPoint = new FenceArea.AreaPoint();
                    areaPoint.setLatitude(latitude);
                    areaPoint.setLongitude(longitude);
                    areaPoints.add(areaPoint);
                }
                FenceArea fenceArea = new FenceArea();
                // getString is strict: an area without areaCode, areaName or areaType fails the
                // whole call instead of being skipped.
                fenceArea.setAreaCode(o.getString("areaCode"));
                fenceArea.setAreaName(o.getString("areaName"));
                fenceArea.setAreaType(o.getString("areaType"));
                // maxSpeed is optional and falls back to 0.
                fenceArea.setMaxSpeed(o.optDouble("maxSpeed", 0));
                fenceArea.setAreaPoints(areaPoints);
                fenceAreas.add(fenceArea);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapped so callers only deal with BusinessException; no partial list is returned.
            throw new BusinessException(e);
        }
        return fenceAreas;
    }

    public MapDataAdapterImp() {

        // Concurrent map so that the unsynchronized reads done by callers holding the reference
        // from getCacheChannelPointsMap don't clash with updates.
        mChannelPointsMap = new ConcurrentHashMap<>();
    }

    @Override
    public void setMapServerAddress(String ip) {
        // Stored only; no request in this class reads serverAddress.
        serverAddress = ip;
    }

    @Override
    public String getMapServerAddress() {
        return serverAddress;
    }

    public static MapDataAdapterInterface getInstance() {
        if (mInstance == null) {
            // Double-checked locking on the interface's class object; the second null check keeps
            // two racing threads from creating two instances.
            synchronized (MapDataAdapterInterface.class) {
                if (mInstance == null) {
                    mInstance = new MapDataAdapterImp();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> pointsMap) {
        synchronized (this) {
            // Clear and putAll run under the same lock as the other cache methods, so those
            // methods never see the old and new contents mixed.
            this.mChannelPointsMap.clear();
            this.mChannelPointsMap.putAll(pointsMap);
        }
    }

    @Override
    public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap() {
        synchronized (this) {
            // Returns the live map, not a copy; the lock covers only reading the reference, and
            // later changes made by either side are shared.
            return mChannelPointsMap;
        }
    }

    @Override
    public List<EMapChannelPoint> queryClusterChannels(String v2pForQueryKey)
            throws BusinessException {
        synchronized (this) {
            // The key must be a geomBBOX string produced by calculatePoints in the latest
            // clustered query; an unknown key gives null.
            return mChannelPointsMap.get(v2pForQueryKey);
        }
    }

    @Override
    public int queryChannelCounts(EMapQueryEntity queryEntity) throws BusinessException {
        // Note the argument order: the Y bound comes before the X bound for both minimum and
        // maximum; the remaining arguments are fixed literals.
        ExpressMapGetAllChannelsCountResp rsp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressMapGetAllChannelsCount(EXPRESS_MAP_GETALLCHANNELSCOUNT, "1", queryEntity.minMapY, queryEntity.minMapX, queryEntity.maxMapY,
                queryEntity.maxMapX, "1", "-1", false, 1, "0,1,2,3", "2"));
        // A null response yields 0 rather than an error.
        if (null != rsp) {
            return rsp.data.result;
        }
        return 0;
    }

    @Override
    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity queryEntity) throws BusinessException {
        List<EMapPoint> EMapPoints = null;
        try {
            // Unlike queryChannelCounts, the org type, user id, count limit and channel type come
            // from queryEntity.
            ExpressMapGetAllGisChannelsResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressMapGetAllGisChannels(EXPRESS_MAP_GETALLGISCHANNELS, queryEntity.orgType, queryEntity.minMapY, queryEntity.minMapX, queryEntity.maxMapY,
                    queryEntity.maxMapX, queryEntity.userId, "" + queryEntity.counts,
                    false, 1, queryEntity.type, "2"));
            if (resp != null) {
                List<EMapChannelPoint> points = new ArrayList<EMapChannelPoint>();
                // deviceCode fills both the device code and the asset code, and a channel counts
                // as online only when state is exactly 1.
                for (ExpressMapGetAllGisChannelsResp.DataBean.ResultBean channel: resp.data.result) {
                    EMapChannelPoint point = new EMapChannelPoint();
                    point.setChannelId(channel.channelId);
                    point.setGPSX(channel.mapX);
                    point.setGPSY(channel.mapY);
                    point.setDeviceCode(channel.deviceCode);
                    point.setOnline(channel.state == 1);
                    point.setAssetCode(channel.deviceCode);
                    point.setAssetCompany(channel.manufacture);
                    point.setCameraType(channel.deviceType);
                    point.setName(channel.name);
                    point.setOrgCode(channel.org);
                    points.add(point);
                }
                // Clustering also replaces the shared channel-point cache as a side effect.
                EMapPoints = calculatePoints(points, queryEntity.zoom, queryEntity.isCluster);
            }
        }catch (BusinessException e){
            e.printStackTrace();
            // BusinessException is rethrown unchanged; any other exception, such as a null field
            // in the response, is wrapped.
            throw e;
        }catch (Exception e){
            e.printStackTrace();
            throw new BusinessException(e);
        }
        // Null when the response itself was null, not an empty list.
        return EMapPoints;
    }

    // 按缩放级别对应的距离把相近的通道点合并为聚合点
    protected List<EMapPoint> calculatePoints(List<EMapChannelPoint> collections, int tZoom, boolean isCluster) {
        // Greedy single pass: each channel joins the first existing cluster whose current centre
        // is close enough, otherwise it starts a new one, so the result depends on the input
        // order.
        List<EMapClusterPoint> lClusterList = new ArrayList<EMapClusterPoint>();
        List<EMapPoint> iResultPoints = new ArrayList<EMapPoint>();
        for (EMapChannelPoint tChannelPoint : collections) {
            boolean iAdded = false;
            if (isCluster) {
                for (EMapClusterPoint tClusterPoint : lClusterList) {
                    // The distance is measured to the cluster's current centre, which moves as
                    // members are added.
                    double distance = getCircleLength(tClusterPoint.getGPSX(), tClusterPoint.getGPSY(), tChannelPoint.getGPSX(), tChannelPoint.getGPSY());
                    // The merge radius in metres doubles for each zoom level below 19: zoom 19
                    // gives 30 m, zoom 17 gives 30*4 = 120 m, zoom 20 gives 15 m.
                    if (distance <= (30 * Math.pow(2, 19 - tZoom))) {
                        iAdded = true;
                        double max_y = tClusterPoint.getMaxGPSY();
                        double max_x = tClusterPoint.getMaxGPSX();
                        double min_y = tClusterPoint.getMinGPSY();
                        double min_x = tClusterPoint.getMinGPSX();
                        if (tChannelPoint.getGPSY() > max_y) {
                            max_y = tChannelPoint.getGPSY();
                        }
                        if (tChannelPoint.getGPSX() > max_x) {
                            max_x = tChannelPoint.getGPSX();
                        }
                        if (tChannelPoint.getGPSY() < min_y) {
                            min_y = tChannelPoint.getGPSY();
                        }
                        if (tChannelPoint.getGPSX() < min_x) {
                            min_x = tChannelPoint.getGPSX();
                        }
                        tClusterPoint.setMaxGPSX(max_x);
                        tClusterPoint.setMaxGPSY(max_y);
                        tClusterPoint.setMinGPSX(min_x);
                        tClusterPoint.setMinGPSY(min_y);
                        // The centre is the midpoint of the bounding box, not the mean of the
                        // members: members at x=0, 0 and 2 give centre x=1.
                        tClusterPoint.setGPSX((max_x + min_x) / 2);
                        tClusterPoint.setGPSY((max_y + min_y) / 2);
                        tClusterPoint.setCount(tClusterPoint.getCount() + 1);
                        List<EMapChannelPoint> lList = (List<EMapChannelPoint>) tClusterPoint.getExtandAttributeValue(Key_Map_Channel);
                        lList.add(tChannelPoint);
                        // A channel joins at most one cluster even if several are within range.
                        break;
                    }
                }
            }
            // With clustering off, iAdded stays false, so every channel becomes its own one-member
            // cluster and is returned as itself below.
            if (iAdded) {
                continue;
            }
            EMapClusterPoint tNewClusterPoint = new EMapClusterPoint();
            tNewClusterPoint.setGPSX(tChannelPoint.getGPSX());
            tNewClusterPoint.setGPSY(tChannelPoint.getGPSY());
            tNewClusterPoint.setMinGPSX(tChannelPoint.getGPSX());
            tNewClusterPoint.setMinGPSY(tChannelPoint.getGPSY());
            tNewClusterPoint.setMaxGPSX(tChannelPoint.getGPSX());
            tNewClusterPoint.setMaxGPSY(tChannelPoint.getGPSY());
            tNewClusterPoint.setCount(1);
            List<EMapChannelPoint> iInnerLis = new ArrayList<EMapChannelPoint>();
            iInnerLis.add(tChannelPoint);
            tNewClusterPoint.setExtandAttributeValue(Key_Map_Channel, iInnerLis);
            lClusterList.add(tNewClusterPoint);
        }
        if (isCluster) {
            // The cache is cleared only when clustering, so a non-clustered query leaves the
            // previous cluster keys in place.
            synchronized (this) {
                mChannelPointsMap.clear();
            }
        }
        for (EMapClusterPoint tClusterPoint : lClusterList) {
            // Only clusters with two or more members are returned as cluster points and get a
            // cache entry.
            if (tClusterPoint.getCount() > 1) {
                List<EMapChannelPoint> lInnerList = (List<EMapChannelPoint>) tClusterPoint.getExtandAttributeValue(Key_Map_Channel);
                // Members are copied into a new list before the attribute is removed, so the cache
                // holds a list independent of the cluster object.
                List<EMapChannelPoint> lPVList = new ArrayList<EMapChannelPoint>();
                for (EMapChannelPoint point : lInnerList) {
                    lPVList.add(point);
                }
                tClusterPoint.removeExtandAttributeValue(Key_Map_Channel);
                // The box string uses Java's default double formatting, and the same string is the
                // cache key, so callers must pass it back exactly as returned.
                tClusterPoint.setGeomBBOX(tClusterPoint.getMinGPSX() + "," + tClusterPoint.getMinGPSY() + "," + tClusterPoint.getMaxGPSX() + "," + tClusterPoint.getMaxGPSY());
                iResultPoints.add(tClusterPoint);
                synchronized (this) {
                    mChannelPointsMap.put(tClusterPoint.getGeomBBOX(), lPVList);
                }
            } else {
                List<EMapChannelPoint> lInnerList = (List<EMapChannelPoint>) tClusterPoint.getExtandAttributeValue(Key_Map_Channel);
                // A one-member cluster is discarded and the original channel point is returned in
                // its place.
                iResultPoints.add(lInnerList.get(0));
            }
        }
        return iResultPoints;
    }

    private double getCircleLength(double SrcGPSX, double SrcGPSY, double DestGPSX, double DestGPSY) {
        float[] dis = new float[3];
        // distanceBetween takes latitude before longitude, so Y is passed as latitude and X as
        // longitude; the first result is the distance in metres.
        Location.distanceBetween(SrcGPSY, SrcGPSX, DestGPSY, DestGPSX, dis);
        return dis[0];
    }

    @Override
    public List<GratingMap> queryGratingMaps(boolean fromNet) {
        // fromNet=false only filters the current cache and makes no request.
        if (fromNet) {
            List<GratingMap> realGratingMaps = new ArrayList<GratingMap>();
            try {
                ExpressMapGetBitMapInfosResp mapInfosResp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi()
                        .expressMapGetBitMapInfos(EXPRESS_MAP_GETBITMAPINFOS, "2"));
                // If the request throws or the response is empty, the cache is not cleared and the
                // method returns an empty list.
                if (mapInfosResp != null && mapInfosResp.data != null && mapInfosResp.data.result != null) {
                    synchronized (lock_grating) {
                        mGratingMaps.clear();
                        for (ExpressMapGetBitMapInfosResp.DataBean.ResultBean resultBean : mapInfosResp.data.result) {
                            GratingMap map = new GratingMap();
                            // Entries whose mapX or mapY don't parse as a double are skipped
                            // entirely, neither cached nor linked to a parent.
                            try {
                                map.setGPSX(Double.parseDouble(resultBean.mapX));
                                map.setGPSY(Double.parseDouble(resultBean.mapY));
                            } catch (Exception e) {
                                continue;
                            }
                            map.setId("" + resultBean.id);
                            map.setName(resultBean.name);
                            map.setPath(resultBean.path);
                            map.setPid("" + resultBean.pid);
                            // A child is linked to its parent only if the parent came earlier in
                            // the response; every map, child or not, is still added to the flat
                            // cache.
                            for (GratingMap currentMap : mGratingMaps) {
                                if (TextUtils.equals(currentMap.getId(), map.getPid())) {//说明有父地图信息，需要维护父子关系
                                    currentMap.getChilds().add(map);
                                    break;
                                }
                            }
                            mGratingMaps.add(map);
                            // Recomputed after each added map, so the returned list reflects the
                            // last entry that was kept; if no entry parses, it stays empty.
                            realGratingMaps = filterBaseGratingMaps();
                        }
                    }
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            return realGratingMaps;
        } else {
            return filterBaseGratingMaps();
        }
    }

    /**
     * If a map with the same id is cached, its child list is replaced; otherwise the map is added;
     * in both cases the children are appended to the flat list without any id check.
     */
    protected void checkAndAddGratingExist(GratingMap map, List<GratingMap> childs) {
        boolean isExist = false;
        synchronized (lock_grating) {
            for (GratingMap attached : mGratingMaps) {
                if (TextUtils.equals(map.getId(), attached.getId())) {
                    attached.setChilds(childs);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mGratingMaps.add(map);
            }
            mGratingMaps.addAll(childs);
        }
    }

    @Override
    public GratingMap getParentMap(GratingMap map) {
        // Linear search for the cached map whose id equals the given map's pid; null when there is
        // none.
        for (GratingMap parent : mGratingMaps) {
            if (TextUtils.equals(parent.getId(), map.getPid())) {
                return parent;
            }
        }
        return null;
    }

    @Override
    public List<GratingMap> queryGratingChildMaps(GratingMap map) {
        // Refreshes the cache from the server first; if that request fails, the lookup runs
        // against the old cache.
        queryGratingMaps(true);
        return getGratingChildMaps(map.getId());
    }

    @Override
    public List<GratingMap> getGratingChildMaps(String id) {
        List<GratingMap> childMaps = null;
        synchronized (lock_grating) {
            for (GratingMap map : mGratingMaps) {
                if (TextUtils.equals(map.getId(), id)) {
                    // Returns the parent's own child list object, not a copy; null when no cached
                    // map has this id.
                    childMaps = map.getChilds();
                    break;
                }
            }
        }
        return childMaps;
    }

    @Override
    public List<EMapChannelPoint> queryGratingChannels(String id) {
        List<EMapChannelPoint> points = new ArrayList<EMapChannelPoint>();
        try {
            // The request asks for channels of map id; the loop below then drops any channel whose
            // mapId is different.
            ExpressMapGetBitChannelsResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressMapGetBitChannels(EXPRESS_MAP_GETBITCHANNELS, "1", "1", id, false, 1, "0,1,2,3", "2"));
            if (resp != null && resp.data != null && resp.data.result != null) {
                Iterator<ExpressMapGetBitChannelsResp.DataBean.ResultBean> iterator = resp.data.result.iterator();
                while (iterator.hasNext()) {
                    ExpressMapGetBitChannelsResp.DataBean.ResultBean channel = iterator.next();
                    // The comparison is done on strings: a channel with mapId 12 matches id "12",
                    // but not "012".
                    boolean samePid = TextUtils.equals("" + channel.mapId, id);
                    if (!samePid) {
                        iterator.remove();
                    }
                }
                for (ExpressMapGetBitChannelsResp.DataBean.ResultBean channel : resp.data.result) {
                    EMapChannelPoint point = new EMapChannelPoint();
                    point.setChannelId(channel.channelId);
                    point.setGPSX(channel.mapX);
                    point.setGPSY(channel.mapY);
                    point.setDeviceCode(channel.deviceCode);
                    point.setOnline(channel.state == 1);
                    point.setAssetCode(channel.deviceCode);
                    point.setAssetCompany(channel.manufacture);
                    point.setCameraType(channel.deviceType);
                    point.setName(channel.name);
                    point.setOrgCode(channel.org);
                    point.setMapId(String.valueOf(channel.mapId));
                    points.add(point);
                }
            }
        } catch (BusinessException e) {
            // Errors are logged and swallowed, so a failure looks the same as a map with no
            // channels.
            e.printStackTrace();
        }
        return points;
    }

    protected List<GratingMap> filterBaseGratingMaps() {
        List<GratingMap> list = new ArrayList<GratingMap>();
        synchronized (lock_grating) {
            for (GratingMap map : mGratingMaps) {
                // A base map has an empty pid or pid "0"; everything else is treated as a child.
                if (TextUtils.isEmpty(map.getPid()) || TextUtils.equals(map.getPid(), "0")) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    @Override
    public void modifyGratingMap(int type, GratingMap map) {
        // 1 reloads from the server, 2 copies editable fields onto the cached map with the same
        // id, 3 removes the map; any other value does nothing.
        switch (type) {
            case 1:
                queryGratingMaps(true);
                break;
            case 2:
                synchronized (lock_grating) {
                    for (GratingMap map2 : mGratingMaps) {
                        if (TextUtils.equals(map2.getId(), map.getId())) {
                            // Only name, path, small cover and coordinates are copied; id, pid and
                            // children of the cached map stay as they were.
                            map2.setName(map.getName());
                            map2.setPath(map.getPath());
                            map2.setSmallCover(map.getSmallCover());
                            map2.setGPSY(map.getGPSY());
                            map2.setGPSX(map.getGPSX());
                            break;
                        }
                    }
                }
                break;
            case 3:
                synchronized (lock_grating) {
                    // Removes the map from the flat list through the list's own equality check,
                    // then detaches it from its parent's child list.
                    mGratingMaps.remove(map);
                    if (!TextUtils.isEmpty(map.getPid())) {
                        deleChildGratingMap(map, mGratingMaps);
                    }
                    break;
                }
        }
    }

    private void deleChildGratingMap(GratingMap map, List<GratingMap> child) {
        // Depth-first walk: on finding the parent by id it removes the map from that parent's
        // children and stops this level; otherwise it descends into the current map's children.
        for (GratingMap gratingMap: child) {
            if (TextUtils.equals(map.getPid(), gratingMap.getId())) {//pid与父Id匹配
                if (null != gratingMap.getChilds()) {
                    gratingMap.getChilds().remove(map);
                }
                break;
            }
            deleChildGratingMap(map, gratingMap.getChilds());
        }
    }

    @Override
    public EMapChannelPoint queryEMapChannel(String channelId, boolean isload) throws BusinessException {
        EMapChannelPoint point = null;
        String iMapId = "0";
        String channelID0 = channelId;
        // A channel id may carry "$"-separated parts: the text before the first "$" is the channel
        // and the text after the last "$" the map id, so "1000$1$0$5" gives channel "1000" and map
        // "5"; without "$" the map id is "0".
        if (!TextUtils.isEmpty(channelId) && channelId.contains("$")) {
            channelID0 = channelId.substring(0, channelId.indexOf("$"));
            iMapId = channelId.substring(channelId.lastIndexOf("$") + 1);
        }
        // Integer.valueOf throws NumberFormatException when the part after the last "$" is not a
        // whole number.
        ExpressMapGetGisChannelResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().expressMapGetGisChannel(EXPRESS_MAP_GETGISCHANNEL, Integer.valueOf(iMapId), channelID0, "2"));
        if (resp != null) {
            // Without isload, a channel with no coordinates and no map is treated as unplaced and
            // null is returned.
            if (isload || resp.data.result.mapX != 0 || resp.data.result.mapY != 0 || resp.data.result.mapId > 0) {
                point = new EMapChannelPoint();
                // The returned point keeps the full incoming id, "$" parts included, not the
                // stripped channel id.
                point.setChannelId(channelId);
                point.setGPSX(resp.data.result.mapX);
                point.setGPSY(resp.data.result.mapY);
                point.setDeviceCode(resp.data.result.deviceCode);
                point.setOnline(resp.data.result.state == 1);
                point.setAssetCode(resp.data.result.deviceCode);
                point.setAssetCompany(resp.data.result.manufacture);
                point.setCameraType(resp.data.result.deviceType);
                point.setName(resp.data.result.name);
                point.setOrgCode(resp.data.result.org);
                point.setMapId(String.valueOf(resp.data.result.mapId));
            }
        }
        return point;
    }

    @Override
    public EMapConfigInfo queryMapConfig() throws BusinessException {
        EMapConfigInfo configInfo = new EMapConfigInfo();
        // gisMode is a fixed local value, so only the first branch runs and the result is always
        // "google" with online flag "0".
        String gisMode = "google_offline";
        if (TextUtils.equals(gisMode, "google_offline")) {
            gisMode = "google";
            configInfo.setIsOnline("0");
        } else if (TextUtils.equals(gisMode, "google_online")) {
            gisMode = "google";
            configInfo.setIsOnline("1");
        } else if (TextUtils.equals(gisMode, "baiduMap")) {
            gisMode = "baidu";
        } else if (TextUtils.equals(gisMode, "Tianditu")) {
            gisMode = "tianditu";
        }
        configInfo.setGisMode(gisMode);
        return configInfo;
    }

    /**
     * 根据设备或通道列表查询关联的gps信号
     *
     * @throws BusinessException
     */
    @Override
    public List<GPSAlarmInfo> getLastGps(List<String> deviceIds) throws BusinessException {
        // The device codes are sent in the request body; a null response or result list gives an
        // empty list.
        VehicleMapGetLastGpsParam vehicleMapGetLastGpsParam = new VehicleMapGetLastGpsParam();
        vehicleMapGetLastGpsParam.deviceCodeList = deviceIds;
        VehicleMapGetLastGpsResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().vehicleMapGetLastGps(EXPRESS_MAP_GETLASTGPS, vehicleMapGetLastGpsParam));
        List<GPSAlarmInfo> infos = new ArrayList<GPSAlarmInfo>();
        if (resp != null && resp.result != null) {
            for (VehicleMapGetLastGpsResp.ResultBean bean : resp.result) {
                GPSAlarmInfo gpsAlarmInfo = new GPSAlarmInfo();
                // gpsX is stored as longitude and gpsY as latitude, matching the X/Y convention of
                // the map points.
                gpsAlarmInfo.setLongitude(bean.gpsX);
                gpsAlarmInfo.setLatidude(bean.gpsY);
                gpsAlarmInfo.setDeviceId(bean.deviceCode);
                gpsAlarmInfo.setDeviceName(bean.deviceName);//汽车设备名称
                gpsAlarmInfo.setAngle(String.valueOf(bean.angle));
                gpsAlarmInfo.setSpeed(String.valueOf(bean.speed));
                // Online only when isOnline is exactly 1; angle and speed are stored as their
                // string forms.
                gpsAlarmInfo.setOnline(bean.isOnline == 1 ? true : false);
                infos.add(gpsAlarmInfo);
            }
        }
        return infos;
    }

    @Override
    public List<EMapPoint> getGpsTrack(String uuid, String startTime, String endTime, int interval) throws BusinessException {
        // Times must match "yyyy-MM-dd HH:mm:ss"; they are converted to epoch seconds, dropping
        // milliseconds by integer division.
        long startSec = DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss") / 1000;
        long endSec = DateUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm:ss") / 1000;
        // Start, end and interval are all sent as strings, with uuid identifying the vehicle
        // between them.
        VehicleMapGetGpsTrackResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().vehicleMapGetGpsTrack(EXPRESS_MAP_GETGPSTRACK, String.valueOf(startSec), String.valueOf(endSec), uuid, String.valueOf(interval)));
        List<EMapPoint> points = new ArrayList<>();
        if (resp != null && resp.data != null && resp.data.results != null) {
            for (VehicleMapGetGpsTrackResp.DataBean.ResultsBean bean : resp.data.results) {
                EMapPoint point = new EMapPoint();
                // Coordinates arrive as strings; a value that doesn't parse throws
                // NumberFormatException, which is not wrapped in BusinessException.
                point.setGPSX(Double.parseDouble(bean.gpsX));
                point.setGPSY(Double.parseDouble(bean.gpsY));
                points.add(point);
            }
        }
        return points;
    }

}
