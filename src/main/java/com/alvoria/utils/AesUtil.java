/*
 * Encrypts and decrypts text with AES in CBC mode, turning any key text into a 128-bit key.
 * encrypt puts a fresh random IV in front of the ciphertext, and decrypt splits the decoded bytes
 * at byte 16 the same way. The two therefore only work as a pair with the same key text.
 */
package com.alvoria.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：密钥由密钥文本的SHA-256摘要得出，密文为Base64
 */
public class AesUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 加密，返回 Base64(iv + 密文)
     */
    public static String encrypt(String key, String data) throws Exception {
        byte[] iv = new byte[16];
        // A new IV on each call means the same text and key encrypt to different output every
        // time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        // PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of UTF-8 become 16, so there
        // are 32 bytes before encoding.
        byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encode(out);
    }

    /**
     * 解密 encrypt 的结果
     */
    public static String decrypt(String key, String data) throws Exception {
        byte[] in = Base64.decode(data);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV and the rest is ciphertext. A wrong key or altered data
        // can make doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // The 32-byte SHA-256 digest is cut to its first 16 bytes, giving an AES-128 key; the same
        // key text always gives the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
        byte[] keyBytes = new byte[16];
        System.arraycopy(digest, 0, keyBytes, 0, keyBytes.length);
        return new SecretKeySpec(keyBytes, "AES");
    }
}
