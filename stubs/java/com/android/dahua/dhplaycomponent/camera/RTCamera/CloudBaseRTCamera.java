/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudBaseRTCamera extends Camera {
    private final CloudBaseRTCameraParam cameraParam;
    private boolean localCamera;

    public CloudBaseRTCamera(CloudBaseRTCameraParam cameraParam) { this.cameraParam = cameraParam; }

    @Override
    public CloudBaseRTCameraParam getCameraParam() { return cameraParam; }

    public boolean isLocalCamera() { return localCamera; }
    public void setLocalCamera(boolean localCamera) { this.localCamera = localCamera; }
}
