/*
 * Declares the user side of a data adapter: signing in and out of the platform, reading platform
 * details, menu rights, the map server, user data and call settings, plus getters for the user
 * name, encrypted password and AES key and IV. It also takes a message callback and starts or
 * stops a heartbeat. The calls that declare BusinessException report failures through it.
 * hasMenuRight, the getters, setCallback and the heartbeat controls declare none.
 */
package com.android.business.adapter.userexp;

import com.android.business.callback.IMessageCallback;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.UserInfo;
import com.android.business.entity.ViewDepartment;

import java.util.List;

import exception.BusinessException;

/**
 * User part of the data adapter: login handshake, session, menu rights and user data.
 */
public interface UserAdapterInterface {

    UserInfo login(String userName, String password, String stamp, String wanIp, String reused) throws BusinessException;

    boolean logout() throws BusinessException;

    PlatformInfo getPlatform() throws BusinessException;

    MenuRightInfo getUserGetMenuRights() throws BusinessException;

    boolean hasMenuRight(String fCode);

    MapServerInfo getMapServerInfo(boolean isHttps) throws BusinessException;

    List<String> getUsersByResourceId(String resourceId) throws BusinessException;

    ViewDepartment getUserData() throws BusinessException;

    List<String> getUserFunction() throws BusinessException;

    String getUserName();

    String getEncryptPswd();

    String getCallNumber() throws BusinessException;

    String getReusedStatus() throws BusinessException;

    String getAESKey();

    String getAESKeyIV();

    void setCallback(IMessageCallback messageCallback);

    void startHeartBeat();

    void stopHeartBeat();
}
