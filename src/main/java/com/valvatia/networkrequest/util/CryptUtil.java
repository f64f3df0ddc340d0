/*
 * Computes lower-case hex MD5 digests of strings.
 */
package com.valvatia.networkrequest.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class CryptUtil {

    /**
     * Hex MD5 of the UTF-8 bytes, in lower case.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so %02x prints "ff"
                // and not a sign-extended value; the 16 digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so this checked exception is rethrown as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
