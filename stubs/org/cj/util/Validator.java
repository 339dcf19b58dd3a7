/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: input checks.
 */
package org.cj.util;

public class Validator {

    /** A mainland China mobile number: 11 digits starting 13-19. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
