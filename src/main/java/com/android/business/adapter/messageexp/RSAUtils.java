/*
 * Creates RSA key pairs and converts keys between Base64 text and key objects, then encrypts with
 * a public key given as text and decrypts with a private key object. A pair from createKeys is
 * used by passing its publicKey string to publicEncrypt and its privateKey string through
 * getPrivateKey before privateDecrypt. Both sides must use the same transformation and NO_WRAP
 * Base64, or decoding or the padding check fails.
 */
package com.android.business.adapter.messageexp;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA helpers for the login handshake. Keys travel as Base64 text (X.509 for public keys,
 * PKCS#8 for private keys); cipher text travels as Base64 too.
 */
public class RSAUtils {
    private static final String ALGORITHM = "RSA";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so with a 1024-bit key (128-byte modulus)
     * at most 117 bytes of UTF-8 data fit; longer text makes doFinal throw, which publicEncrypt
     * turns into IllegalStateException.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 生成密钥对: "publicKey" and "privateKey", Base64. Returns null when RSA is not available.
     */
    public static Map<String, String> createKeys(int keySize) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            // Only the missing-algorithm case is caught; a key size the provider refuses throws
            // from initialize to the caller instead of returning null.
            generator.initialize(keySize);
            KeyPair keyPair = generator.generateKeyPair();
            Map<String, String> keys = new HashMap<>();
            keys.put("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
            keys.put("privateKey", Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
            return keys;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RSAPublicKey getPublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // NO_WRAP matches the encoding createKeys uses; text that is not valid Base64 makes decode
        // throw IllegalArgumentException, outside the declared exceptions.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP));
        return (RSAPublicKey) KeyFactory.getInstance(ALGORITHM).generatePublic(spec);
    }

    public static RSAPrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP));
        return (RSAPrivateKey) KeyFactory.getInstance(ALGORITHM).generatePrivate(spec);
    }

    /**
     * 公钥加密: data encrypted with the Base64 public key, as Base64 text.
     */
    public static String publicEncrypt(String data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            // A new Cipher is built on each call, so callers share no cipher state.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    /**
     * 私钥解密: Base64 cipher text decrypted with the private key.
     */
    public static String privateDecrypt(String data, RSAPrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A wrong key or damaged cipher text fails the padding check in doFinal and reaches
            // the caller as IllegalStateException.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("RSA decryption failed", e);
        }
    }
}
