package com.android.business.scheme.logic;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkInfo;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * Holds the platform's alarm schemes: the list (loadSchemeList) and the details loaded so far
 * (loadScheme); switching or deleting a scheme goes to the platform first and then to what is held.
 */
public class SchemeModuleManager {
    private static final SchemeModuleManager instance = new SchemeModuleManager();

    private final Map<Integer, SchemeBaseInfo> schemes = new LinkedHashMap<>();
    private final Map<Integer, AlarmSchemeDetail> details = new LinkedHashMap<>();

    public static SchemeModuleManager getInstance() {
        return instance;
    }

    /** Nothing to prepare: the holder starts empty and keeps what the last load gave. */
    public void init() throws BusinessException {
    }

    public void loadSchemeList() throws BusinessException {
        List<SchemeBaseInfo> list = DataAdapterImpl.getInstance().queryAlarmSchemes();
        synchronized (this) {
            schemes.clear();
            details.clear();
            for (SchemeBaseInfo info : list) {
                schemes.put(info.id, info);
            }
        }
    }

    public synchronized List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException {
        return new ArrayList<>(schemes.values());
    }

    public synchronized SchemeBaseInfo getSchemeBaseInfo(int schemeDBId) throws BusinessException {
        return schemes.get(schemeDBId);
    }

    /** false when the platform has no such scheme. */
    public boolean loadScheme(int schemeDBId) throws BusinessException {
        return fetchDetail(schemeDBId) != null;
    }

    /** The sources of a scheme, its detail loaded first when not held yet. */
    public List<AlarmSchemeSource> getSchemeAlarmSource(int schemeDBId) throws BusinessException {
        AlarmSchemeDetail detail = detail(schemeDBId);
        return detail == null ? new ArrayList<AlarmSchemeSource>() : detail.sources;
    }

    public boolean switchSchemeState(int schemeId, AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException {
        if (!DataAdapterImpl.getInstance().switchAlarmScheme(schemeId, state == AlarmSchemeDetail.SchemeStateEnum.Enable)) {
            return false;
        }
        synchronized (this) {
            if (schemes.containsKey(schemeId)) {
                schemes.get(schemeId).state = state;
            }
            if (details.containsKey(schemeId)) {
                details.get(schemeId).state = state;
            }
        }
        return true;
    }

    public boolean delScheme(int schemeId) throws BusinessException {
        if (!DataAdapterImpl.getInstance().deleteAlarmScheme(schemeId)) {
            return false;
        }
        synchronized (this) {
            schemes.remove(schemeId);
            details.remove(schemeId);
        }
        return true;
    }

    public List<AlarmSchemeLinkVideo> getAlarmLinkVideo(String alarmSrc, int alarmType, long alarmTime) throws BusinessException {
        return getAlarmLinkInfo(alarmSrc, alarmType, alarmTime).linkVideos;
    }

    /**
     * The enabled schemes that watch this source for this alarm type, and the videos they link
     * (each channel once).
     */
    public AlarmSchemeLinkInfo getAlarmLinkInfo(String alarmSrc, int alarmType, long alarmTime) throws BusinessException {
        AlarmSchemeLinkInfo info = new AlarmSchemeLinkInfo();
        List<String> channels = new ArrayList<>();
        for (SchemeBaseInfo scheme : getBaseSchemeList()) {
            if (scheme.state != AlarmSchemeDetail.SchemeStateEnum.Enable) {
                continue;
            }
            AlarmSchemeDetail detail = detail(scheme.id);
            if (detail == null || !watches(detail, alarmSrc, alarmType)) {
                continue;
            }
            info.schemeIds.add(scheme.id);
            for (AlarmSchemeLinkVideo video : detail.linkVideos) {
                if (!channels.contains(video.codeChannelId)) {
                    channels.add(video.codeChannelId);
                    info.linkVideos.add(video);
                }
            }
        }
        return info;
    }

    private static boolean watches(AlarmSchemeDetail detail, String alarmSrc, int alarmType) {
        for (AlarmSchemeSource source : detail.sources) {
            if (source.alarmType == alarmType && source.sourceId != null && source.sourceId.equals(alarmSrc)) {
                return true;
            }
        }
        return false;
    }

    private AlarmSchemeDetail detail(int schemeDBId) throws BusinessException {
        synchronized (this) {
            if (details.containsKey(schemeDBId)) {
                return details.get(schemeDBId);
            }
        }
        return fetchDetail(schemeDBId);
    }

    /** The scheme's detail from the platform, held from then on; null when it has no such scheme. */
    private AlarmSchemeDetail fetchDetail(int schemeDBId) throws BusinessException {
        AlarmSchemeDetail detail = DataAdapterImpl.getInstance().queryAlarmScheme(schemeDBId);
        if (detail != null) {
            synchronized (this) {
                details.put(schemeDBId, detail);
            }
        }
        return detail;
    }
}
