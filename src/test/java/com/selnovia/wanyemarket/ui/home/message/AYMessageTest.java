/*
 * Checks the message screen on messages stored only in the local cache, with no server involved.
 * The test saves three messages of two types, opens AYMessage and works its list. It checks that
 * the first tab shows only type 1 messages and that unread rows are bold. Tapping a row marks it
 * read and passes it on to Main, a long press deletes a row after a confirm dialog, and the second
 * tab shows type 2.
 */
package com.selnovia.wanyemarket.ui.home.message;

import static com.selnovia.wanyemarket.data.MsgCacheTest.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.data.CacheDatabase;
import com.selnovia.wanyemarket.data.MsgCache;
import com.selnovia.wanyemarket.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AYMessageTest {

    @Test
    public void listsByTypeOpensThroughMainAndDeletes() throws Exception {
        // Acquiring and closing a client for NOTICE_URI makes the resolver start the provider
        // behind that URI before MsgCache is written to.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(CacheDatabase.NOTICE_URI).close();
        MsgCache.saveMsg(msg("1", 1, "Shipped"));
        MsgCache.saveMsg(msg("2", 1, "Paid"));
        MsgCache.saveMsg(msg("3", 2, "Welcome"));
        // The first tab lists only type 1 messages, so two of the three saved messages show.
        AYMessage screen = Robolectric.buildActivity(AYMessage.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The tapped row is still unread here, and unread rows use a bold typeface.
        assertEquals(Typeface.BOLD, ((TextView) list.getChildAt(0)).getTypeface().getStyle());

        // Tapping marks it read and hands it to Main, which jumps by its type.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent jump = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main.class.getName(), jump.getComponent().getClassName());
        assertEquals("1", ((Msg) jump.getSerializableExtra("Msg")).getId());
        // After the tap, the cached message's flag is 1.
        assertEquals("1", MsgCache.loadMsgsByType("1").get(0).getFlag());

        // Long press asks, then deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete finishes through posted work on the main looper, so the looper is run before
        // the count is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());

        ((RadioButton) screen.findViewById(R.id.rb_type2)).setChecked(true);
        assertEquals("Welcome", ((Msg) list.getAdapter().getItem(0)).getTitle());
        // With a type 2 message in the list, the empty-state view stays hidden.
        assertFalse(screen.findViewById(R.id.tv_empty).isShown());
    }
}
