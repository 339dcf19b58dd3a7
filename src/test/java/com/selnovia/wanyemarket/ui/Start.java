/*
 * Runs the launcher activity against the test server and prints the server's base URL and every
 * visible, non-empty text on the first screen. The wait loop gives asynchronous loading fifty
 * rounds of waitFor, each followed by a 40 ms sleep, before the view tree is walked.
 */
package com.selnovia.wanyemarket.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the server stand-in on a free loopback port, then the launcher Main
 * through MyApplication, printing the texts the first screen shows.
 */
public class Start extends ServerTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.getBaseUrl());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // 50 rounds × 40 ms comes to about two seconds of sleep, plus whatever time the waitFor
        // calls take.
        for (int i = 0; i < 50; i++) {
            waitFor(() -> true);
            Thread.sleep(40);
        }
        System.out.println("First screen (" + main.getClass().getSimpleName() + ") shows:");
        print(main.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first. An invisible view is returned from before its children are
     * visited, so its whole subtree is left out of the printout.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
