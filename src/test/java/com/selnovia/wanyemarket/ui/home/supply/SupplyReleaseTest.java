package com.selnovia.wanyemarket.ui.home.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.ui.home.supply.view.EditTextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A post needs a title; a text and an uploaded image item publish in order, an empty text box skipped. */
public class SupplyReleaseTest extends ServerTestCase {

    @Test
    public void publishesTextAndImage() throws Exception {
        login("13800000001", "123456");
        SupplyRelease a = Robolectric.buildActivity(SupplyRelease.class).setup().get();
        a.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.editText1)).setText("出租车位");
        a.findViewById(R.id.button1).performClick();
        a.optionDialog.findViewById(R.id.button1_1).performClick();
        ((EditTextView) a.contentLayout.getChildAt(0)).setText("地下一层，月租300");
        // An empty text box is skipped; the items after it stay.
        a.findViewById(R.id.button1).performClick();
        a.optionDialog.findViewById(R.id.button1_1).performClick();
        a.findViewById(R.id.button2).performClick();
        a.optionDialog.findViewById(R.id.button1_2).performClick();
        File photo = new File(a.getCacheDir(), "p.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> a.contentLayout.getChildCount() == 3);

        a.onOptionsItemSelected(new RoboMenuItem(0));
        waitFor(a::isFinishing);
        Store.Row post = server.getStore().find("supply", "title", "出租车位");
        List<Store.Row> items = server.getStore().where("supply_item", "supply_id", post.s("id"));
        assertEquals("地下一层，月租300", items.get(0).s("text"));
        assertEquals("2", items.get(1).s("type"));
        assertTrue(items.get(1).s("text").contains("/upload/"));
    }
}
