/*
 * Stand-in for the maker's base library (org.cj), which no registry serves.
 */
package org.cj.androidexception;

public class SessionTimeoutException extends Exception {

    public SessionTimeoutException(String message) {
        super(message);
    }
}
