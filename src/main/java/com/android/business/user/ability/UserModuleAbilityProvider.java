/*
 * Exposes the user module to other modules: UserModuleAbility's annotation names this class as its
 * provider, and each @RegMethod method is one registered call. Every method hands its call to one
 * of three singletons, UserModuleProxy (directly or through getBusiness()), UserManager or
 * UserModuleImpl, and passes their answer back; only isLogin and clearPswd shape the answer
 * themselves. Nothing is stored here, so a BusinessException from those singletons goes straight
 * to the caller.
 */
package com.android.business.user.ability;

import android.content.Context;

import com.android.business.entity.LoginInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.LoginListener;
import com.android.business.entity.MenuItem;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.android.business.user.UserManager;
import com.android.business.user.UserModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.velvara.ability.annotation.RegMethod;

import java.util.List;

import exception.BusinessException;

/**
 * What the user module offers other modules: login, the saved users, the menu rights.
 */
public class UserModuleAbilityProvider {

    /**
     * Logs in with the given name, password and login type through the business layer; the
     * returned UserInfo or the thrown exception reaches the caller as is.
     */
    @RegMethod
    public UserInfo loginWithParm(String userName, String psw, int type) throws BusinessException {
        return UserModuleProxy.instance().getBusiness().login(userName, psw, type);
    }

    @RegMethod
    public List<MenuItem> getCheckedMenuList() throws BusinessException {
        return UserManager.instance().getCheckedMenuList();
    }

    @RegMethod
    public String getCacheUserName(Context context) throws BusinessException {
        return UserModuleProxy.instance().getCacheUserName(context);
    }

    @RegMethod
    public UserDBInfo getUserInfoFromDBWithIpName(String ip, String name, String userType) throws BusinessException {
        return UserModuleProxy.instance().getBusiness().getUserInfoFromDBWithIpName(ip, name, userType);
    }

    @RegMethod
    public List<UserDBInfo> getUserInfoFromDbWithIp(String ip, String userType) throws BusinessException {
        return UserModuleProxy.instance().getBusiness().getUserInfoFromDbWithIp(ip, userType);
    }

    @RegMethod
    public void saveUserToDB(UserDBInfo userDBInfo) throws BusinessException {
        UserModuleProxy.instance().getBusiness().saveUserToDB(userDBInfo);
    }

    @RegMethod
    public UserInfo getUserInfo() throws BusinessException {
        return UserModuleProxy.instance().getUserInfo();
    }

    @RegMethod
    public LoginInfo getUserLoginInfo() throws BusinessException {
        return UserModuleProxy.instance().getLoginInfo();
    }

    /** The platform's name and versions, for MessageModuleAbilityIndex (subscriptions). */
    @RegMethod
    public PlatformInfo getPlatformInfo() {
        return UserModuleProxy.instance().getPlatformInfo();
    }

    @RegMethod
    public void addLoginListener(LoginListener listener) throws BusinessException {
        UserModuleProxy.instance().addLoginListener(listener);
    }

    /** The platform's nationalities (code and name). */
    @RegMethod
    public List<PltmDictionaryInfo> getCounties() throws BusinessException {
        // Goes to UserModuleImpl directly rather than through the proxy, as hasMenuRightByKey and
        // isLogin also do.
        return UserModuleImpl.getInstance().getCounties();
    }

    /** componentKey and moduleKey name one module entry, e.g. "...AlarmComponentAbility" and "Alarm". */
    @RegMethod
    public Boolean hasMenuRight(String componentKey, String moduleKey) {
        return UserModuleProxy.instance().hasMenuRight(componentKey, moduleKey);
    }

    @RegMethod
    public boolean hasMenuRightByKey(String key) {
        return UserModuleImpl.getInstance().hasMenuRight(key);
    }

    @RegMethod
    public boolean isLogin() {
        // Answers only whether login info is held; null login info means not logged in.
        return UserModuleImpl.getInstance().getUserLoginInfo() != null;
    }

    @RegMethod
    public Boolean clearPswd() throws BusinessException {
        // The business call returns nothing, so true is answered whenever it finishes; a failure
        // arrives as the thrown exception, never as false.
        UserModuleProxy.instance().getBusiness().clearPswd();
        return true;
    }

    @RegMethod
    public Boolean logoutClearPswd() throws BusinessException {
        return UserModuleProxy.instance().getBusiness().logoutClearPswd();
    }

    @RegMethod
    public void setAppInBackground(boolean background) {
        // Only forwards the flag; the foreground or background state lives in UserManager.
        UserManager.instance().setAppInBackground(background);
    }
}
