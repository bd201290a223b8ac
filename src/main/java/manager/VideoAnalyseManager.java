/*
 * Gives the video-analysis pages one shared entry point whose methods each forward their arguments
 * unchanged to DataAdapterImpl's singleton and return its result as is. The page number, page size
 * and search filter pass through untouched, and a BusinessException from the adapter reaches the
 * caller unchanged. No state is kept between calls.
 */
package manager;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.vdoanalyse.HumanSearchInfo;
import com.android.business.entity.vdoanalyse.NonVehicleSearchInfo;
import com.android.business.entity.vdoanalyse.VAHumanInfo;
import com.android.business.entity.vdoanalyse.VANonVehicleInfo;
import com.android.business.entity.vdoanalyse.VAVehicleInfo;
import com.android.business.entity.vdoanalyse.VehicleSearchInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * The video-analysis module's business calls: the attribute dictionaries and the capture searches
 * of the people, vehicle and non-vehicle pages, a page (from 0) at a time.
 */
public class VideoAnalyseManager {
    /**
     * Created when the class loads, so getInstance always returns this same object without any
     * locking.
     */
    private static final VideoAnalyseManager instance = new VideoAnalyseManager();

    public static VideoAnalyseManager getInstance() {
        return instance;
    }

    /**
     * The dictionaries come back exactly as the adapter builds them: one inner map of strings per
     * outer key.
     */
    public Map<String, LinkedHashMap<String, String>> queryVdoAysDictionary() throws BusinessException {
        return DataAdapterImpl.getInstance().queryVdoAysDictionary();
    }

    /**
     * The human, vehicle and non-vehicle searches have the same shape: page number, page size and
     * a filter object in, one page of results out.
     */
    public List<VAHumanInfo> queryVdoAysHumanList(int pageNo, int pageSize, HumanSearchInfo searchInfo) throws BusinessException {
        return DataAdapterImpl.getInstance().queryVdoAysHumanList(pageNo, pageSize, searchInfo);
    }

    public List<VAVehicleInfo> queryVdoAysVehicleList(int pageNo, int pageSize, VehicleSearchInfo searchInfo) throws BusinessException {
        return DataAdapterImpl.getInstance().queryVdoAysVehicleList(pageNo, pageSize, searchInfo);
    }

    public List<VANonVehicleInfo> queryVdoAysNonVehicleList(int pageNo, int pageSize, NonVehicleSearchInfo searchInfo) throws BusinessException {
        return DataAdapterImpl.getInstance().queryVdoAysNonVehicleList(pageNo, pageSize, searchInfo);
    }
}
