package com.android.business.user;

import android.content.Context;

import com.android.business.entity.LoginInfo;
import com.android.business.entity.LoginListener;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;

import java.util.List;

import exception.BusinessException;

/**
 * The user module: login and logout against the platform, the saved credentials and gesture
 * password, and the local database of users who have logged in on this phone.
 */
public interface UserModuleInterface {

    boolean init() throws BusinessException;

    boolean isInit() throws BusinessException;

    void addListener(LoginListener listener) throws BusinessException;

    /**
     * Logs in again with the saved user name and password.
     */
    UserInfo login() throws BusinessException;

    UserInfo login(String userName, String password, int loginType) throws BusinessException;

    UserInfo oauthLogin(String appId, String clientType, String cardNumber, String token) throws BusinessException;

    /**
     * True when no user name and password are saved; otherwise logs in with them and answers false
     * (a failed login is thrown).
     */
    boolean isFirstLogin() throws BusinessException;

    boolean isFirstLoginGesture() throws BusinessException;

    boolean logout() throws BusinessException;

    boolean logoutClearPswd() throws BusinessException;

    void clearPswd() throws BusinessException;

    boolean checkLocalPassWord(String password) throws BusinessException;

    boolean setNewUserNameAndPassword(String userName, String password) throws BusinessException;

    String getCacheUserName(Context context) throws BusinessException;

    UserInfo getUserInfo() throws BusinessException;

    UserInfo updateUserInfo() throws BusinessException;

    LoginInfo getUserLoginInfo() throws BusinessException;

    MenuRightInfo getUserGetMenuRights() throws BusinessException;

    List<String> getUsersByResourceId(String resourceId) throws BusinessException;

    List<UserInfo> getUsersTree(boolean reload) throws BusinessException;

    MapServerInfo getMapServerInfo();

    boolean isExist(String name) throws BusinessException;

    boolean registered(String userName, String password, String nickName, String phone, String code) throws BusinessException;

    boolean resetPassword(String phone, String code, String password) throws BusinessException;

    void setUserDeviceToken(String deviceToken) throws BusinessException;

    String getUserSubscribeStatus() throws BusinessException;

    void setUserSubscribeStatus(String status) throws BusinessException;

    boolean setSubscribeMessageState(boolean needSubscribe) throws BusinessException;

    boolean setGesturePsw(String psw) throws BusinessException;

    String getGesturePsw() throws BusinessException;

    boolean equalGesturePsw(String psw) throws BusinessException;

    // ----------------------------- user database -----------------------------

    /**
     * The row of the user logged in now, or null.
     */
    UserDBInfo getUser() throws BusinessException;

    UserDBInfo getUser(String ip, String userName, String userType);

    List<UserDBInfo> getUserInfoFromDB() throws BusinessException;

    /**
     * Rows of the user name; an empty ip matches every platform.
     */
    List<UserDBInfo> getUserInfoFromDB(String userName, String ip) throws BusinessException;

    List<UserDBInfo> getUserInfoFromDbWithIp(String ip, String userType) throws BusinessException;

    UserDBInfo getUserInfoFromDBWithIpName(String ip, String userName, String userType) throws BusinessException;

    /**
     * Saves the row, replacing the one of the same address, user name and user type.
     */
    void saveUserToDB(UserDBInfo info) throws BusinessException;
}
