/*
 * Unlike the list answers, the result here is a single ResultBean, whose pictures arrive as a list
 * of Strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 主动安全报警附件: the alarm's video address and pictures.
 */
@Keep
public class VimsGetAlarmAttachmentsResp implements Serializable {
    public ResultBean result;

    @Keep
    public static class ResultBean implements Serializable {
        public String videoUrl;
        public List<String> pictureList;
    }
}
