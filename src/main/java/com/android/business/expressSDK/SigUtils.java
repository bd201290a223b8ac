package com.android.business.expressSDK;

import com.android.business.expressSDK.entity.LoginInfo;

import appcore.Md5Util;

/**
 * Login signature for the second step of the handshake. The password never travels: the
 * platform, which holds it, computes the same digests and compares.
 * encryptPswd = md5(userName:realm:password), signature = md5(encryptPswd:randomKey), lower-case hex.
 */
public class SigUtils {

    public static String sign(String randomKey, String realm, LoginInfo loginInfo) {
        loginInfo.encryptPswd = Md5Util.getMd5(loginInfo.userName + ":" + realm + ":" + loginInfo.password);
        return Md5Util.getMd5(loginInfo.encryptPswd + ":" + randomKey);
    }
}
