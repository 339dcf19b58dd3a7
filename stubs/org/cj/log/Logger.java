/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: the app's one logger,
 * writing to logcat. AppLog is the same logger.
 */
package org.cj.log;

import android.util.Log;

public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(Object message) {
        Log.d("cj", String.valueOf(message));
    }

    public void print(Object message) {
        log(message);
    }
}
