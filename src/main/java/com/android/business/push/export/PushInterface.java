package com.android.business.push.export;

/**
 * Push channels the app can receive platform messages through: eDSSPush is the platform's own
 * message service, eJPush a third-party push whose registration id serves as the client push id.
 */
public interface PushInterface {
    enum PushType {
        eDSSPush,
        eJPush
    }
}
