/*
 * Turns mobile API responses into EMapChannelPoint and GratingMap objects. It points the inherited
 * URL template fields at brms and emap endpoints and sends each query through
 * DataAdapterExpressImpl's mobile API. Each response is validated with
 * ApiResponseHelper.checkResponse, records without a camera type are dropped, and the remaining
 * fields are copied across. Raster (grating) maps are cached in the inherited mGratingMaps under
 * lock_grating. queryGratingMaps(true) rebuilds that cache and links children to parents, while
 * queryGratingMaps(false) and filterBaseGratingMaps only read whatever the last load left there.
 * One shared instance is reached through getInstance.
 */
package com.android.business.adapter.mapexp;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.GratingMap;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMSMapGetMapResourceCountResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMSMapGetMapResourcesResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMSMapGetResourceDetailResp;
import com.talberel.autonet.dataadapterexpress.bean.V8EMAPMapGetBitChannelsResp;
import com.talberel.autonet.dataadapterexpress.bean.V8EMAPRasterGetRasterMapsResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import apihelper.ApiResponseHelper;

import exception.BusinessException;

public class MapDataAdapterV8Imp extends MapDataAdapterImp {

    /**
     * Replaces the inherited endpoint templates. Each %s is filled by String.format with a map id
     * or channel id, and the count path fixes the map id at 0. The channel-list and bit-channel
     * templates are identical.
     */
    public MapDataAdapterV8Imp() {
        EXPRESS_MAP_GETALLGISCHANNELS = "/brms/api/v1.1/map/%s/resource/list";
        EXPRESS_MAP_GETBITMAPINFOS = "/emap/api/v1.1/map/raster/list";
        EXPRESS_MAP_GETBITCHANNELS = "/brms/api/v1.1/map/%s/resource/list";
        EXPRESS_MAP_GETGISCHANNEL = "/brms/api/v1.1/map/resource/%s";
        EXPRESS_MAP_GETALLCHANNELSCOUNT = "/brms/api/v1.1/map/0/resource/count";
    }

    /**
     * Returns the one instance held by Instance. The JVM initialises that holder class lazily and
     * only once, even across threads.
     */
    public static MapDataAdapterInterface getInstance() {
        return Instance.instance;
    }

    /**
     * Root maps are those whose pid is empty or "-1". The returned list is new, but its elements
     * are the same objects held in mGratingMaps.
     */
    @Override
    protected List<GratingMap> filterBaseGratingMaps() {
        List<GratingMap> baseGratingMaps = new ArrayList<>();
        // Held while iterating so that queryGratingMaps cannot clear or extend the cache mid-loop.
        synchronized (lock_grating) {
            for (GratingMap gratingMap : mGratingMaps) {
                if (TextUtils.isEmpty(gratingMap.getPid())
                        || TextUtils.equals(gratingMap.getPid(), "-1")) {
                    baseGratingMaps.add(gratingMap);
                }
            }
        }
        return baseGratingMaps;
    }

    /**
     * Asks the server for the resource count inside the query's bounding box, sending the four
     * bounds as strings.
     */
    @Override
    public int queryChannelCounts(EMapQueryEntity emapQueryEntity) throws BusinessException {
        try {
            V8BRMSMapGetMapResourceCountResp v8BRMSMapGetMapResourceCountResp = ApiResponseHelper.checkResponse(
                    DataAdapterExpressImpl.getInstance().getiMobileApi().v8BRMSMapGetMapResourceCount(
                            EXPRESS_MAP_GETALLCHANNELSCOUNT,
                            String.valueOf(emapQueryEntity.minMapX),
                            String.valueOf(emapQueryEntity.maxMapX),
                            String.valueOf(emapQueryEntity.minMapY),
                            String.valueOf(emapQueryEntity.maxMapY)));
            // A null response or an empty count gives 0.
            if (v8BRMSMapGetMapResourceCountResp != null && !TextUtils.isEmpty(v8BRMSMapGetMapResourceCountResp.data.resourceCount)) {
                return Integer.parseInt(v8BRMSMapGetMapResourceCountResp.data.resourceCount);
            }
        } catch (Exception e) {
            // Any exception gives 1 rather than propagating, whether it comes from the request,
            // checkResponse or parseInt, so this method never throws to its caller.
            return 1;
        }
        return 0;
    }

