/*
 * Computes MD5 digests with the JDK MessageDigest and turns them into hex text through
 * Hex.byte2hex.
 */
package com.torlador.app.utils.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p/>
 * MD5算法
 */
public class Md5 {

    /**
     * 对字节数组计算md5摘要
     *
     */
    public static byte[] getMD5Code(byte[] bytes) {
        MessageDigest messageDigest = null;
        byte[] byteArray = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // The whole array goes in through one update call. A null array throws
            // NullPointerException here, outside the catch.
            messageDigest.update(bytes, 0, bytes.length);
            byteArray = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is null only when the MD5 algorithm is unavailable.
        return byteArray;
    }

    /**
     * 使用md5的算法进行加密
     */
    public static String getMD5CodeHex(byte[] bytes) {
        byte[] codeByte = getMD5Code(bytes);
        // A null digest is passed on as null instead of being hex-encoded.
        return codeByte != null ? Hex.byte2hex(codeByte) : null;
    }
}
