/*
 * Singleton user module: logs in and out through the platform data adapter and keeps the session
 * in memory (credentials, user info, login address, platform info). The credentials and per-user
 * gesture passwords are saved in the app preferences, and earlier accounts in the ORMLite user
 * database. Both stores are reached through the environment's application, so nothing here works
 * until CommonModuleProxy's environment has one. Session fields and the listener list are guarded
 * by the instance lock, while network calls run outside it. Listeners are told of every login and
 * logout after the session fields change.
 */
package com.android.business.user;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.LoginListener;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;
import preference.PreferenceHelper;
import logger.Logger;

/**
 * The user module. The saved credentials live in the app preferences (USER_NAME_HELP,
 * USER_PSW_HELP, USER_TYPE_KEY), the users who have logged in on this phone in the user database.
 */
public class UserModuleImpl implements UserModuleInterface {
    private static final String TAG = "UserModuleImpl";
    /**
     * Public so that code holding only a Context can read the same preference entries.
     */
    public static final String KEY_USER_NAME = "USER_NAME_HELP";
    public static final String KEY_USER_PSW = "USER_PSW_HELP";
    public static final String KEY_USER_TYPE = "USER_TYPE_KEY";
    /**
     * Prefix only; gestureKey adds the login address, user name and user type.
     */
    private static final String KEY_GESTURE_PSW = "GESTURE_PSW_";
    /** Error code of a request the platform adapter offers no service for. */
    public static final int ERROR_NOT_SUPPORTED = 1;

    /**
     * Fetched once when the singleton is built; every platform call goes through it.
     */
    private final DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();
    /**
     * Guarded by this; it is notified only through the copy made by listeners().
     */
    private final List<LoginListener> listeners = new ArrayList<>();
    /**
     * Opened lazily by dao() and reopened when the application changes.
     */
    private Dao<UserDBInfo, Integer> userDao;
    /** the application the user DB was opened for */
    private Context daoContext;
    /**
     * This field and the four after it are read and written under this. userName and password
     * outlive logout, so login() can log in again.
     */
    private String userName;
    private String password;
    private UserInfo userInfo;
    private LoginInfo loginInfo;
    private PlatformInfo platformInfo;

    /**
     * Holder class: the singleton is built on the first getInstance call, and the JVM's class
     * initialisation makes that thread-safe without explicit locks.
     */
    private static class Instance {
        static final UserModuleImpl instance = new UserModuleImpl();
    }

    public static UserModuleImpl getInstance() {
        return Instance.instance;
    }

    private UserModuleImpl() {
    }

    /**
     * Each preference and database access starts here, so all of them fail with
     * ERROR_NOT_SUPPORTED while the environment has no application.
     */
    private Context context() throws BusinessException {
        EnvironmentInfo info = CommonModuleProxy.getInstance().getEnvironmentInfo();
        if (info.getApplication() == null) {
            throw new BusinessException(ERROR_NOT_SUPPORTED, "environment not initialised");
        }
        return info.getApplication();
    }

    private PreferenceHelper preferences() throws BusinessException {
        return PreferenceHelper.getInstance(context());
    }

    private synchronized Dao<UserDBInfo, Integer> dao() throws BusinessException {
        Context context = context();
        // Compared by identity: a different application object gets a new helper and DAO, while
        // the same one reuses the cached DAO.
        if (userDao == null || daoContext != context) {
            try {
                daoContext = context;
                userDao = new UserDBHelper(context).getDao(UserDBInfo.class);
            } catch (SQLException e) {
                throw new BusinessException(e);
            }
        }
        return userDao;
    }

    @Override
    public synchronized boolean init() throws BusinessException {
        // Opens the database first, so a missing environment fails before the preferences are
        // read. The loaded credentials are what login() and isFirstLogin use.
        dao();
        userName = preferences().getString(KEY_USER_NAME);
        password = preferences().getString(KEY_USER_PSW);
        return true;
    }

    @Override
    public synchronized boolean isInit() {
        // True once the database is open, whether or not any credentials were found.
        return userDao != null;
    }

    @Override
    public synchronized void addListener(LoginListener listener) {
        // Relies on the listener's equals, so registering the same listener twice adds it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized List<LoginListener> listeners() {
        // A copy lets listeners be called outside the lock and lets them register more listeners
        // without breaking the loop.
        return new ArrayList<>(listeners);
    }

