/*
 * Checks FilterSearch against the test server. It covers paging all goods on sale by ten, keyword
 * search, the points checkbox, the empty view, and the province sort, which uses the current
 * county. A search runs by setting the keyword text and clicking the right button. Paging calls
 * the activity's load-more callback directly, with a null layout.
 */
package com.selnovia.wanyemarket.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ServerTestCase;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CountyStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FilterSearchTest extends ServerTestCase {

    /** All goods on sale page by 10; a keyword and the points flag narrow them; no match shows the empty view. */
    @Test
    public void searchPagesFiltersAndShowsEmpty() throws Exception {
        FilterSearch a = Robolectric.buildActivity(FilterSearch.class).setup().get();
        GridView grid = a.findViewById(R.id.gridView1);
        EditText key = a.findViewById(R.id.editText1);
        waitFor(() -> grid.getCount() == 10);
        // true means another page was requested and the grid grows to 11. The next call returns
        // false because no further goods exist.
        assertTrue(a.onBGARefreshLayoutBeginLoadingMore(null));
        waitFor(() -> grid.getCount() == 11);
        assertFalse(a.onBGARefreshLayoutBeginLoadingMore(null));

        // The keyword matches 3 goods. Checking checkbox3, the points flag, narrows them to the
        // one named below.
        key.setText("好味");
        a.findViewById(R.id.right).performClick();
        waitFor(() -> grid.getCount() == 3);
        a.findViewById(R.id.checkbox3).performClick();
        waitFor(() -> grid.getCount() == 1);
        assertEquals("好味坚果礼盒", ((Good) grid.getItemAtPosition(0)).getName());

        // With no match, empty_layout shows and the refresh scroll view is gone.
        key.setText("没有这种商品");
        a.findViewById(R.id.right).performClick();
        waitFor(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_scrollview_refresh).getVisibility());
    }

    /** The province sort filters by the app's current county; with none picked it filters nothing. */
    @Test
    public void areaSortUsesCurrentCounty() throws Exception {
        FilterSearch a = Robolectric.buildActivity(FilterSearch.class).setup().get();
        // button_2 in the sort popup is the province sort. With no county saved, the grid still
        // fills to the full first page of 10.
        a.showSortPopup();
        a.modPopupView.findViewById(R.id.button_2).performClick();
        GridView grid = a.findViewById(R.id.gridView1);
        waitFor(() -> grid.getCount() == 10);

        // Saving a county in the province 上海 before building a second activity makes the same sort
        // return 2 goods, both from shop 4.
        County county = new County();
        county.setId("310104");
        county.setProvince_name("上海");
        CountyStore.saveCounty("", county);
        FilterSearch b = Robolectric.buildActivity(FilterSearch.class).setup().get();
        b.showSortPopup();
        b.modPopupView.findViewById(R.id.button_2).performClick();
        GridView shanghai = b.findViewById(R.id.gridView1);
        // Requiring sp_id 4 on the first item makes the poll wait for the filtered result rather
        // than any earlier unfiltered page.
        waitFor(() -> shanghai.getCount() == 2 && ((Good) shanghai.getItemAtPosition(0)).getSp_id().equals("4"));
        assertEquals("4", ((Good) shanghai.getItemAtPosition(1)).getSp_id());
    }
}
