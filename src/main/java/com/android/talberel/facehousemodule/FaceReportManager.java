/*
 * Exposes face report queries through a lazily created singleton that also extends PushWatcher.
 * getFaceReportData hands its arguments to the DataAdapterImpl singleton and returns that result
 * on the calling thread.
 */
package com.android.talberel.facehousemodule;

import android.content.Context;
import android.content.Intent;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.facehouse.FaceReportData;
import com.talberel.base.common.PushWatcher;
import exception.BusinessException;

public class FaceReportManager extends PushWatcher {

    /**
     * Holder class: the instance is built when Instance is first initialized, which happens on the
     * first getInstance call, and JVM class initialization makes that creation run once even
     * across threads.
     */
    private static class Instance {
        static FaceReportManager instance = new FaceReportManager();
    }

    public static FaceReportManager getInstance() {
        return Instance.instance;
    }

    /**
     * Synchronous. Arguments go to DataAdapterImpl unchanged and any BusinessException reaches the
     * caller.
     */
    public FaceReportData getFaceReportData(String dateType,String reportType,String chartType,String dateTime,String startTime,String endTime,String deviceIds) throws BusinessException{
        return DataAdapterImpl.getInstance().getFaceReportData(dateType,reportType,chartType,dateTime,startTime,endTime,deviceIds);
    }

    @Override
    public void notify(Context context, Intent intent, int watchType, String action, String eventType) {

    }
}
