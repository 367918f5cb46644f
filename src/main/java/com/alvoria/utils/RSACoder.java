/*
 * Turns Base64 key text into RSA keys, and runs RSA with PKCS#1 padding over data of any length by
 * splitting it into blocks. encryptByPrivateKey and decryptByPublicKey take raw key bytes, build
 * the key, and pass the work to doFinal. doFinal sizes the blocks from the key's modulus.
 */
package com.alvoria.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加解密（RSA/ECB/PKCS1Padding，按密钥长度分段），密钥为base64文本
 */
public class RSACoder {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 由base64的PKCS#8文本得到私钥
     */
    public static Key getPrivateKey(String key) throws Exception {
        // Base64.decode returns an empty array for malformed text, and generatePrivate then throws
        // InvalidKeySpecException.
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key)));
    }

    /**
     * 由base64的X.509文本得到公钥
     */
    public static Key getPublicKey(String key) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
    }

    /**
     * 私钥加密
     */
    public static byte[] encryptByPrivateKey(byte[] data, byte[] key) throws Exception {
        Key privateKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(key));
        return doFinal(Cipher.ENCRYPT_MODE, privateKey, data);
    }

    /**
     * 公钥解密
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] key) throws Exception {
        Key publicKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(key));
        return doFinal(Cipher.DECRYPT_MODE, publicKey, data);
    }

    /**
     * 分段加解密：加密每段最多 (模长-11) 字节，解密每段为模长
     */
    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        // Rounds bits up to whole bytes; for example, a 1024-bit modulus gives 128 bytes.
        int keySize = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        // 11 bytes is the minimum PKCS#1 v1.5 padding overhead, so a 1024-bit key encrypts
        // 117-byte blocks and decrypts 128-byte blocks.
        int block = mode == Cipher.ENCRYPT_MODE ? keySize - 11 : keySize;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 至少处理一段：空数据解密时抛出异常
        int offset = 0;
        do {
            // Example: 300 bytes with 117-byte blocks takes three passes, of 117, 117 and 66
            // bytes, and each pass produces a 128-byte ciphertext block.
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
            offset += block;
        } while (offset < data.length);
        return out.toByteArray();
    }
}
