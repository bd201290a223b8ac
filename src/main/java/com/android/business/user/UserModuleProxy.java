/*
 * Wraps the user-module implementation in a single process-wide facade, so callers never touch the
 * implementation directly. The methods under the synchronous heading forward straight to the
 * shared userInterface reference. Each asyn* method puts the same call inside a BusinessTask tied
 * to a MessageHandler, then posts the result as message code 1, with the result as the message
 * object. The one piece of shared state is userInterface, set once when instance() first builds
 * the object. A few methods call UserModuleImpl.getInstance() directly instead of going through
 * that field.
 */
package com.android.business.user;

import android.content.Context;

import com.android.business.entity.LoginInfo;
import com.android.business.entity.LoginListener;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.android.business.user.ability.UserModuleAbilityIndex;
import com.hoc.entity.NotifyAction;

import java.util.List;

import appcore.Md5Util;

import exception.BusinessException;

import task.BusinessTask;

import messagehandler.MessageHandler;

import logger.Logger;

/**
 * All asynchronous results use message code 1, so a handler tells the result types apart by which
 * method it passed itself to.
 */
public class UserModuleProxy {

    /**
     * volatile is required for the double-checked locking in instance(), so that no thread can see
     * a non-null reference to an object that is not fully built.
     */
    private static volatile UserModuleProxy userModuleProxy;
    /**
     * A private lock object keeps outside code from synchronizing on the same monitor and stalling
     * singleton creation.
     */
    private static final Object userModuleProxyLock = new Object();
    /**
     * Set only in the constructor and never reassigned in this class, so every forwarding call
     * after instance() reaches the same implementation object.
     */
    private UserModuleInterface userInterface;

    private UserModuleProxy() {
        userInterface = UserModuleImpl.getInstance();
    }

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both passed the first check from each building an instance.
     */
    public static UserModuleProxy instance() {
        if (userModuleProxy == null) {
            synchronized (userModuleProxyLock) {
                if (userModuleProxy == null) {
                    userModuleProxy = new UserModuleProxy();
                }
            }
        }
        return userModuleProxy;
    }

    public UserModuleInterface getBusiness() {
        return userInterface;
    }

    /**
     * Registration is passed straight to the implementation, which keeps the listeners; a
     * BusinessException from it reaches the caller.
     */
    public void addLoginListener(LoginListener listener) throws BusinessException {
        userInterface.addListener(listener);
    }

    // -----------------------------异步操作接口----------------------------------

