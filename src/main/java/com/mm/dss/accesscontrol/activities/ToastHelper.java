package com.mm.dss.accesscontrol.activities;

import android.content.Context;
import android.widget.Toast;

import com.android.business.common.CommonModuleProxy;

/**
 * A short toast from a string resource, shown with the application's context.
 */
class ToastHelper {

    static void show(int resId) {
        Context context;
        try {
            context = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (Exception e) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
