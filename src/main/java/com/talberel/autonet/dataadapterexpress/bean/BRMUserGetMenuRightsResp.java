/*
 * Holds the menu rights reply: two string lists, the granted menu rights and the forbidden menus,
 * plus code and description.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单权限应答
 */
@Keep
public class BRMUserGetMenuRightsResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<String> menuRights;
        public List<String> forbiddenMenus;
    }
}
