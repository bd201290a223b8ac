/*
 * Holds the reply listing how an alarm was handled: each ProceduresBean is one step with date,
 * message, status and user, all as strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 报警处理过程应答
 */
@Keep
public class BRMAlarmGetAlarmProceduresResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        /**
         * Stays null unless filled in, so check it before iterating.
         */
        public List<ProceduresBean> procedures;

        @Keep
        public static class ProceduresBean implements Serializable {
            public String handleDate;
            public String handleMessage;
            public String handleStatus;
            public String handleUser;
        }
    }
}
