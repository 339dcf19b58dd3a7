/*
 * Drives the Login activity under Robolectric against the server of ServerTestCase. It covers the
 * input checks, a refused login followed by a good one, and the round trip through registration
 * back into Login. Each test fills the two text fields and clicks btn2 through submit. It then
 * polls with waitFor until the asynchronous answer shows up as a toast, a finishing activity or an
 * activity result.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.cache.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Input checks; a refused login, then a good one; registering from Login. */
public class LoginTest extends ServerTestCase {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * set-up Login.
     */
    Login login = Robolectric.buildActivity(Login.class).setup().get();

    /**
     * setText replaces whatever the fields held, so each call fully overwrites the previous
     * attempt's phone and password.
     */
    void submit(String tel, String pwd) {
        ((EditText) login.findViewById(R.id.editText1)).setText(tel);
        ((EditText) login.findViewById(R.id.editText2)).setText(pwd);
        login.findViewById(R.id.btn2).performClick();
    }

    @Test
    public void checksInputBeforeSending() {
        submit("", "123456");
        assertEquals(login.getString(R.string.TEL_NOT_NULL), ShadowToast.getTextOfLatestToast());
        // Ten digits, one fewer than the eleven-digit number accepted below, must be refused as
        // malformed before any request goes out.
        submit("1380000000", "123456");
        assertEquals(login.getString(R.string.PHONE_NOT_RIGHT), ShadowToast.getTextOfLatestToast());
        submit("13800000001", "");
        assertEquals(login.getString(R.string.PW_NOT_NULL), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedThenGoodLogin() throws Exception {
        // Wrong password for the seeded number. The refusal arrives asynchronously, so the test
        // polls for the exact toast text rather than asserting at once.
        submit("13800000001", "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // This clears any chat session, so the isLoggedInBefore check further down can pass only
        // through the second login.
        EMClient.getInstance().logout(false);
        submit("13800000001", "123456");
        waitFor(login::isFinishing);
        // A good login caches the user under "USR" with the name the server holds for this number.
        assertEquals("张三", ((User) MyApplication.getInstance().getCache("USR")).getName());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Besides starting Main, Login also sets result code 21 for whoever started it.
        assertEquals(21, shadowOf(login).getResultCode());
    }

    @Test
    public void registerReturnsToLoginWhichOpensMain() throws Exception {
        // The right menu item starts Rigister for a result. The captured intent is used both to
        // build Rigister and to hand the result back to Login.
        login.onOptionsItemSelected(new RoboMenuItem(Base.RIGHT_ITEM));
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        Rigister rigister = Robolectric.buildActivity(Rigister.class, asked).setup().get();
        ((EditText) rigister.findViewById(R.id.editText1)).setText("13800000009");
        ((EditText) rigister.findViewById(R.id.editText2)).setText("abc123");
        rigister.findViewById(R.id.btn2).performClick();
        waitFor(rigister::isFinishing);
        // Registration finishes with RESULT_GO_MAIN, and the new number now exists as a row in the
        // server's user table.
        assertEquals(Login.RESULT_GO_MAIN, shadowOf(rigister).getResultCode());
        assertEquals("13800000009", server.getStore().where("user", "tel", "13800000009").get(0).s("tel"));
        // When Login receives RESULT_GO_MAIN for that request, it starts Main and finishes itself.
        shadowOf(login).receiveResult(asked, Login.RESULT_GO_MAIN, null);
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
