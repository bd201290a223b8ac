/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.CameraParam;

/** Playback camera; a place holder stands for a window with no record to play. */
public class LCPBCamera extends Camera {
    private final CameraParam cameraParam;
    private boolean placeHolder;

    public LCPBCamera(CameraParam cameraParam) { this.cameraParam = cameraParam; }

    @Override
    public CameraParam getCameraParam() { return cameraParam; }

    public boolean isPlaceHolder() { return placeHolder; }
    public void setPlaceHolder(boolean placeHolder) { this.placeHolder = placeHolder; }
}
