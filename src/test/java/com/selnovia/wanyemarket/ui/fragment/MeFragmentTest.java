/*
 * Exercises the profile tab of Main. A logged-out user sees the login label and is sent to Login
 * from a menu entry. A logged-in user sees the name and order badges, can sign in once a day, and
 * can log out. openTab builds Main, clicks radio4 and advances the looper one second. me and text
 * find the MeFragment's views by scanning the fragment manager.
 */
package com.selnovia.wanyemarket.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.Main;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile tab: a menu entry asks a logged-out user to log in; the header, order badges and sign-in of a logged-in user; logout. */
public class MeFragmentTest extends ServerTestCase {

    Main openTab() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.radio4).performClick();
        // Advancing the looper lets the tab switch and its posted work finish before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /**
     * Returns the root view of the first MeFragment found, or null when none is added. In that
     * case text would throw.
     */
    static View me(Main main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(Main main, int id) {
        return ((TextView) me(main).findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutEntryOpensLogin() {
        Main main = openTab();
        assertEquals("登录", text(main, R.id.textView1));
        me(main).findViewById(R.id.button7).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerBadgesAndLogout() throws Exception {
        login("13800000001", "123456");
        // Adds one more order for user 1 with status 2. Together with the seeded orders, the
        // badges then read 2 and 1, and textView6 stays hidden.
        server.getStore().add("order", "user_id", "1", "status", "2");
        Main main = openTab();
        assertEquals("张三", text(main, R.id.textView1));
        // The badge becomes visible only after the order counts arrive, so it is polled before its
        // text is read.
        waitFor(() -> me(main).findViewById(R.id.textView3).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.textView3));
        assertEquals("1", text(main, R.id.textView4));
        assertEquals(View.GONE, me(main).findViewById(R.id.textView6).getVisibility());

        // Sign-in adds points once a day.
        me(main).findViewById(R.id.bt_sign).performClick();
        waitFor(() -> "签到成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful sign-in writes the new point total, 1210, to user 1's jf column on the
        // server.
        assertEquals(1210, server.getStore().byId("user", "1").i("jf"));
        me(main).findViewById(R.id.bt_sign).performClick();
        // A second click on the same day is answered with a different toast.
        waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));

        me(main).findViewById(R.id.btn1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the main-thread work posted by the dialog's positive button before the cache
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        User user = (User) MyApplication.getInstance().getCache("USR");
        // Logout clears the cached user's id but keeps the phone number, and the header returns to
        // the login label.
        assertEquals("", user.getId());
        assertEquals("13800000001", user.getTel());
        assertEquals("登录", text(main, R.id.textView1));
    }
}
