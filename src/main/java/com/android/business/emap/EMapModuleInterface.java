package com.android.business.emap;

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

/**
 * EMap业务模块
 * 
 */
public interface EMapModuleInterface {

    /**
     * 获取电子地图多图服务器根路径
     * 
     * @return
     */
    String getMapServerAddress();

    /**
     * 查询电子地图配置信息
     * 
     * @return
     * @throws BusinessException
     */
    EMapConfigInfo queryMapConfigInfo() throws BusinessException;

    /**
     * 获取电子地图多图配置信息
     * 
     * @return
     */
    EMapConfigInfo getCacheMapConfigInfo();

    /**
     * 查询多图列表
     * 
     * @param onlyEnabled
     * @return
     */
    List<GratingMap> queryGratingMaps(boolean onlyEnabled);

    /**
     * 根据父id查询该父id下所有子地图路径集合
     * 
     * @param pId
     */
    List<GratingMap> queryGratingChildMaps(String pId);

    /**
     * 获得地图的父级地图
     * 
     * @param gratingMap
     * @return
     */
    GratingMap getParentMap(GratingMap gratingMap);

    /**
     * 获取历史轨迹列表
     * 
     * @param startTime
     * @param endTime
     * @param channelId
     * @return
     * @throws BusinessException
     */
    List<EMapPoint> getHistoryGisinfo(String startTime, String endTime, String channelId, int pageSize)
            throws BusinessException;

    /**
     * 地图下的通道点信息
     * 
     * @param mapId
     * @return
     */
    List<EMapChannelPoint> queryGratingChannels(String mapId, boolean isGetChannelState);

    /**
     * 通道信息
     * 
     * @param channelId
     * @return
     * @throws BusinessException
     */
    EMapChannelPoint queryEMapChannel(String channelId, boolean refreshGps, boolean isGetChannelState,
            boolean isGetGPSChannelLocation) throws BusinessException;

    /**
     * 设置电子地图通道缓存 主要用于其他模块
     * 
     * @param channelPointsMap
     */
    void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> channelPointsMap);

    /**
     * 获得地图通道缓存
     * 
     * @return
     */
    Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap();

    /**
     * 获得GPS点及报警信息
     * 
     * @param currentMapChannels 设备chancode
     * @return
     */
    List<GPSAlarmInfo> getLastGps(List<String> currentMapChannels) throws BusinessException;

    /**
     * 区域内的点集合
     * 
     * @param param
     * @return
     */
    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity param, boolean isGetChannelState)
            throws BusinessException;

    /**
     * 聚合下通道集合
     * 
     * @param geomBbox
     * @return
     * @throws BusinessException
     */
    List<EMapChannelPoint> queryClusterChannels(String geomBbox) throws BusinessException;

    /**
     * 查询通道数
     * 
     * @param param
     * @return
     * @throws BusinessException
     */
    int queryChannelCounts(EMapQueryEntity param) throws BusinessException;

    /**
     * 围栏文件
     * 
     * @return
     * @throws BusinessException
     */
    List<FenceArea> getFenceArea() throws BusinessException;
}