    /**
     * Only checkResponse can throw BusinessException here. Null is returned when the response or
     * its data is missing, when the position check rejects the record, or when cameraType is
     * empty.
     */
    @Override
    public EMapChannelPoint queryEMapChannel(String channelId, boolean withoutGps) throws BusinessException {
        String url = String.format(EXPRESS_MAP_GETGISCHANNEL, channelId);
        V8BRMSMapGetResourceDetailResp v8BRMSMapGetResourceDetailResp = ApiResponseHelper.checkResponse(
                DataAdapterExpressImpl.getInstance().getiMobileApi().v8BRMSMapGetResourceDetail(url));
        if (v8BRMSMapGetResourceDetailResp != null && v8BRMSMapGetResourceDetailResp.data != null) {
            // With withoutGps false, a record is kept unless gpsX, gpsY and mapId are all empty.
            // For example, gpsX "", gpsY "" and mapId "" return null, while gpsX "", gpsY "" and
            // mapId "5" continue.
            if (withoutGps ||
                    !(TextUtils.isEmpty(v8BRMSMapGetResourceDetailResp.data.gpsX)
                    && TextUtils.isEmpty(v8BRMSMapGetResourceDetailResp.data.gpsY)
                    && TextUtils.isEmpty(v8BRMSMapGetResourceDetailResp.data.mapId))) {
                if (TextUtils.isEmpty(v8BRMSMapGetResourceDetailResp.data.cameraType)) {
                    return null;
                }
                EMapChannelPoint eMapChannelPoint = new EMapChannelPoint();
                eMapChannelPoint.setChannelId(channelId);
                // An empty coordinate (a point without GPS) is 0. parseDouble throws for a
                // non-numeric one. Nothing here catches it, so it reaches the caller.
                eMapChannelPoint.setGPSX(TextUtils.isEmpty(v8BRMSMapGetResourceDetailResp.data.gpsX) ? 0 : Double.parseDouble(v8BRMSMapGetResourceDetailResp.data.gpsX));
                eMapChannelPoint.setGPSY(TextUtils.isEmpty(v8BRMSMapGetResourceDetailResp.data.gpsY) ? 0 : Double.parseDouble(v8BRMSMapGetResourceDetailResp.data.gpsY));
                eMapChannelPoint.setDeviceCode(v8BRMSMapGetResourceDetailResp.data.deviceCode);
                // Only status "1" marks the channel online; any other value, including null, means
                // offline.
                eMapChannelPoint.setOnline(TextUtils.equals(v8BRMSMapGetResourceDetailResp.data.status, "1"));
                eMapChannelPoint.setAssetCode(v8BRMSMapGetResourceDetailResp.data.deviceCode);
                eMapChannelPoint.setAssetCompany(v8BRMSMapGetResourceDetailResp.data.manufacturerName);
                eMapChannelPoint.setCameraType(v8BRMSMapGetResourceDetailResp.data.deviceType);
                eMapChannelPoint.setName(v8BRMSMapGetResourceDetailResp.data.channelName);
                // This later call replaces the deviceType set above, so the point ends up holding
                // cameraType.
                eMapChannelPoint.setCameraType(v8BRMSMapGetResourceDetailResp.data.cameraType);
                eMapChannelPoint.setOrgCode(v8BRMSMapGetResourceDetailResp.data.orgCode);
                eMapChannelPoint.setMapId(String.valueOf(v8BRMSMapGetResourceDetailResp.data.mapId));
                return eMapChannelPoint;
            }
        }

        return null;
    }

