/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

public abstract class Camera implements Serializable {
    private boolean enableLargePicAdjustment;

    public abstract CameraParam getCameraParam();

    public String getName() {
        CameraParam param = getCameraParam();
        if (param == null) {
            return "";
        }
        return param.getCameraName() != null ? param.getCameraName() : String.valueOf(param.getCameraID());
    }

    public void setEnableLargePicAdjustment(boolean enable) { this.enableLargePicAdjustment = enable; }
}
