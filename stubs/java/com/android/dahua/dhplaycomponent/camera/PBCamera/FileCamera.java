/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class FileCamera extends Camera {
    private final FileCameraParam cameraParam;

    public FileCamera(FileCameraParam cameraParam) { this.cameraParam = cameraParam; }

    @Override
    public FileCameraParam getCameraParam() { return cameraParam; }
}
