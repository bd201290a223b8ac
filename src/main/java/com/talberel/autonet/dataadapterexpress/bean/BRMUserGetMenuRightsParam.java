/*
 * Requests the menu rights of one menu type: envelope fields set directly, plus a DataBean with
 * the optional value and menuType, attached with setData.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 菜单权限请求参数
 */
@Keep
public class BRMUserGetMenuRightsParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        public String optional;
        /**
         * menuType is a string passed through unchecked by setMenuType.
         */
        public String menuType;

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }
    }
}
