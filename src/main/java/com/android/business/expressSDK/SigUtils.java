package com.android.business.expressSDK;

import com.android.business.expressSDK.entity.LoginInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Login signature for the second step of the handshake. The password never travels: the
 * platform, which holds it, computes the same digests and compares.
 * encryptPswd = md5(userName:realm:password), signature = md5(encryptPswd:randomKey), lower-case hex.
 */
public class SigUtils {

    public static String sign(String randomKey, String realm, LoginInfo loginInfo) {
        loginInfo.encryptPswd = md5(loginInfo.userName + ":" + realm + ":" + loginInfo.password);
        return md5(loginInfo.encryptPswd + ":" + randomKey);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
