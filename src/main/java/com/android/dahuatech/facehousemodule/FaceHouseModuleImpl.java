/*
 * Forwards repository, person and search calls to DataAdapterImpl and keeps two pieces of state of
 * its own. For person lists it remembers the last query of each repository, so
 * queryNextFaceRepositoryPersons can fetch the following page without the caller tracking it. A
 * volatile switch can turn off the snapshot-by-picture search, which then returns an empty list.
 * init and unInit both forget the remembered queries and the cached person types in
 * FaceHouseModuleManager.
 */
package com.android.dahuatech.facehousemodule;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.business.entity.fcs.RecordSearchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * The face module: repositories, their persons and the face searches, through the data adapter.
 * Calls wait for the platform, so they run off the main thread (FaceHouseModuleProxy, AsyncBuilder).
 */
public class FaceHouseModuleImpl {

    /**
     * Volatile, so that the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile FaceHouseModuleImpl mInstance;

    /** the last person query of each repository: {searchKey, page, pageSize}, for the next page */
    private final Map<String, Object[]> mPersonQueries = new HashMap<>();

    /** snapshot search by picture is allowed only while a screen that shows its result is open */
    private volatile boolean mSnapByPictureEnabled = true;

    /**
     * The lock is taken only while no instance exists yet. The second null test stops two threads
     * that both passed the first one from each building an instance.
     */
    public static FaceHouseModuleImpl getInstance() {
        if (mInstance == null) {
            synchronized (FaceHouseModuleImpl.class) {
                if (mInstance == null) {
                    mInstance = new FaceHouseModuleImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * The map is touched only under its own lock, since queries run on worker threads.
     */
    public void init() throws BusinessException {
        synchronized (mPersonQueries) {
            mPersonQueries.clear();
        }
        // Drops the cached person types, so the next getFacePersonTypes reads them from the
        // platform again.
        FaceHouseModuleManager.getInstance().clear();
    }

    public void unInit() throws BusinessException {
        synchronized (mPersonQueries) {
            mPersonQueries.clear();
        }
        FaceHouseModuleManager.getInstance().clear();
    }

    public List<FaceRepositoryInfo> queryFaceRepositories(String searchKey, int pageNo, int pageSize) throws BusinessException {
        return DataAdapterImpl.getInstance().queryFaceRepositories(searchKey, pageNo, pageSize);
    }

    public List<FacePersonInfo> queryFaceRepositoryPersons(String repositoryId, String searchKey, int pageNo, int pageSize) throws BusinessException {
        // The query is remembered only after the adapter returns. A call that throws leaves the
        // previous entry, so the next page continues from the last query that succeeded.
        List<FacePersonInfo> list = DataAdapterImpl.getInstance().queryFaceRepositoryPersons(repositoryId, searchKey, pageNo, pageSize);
        synchronized (mPersonQueries) {
            // Keyed by repository id alone, so a new search in the same repository replaces the
            // old key and page. For example, after page 1 of key "li" with size 20, the next call
            // asks for page 2 of "li" with size 20.
            mPersonQueries.put(repositoryId, new Object[]{searchKey, pageNo, pageSize});
        }
        return list;
    }

    /**
     * The page after the last one queried for this repository; empty when there was no query.
     */
    public List<FacePersonInfo> queryNextFaceRepositoryPersons(String repositoryId) throws BusinessException {
        Object[] last;
        synchronized (mPersonQueries) {
            last = mPersonQueries.get(repositoryId);
        }
        // There was no query for this repository yet, or init or unInit cleared it.
        if (last == null) {
            return new ArrayList<>();
        }
        // Goes through queryFaceRepositoryPersons so the advanced page is stored in turn, and
        // repeated calls walk pages 3, 4 and so on. An empty page still advances the stored
        // number.
        return queryFaceRepositoryPersons(repositoryId, (String) last[0], (Integer) last[1] + 1, (Integer) last[2]);
    }

    public FacePersonInfo getFacePersonDetail(String repositoryId, String personId) throws BusinessException {
        return DataAdapterImpl.getInstance().getFacePersonDetail(repositoryId, personId);
    }

    public String addFacePerson(String repositoryId, FacePersonInfo facePersonInfo) throws BusinessException {
        return DataAdapterImpl.getInstance().addFacePerson(repositoryId, facePersonInfo);
    }

    public String updateFacePerson(String repositoryId, FacePersonInfo facePersonInfo) throws BusinessException {
        return DataAdapterImpl.getInstance().updateFacePerson(repositoryId, facePersonInfo);
    }

    public boolean deleteFacePerson(String repositoryId, String personId) throws BusinessException {
        return DataAdapterImpl.getInstance().deleteFacePerson(repositoryId, personId);
    }

    public List<FacePersonInfo> queryFacePersonsByPicture(String imageData, String similarity, String repositoryId,
                                                          String pageSize, String page) throws BusinessException {
        return DataAdapterImpl.getInstance().queryFacePersonsByPicture(imageData, similarity, repositoryId, pageSize, page);
    }

    public List<FacePersonInfo> queryFacePersonsByFeature(String personName, String beginAge, List<String> personTypeIds,
                                                          String endAge, String gender, String repositoryId,
                                                          String pageSize, String personId, String page) throws BusinessException {
        return DataAdapterImpl.getInstance().queryFacePersonsByFeature(personName, beginAge, personTypeIds, endAge, gender,
                repositoryId, pageSize, personId, page);
    }

    public List<SnapFaceInfo> querySnapFacePersonsByFeature(RecordSearchInfo recordSearchInfo) throws BusinessException {
        return DataAdapterImpl.getInstance().querySnapFacesByFeature(recordSearchInfo);
    }

    /**
     * Snapshots like the picture; nothing is asked while the search is switched off (the result
     * screen has closed).
     */
    public List<SnapFaceInfo> querySnapFacePersonsByPicture(RecordSearchInfo recordSearchInfo) throws BusinessException {
        // A read of the volatile flag needs no lock. Switching off does not stop a request that is
        // already inside the adapter.
        if (!mSnapByPictureEnabled) {
            return new ArrayList<>();
        }
        return DataAdapterImpl.getInstance().querySnapFacesByPicture(recordSearchInfo);
    }

    /**
     * The flag starts true, so the search runs until the first call with false.
     */
    public void enableQuerySnapFacePersonsByPicture(boolean enable) {
        mSnapByPictureEnabled = enable;
    }
}
