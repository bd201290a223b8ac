/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.inner.CameraParam;

public class CloudBaseRTCameraParam extends CameraParam {
    private String dpRestToken;

    public void setDpRestToken(String dpRestToken) { this.dpRestToken = dpRestToken; }

    @Override
    public String checkPlayable() {
        return TextUtils.isEmpty(dpRestToken) ? "no token" : null;
    }
}
