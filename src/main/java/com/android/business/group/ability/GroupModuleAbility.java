package com.android.business.group.ability;

import android.content.Context;

import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.LoginListener;
import com.android.business.entity.UserInfo;
import com.android.business.group.GroupModuleProxy;
import com.velvara.ability.annotation.AbilityUnit;

/**
 * The group module's unit: it listens to the user module's logins, so that the organisation and
 * its devices are loaded again for the user who logs in (the tree pages then show that user's
 * tree), and are dropped at logout.
 */
@AbilityUnit(provider = "com.android.business.group.ability.GroupModuleAbilityProvider")
public class GroupModuleAbility {

    public void initUnit(Context context, String processName) {
        try {
            GroupModuleAbilityIndex.addLoginListener(new LoginListener() {
                @Override
                public void onLogin(UserInfo userInfo) {
                    clearCaches();
                }

                @Override
                public void onLogout() {
                    clearCaches();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unInitUnit() {
    }

    private static void clearCaches() {
        GroupModuleProxy.getInstance().clearCacheGroups();
        DeviceModuleProxy.getInstance().clearCacheDevices();
    }
}
