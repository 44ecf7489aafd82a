/*
 * Encrypts text with DES in CBC mode with PKCS5 padding, using the class's constant IV, and
 * returns the ciphertext encoded by EncodeUtils.
 */
package com.talvemex.fqgamesdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };
 
    public static String desEncrypt(String text, String encryptKey) throws Exception {
 
        // The key bytes, like the text bytes below, come from the platform default charset.
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        IvParameterSpec iv = new IvParameterSpec(DesUtils.iv);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] data = text.getBytes();
        byte[] encryptedData = cipher.doFinal(data);
        return EncodeUtils.encode(encryptedData);
    }
 
}
