package com.android.business.user;

import com.android.business.entity.MenuItem;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

/**
 * State of the logged-in user beyond the login itself: the menus the user may open and whether
 * the app is in the background.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private volatile boolean appInBackground;

    public static UserManager instance() {
        return instance;
    }

    /**
     * The menus the user holds a right for and the platform does not forbid, as the platform last
     * gave them; empty before a login.
     */
    public List<MenuItem> getCheckedMenuList() throws BusinessException {
        List<MenuItem> items = new ArrayList<>();
        UserInfo userInfo = UserModuleImpl.getInstance().getUserInfo();
        MenuRightInfo rights = userInfo == null ? null : userInfo.getMenuRightInfo();
        if (rights == null || rights.getMenuRights() == null) {
            return items;
        }
        for (String code : rights.getMenuRights()) {
            if (rights.getMenuForbiden() == null || !rights.getMenuForbiden().contains(code)) {
                items.add(new MenuItem(code));
            }
        }
        return items;
    }

    public void setAppInBackground(boolean inBackground) {
        appInBackground = inBackground;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }
}
