/*
 * Decrypts hex-encoded AES text. decrypt joins the key stored by setCustomKey with the key
 * returned by the native Encrypt library, decryptHexString turns the hex into bytes,
 * aesDecryptBytes decrypts them with AES/ECB/PKCS5Padding under a key padded or cut to 32
 * characters, and the result is read as UTF-8. If setCustomKey has not been called, the string
 * concatenation puts the text "null" in front of the native key. Any exception along this path is
 * printed and decrypt returns null.
 */
package com.mm.dss.encrypt;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    static {
        // Runs when the class is first used, so the native getEncryptKey is bound before decrypt
        // can call it.
        System.loadLibrary("Encrypt");
    }

    private static String customKey;

    // pads with '0' or truncates the key to 32 characters
    private static SecretKeySpec toAesKey(String str) {
        String key = str == null ? "" : str;
        StringBuilder builder = new StringBuilder(32);
        builder.append(key);
        // For example, a 5-character key gets 27 '0' characters appended, and a 40-character key
        // keeps only its first 32.
        while (builder.length() < 32){
            builder.append("0");
        }
        if(builder.length() > 32){
            builder.setLength(32);
        }

        byte[] textBytes = null;
        try {
            // An all-ASCII key gives 32 bytes, which is a 256-bit AES key; non-ASCII characters
            // take several UTF-8 bytes, which makes the key longer.
            textBytes = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(textBytes, "AES");
    }

    public static native String getEncryptKey();

    public static String decrypt(Context mContext,String decryptstr) {
        // The stored custom part always comes first and the native part second, so the combined
        // length decides how much toAesKey pads or truncates.
        String key = getCustomKey(mContext)+getEncryptKey();
        return decryptHexString(key,decryptstr);
    }

    private static String decryptHexString(String key, String cipherText) {
        byte[] result = null;
        try {
            result = hexToBytes(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] outResult = aesDecryptBytes(result, key);
        if (outResult == null)
            return null;
        String str = null;
        try {
            str = new String(outResult, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    private static byte[] aesDecryptBytes(byte[] textBytes, String str) {
        byte[] enCodeFormat = null;
        try {
            SecretKeySpec key = toAesKey(str);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(textBytes);
            enCodeFormat = result;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return enCodeFormat;
    }

    private static String getCustomKey(Context mContext) {
        return customKey;
    }

    private static byte[] hexToBytes(String hexString) {
        // A null, empty or one-character string gives an empty array. With an odd length, the last
        // character is dropped by the integer division below.
        if (hexString == null || hexString.length() < 2) {
            return new byte[0];
        }
        hexString = hexString.toLowerCase();
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Each pair of hex digits becomes one byte. For example, "0aFF" is lowercased to
            // "0aff" and becomes {10, -1}, because 255 is stored as a signed byte.
            result[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) & 255);
        }
        return result;
    }

    /**
     * Stored in a static field and shared by every later decrypt call.
     */
    public static void setCustomKey(String customKey) {
        EncryptUtil.customKey = customKey;
    }
}
