/*
 * Turns bytes into lower-case hex with two digits per byte. Masking with 0xff turns byte -1 into
 * 255, which prints as ff.
 */
package com.torlador.app.utils.encrypt;

/**
 * 字节数组转十六进制字符串
 */
public class Hex {

    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
