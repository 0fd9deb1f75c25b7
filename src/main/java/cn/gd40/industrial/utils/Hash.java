/*
 * Computes MD5 of a string's UTF-8 bytes and renders byte arrays as lower-case hex, two characters
 * per byte.
 */
package cn.gd40.industrial.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lower-case hex.
 */
public class Hash {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 yields 16 bytes, so the result is always 32 hex characters.
            return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF discards sign extension: byte -1 gives (b >> 4) & 0xF = 15 and b &
            // 0xF = 15, so "ff"; forDigit yields lower-case letters.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
