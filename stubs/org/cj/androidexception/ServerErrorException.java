/*
 * Stand-in for the maker's base library (org.cj), which no registry serves.
 * ServerErrorException: the server answered an error; SessionTimeoutException: the session (sid)
 * is stale; DecodeMessageException: the answer could not be read.
 */
package org.cj.androidexception;

public class ServerErrorException extends Exception {

    public ServerErrorException(String message) {
        super(message);
    }
}
