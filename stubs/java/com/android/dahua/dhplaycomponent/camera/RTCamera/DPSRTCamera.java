/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.CameraParam;

public class DPSRTCamera extends Camera {
    private final DPSRTCameraParam cameraParam;

    public DPSRTCamera(DPSRTCameraParam cameraParam) { this.cameraParam = cameraParam; }

    @Override
    public DPSRTCameraParam getCameraParam() { return cameraParam; }

    public static class DPSRTCameraParam extends CameraParam {
        private RealInfo realInfo;

        public RealInfo getRealInfo() { return realInfo; }
        public void setRealInfo(RealInfo realInfo) { this.realInfo = realInfo; }
    }

    public static class RealInfo implements java.io.Serializable {
        private int streamType;

        public int getStreamType() { return streamType; }
        public void setStreamType(int streamType) { this.streamType = streamType; }
    }
}
