/*
 * Computes an MD5 digest and renders it as upper-case hex, two characters per byte, so every
 * result is 32 characters long.
 */
package com.selnovia.wanyemarket.pay.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {

    /** MD5, upper-case hex (WeChat pay signature) */
    public static String digest(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02X zero-pads and upper-cases each byte: byte -1 gives "FF" and byte 10 gives
                // "0A".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected; the checked
            // exception is rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

}
