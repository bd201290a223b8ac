/*
 * Declares the map data operations handed out by MapDataAdapterV8Imp.getInstance: channel and
 * point lookups, GPS queries, raster (grating) map hierarchy access, and cached channel-point
 * maps.
 */
package com.android.business.adapter.mapexp;

import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.FenceArea;
import com.android.business.entity.emap.GratingMap;

import java.util.List;
import java.util.Map;

import exception.BusinessException;

public interface MapDataAdapterInterface {

    /**
     * MapDataAdapterV8Imp names this flag withoutGps. When it is true, a channel is accepted even
     * if its GPS coordinates and map id are all empty.
     */
    public EMapChannelPoint queryEMapChannel(String channelId, boolean loadGps) throws BusinessException;

    public EMapConfigInfo queryMapConfig() throws BusinessException;

    public List<GPSAlarmInfo> getLastGps(List<String> devices) throws BusinessException;

    public List<EMapPoint> getGpsTrack(String serialNo, String startTime, String endTime, int gpsTrackInterval) throws BusinessException;

    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity emapQueryEntity) throws BusinessException;

    /**
     * In MapDataAdapterV8Imp, a missing count yields 0 and any failure yields 1, so no exception
     * reaches the caller.
     */
    public int queryChannelCounts(EMapQueryEntity emapQueryEntity) throws BusinessException;

    public List<FenceArea> getFenceArea() throws BusinessException;

    /**
     * The grating methods declare no checked exception. MapDataAdapterV8Imp prints any
     * BusinessException and returns a possibly empty list instead.
     */
    public List<GratingMap> queryGratingMaps(boolean loadChildMaps);

    public List<GratingMap> queryGratingChildMaps(GratingMap gratingMap);

    public List<GratingMap> getGratingChildMaps(String id);

    public GratingMap getParentMap(GratingMap gratingMap);

    public List<EMapChannelPoint> queryGratingChannels(String id);

    public String getMapServerAddress();

    public void setMapServerAddress(String mapServerAddress);

    public List<EMapChannelPoint> queryClusterChannels(String nodeId) throws BusinessException;

    public void modifyGratingMap(int gratingMapIndex, GratingMap gratingMap);

    public void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> channelPointsMapOutSide);

    public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap();
}
