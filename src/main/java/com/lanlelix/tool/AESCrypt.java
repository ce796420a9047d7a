/*
 * Decrypts Base64 ciphertext with a fixed AES key built from the bytes of KEY and returns UTF-8
 * text.
 */
package com.lanlelix.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 推送订单内容的 AES 解密（AES/ECB/PKCS5Padding，Base64 文本），服务端用同一密钥加密
 */
public class AESCrypt {
    private static final String KEY = "lanlelix-driver!";

    public String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // Base64 is decoded first, then decrypted with the padding stripped, then read as UTF-8;
        // bad Base64, a wrong key or broken padding throws.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
