/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

/** What every camera carries: its id, the name a window shows and the stream type. */
public class CameraParam implements Serializable {
    private String cameraID;
    private String cameraName;
    private int streamType = 1;

    public String getCameraID() { return cameraID; }
    public void setCameraID(String cameraID) { this.cameraID = cameraID; }
    public String getCameraName() { return cameraName; }
    public void setCameraName(String cameraName) { this.cameraName = cameraName; }
    public int getStreamType() { return streamType; }
    public void setStreamType(int streamType) { this.streamType = streamType; }

    /** Null when the window may open the stream, else why not. */
    public String checkPlayable() {
        return null;
    }
}
