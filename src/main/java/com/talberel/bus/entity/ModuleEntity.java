package com.talberel.bus.entity;

import android.content.Context;

/**
 * A module that a component offers on a channel's page (MainPageComponentFacade.addModuleInfo):
 * its type code, title, the camera it belongs to (empty: every camera), the channel type, and
 * what a click on it does.
 */
public class ModuleEntity {
    private String typeCode;
    private String title;
    private String cameraId;
    private int channelType;
    private OnModuleLinstener onModuleLinstener;

    public ModuleEntity(String typeCode, String title, String cameraId, int channelType, OnModuleLinstener onModuleLinstener) {
        this.typeCode = typeCode;
        this.title = title;
        this.cameraId = cameraId;
        this.channelType = channelType;
        this.onModuleLinstener = onModuleLinstener;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getCameraId() {
        return cameraId;
    }

    public int getChannelType() {
        return channelType;
    }

    public OnModuleLinstener getOnModuleLinstener() {
        return onModuleLinstener;
    }

    public interface OnModuleLinstener {
        void onModuleClick(Context context, String channelId);
    }
}
