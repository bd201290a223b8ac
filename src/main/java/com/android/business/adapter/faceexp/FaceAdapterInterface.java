/*
 * Declares the face operations the client calls on the platform: repository and person queries,
 * person edits scoped to a repository, searches by picture or by features in repositories and in
 * snapshots, the person-type and nationality lookups, and the statistics report. Every method
 * declares BusinessException, so callers deal with a failed platform call the same way across all
 * of them.
 */
package com.android.business.adapter.faceexp;

import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FacePersonType;
import com.android.business.entity.facehouse.FaceReportData;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.business.entity.fcs.RecordSearchInfo;

import java.util.List;

import exception.BusinessException;

/**
 * The platform's face calls: repositories, their persons, searches by picture or features in the
 * repositories and in the snapshots of channels, and the face statistics.
 */
public interface FaceAdapterInterface {

    List<FaceRepositoryInfo> queryFaceRepositories(String searchKey, int pageNo, int pageSize) throws BusinessException;

    List<FacePersonInfo> queryFaceRepositoryPersons(String repositoryId, String searchKey, int pageNo, int pageSize) throws BusinessException;

    /**
     * Detail, update and delete all name the repository as well as the person, so a person id
     * alone does not identify a record here.
     */
    FacePersonInfo getFacePersonDetail(String repositoryId, String id) throws BusinessException;

    /**
     * Add and update both give back a String from the platform rather than the updated
     * FacePersonInfo.
     */
    String addFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException;

    String updateFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException;

    boolean deleteFacePerson(String repositoryId, String id) throws BusinessException;

    List<FacePersonType> getFacePersonTypes() throws BusinessException;

    /**
     * Unlike the repository queries, the picture and feature searches take similarity, page and
     * pageSize as strings, passed exactly as given.
     */
    List<FacePersonInfo> queryFacePersonsByPicture(String imageData, String similarity, String repositoryId, String pageSize, String page) throws BusinessException;

    /**
     * Feature filters are separate arguments, and person types are a list of ids, so several types
     * can be asked for at once.
     */
    List<FacePersonInfo> queryFacePersonsByFeature(String personName, String beginAge, List<String> personTypeIds, String endAge, String gender,
                                                   String repositoryId, String pageSize, String personId, String page) throws BusinessException;

    /**
     * Snapshot searches take their whole query as one RecordSearchInfo instead of separate
     * arguments.
     */
    List<SnapFaceInfo> querySnapFacesByPicture(RecordSearchInfo searchInfo) throws BusinessException;

    List<SnapFaceInfo> querySnapFacesByFeature(RecordSearchInfo searchInfo) throws BusinessException;

    /** The platform's dictionary of nationalities (code and name), for the persons' nationality. */
    List<PltmDictionaryInfo> getCountries() throws BusinessException;

    /**
     * All report parameters, including the channel ids, are single strings.
     */
    FaceReportData getFaceReportData(String dateType, String reportType, String chartType, String dateTime,
                                     String startTime, String endTime, String channelIds) throws BusinessException;
}