    /**
     * 自动登录
     * @param mBaseHandler
     */
    public void asynAutoLogin(final MessageHandler mBaseHandler) {
        // Uses the no-argument login overload, so nothing is passed in here; whatever UserInfo it
        // returns becomes the message object for code 1.
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UserInfo userInfo = userInterface.login();
                mBaseHandler.obtainMessage(1, userInfo).sendToTarget();
            }
        };
    }

    /**
     * 手势自动登录
     * @param handler
     */
    public void asynAutoLoginGesture(final MessageHandler handler) {
        // Same body as asynAutoLogin: the plain login() call and message code 1, so the handler
        // gets identical results from both paths.
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                UserInfo userInfo = userInterface.login();
                handler.obtainMessage(1, userInfo).sendToTarget();
            }
        };
    }

    /**
     * 检查是否是第一次登录
     *
     * @param mBaseHandler
     */
    public void asynCheckFirstLogin(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean isFirstLogin = userInterface.isFirstLogin();
                // Only a returning user gets the menu refresh; on first login the code goes
                // straight to sending the flag.
                if (!isFirstLogin)
                {
                    // The catch covers any Exception, so a failed menu refresh is only logged and
                    // the isFirstLogin result below is still sent.
                    try {
                        //非首次登录时  刷新菜单列表
                        List menuItemList = UserManager.instance().getCheckedMenuList();
                        Logger.info("leer", "asynCheckFirstLogin menuItemList:" + menuItemList);
                        // The refresh comes before the broadcast, so anything that reacts to
                        // ACTION_LOADED_BASELINE_MENU sees the updated menu list.
                        UserModuleAbilityIndex.refreshPltMenuList(menuItemList);
                        UserModuleAbilityIndex.sendAction(NotifyAction.ACTION_LOADED_BASELINE_MENU);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.info("leer", "asynCheckFirstLogin e:" + e);
                    }
                }
                // The boolean is autoboxed, so the receiver reads msg.obj as a Boolean.
                mBaseHandler.obtainMessage(1, isFirstLogin).sendToTarget();
            }
        };
    }

    /**
     * 检查是否是第一次手势登录
     *
     * @param mBaseHandler
     */
    public void asynCheckFirstLoginGesture(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Only the gesture check is made here; unlike asynCheckFirstLogin, no menu refresh
                // happens for either answer.
                boolean isFirstLogin = userInterface.isFirstLoginGesture();
                mBaseHandler.obtainMessage(1, isFirstLogin).sendToTarget();
            }
        };
    }

    /**
     * 检查是否已初始化
     *
     * @param mBaseHandler
     */
    public void asynCheckIsInit(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean isInit = userInterface.isInit();
                mBaseHandler.obtainMessage(1, isInit).sendToTarget();
            }
        };
    }

    /**
     * 获取用户信息
     *
     * @param mBaseHandler
     */
    public void asynGetUserInfo(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Calls updateUserInfo, not getUserInfo, so the result can differ from the
                // synchronous getUserInfo below.
                UserInfo userInfo = userInterface.updateUserInfo();
                mBaseHandler.obtainMessage(1, userInfo).sendToTarget();
            }
        };
    }

    public void asynGetUserSubscribeStatus(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                String status = userInterface.getUserSubscribeStatus();
                mBaseHandler.obtainMessage(1, status).sendToTarget();
            }
        };
    }

    /**
     * Goes through this class's isExist, so the sync and async checks share one path to the
     * implementation.
     */
    public void asynIsExist(final String name, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The name is captured as a final value when the task is created, so later changes
                // by the caller do not affect this check.
                boolean isExist = isExist(name);
                mBaseHandler.obtainMessage(1, isExist).sendToTarget();
            }
        };
    }

    /**
     * 走密文登录接口
     *
     * @param mBaseHandler
     */
    public void asynLoginMd5(String userName, String psw, MessageHandler mBaseHandler) {
        // The overloads without a type supply loginType 2; the four-argument forms take any value.
        asynLoginMd5(userName, psw, 2, mBaseHandler);
    }

    /**
     * Same default of 2 as asynLoginMd5, but the password is sent unhashed.
     */
    public void asynLoginPlaintextPswd(String userName, String psw, MessageHandler mBaseHandler) {
        asynLoginPlaintextPswd(userName, psw, 2, mBaseHandler);
    }

    public void asynLoginMd5(final String userName, final String psw, final int loginType, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Hashing runs on the task rather than the caller's thread, and only the digest
                // reaches login. For psw "abc", login gets Md5Util.getMd5("abc") in place of
                // "abc".
                String md5Psw = Md5Util.getMd5(psw);
                UserInfo userInfo = userInterface.login(userName, md5Psw, loginType);
                mBaseHandler.obtainMessage(1, userInfo).sendToTarget();
            }
        };
    }

    public void asynLoginPlaintextPswd(final String userName, final String psw, final int loginType, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The password goes to login exactly as given, with no hashing; this is the only
                // difference from asynLoginMd5.
                UserInfo userInfo = userInterface.login(userName, psw, loginType);
                mBaseHandler.obtainMessage(1, userInfo).sendToTarget();
            }
        };
    }

    public void asynLogout(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Calls this class's logout(), the same path as the synchronous method.
                boolean isSucess = logout();
                mBaseHandler.obtainMessage(1, isSucess).sendToTarget();
            }
        };
    }

    public void asynLogoutClearPswd(final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // A separate implementation call from logout; its boolean result is posted the
                // same way.
                boolean isSucess = userInterface.logoutClearPswd();
                mBaseHandler.obtainMessage(1, isSucess).sendToTarget();
            }
        };
    }

    public void asynModifyPassword(final String oldPsw, final String password, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The password change runs on the stored user record from getUser(), not on this
                // facade; its boolean is the message object.
                UserDBInfo user = userInterface.getUser();
                boolean isSucess = user.updatePassword(oldPsw, password);
                mBaseHandler.obtainMessage(1, isSucess).sendToTarget();
            }
        };
    }

    public void asynOauthLogin(final String appId, final String clienType, final String cardNumber, final String token, final MessageHandler baseHandler) {

        new BusinessTask(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The four strings go to oauthLogin unchanged, and the returned UserInfo is
                // posted.
                final UserInfo userInfo = userInterface.oauthLogin(appId, clienType, cardNumber, token);
                baseHandler.obtainMessage(1, userInfo).sendToTarget();
            }
        };

    }

    /**
     * Same body as asynOauthLogin; only the spelling of the name differs.
     */
    public void asyncOauthLogin(final String appId, final String clienType, final String cardNumber, final String token, final MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                final UserInfo userInfo = userInterface.oauthLogin(appId, clienType, cardNumber, token);
                handler.obtainMessage(1, userInfo).sendToTarget();
            }
        };
    }

    public void asynRegistered(final String userName, final String psw, final String nickName, final String phoneName, final String code, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // All five values are passed through unchanged; only the success flag comes back.
                boolean isSuccess = userInterface.registered(userName, psw, nickName, phoneName, code);
                mBaseHandler.obtainMessage(1, isSuccess).sendToTarget();
            }
        };
    }

    public void asynResetPassword(final String phoneNumber, final String code, final String psw, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The phone number, code and new password are passed through as given.
                boolean isSuccess = userInterface.resetPassword(phoneNumber, code, psw);
                mBaseHandler.obtainMessage(1, isSuccess).sendToTarget();
            }
        };
    }

    public void asynSetUserDeviceToken(final String deviceToken, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                userInterface.setUserDeviceToken(deviceToken);
                // No object is attached, so msg.obj is null and the message only signals that the
                // call returned without an exception.
                mBaseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    public void asynSetUserSubscribeStatus(final String subscribeStatus, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                userInterface.setUserSubscribeStatus(subscribeStatus);
                // As with the device token, the message has no object and only marks completion.
                mBaseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    public void asynUpdatePhone(final String phoneNunber, final String code, final String oldPhone, final MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UserDBInfo userInfo = userInterface.getUser();
                // Like the password change, the phone update runs on the stored UserDBInfo record.
                boolean isSuccess = userInfo.updatePhone(phoneNunber, code, oldPhone);
                mBaseHandler.obtainMessage(1, isSuccess).sendToTarget();
            }
        };
    }

    public void getUsersTree(MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // getUsersTree passes false and reloadUsersTree passes true; apart from that flag
                // the two methods are the same.
                List<UserInfo> users = userInterface.getUsersTree(false);
                mBaseHandler.obtainMessage(1, users).sendToTarget();
            }
        };
    }

    public void getUserGetMenuRights(MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The MenuRightInfo from the implementation is posted as is.
                MenuRightInfo menuRightInfo = userInterface.getUserGetMenuRights();
                mBaseHandler.obtainMessage(1, menuRightInfo).sendToTarget();
            }
        };
    }

    public void reloadUsersTree(MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<UserInfo> users = userInterface.getUsersTree(true);
                mBaseHandler.obtainMessage(1, users).sendToTarget();
            }
        };
    }

    public void getUsersByResourceId(final String resourceId, MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The resource id is passed through, and the result is a list of strings, not
                // UserInfo objects.
                List<String> users = userInterface.getUsersByResourceId(resourceId);
                mBaseHandler.obtainMessage(1, users).sendToTarget();
            }
        };
    }

    /**
     * The boolean return does not carry the user type; it is the literal false. The type arrives
     * later as the message object.
     */
    public boolean getUserType(final String resourceId, MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Calls this class's synchronous getUserInfo from inside the task.
                UserInfo userInfo = getUserInfo();
                mBaseHandler.obtainMessage(1, userInfo.getUserType()).sendToTarget();
            }
        };
        return false;
    }

    public LoginInfo getLoginInfo() throws BusinessException {
        // Synchronous: the caller's thread runs the call and gets any BusinessException.
        return userInterface.getUserLoginInfo();
    }

    public void setSubscribeMessageState(final boolean needSubscribe, MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                // The boolean result of the subscribe setting is posted as the message object.
                boolean result = userInterface.setSubscribeMessageState(needSubscribe);
                mBaseHandler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * 获取缓存用户名
     */
    public String getCacheUserName(Context context) throws BusinessException {
        // Synchronous, with the Context passed straight through.
        return userInterface.getCacheUserName(context);
    }

    /**
     * 更新用户头像
     */
    public void updateUserIcon(final byte[] icon, MessageHandler mBaseHandler) {
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                UserDBInfo userInfo = userInterface.getUser();
                // updateUserIcon on the stored record returns a String, which is posted unchanged.
                String result = userInfo.updateUserIcon(icon);
                mBaseHandler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    /**
     * 判断有没有某个菜单的某个权限
     *
     * @param menuCode
     * @param rightId
     */
    public boolean hasMenuRight(String menuCode, String rightId) {
        // Builds the key menuCode + "$" + rightId, with null parts turned into empty strings. For
        // example, ("alarm", "view") gives "alarm$view", and (null, "view") gives "$view".
        String str = (menuCode == null ? "" : menuCode) + "$" + (rightId == null ? "" : rightId);
        // Goes to the implementation type directly rather than through userInterface.
        return UserModuleImpl.getInstance().hasMenuRight(str);
    }

    @Deprecated
    public boolean checkNoMenuRights(String menuCode) {
        // Returns true only when both the MenuRightInfo and its rights collection are non-null and
        // menuCode is missing from it. Null info, a null collection, or a BusinessException all
        // give false.
        try {
            UserInfo userInfo = UserModuleProxy.instance().getUserInfo();
            if (userInfo.getMenuRightInfo() != null) {
                if (userInfo.getMenuRightInfo().getMenuRights() != null) {
                    if (!userInfo.getMenuRightInfo().getMenuRights().contains(menuCode)) {
                        return true;
                    }
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void getUserInfoFromDBAsync(final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Uses this class's no-argument getUserInfoFromDB, so the async and sync reads
                // take the same path.
                List<UserDBInfo> userDBInfoList = getUserInfoFromDB();
                baseHandler.obtainMessage(1, userDBInfoList).sendToTarget();
            }
        };
    }

    public MapServerInfo getMapServerInfo() {
        // Synchronous and declares no BusinessException, so it returns whatever the implementation
        // gives.
        return userInterface.getMapServerInfo();
    }

    public void queryCountries(MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Reaches the implementation type directly and posts the dictionary list.
                List<PltmDictionaryInfo> list = UserModuleImpl.getInstance().getCounties();
                handler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    public PlatformInfo getPlatformInfo() {
        // Synchronous, read from the implementation type directly.
        return UserModuleImpl.getInstance().getPlatformInfo();
    }

    /**
     * 清除密码
     */
    public void clearPassword() throws BusinessException {
        // Synchronous; any BusinessException reaches the caller.
        userInterface.clearPswd();
    }

    /**
     * 检查密码是否正确
     *
     * @param password
     * @throws BusinessException
     */
    public boolean checkLocalPassWord(String password) throws BusinessException {
        // Checks against what the implementation holds locally and returns its answer on the
        // caller's thread.
        return userInterface.checkLocalPassWord(password);
    }

    /**
     * 设置新的资料库用户名、密码
     *
     * @param skdUserName
     * @param skdPswd
     * @throws BusinessException
     */
    public boolean setNewUserNameAndPassword(String skdUserName, String skdPswd) throws BusinessException {
        // Both values go to the implementation unchanged, and its success flag is returned.
        return userInterface.setNewUserNameAndPassword(skdUserName, skdPswd);
    }

    // ----------------------同步操作接口----------------------------------
    /**
     * 登录返回 用户数据
     *
     * @return UserInfo
     */
    public UserInfo getUserInfo() throws BusinessException {
        // The synchronous counterpart used by getUserType and checkNoMenuRights; it calls
        // getUserInfo, not updateUserInfo.
        return userInterface.getUserInfo();
    }

    public UserDBInfo getUser(String userName, String userType, String resourceId)
    {
        // Declares no checked exception, unlike the other getUser-style forwards.
        return userInterface.getUser(userName, userType, resourceId);
    }
    /**
     * 初始化
     */
    public boolean init() throws BusinessException {
        // Returns the implementation's init result; asynCheckIsInit only asks isInit and never
        // calls this.
        return userInterface.init();
    }

    /**
     * 判断用户名是否存在
     */
    public boolean isExist(String name) throws BusinessException {
        // Shared by asynIsExist, so both report the same answer for a name.
        return userInterface.isExist(name);
    }

    /**
     * 退出登录
     */
    public boolean logout() throws BusinessException {
        // Shared by asynLogout.
        return userInterface.logout();
    }

    /**
     * 获取用户信息记录
     *
     * @throws BusinessException
     */
    public List<UserDBInfo> getUserInfoFromDB() throws BusinessException {
        // The no-argument read; the one-argument overload below passes a second argument.
        return userInterface.getUserInfoFromDB();
    }

    public List<UserDBInfo> getUserInfoFromDB(String userName) throws BusinessException {
        // Passes an empty string as the second argument, so callers filter only by user name.
        return userInterface.getUserInfoFromDB(userName, "");
    }

    /**
     * 保存用户信息
     */
    public void saveUserToDB(UserDBInfo infoDB) throws BusinessException {
        // Passed straight to the implementation, with no change here.
        userInterface.saveUserToDB(infoDB);
    }

    public void deleteUserInfo(List<UserDBInfo> infoDBList) throws BusinessException {
        // Deletion goes to the implementation type directly, not through userInterface.
        UserModuleImpl.getInstance().deleteUserInfo(infoDBList);
    }

    /**
     * 设置手势密码
     *
     * @param psw
     */
    public boolean setGesturePsw(String psw) throws BusinessException {
        // Sets the gesture password via the implementation and returns its success flag;
        // getGesturePsw and equalGesturePsw below read and compare the same value.
        return userInterface.setGesturePsw(psw);
    }

    public String getGesturePsw() throws BusinessException {
        // Returns the stored gesture password string from the implementation.
        return userInterface.getGesturePsw();
    }


    public boolean equalGesturePsw(String psw) throws BusinessException {
        // The comparison happens in the implementation; this method only returns its answer.
        return userInterface.equalGesturePsw(psw);
    }

}
