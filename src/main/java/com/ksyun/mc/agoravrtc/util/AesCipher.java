package com.ksyun.mc.agoravrtc.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the values that the licence service sends sealed: Base64 of a 16-byte IV followed by the text
 * sealed with AES-128 (CBC, PKCS#5 padding), whose key is the MD5 digest of the password.
 */
public class AesCipher {

    public static String decrypt(String base64Value, String password) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] sealed = Base64.decode(base64Value, Base64.DEFAULT);
        if (sealed.length < 32) {
            throw new IllegalBlockSizeException("too short: " + sealed.length + " bytes");
        }
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(sealed, 0, 16)));
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16), "UTF-8");
    }
}
