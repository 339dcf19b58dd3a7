/*
 * Drives a bare Base activity through sendRequest with a FakeRequest, so no network is used. send
 * checks that a dialog shows while the request runs and is gone once the answer or failure has
 * arrived. The tests then read what Screen recorded.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selnovia.wanyemarket.net.ResultParser;

import java.io.IOException;

import org.cj.androidexception.ServerErrorException;
import org.cj.http.protocol.ProtocolRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An answer reaches the sending screen's onResponse; a failing request or an error answer its onFailure (toast, Login on timeout). */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {

    /**
     * The raw answer is recorded only after ResultParser accepts it, so an answer with an error
     * code ends up in onFailure instead.
     */
    public static class Screen extends Base {
        String answer;
        Throwable error;

        @Override
        public void onResponse(ProtocolRequest request, String response) throws Exception {
            new ResultParser().parse(response);
            answer = response;
        }

        @Override
        public void onFailure(ProtocolRequest request, Throwable e) {
            // Calls Base's handling first, which the test shows raising the toast and starting
            // Login on timeout, then records the error.
            super.onFailure(request, e);
            error = e;
        }
    }

    /** Answers with the given XML, or fails like an unreachable server when it is null. */
    static class FakeRequest extends ProtocolRequest {
        final String answer;

        FakeRequest(String answer) {
            this.answer = answer;
        }

        public String getUrl() {
            // The URL and body are empty because execute is overridden and does not use them.
            return "";
        }

        public String getBody() {
            return "";
        }

        @Override
        public String execute() throws Exception {
            // Throwing IOException mimics an unreachable server.
            if (answer == null) throw new IOException("无法连接服务器");
            return answer;
        }
    }

    Screen send(String answer) throws InterruptedException {
        // setup runs the activity through to resumed, so it can show the dialog.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.sendRequest(new FakeRequest(answer));
        // The dialog must already be showing right after sendRequest, before any answer is
        // processed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits at most about 5 seconds (500 passes of 10 ms), idling the main looper so the
        // callback for the background answer runs.
        for (int i = 0; i < 500 && screen.answer == null && screen.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void answerGoesToOnResponse() throws Exception {
        Screen screen = send("<response code=\"0\" msg=\"\"/>");
        assertEquals("<response code=\"0\" msg=\"\"/>", screen.answer);
        assertNull(screen.error);
    }

    @Test
    public void failuresGoToOnFailure() throws Exception {
        // Code 1 is a server error, and its msg becomes the toast text.
        Screen screen = send("<response code=\"1\" msg=\"库存不足\"/>");
        assertTrue(screen.error instanceof ServerErrorException);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        screen = send(null);
        assertTrue(screen.error instanceof IOException);
        assertNull(screen.answer);

        // Code -2 leads Base to start Login with EXTRA_TIMEOUT set to true.
        screen = send("<response code=\"-2\" msg=\"会话已失效\"/>");
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(Login.EXTRA_TIMEOUT, false));
    }
}
