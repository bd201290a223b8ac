/*
 * A mutable bean for one recording, plus enums that name where recordings are kept, which event
 * made them, which stream they hold and what kind of domain they come from. Values are set field
 * by field, and the class does no checking or conversion between them.
 */
package com.android.business.entity;

/**
 * One recording of a channel: where it is kept (device or platform), its file and time span
 * (seconds), the event that made it and the stream it holds.
 */
public class RecordInfo implements java.io.Serializable {
    private String cameraId;
    private String fileName;
    private String ssId;
    private String diskId;
    /**
     * startTime and endTime are in seconds, so a 90-second clip that starts at 1000 has endTime
     * 1090, and its length is endTime minus startTime.
     */
    private long startTime;
    private long endTime;
    private long fileLength;
    private int fileHandle;
    private RecordEventType eventType;
    private RecordResource recordResource;
    private StreamType streamType;
    private String videoUrl;

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public String getDiskId() {
        return diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public void setFileHandle(int fileHandle) {
        this.fileHandle = fileHandle;
    }

    public RecordEventType getEventType() {
        return eventType;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public RecordResource getRecordResource() {
        return recordResource;
    }

    public void setRecordResource(RecordResource recordResource) {
        this.recordResource = recordResource;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * In RecordResource, RecordEventType and StreamType the catch-all constant comes first, so it
     * has ordinal 0. Moving constants changes every later ordinal.
     */
    public enum RecordResource {
        All,
        Device,
        Platform
    }

    public enum RecordEventType {
        All,
        Manual,
        Alarm,
        Motion_Detect,
        Video_Lost,
        Video_Shelter,
        Timer,
        All_Day,
        File_Transform,
        Normal
    }

    public enum StreamType {
        All_Type,
        Main_Type,
        Assist_Type
    }

    /**
     * Kind of domain a recording comes from; value is the platform's domain type number.
     */
    public enum DomainType {
        /**
         * The number is given explicitly, so value stays 0 even if constants are reordered, unlike
         * ordinal().
         */
        DSSPlantForm(0);

        /**
         * This public final field is read directly; there is no getter.
         */
        public final int value;

        DomainType(int value) {
            this.value = value;
        }
    }
}
