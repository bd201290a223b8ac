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

    /**
     * The recorded span of the file in seconds: a recording of this stand-in holds "from <ms>" and
     * "to <ms>"; {0, 0} when the file tells none.
     */
    public long[] getFileTimes() {
        long[] span = new long[2];
        try {
            String text = new String(java.nio.file.Files.readAllBytes(new File(filePath).toPath()), "UTF-8");
            java.util.regex.Matcher from = java.util.regex.Pattern.compile("from (\\d+)").matcher(text);
            java.util.regex.Matcher to = java.util.regex.Pattern.compile("to (\\d+)").matcher(text);
            if (from.find() && to.find()) {
                span[0] = Long.parseLong(from.group(1)) / 1000;
                span[1] = Long.parseLong(to.group(1)) / 1000;
            }
        } catch (java.io.IOException | RuntimeException e) {
            // not a recording of this stand-in
        }
        return span;
    }

    @Override
    public String checkPlayable() {
        return filePath != null && new File(filePath).isFile() ? null : "no file";
    }
}
