/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: a countdown that ticks
 * on the main thread.
 */
package org.cj.timer;

import android.os.CountDownTimer;

public abstract class BaseCountDownTimer extends CountDownTimer {

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
