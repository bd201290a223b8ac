/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import java.io.Serializable;

/** Parameters of a talk session: the camera talked to. */
public class AudioBaseTalk implements Serializable {
    private String cameraID;

    public String getCameraID() { return cameraID; }
    public void setCameraID(String cameraID) { this.cameraID = cameraID; }
}
