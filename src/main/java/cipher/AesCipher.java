package cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the Base64 texts the platform sends (the MQ password): with a plain key
 * (AES/ECB), or with the session's negotiated key and IV (AES/CBC).
 */
public class AesCipher {

    public static String decrypt(String base64Text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(base64Text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String decryptWithIv(String base64Text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.decode(base64Text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
