/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class ExpressRTCamera extends Camera {
    private final ExpressRTCameraParam cameraParam;

    public ExpressRTCamera(ExpressRTCameraParam cameraParam) { this.cameraParam = cameraParam; }

    @Override
    public ExpressRTCameraParam getCameraParam() { return cameraParam; }
}