    /**
     * Returns an empty list, never null. A BusinessException from the request is printed and
     * swallowed.
     */
    @Override
    public List<EMapChannelPoint> queryGratingChannels(String id) {
        List<EMapChannelPoint> eMapChannelPoints = new ArrayList<>();
        try {
            String url = String.format(EXPRESS_MAP_GETBITCHANNELS, id);
            V8EMAPMapGetBitChannelsResp bitCountResp = ApiResponseHelper.checkResponse(
                    DataAdapterExpressImpl.getInstance().getiMobileApi().v8EMAPMapGetBitChannels(url));
            if (bitCountResp != null && bitCountResp.data != null && bitCountResp.data.results != null) {
                // Removing through the iterator lets the response list shrink during traversal
                // without a ConcurrentModificationException. An entry is kept only if the text of
                // its mapId equals id and its cameraType is non-empty.
                Iterator<V8EMAPMapGetBitChannelsResp.DataBean.ResultsBean> itor = bitCountResp.data.results.iterator();
                while (itor.hasNext()) {
                    V8EMAPMapGetBitChannelsResp.DataBean.ResultsBean resultsBean = itor.next();
                    if (!TextUtils.equals("" + resultsBean.mapId, id)) {
                        itor.remove();
                    } else if (TextUtils.isEmpty(resultsBean.cameraType)) {
                        itor.remove();
                    }
                }
                for (V8EMAPMapGetBitChannelsResp.DataBean.ResultsBean bitChannel : bitCountResp.data.results) {
                    EMapChannelPoint eMapChannelPoint = new EMapChannelPoint();
                    eMapChannelPoint.setChannelId(bitChannel.channelId);
                    eMapChannelPoint.setGPSX(bitChannel.gpsX);
                    eMapChannelPoint.setGPSY(bitChannel.gpsY);
                    eMapChannelPoint.setDeviceCode(bitChannel.deviceCode);
                    // Status is numeric in this response, so only 1 counts as online.
                    eMapChannelPoint.setOnline(bitChannel.status == 1);
                    eMapChannelPoint.setAssetCode(bitChannel.deviceCode);
                    eMapChannelPoint.setCameraType(bitChannel.cameraType);
                    eMapChannelPoint.setName(bitChannel.channelName);
                    eMapChannelPoint.setMapId(String.valueOf(bitChannel.mapId));
                    eMapChannelPoints.add(eMapChannelPoint);
                }
            }
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        return eMapChannelPoints;
    }

    /**
     * Fetches the raster maps under parent's id and skips any whose gpsX or gpsY fails to parse
     * (null or non-numeric). The result is stored as parent's children before both are passed to
     * checkAndAddGratingExist.
     */
    @Override
    public List<GratingMap> queryGratingChildMaps(GratingMap parent) {
        List<GratingMap> gratingMaps = new ArrayList<>();
        try {
            V8EMAPRasterGetRasterMapsResp rsp = ApiResponseHelper.checkResponse(
                    DataAdapterExpressImpl.getInstance().getiMobileApi()
                            .v8EMAPRasterGetRasterMaps(EXPRESS_MAP_GETBITMAPINFOS, parent.getId(), "0"));
            // A null response or missing results returns the empty list without touching parent.
            if (rsp == null || rsp.data.results == null) {
                return gratingMaps;
            }
            for (V8EMAPRasterGetRasterMapsResp.DataBean.ResultsBean child : rsp.data.results) {
                GratingMap childGratingMap = new GratingMap();
                try {
                    childGratingMap.setGPSX(Double.parseDouble(child.gpsX));
                    childGratingMap.setGPSY(Double.parseDouble(child.gpsY));
                } catch (Exception e) {
                    continue;
                }
                childGratingMap.setId("" + child.id);
                childGratingMap.setName(child.name);
                childGratingMap.setPath(child.path);
                childGratingMap.setSmallCover(child.thumbnail);
                childGratingMap.setPid("" + child.pId);
                gratingMaps.add(childGratingMap);
            }
            parent.setChilds(gratingMaps);
            checkAndAddGratingExist(parent, gratingMaps);
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        return gratingMaps;
    }

    /**
     * With loadChildMaps false, no request is made and the cached root maps are returned. With
     * true, the cache is rebuilt from the server response.
     */
    @Override
    public List<GratingMap> queryGratingMaps(boolean loadChildMaps) {
        if (!loadChildMaps) {
            return filterBaseGratingMaps();
        }
        List<GratingMap> baseGratingMaps = new ArrayList<>();
        try {
            V8EMAPRasterGetRasterMapsResp rsp = ApiResponseHelper.checkResponse(DataAdapterExpressImpl.getInstance().getiMobileApi()
                    .v8EMAPRasterGetRasterMaps(EXPRESS_MAP_GETBITMAPINFOS, "", "0"));
            // On a null response, or when the request throws, the cache is left as it was and an
            // empty list is returned.
            if (rsp != null && rsp.data.results != null) {
                synchronized (lock_grating) {
                    // The cache is cleared before parsing, so a map whose coordinates fail to
                    // parse also disappears from the cache.
                    mGratingMaps.clear();
                    for (V8EMAPRasterGetRasterMapsResp.DataBean.ResultsBean result : rsp.data.results) {
                        GratingMap gratingMap = new GratingMap();
                        try {
                            gratingMap.setGPSX(Double.parseDouble(result.gpsX));
                            gratingMap.setGPSY(Double.parseDouble(result.gpsY));
                        } catch (Exception e) {
                            continue;
                        }
                        gratingMap.setId("" + result.id);
                        gratingMap.setName(result.name);
                        gratingMap.setPath(result.path);
                        gratingMap.setSmallCover(result.thumbnail);
                        gratingMap.setPid("" + result.pId);
                        // A map is attached only to a parent added earlier in this same response.
                        // If its parent appears later in the results, no link is made.
                        for (GratingMap maps : mGratingMaps) {
                            if (TextUtils.equals(maps.getId(), gratingMap.getPid())) {
                                maps.getChilds().add(gratingMap);
                                break;
                            }
                        }
                        mGratingMaps.add(gratingMap);
                        // filterBaseGratingMaps re-enters lock_grating, which Java monitors allow.
                        // Because it is recomputed after every addition, the value after the loop
                        // covers the full list.
                        baseGratingMaps = filterBaseGratingMaps();
                    }
                }
            }
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        return baseGratingMaps;
    }

    /**
     * Converts only channels with a non-empty cameraType. The resulting points then pass through
     * calculatePoints with the query's zoom and isCluster.
     */
    @Override
    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity emapQueryEntity) throws BusinessException {
        String url = String.format(EXPRESS_MAP_GETALLGISCHANNELS, "0");
        V8BRMSMapGetMapResourcesResp getGisChannelsRsp = ApiResponseHelper.checkResponse(
                DataAdapterExpressImpl.getInstance().getiMobileApi().v8BRMSMapGetMapResources(
                        url,
                        String.valueOf(emapQueryEntity.minMapX),
                        String.valueOf(emapQueryEntity.maxMapX),
                        String.valueOf(emapQueryEntity.minMapY),
                        String.valueOf(emapQueryEntity.maxMapY)));
        if (getGisChannelsRsp != null && getGisChannelsRsp.data != null
                && getGisChannelsRsp.data.results != null) {
            List<EMapChannelPoint> eMapChannelPoints = new ArrayList<>();
            Iterator<V8BRMSMapGetMapResourcesResp.DataBean.ResultsBean> it = getGisChannelsRsp.data.results.iterator();
            while (it.hasNext()) {
                V8BRMSMapGetMapResourcesResp.DataBean.ResultsBean channel = it.next();
                if(TextUtils.isEmpty(channel.cameraType)) {
                    it.remove();
                }
            }
            for (V8BRMSMapGetMapResourcesResp.DataBean.ResultsBean channel : getGisChannelsRsp.data.results) {
                EMapChannelPoint eMapChannelPoint = new EMapChannelPoint();
                eMapChannelPoint.setChannelId(channel.channelId);
                // These parses are unguarded, so a null or non-numeric coordinate throws to the
                // caller, unlike the raster queries, which skip such entries.
                eMapChannelPoint.setGPSX(Double.parseDouble(channel.gpsX));
                eMapChannelPoint.setGPSY(Double.parseDouble(channel.gpsY));
                eMapChannelPoint.setDeviceCode(channel.deviceCode);
                eMapChannelPoint.setOnline(TextUtils.equals(channel.status, "1"));
                eMapChannelPoint.setAssetCode(channel.deviceCode);
                eMapChannelPoint.setCameraType(channel.cameraType);
                eMapChannelPoint.setName(channel.channelName);
                eMapChannelPoints.add(eMapChannelPoint);
            }
            return calculatePoints(eMapChannelPoints, emapQueryEntity.zoom, emapQueryEntity.isCluster);
        }
        // Returns null, not an empty list, when the response, its data or its results are missing.
        return null;
    }

    /**
     * Holder for the lazily created singleton returned by getInstance.
     */
    private static class Instance {
        static MapDataAdapterV8Imp instance = new MapDataAdapterV8Imp();
    }

}
