/*
 * Exercises Main against the test server. It covers tab fragments, launch extras that route to
 * goods or shop pages, arriving push and chat messages, adopting the located county, city
 * selection, and the two-press back exit. start saves a current county before building Main. It
 * then advances the main looper by one second so that work posted during startup has run before
 * the assertions read started activities.
 */
package com.selnovia.wanyemarket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.hyphenate.chat.EMMessage;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;
import com.selnovia.wanyemarket.data.MsgCache;
import com.selnovia.wanyemarket.data.MsgCacheTest;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.home.message.KfMessage;
import com.selnovia.wanyemarket.ui.shop.ShopIndex;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.utils.location.LocationHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tabs added once then shown or hidden, launch extras, message jump, the located-county prompt on a fresh start and city selection, back twice. */
public class MainTest extends ServerTestCase {

    /**
     * Saving county 110105 beforehand means Main starts with a county already chosen, unlike the
     * fresh-start test, which builds Main without one.
     */
    Main start(Intent intent) {
        County county = new County();
        county.setId("110105");
        county.setCity_name("北京市");
        CountyStore.saveCounty("", county);
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // idleFor runs delayed main-thread messages. This is why the launch-extra tests can check
        // getNextStartedActivity straight after start without polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void tabsAddedOnceThenShownOrHiddenAndBackTwiceExits() throws Exception {
        Main main = start(null);
        // The home fragment is already added at start, so after the click at index i there are i+2
        // content fragments, capped at 5. For example, i=0 (radio1) gives 2 and i=3 (radio4) gives
        // 5. At i=4 (radio0) and i=5 (radio3 again) the count stays 5, because existing fragments
        // are reused rather than added again.
        int[] tabs = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio0, R.id.radio3};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            var added = main.getSupportFragmentManager().getFragments();
            // Only fragments in the content container count. Any other fragment the manager holds
            // is dropped from this local list.
            added.removeIf(f -> f.getId() != R.id.content);
            assertEquals(Math.min(i + 2, 5), added.size());
            // Switching tabs hides fragments rather than removing them, so exactly one content
            // fragment is ever visible.
            assertEquals(1, added.stream().filter(f -> !f.isHidden()).count());
        }
        // The first back press only shows the exit hint. Only the second press finishes Main.
        main.onBackPressed();
        assertEquals(main.getString(R.string.CLICK_AGAIN_EXIT), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchExtrasOpenGoodsOrShop() {
        // county_id equals the saved county 110105, so Main opens GoodsDetail and passes goods_id
        // along.
        Main main = start(new Intent().putExtra("goods_id", "5").putExtra("county_id", "110105"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("goods_id"));
        // start saves 110105 again, so county 310104 differs from the current one. Together with
        // sp_id, this sends Main to ShopIndex instead of GoodsDetail.
        main = start(new Intent().putExtra("goods_id", "5").putExtra("county_id", "310104").putExtra("sp_id", "2"));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopIndex.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void arrivingMessageIsCachedAndJumpsByType() throws Exception {
        // A Msg extra of type 3 is both cached under type "3" and opened as OrderDetail. An
        // EMMessage extra opens KfMessage instead.
        Main main = start(new Intent().putExtra("Msg", MsgCacheTest.msg("7", 3, "发货")));
        assertEquals(OrderDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7", MsgCache.loadMsgsByType("3").get(0).getId());
        main = start(new Intent().putExtra(EMMessage.class.getName(), new EMMessage()));
        assertEquals(KfMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freshStartOffersLocatedCountyThenCitySelection() throws Exception {
        // Main is built without start, so no county has been saved. The poll waits until the
        // county data can resolve this district.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> CountyStore.findCounty("北京", "北京市", "海淀区") != null);
        AMapLocation here = new AMapLocation("gps");
        here.setProvince("北京");
        here.setCity("北京市");
        here.setDistrict("海淀区");
        // Calling onLocationChanged directly delivers the location. The dialog it raises offers
        // that county, and the positive button adopts it as 110108.
        LocationHelper.getInstance(main).onLocationChanged(here);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("110108", main.getCountyId());

        // openSupplyCitySelect starts SetSupplyCityActivity for a result. Clicking the first row,
        // once the adapter has loaded, makes that county the saved one.
        main.openSupplyCitySelect();
        SetSupplyCityActivity select = Robolectric.buildActivity(SetSupplyCityActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView list = select.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        assertEquals("朝阳区", CountyStore.getCounty("").getName());
    }
}
