package com.android.talberel.facehousemodule;

import android.content.Context;
import android.content.Intent;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.facehouse.FaceReportData;
import com.talberel.base.common.PushWatcher;
import com.talberel.base.e.BaseException;

public class FaceReportManager extends PushWatcher {

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe without a lock.
     */
    private static class Instance {
        static FaceReportManager instance = new FaceReportManager();
    }

    public static FaceReportManager getInstance() {
        return Instance.instance;
    }

    /**
     * Synchronous. Arguments go to DataAdapterImpl unchanged and any BaseException reaches the
     * caller.
     */
    public FaceReportData getFaceReportData(String startTime,String endTime,String personType,String gender,String ageMin,String ageMax,String deviceIds) throws BaseException{
        return DataAdapterImpl.getInstance().getFaceReportData(startTime,endTime,personType,gender,ageMin,ageMax,deviceIds);
    }

    /**
     * Pushes delivered to this watcher are ignored.
     */
    @Override
    public void notify(Context context, Intent intent, int watchType, String action, String eventType) {

    }
}
