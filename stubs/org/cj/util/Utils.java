/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: the request checksum.
 */
package org.cj.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils {

    public static class Checksum {

        /** MD5 of the UTF-8 text, 32 lower-case hex digits. */
        public static String compute(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
