/*
 * Checks that the supply list's two tabs each list posts of one type from the server. The helper
 * titles reads a tab's ListView between its header and footer rows. The test waits until each tab
 * holds the expected number of posts.
 */
package com.selnovia.wanyemarket.ui.home.supply;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Supply;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The two tabs list the supply posts of their type from the server. */
public class SupplyListTest extends ServerTestCase {

    /**
     * Only item positions are read; headers and footers are skipped, so the cast to Supply applies
     * to post rows alone.
     */
    static List<String> titles(Fragment f) {
        ListView list = (ListView) f.getView().findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // The loop starts after the header count and stops before the footers, giving an empty
        // list while nothing has loaded yet.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Supply) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void tabsListTheirType() throws Exception {
        SupplyList a = Robolectric.buildActivity(SupplyList.class).setup().get();
        waitFor(() -> titles(a.firstFragment).size() == 2);
        assertEquals(List.of("转让儿童自行车", "出售自家大米"), titles(a.firstFragment));
        ((RadioGroup) a.findViewById(R.id.rg)).check(R.id.radio1);
        // The second fragment may have no view until its tab is shown, so getView is checked
        // before titles reads it.
        waitFor(() -> a.secondFragment.getView() != null && titles(a.secondFragment).size() == 1);
        assertEquals("求购二手电饭煲", titles(a.secondFragment).get(0));
    }
}