    @Override
    public UserInfo login() throws BusinessException {
        // Uses the credentials from init, the last login or setNewUserNameAndPassword, with the
        // same fixed login type 2 as isFirstLogin.
        return login(userName, password, 2);
    }

    /**
     * Logs in on the platform of the environment's host, as the user type saved in the
     * preferences ("0" platform user, "1" domain user). On success the credentials are saved and
     * the platform version and the user's menu rights are read.
     */
    @Override
    public UserInfo login(String userName, String password, int loginType) throws BusinessException {
        EnvironmentInfo env = CommonModuleProxy.getInstance().getEnvironmentInfo();
        // A missing or empty stored value both fall back to "0".
        String userType = preferences().getString(KEY_USER_TYPE, "0");
        if (TextUtils.isEmpty(userType)) {
            userType = "0";
        }
        // If the adapter throws here, nothing is saved and no listener is called.
        UserInfo info = dataAdapterInterface.login(userName, password, env.getClientMac(), String.valueOf(loginType), userType);
        PlatformInfo platform = dataAdapterInterface.getPlatform();
        // the map server (raster map pictures) and the map adapter; it needs the platform read first
        getMapServerInfo();
        // The rights are fetched before any session field is set, so a failure here leaves the
        // previous session in place.
        MenuRightInfo menuRights = dataAdapterInterface.getUserGetMenuRights();
        info.setUserType(userType);
        info.setLoginTime(System.currentTimeMillis());
        info.setMenuRightInfo(menuRights);

        LoginInfo login = new LoginInfo();
        login.setIp(env.getServerIp());
        String host = env.getHost();
        if (host != null && host.lastIndexOf(':') >= 0) {
            login.setPort(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        }
        login.setUserName(userName);
        login.setPassword(password);
        login.setUserType(userType);
        // All five fields change under one lock, so a reader never sees the new user info with the
        // old login address.
        synchronized (this) {
            this.userName = userName;
            this.password = password;
            this.userInfo = info;
            this.loginInfo = login;
            this.platformInfo = platform;
        }
        // The preferences are written only after the in-memory session is set.
        preferences().putString(KEY_USER_NAME, userName);
        preferences().putString(KEY_USER_PSW, password);
        Logger.info(TAG, "login " + userName + "@" + host);
        for (LoginListener listener : listeners()) {
            listener.onLogin(info);
        }
        return info;
    }

    @Override
    public UserInfo oauthLogin(String appId, String clientType, String cardNumber, String token) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "oauth login is not offered by the platform");
    }

    @Override
    public boolean isFirstLogin() throws BusinessException {
        String name;
        String psw;
        // Copies the credentials under the lock, then logs in outside it, so the network call does
        // not hold the monitor.
        synchronized (this) {
            name = userName;
            psw = password;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psw)) {
            return true;
        }
        // A failed login throws here, so false is returned only after a successful login.
        login(name, psw, 2);
        return false;
    }

    @Override
    public boolean isFirstLoginGesture() throws BusinessException {
        // Throws when nobody is logged in, because gestureKey needs the login address.
        return TextUtils.isEmpty(getGesturePsw());
    }

    @Override
    public boolean logout() throws BusinessException {
        // The adapter's result is returned, but the local session is cleared and listeners are
        // told whatever it is. Platform info and credentials are kept.
        boolean result = dataAdapterInterface.logout();
        synchronized (this) {
            userInfo = null;
            loginInfo = null;
        }
        for (LoginListener listener : listeners()) {
            listener.onLogout();
        }
        return result;
    }

    @Override
    public boolean logoutClearPswd() throws BusinessException {
        // If logout throws, the password is not cleared.
        boolean result = logout();
        clearPswd();
        return result;
    }

    @Override
    public synchronized void clearPswd() throws BusinessException {
        // Only the password is blanked, so login() afterwards sends the saved user name with an
        // empty password.
        password = "";
        preferences().putString(KEY_USER_PSW, "");
    }

    @Override
    public synchronized boolean checkLocalPassWord(String psw) throws BusinessException {
        // Empty input never matches, even when the stored password is empty too.
        return !TextUtils.isEmpty(psw) && psw.equals(password);
    }

    /**
     * Replaces the credentials, in memory and in the preferences: switching or adding an account
     * sets them and restarts the process, and the next start logs in with them.
     */
    @Override
    public synchronized boolean setNewUserNameAndPassword(String userName, String password) {
        // Memory is updated even if saving to the preferences fails; that failure is only logged,
        // and the method always returns true.
        this.userName = userName;
        this.password = password;
        try {
            preferences().putString(KEY_USER_NAME, userName);
            preferences().putString(KEY_USER_PSW, password);
        } catch (BusinessException e) {
            Logger.error(TAG, "credentials not saved: " + e.getMessage());
        }
        return true;
    }

    @Override
    public String getCacheUserName(Context context) {
        // Uses the caller's context rather than the environment's, so it works before the
        // environment has an application.
        return PreferenceHelper.getInstance(context).getString(KEY_USER_NAME);
    }

    @Override
    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public UserInfo updateUserInfo() throws BusinessException {
        // Fetched outside the lock. Before login the rights are still fetched, but the method
        // returns null.
        MenuRightInfo menuRights = dataAdapterInterface.getUserGetMenuRights();
        synchronized (this) {
            if (userInfo != null) {
                userInfo.setMenuRightInfo(menuRights);
            }
            return userInfo;
        }
    }

    @Override
    public synchronized LoginInfo getUserLoginInfo() {
        return loginInfo;
    }

    /**
     * Still set after logout; it is replaced only by the next successful login.
     */
    public synchronized PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    @Override
    public MenuRightInfo getUserGetMenuRights() throws BusinessException {
        MenuRightInfo menuRights = dataAdapterInterface.getUserGetMenuRights();
        synchronized (this) {
            if (userInfo != null) {
                userInfo.setMenuRightInfo(menuRights);
            }
        }
        return menuRights;
    }

    public boolean hasMenuRight(String fCode) {
        // Asks the adapter and does not consult the rights stored in userInfo.
        return dataAdapterInterface.hasMenuRight(fCode);
    }

    @Override
    public List<String> getUsersByResourceId(String resourceId) throws BusinessException {
        return dataAdapterInterface.getUsersByResourceId(resourceId);
    }

    @Override
    public List<UserInfo> getUsersTree(boolean reload) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "the user tree is not offered by the platform");
    }

    public List<PltmDictionaryInfo> getCounties() throws BusinessException {
        // Delegates to the adapter's getCountries.
        return dataAdapterInterface.getCountries();
    }

    /**
     * The map server of the platform, or null when the platform gives none.
     */
    @Override
    public MapServerInfo getMapServerInfo() {
        try {
            // The https flag comes from the environment. A BusinessException is logged with its
            // error code and turned into null, so login never fails on it.
            return dataAdapterInterface.getMapServerInfo(CommonModuleProxy.getInstance().getEnvironmentInfo().isHttps());
        } catch (BusinessException e) {
            Logger.error(TAG, "map server info: " + e.errorCode);
            return null;
        }
    }

    @Override
    public boolean isExist(String name) throws BusinessException {
        // An empty address means any address and any user type, so this matches by name alone;
        // with an empty name too, it is true if any account is stored.
        return !getUserInfoFromDB(name, "").isEmpty();
    }

    @Override
    public boolean registered(String userName, String password, String nickName, String phone, String code) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "registration is not offered by the platform");
    }

    @Override
    public boolean resetPassword(String phone, String code, String password) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "password reset is not offered by the platform");
    }

    @Override
    public void setUserDeviceToken(String deviceToken) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "device tokens are not offered by the platform");
    }

    @Override
    public String getUserSubscribeStatus() throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "user subscription is not offered by the platform");
    }

    @Override
    public void setUserSubscribeStatus(String status) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "user subscription is not offered by the platform");
    }

    @Override
    public boolean setSubscribeMessageState(boolean needSubscribe) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED, "user subscription is not offered by the platform");
    }

    /**
     * The gesture password is kept per platform, user name and user type.
     */
    private String gestureKey() throws BusinessException {
        // Logout clears loginInfo, so every gesture call throws until the next login.
        LoginInfo login = getUserLoginInfo();
        if (login == null) {
            throw new BusinessException(ERROR_NOT_SUPPORTED, "no user logged in");
        }
        return KEY_GESTURE_PSW + login.getIp() + "_" + login.getUserName() + "_" + login.getUserType();
    }

    @Override
    public boolean setGesturePsw(String psw) throws BusinessException {
        preferences().putString(gestureKey(), psw);
        return true;
    }

    @Override
    public String getGesturePsw() throws BusinessException {
        return preferences().getString(gestureKey());
    }

    @Override
    public boolean equalGesturePsw(String psw) throws BusinessException {
        String saved = getGesturePsw();
        // A missing or empty saved gesture never matches, not even an empty input.
        return !TextUtils.isEmpty(saved) && saved.equals(psw);
    }

    // ----------------------------- user database -----------------------------

    @Override
    public UserDBInfo getUser() throws BusinessException {
        // Null when nobody is logged in; otherwise the row for the current address, name and type.
        LoginInfo login = getUserLoginInfo();
        if (login == null) {
            return null;
        }
        return getUserInfoFromDBWithIpName(login.getIp(), login.getUserName(), login.getUserType());
    }

    @Override
    public UserDBInfo getUser(String ip, String userName, String userType) {
        // Errors, including a missing environment, are logged and turned into null.
        try {
            return getUserInfoFromDBWithIpName(ip, userName, userType);
        } catch (BusinessException e) {
            Logger.error(TAG, "user db: " + e.getMessage());
            return null;
        }
    }

    @Override
    public List<UserDBInfo> getUserInfoFromDB() throws BusinessException {
        try {
            return dao().queryForAll();
        } catch (SQLException e) {
            throw new BusinessException(e);
        }
    }

    @Override
    public List<UserDBInfo> getUserInfoFromDB(String userName, String ip) throws BusinessException {
        try {
            // An empty user name or address matches every one, so ("", "") lists all accounts.
            QueryBuilder<UserDBInfo, Integer> query = dao().queryBuilder();
            if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(ip)) {
                return query.query();
            }
            Where<UserDBInfo, Integer> where = query.where();
            // A name alone gives one condition, an address alone another.
            if (!TextUtils.isEmpty(userName)) {
                where.eq("username", userName);
            }
            if (!TextUtils.isEmpty(ip)) {
                // and() goes only between two conditions; ORMLite rejects a where clause that ends
                // with a dangling and().
                if (!TextUtils.isEmpty(userName)) {
                    where.and();
                }
                where.eq("address", ip);
            }
            return where.query();
        } catch (SQLException e) {
            throw new BusinessException(e);
        }
    }

    @Override
    public List<UserDBInfo> getUserInfoFromDbWithIp(String ip, String userType) throws BusinessException {
        try {
            // Both conditions are required; an empty ip is compared literally, unlike in
            // getUserInfoFromDB(String, String).
            return dao().queryBuilder().where().eq("address", ip).and().eq("userType", userType).query();
        } catch (SQLException e) {
            throw new BusinessException(e);
        }
    }

    @Override
    public UserDBInfo getUserInfoFromDBWithIpName(String ip, String userName, String userType) throws BusinessException {
        try {
            QueryBuilder<UserDBInfo, Integer> query = dao().queryBuilder();
            // The address, user name and user type together identify an account; queryForFirst
            // returns null when no row matches.
            query.where().eq("address", ip).and().eq("username", userName).and().eq("userType", userType);
            return query.queryForFirst();
        } catch (SQLException e) {
            throw new BusinessException(e);
        }
    }

    @Override
    public synchronized void saveUserToDB(UserDBInfo info) throws BusinessException {
        try {
            UserDBInfo old = getUserInfoFromDBWithIpName(info.getAddress(), info.getUsername(), info.getUserType());
            // Deleting the old row and inserting anew keeps one row per account, with its login
            // time set to now.
            if (old != null) {
                dao().delete(old);
            }
            info.setLoginTime(System.currentTimeMillis());
            dao().create(info);
        } catch (SQLException e) {
            throw new BusinessException(e);
        }
    }

    public synchronized void deleteUserInfo(List<UserDBInfo> infoDBList) throws BusinessException {
        try {
            // ORMLite deletes the given rows by their ids.
            dao().delete(infoDBList);
        } catch (SQLException e) {
            throw new BusinessException(e);
        }
    }
}
