/*
 * Checks composing a supply post: the title, text and image items, their order, and keeping the
 * draft across recreation. The test adds items through button1 (text) or button2 (image), each
 * followed by a button in optionDialog, then publishes with the menu item whose id is 0.
 * Publishing finishes the activity once the server has the post, and the test then reads the
 * supply and supply_item rows. press works the row of buttons under one item and gives the moves
 * time to run.
 */
package com.selnovia.wanyemarket.ui.home.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.ui.home.supply.view.EditTextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A post needs a title; a text and an uploaded image item publish in order, an empty text box skipped; inserts and moves keep the order; a photo survives recreation. */
public class SupplyReleaseTest extends ServerTestCase {

    @Test
    public void publishesTextAndImage() throws Exception {
        login("13800000001", "123456");
        SupplyRelease a = Robolectric.buildActivity(SupplyRelease.class).setup().get();
        // Publishing with no title gives a toast and sends nothing.
        a.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.editText1)).setText("出租车位");
        a.findViewById(R.id.button1).performClick();
        // button1_1 in the option dialog adds an empty text item at the end of contentLayout.
        a.optionDialog.findViewById(R.id.button1_1).performClick();
        ((EditTextView) a.contentLayout.getChildAt(0)).setText("地下一层，月租300");
        // An empty text box is skipped; the items after it stay.
        a.findViewById(R.id.button1).performClick();
        a.optionDialog.findViewById(R.id.button1_1).performClick();
        // button2 followed by button1_2 starts an activity to pick an image, and the test answers
        // that request itself.
        a.findViewById(R.id.button2).performClick();
        a.optionDialog.findViewById(R.id.button1_2).performClick();
        // A three-byte file in the cache directory is enough to stand for the picked image.
        File photo = new File(a.getCacheDir(), "p.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Returns RESULT_OK with the file's Uri to the exact intent the screen started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Three children means the filled text box, the empty one and the image item.
        waitFor(() -> a.contentLayout.getChildCount() == 3);

        a.onOptionsItemSelected(new RoboMenuItem(0));
        // The activity finishes only after publishing is done, so the store can be read after
        // this.
        waitFor(a::isFinishing);
        Store.Row post = server.getStore().find("supply", "title", "出租车位");
        List<Store.Row> items = server.getStore().where("supply_item", "supply_id", post.s("id"));
        assertEquals("地下一层，月租300", items.get(0).s("text"));
        // Because the empty box was skipped, the image is the second item; its type is 2 and its
        // text holds an /upload/ path.
        assertEquals("2", items.get(1).s("type"));
        assertTrue(items.get(1).s("text").contains("/upload/"));
    }

    /** Presses 插入 (0), 上移 (1) or 删除 (2) under item i. */
    static void press(SupplyRelease a, int i, int button) {
        ((ViewGroup) ((ViewGroup) a.contentLayout.getChildAt(i)).getChildAt(1)).getChildAt(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void insertsAndMovesKeepTheOrder() throws Exception {
        login("13800000001", "123456");
        SupplyRelease a = Robolectric.buildActivity(SupplyRelease.class).setup().get();
        ((EditText) a.findViewById(R.id.editText1)).setText("出售旧书");
        for (String text : new String[]{"一", "三"}) {
            a.findViewById(R.id.button1).performClick();
            a.optionDialog.findViewById(R.id.button1_1).performClick();
            ((EditTextView) a.contentLayout.getChildAt(a.contentLayout.getChildCount() - 1)).setText(text);
        }
        // Starting from 一, 三, inserting under item 0 and typing 二 into the new child 1 gives 一 二
        // 三.
        press(a, 0, 0);
        a.optionDialog.findViewById(R.id.button1_1).performClick();
        ((EditTextView) a.contentLayout.getChildAt(1)).setText("二");
        // Moving item 2 up gives 一 三 二, and moving the new item 2 up gives 一 二 三 again; moving
        // item 1 up then gives 二 一 三.
        press(a, 2, 1);
        press(a, 2, 1);
        press(a, 1, 1);
        a.onOptionsItemSelected(new RoboMenuItem(0));
        waitFor(a::isFinishing);
        Store.Row post = server.getStore().find("supply", "title", "出售旧书");
        StringBuilder order = new StringBuilder();
        // The items are joined in the order the store returns them, which the assertion expects to
        // be their position order.
        for (Store.Row item : server.getStore().where("supply_item", "supply_id", post.s("id"))) order.append(item.s("text"));
        assertEquals("二一三", order.toString());
    }

    @Test
    public void itemsAndCameraPhotoOutliveRecreation() throws Exception {
        login("13800000001", "123456");
        ActivityController<SupplyRelease> c = Robolectric.buildActivity(SupplyRelease.class).setup();
        c.get().findViewById(R.id.button1).performClick();
        c.get().optionDialog.findViewById(R.id.button1_1).performClick();
        ((EditTextView) c.get().contentLayout.getChildAt(0)).setText("九成新");
        c.get().findViewById(R.id.button2).performClick();
        // button1_3 takes a photo; before the camera starts, the screen sets imageUri, where the
        // photo is expected.
        c.get().optionDialog.findViewById(R.id.button1_3).performClick();
        File photo = new File(c.get().imageUri.getPath());
        // The parent folder may not exist yet, so it is made before the test writes the photo that
        // the camera would have saved.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // After recreate, the text item and imageUri have to come back from the saved state.
        c.recreate();
        SupplyRelease a = c.get();
        // Request code 2 with null data is the camera result: the photo is read from imageUri, not
        // from the intent.
        a.onActivityResult(2, Activity.RESULT_OK, null);
        waitFor(() -> a.contentLayout.getChildCount() == 2);
        assertEquals("九成新", ((EditTextView) a.contentLayout.getChildAt(0)).getText());
    }
}
