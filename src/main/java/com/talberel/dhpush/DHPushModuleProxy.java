/*
 * A lazily created singleton that forwards application injection and device token reads and writes
 * to the PushManager instance captured when it is constructed.
 */
package com.talberel.dhpush;

import android.app.Application;

import push.PushManager;

public class DHPushModuleProxy {
    private static volatile DHPushModuleProxy sInstance;
    private PushManager DHPushManager;

    private DHPushModuleProxy(){
        DHPushManager =  PushManager.getInstance();
    }

    public static DHPushModuleProxy getInstance() {
        if (sInstance == null) {
            // Double-checked locking: the volatile field and the second null check inside the lock
            // ensure only one instance is created when threads race; the lock is PushManager's
            // class object, not this class.
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new DHPushModuleProxy();
                }
            }
        }
        return sInstance;
    }

    public void inject(Application application) {
        PushManager.inject(application);
    }

    /**
     * 设置一个DeviceToken
     */
    public void setDeviceToken(String token) {
        DHPushManager.setDeviceToken(token);
    }
    /**
     * 获得当前的DeviceToken
     */
    public String getDeviceToken() {

        return DHPushManager.getDeviceToken();
    }
}
