/*
 * Stand-in for the maker's base library (org.cj), which no registry serves.
 */
package org.cj.androidexception;

public class DecodeMessageException extends Exception {

    public DecodeMessageException(String message) {
        super(message);
    }
}
