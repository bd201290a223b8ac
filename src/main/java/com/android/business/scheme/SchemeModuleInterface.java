/*
 * The scheme module's contract: load the scheme list, load one scheme's detail, read base info and
 * alarm sources, switch a scheme's state, delete a scheme, and find the videos linked to an alarm.
 * Every method may throw BusinessException.
 */
package com.android.business.scheme;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;

import java.util.List;

import exception.BusinessException;

/**
 * The scheme module as SchemeModuleProxy calls it.
 */
public interface SchemeModuleInterface {
    void init() throws BusinessException;

    void loadSchemeList() throws BusinessException;

    /**
     * The list and the details are loaded separately; base info comes from the list, sources from
     * the details.
     */
    boolean loadScheme(int schemeDBId) throws BusinessException;

    List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException;

    boolean switchSchemeState(int schemeId, AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException;

    List<AlarmSchemeSource> getSchemeAlarmSource(int schemeDBId) throws BusinessException;

    boolean delScheme(int schemeId) throws BusinessException;

    /**
     * alarmSrc is compared exactly against each scheme source's id.
     */
    List<AlarmSchemeLinkVideo> getAlarmLinkVideo(String alarmSrc, int alarmType, long alarmTime) throws BusinessException;

    SchemeBaseInfo getSchemeBaseInfo(int schemeDBId) throws BusinessException;
}
