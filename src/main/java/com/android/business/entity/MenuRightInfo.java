package com.android.business.entity;

import java.util.List;

/**
 * Menu right codes the user holds, and the menus the platform forbids.
 */
public class MenuRightInfo {
    private List<String> menuRights;
    private List<String> menuForbiden;

    public List<String> getMenuRights() {
        return menuRights;
    }

    public void setMenuRights(List<String> menuRights) {
        this.menuRights = menuRights;
    }

    public List<String> getMenuForbiden() {
        return menuForbiden;
    }

    public void setMenuForbiden(List<String> menuForbiden) {
        this.menuForbiden = menuForbiden;
    }
}
