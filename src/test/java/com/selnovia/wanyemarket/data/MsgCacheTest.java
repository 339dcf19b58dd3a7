/*
 * Checks MsgCache against the content provider: saving by id, loading per type, marking read and
 * deleting. Messages are built by parsing a home answer, so they carry the fields that parsing
 * sets.
 */
package com.selnovia.wanyemarket.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.net.response.goods.HomeResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgCacheTest {

    /** A message as the server hands one over (the home answer's readMessages). */
    public static Msg msg(String id, int type, String title) throws Exception {
        HomeResponse response = new HomeResponse();
        // Values go into the XML attributes unescaped, so ids and titles here must not contain
        // quotes or angle brackets.
        response.parse("<response code=\"0\"><readMessages id=\"" + id + "\" type=\"" + type + "\" title=\"" + title + "\"/></response>");
        return response.getReadMessages();
    }

    static String titles(List<Msg> msgs) {
        StringBuilder b = new StringBuilder();
        for (Msg m : msgs) {
            // The flag is appended with no separator, so an unread message shows as "Paidnull" and
            // a read one as "Shipped1".
            b.append(m.getTitle()).append(m.getFlag()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void savesListsByTypeMarksReadAndDeletesThroughTheProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Creates the provider before MsgCache uses it.
        context.getContentResolver().acquireContentProviderClient(CacheDatabase.NOTICE_URI).close();
        MsgCache.saveMsg(msg("1", 1, "Shipped"));
        MsgCache.saveMsg(msg("2", 2, "Welcome"));
        MsgCache.saveMsg(msg("3", 1, "Paid"));
        // Saving a message again replaces it.
        MsgCache.saveMsg(msg("3", 1, "Paid"));
        // Type 1 holds ids 1 and 3 in that order. Saving id 3 again left a single copy, and no
        // message is marked yet.
        assertEquals("Shippednull Paidnull", titles(MsgCache.loadMsgsByType("1")));

        // Marks the first type 1 message, Shipped, which sets its flag to 1 and leaves the type 2
        // list unchanged.
        MsgCache.markRead(context, MsgCache.loadMsgsByType("1").get(0));
        assertEquals("Shipped1 Paidnull", titles(MsgCache.loadMsgsByType("1")));
        assertEquals("Welcomenull", titles(MsgCache.loadMsgsByType("2")));

        // deleteMsg returns the number of rows removed, here 1 for id 1.
        assertEquals(1, MsgCache.deleteMsg(context, "1"));
        assertEquals("Paidnull", titles(MsgCache.loadMsgsByType("1")));
    }
}
