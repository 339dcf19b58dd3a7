/*
 * Tests BGARefreshLayout's pull-down refresh and pull-up load-more with one clickable child in a
 * 480 by 800 layout. Calls are counted on the delegate. delegateLoads switches the delegate's
 * load-more answer, showing that the layout holds the loading state only when the delegate says it
 * is loading.
 */
package com.selnovia.wanyemarket.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pull down refreshes and pull up at the bottom loads more, each once until its end call. */
@RunWith(RobolectricTestRunner.class)
public class BGARefreshLayoutTest {
    BGARefreshLayout layout;
    int refreshes, loads;
    /**
     * Returned by the load-more callback; while false, the layout does not wait for
     * endLoadingMore.
     */
    boolean delegateLoads;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new BGARefreshLayout(context, null);
        View content = new View(context);
        content.setClickable(true);
        layout.addView(content);
        layout.setRefreshViewHolder(new RefreshViewHolder(context, true));
        layout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                refreshes++;
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                loads++;
                return delegateLoads;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    void drag(int fromY, int toY) {
        // Down at fromY, two moves and up at toY, all at x 10; fromY above toY pulls down, below
        // it pulls up.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0));
    }

    @Test
    public void pullPastHeaderRefreshesOnceUntilEnded() {
        // A 40 px pull stays short of the header and refreshes nothing; 300 px goes past it.
        drag(100, 140);
        assertEquals(0, refreshes);
        drag(100, 400);
        drag(100, 400);
        assertEquals(1, refreshes);
        layout.endRefreshing();
        drag(100, 400);
        assertEquals(2, refreshes);
    }

    @Test
    public void loadMoreHoldsOnlyWhenDelegateLoadsUntilEnded() {
        drag(400, 100);
        // With the delegate not loading, each pull up calls it again: two pulls, two calls.
        drag(400, 100);
        assertEquals(2, loads);
        delegateLoads = true;
        drag(400, 100);
        // Now the first pull holds the loading state, so the second is ignored until
        // endLoadingMore.
        drag(400, 100);
        assertEquals(3, loads);
        layout.endLoadingMore();
        drag(400, 100);
        assertEquals(4, loads);
    }
}
