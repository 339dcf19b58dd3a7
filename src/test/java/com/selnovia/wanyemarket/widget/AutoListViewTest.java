/*
 * Tests AutoListView's guards on its two listeners with no server. A list of ten rows is laid out
 * tall enough that its last row is visible. Touch events imitate a pull, and a scroll-state call
 * imitates reaching the end. Counters in the listeners show how often each fired.
 */
package com.selnovia.wanyemarket.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pull refreshes once until refreshComplete; the last row loads once until loadComplete, and never after a short page. */
@RunWith(RobolectricTestRunner.class)
public class AutoListViewTest {
    AutoListView list;
    /**
     * Start at zero in every test, because JUnit makes a new instance for each test method.
     */
    int refreshes, loads;

    @Before
    public void setUp() {
        list = new AutoListView(RuntimeEnvironment.getApplication(), null);
        list.setOnRefreshListener(() -> refreshes++);
        list.setOnLoadListener(() -> loads++);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                Collections.nCopies(10, "row")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // 4000 px holds all ten rows, so the last one is visible when the scroll stops.
        list.layout(0, 0, 480, 4000);
    }

    void pull() {
        // Down at y 0, then move and up at y 300: a 300 px drag from the top.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 300, 0));
    }

    void scrollEnds() {
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pullRefreshesOnceUntilComplete() {
        pull();
        // A second pull while still refreshing does not fire again.
        pull();
        assertEquals(1, refreshes);
        list.refreshComplete();
        pull();
        assertEquals(2, refreshes);
    }

    @Test
    public void lastRowLoadsUntilAPageComesShort() {
        scrollEnds();
        scrollEnds();
        assertEquals(1, loads);
        list.loadComplete();
        // A result size of 10 lets the next end load; a size of 3 stops any further loads.
        list.setResultSize(10);
        scrollEnds();
        assertEquals(2, loads);
        list.loadComplete();
        list.setResultSize(3);
        scrollEnds();
        assertEquals(2, loads);
    }
}
