/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.CameraParam;

import java.io.File;

/** A recorded file on the device. */
public class FileCameraParam extends CameraParam {
    private String filePath;
    private int fileType;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; setCameraName(new File(filePath).getName()); }
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }

    @Override
    public String checkPlayable() {
        return filePath != null && new File(filePath).isFile() ? null : "no file";
    }
}
