package com.android.dahuatech.facehousemodule;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.facehouse.FacePersonType;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;
import logger.Logger;

/**
 * Keeps the platform's person types once they were read; they change rarely, and the edit and
 * search screens ask for them each time they open.
 */
public class FaceHouseModuleManager {
    private static final String TAG = "FaceHouseModuleManager";

    private static class Instance {
        static FaceHouseModuleManager instance = new FaceHouseModuleManager();
    }

    public static FaceHouseModuleManager getInstance() {
        return Instance.instance;
    }

    private List<FacePersonType> mPersonTypes;

    /**
     * The person types; read from the platform the first time. A failed read gives an empty list
     * and is tried again on the next call.
     */
    public synchronized List<FacePersonType> getFacePersonTypes() {
        if (mPersonTypes == null) {
            try {
                mPersonTypes = DataAdapterImpl.getInstance().getFacePersonTypes();
            } catch (BusinessException e) {
                Logger.error(TAG, "person types: " + e.errorCode);
                return new ArrayList<>();
            }
        }
        return mPersonTypes;
    }

    synchronized void clear() {
        mPersonTypes = null;
    }
}
