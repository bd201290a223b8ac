/*
 * Holds the alarm types reply: groups, each with an id, a name and its list of alarm types, each
 * type an id and a name.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 报警类型应答
 */
@Keep
public class BRMAlarmGetAlarmTypesResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        /**
         * This list and each group's alarmTypes stay null unless filled in, so walking the tree
         * needs null checks at both levels.
         */
        public List<GroupsBean> groups;

        @Keep
        public static class GroupsBean implements Serializable {
            public String groupId;
            public String groupName;
            public List<AlarmTypesBean> alarmTypes;

            @Keep
            public static class AlarmTypesBean implements Serializable {
                public String alarmTypeId;
                public String alarmTypeName;
            }
        }
    }
}
