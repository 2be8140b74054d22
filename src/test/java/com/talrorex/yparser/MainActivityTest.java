/*
 * Drives MainActivity against the local search server that StartApp.launch starts, and waits with
 * idleUntil because loads and fragment transactions finish later. Row counts include the header at
 * row 0, so a first page of 20 results gives 21 rows. The music query has 24 results, so it has 25
 * rows after page two.
 */
package com.talrorex.yparser;

import static com.talrorex.yparser.StartApp.idleUntil;
import static com.talrorex.yparser.StartApp.launch;
import static com.talrorex.yparser.StartApp.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.talrorex.yparser.adapters.SearchItem;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Positions are list rows, so row 1 is the first result.
     */
    private static String title(ListView list, int position) {
        return ((SearchItem) list.getItemAtPosition(position)).getTitle();
    }

    private static void search(MainActivity activity, String query) {
        TextView box = activity.findViewById(R.id.search);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void pullUp(View view) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            // A down at y 400, moves at 340, 280, 220 and 160, then an up at 100: an upward drag
            // of 300 px, well past 60 dp at density 1.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 400 - 60 * i, 0));
        }
    }

    @Test
    public void homeShowsTheWholeFirstPageWithThumbnails() throws Exception {
        ListView list = list(launch());
        idleUntil(() -> list.getCount() > 1 && ((ImageView) list.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable() != null);
        assertEquals(21, list.getCount());
        assertEquals("Piano music 1", title(list, 1));
        assertEquals("Piano music to study by", ((TextView) list.getChildAt(1).findViewById(R.id.description)).getText());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable());
    }

    @Test
    public void pullingUpAtTheEndAppendsTheNextPageOnce() throws Exception {
        MainActivity activity = launch();
        ListView home = list(activity);
        // The home list also searches music, so the home list and the search list go through the
        // same paging.
        pageThrough(activity, home);
        search(activity, "music");
        idleUntil(() -> list(activity) != home);
        pageThrough(activity, list(activity));
    }

    /** Pulls a list of the 24 "music" videos to its end, through a pull that the API fails. */
    private static void pageThrough(MainActivity activity, ListView list) throws Exception {
        View pull = activity.findViewById(R.id.listview), gradient = activity.findViewById(R.id.gradient);
        idleUntil(() -> list.getCount() > 1);
        assertEquals(21, list.getCount());
        pullUp(pull);
        // Row 20 is not yet shown, so isReadyForPullEnd stays false and the drag never counts.
        assertEquals("no pull before the last row shows", View.GONE, gradient.getVisibility());
        list.setSelection(20);
        idleUntil(() -> list.getLastVisiblePosition() >= 20);
        String api = System.getProperty("yparser.api");
        // A server with no context answers every request with 404, so the next page request fails.
        // Constants reads yparser.api each time it builds a URL, so the switch applies to the very
        // next pull.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.start();
        System.setProperty("yparser.api", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        pullUp(pull);
        idleUntil(() -> gradient.getVisibility() == View.GONE);
        System.setProperty("yparser.api", api);
        down.stop(0);
        pullUp(pull);
        idleUntil(() -> list.getCount() > 22);
        // The second page holds results 21 to 24, so 21 rows plus 4 gives 25.
        assertEquals("the pull after a failed one appends the next page", 25, list.getCount());
        assertEquals("Lute music 24", title(list, 24));
        list.setSelection(24);
        idleUntil(() -> list.getLastVisiblePosition() >= 24);
        pullUp(pull);
        // This is checked at once with no idle: without a token the pull shows nothing at all.
        assertEquals("the last page has no token: nothing loads", View.GONE, gradient.getVisibility());
        assertEquals(25, list.getCount());
    }

    @Test
    public void searchShowsTheQueryResultsAndBackReturnsHome() throws Exception {
        MainActivity activity = launch();
        search(activity, "cooking");
        // Three rows means the header plus two results, so row 2 is the second result.
        idleUntil(() -> list(activity).getCount() == 3);
        assertEquals("Cooking rice", title(list(activity), 2));
        // The platform back stack is empty here, so the support stack's search entry is popped.
        activity.onBackPressed();
        idleUntil(() -> list(activity).getCount() > 3);
        assertEquals("Piano music 1", title(list(activity), 1));
    }

    @Test
    public void noResultsOrOfflineShowTheNotFoundImage() throws Exception {
        MainActivity activity = launch();
        search(activity, "nothing matches");
        idleUntil(() -> activity.findViewById(R.id.image_view).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
        MainActivity offline = launch();
        // With no active network, the same not-found image must show as for an empty result.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(offline, "music");
        idleUntil(() -> offline.findViewById(R.id.image_view).isShown());
        assertEquals(View.GONE, offline.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void tappingARowOpensTheDetailPagerAtThatVideo() throws Exception {
        MainActivity activity = launch();
        ListView list = list(activity);
        idleUntil(() -> list.getCount() > 1);
        // Row 3 is result 2, Guitar music 3, and the pager opens at that result.
        list.performItemClick(list.getChildAt(3), 3, 3);
        idleUntil(() -> activity.findViewById(R.id.pager) != null);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Guitar music 3", ((TextView) page(pager).findViewById(R.id.title)).getText());
        // Jumps without animation to result 3, then waits for the layout so page finds it.
        pager.setCurrentItem(3, false);
        idleUntil(() -> !pager.isLayoutRequested());
        assertEquals("Guitar music 4", ((TextView) page(pager).findViewById(R.id.title)).getText());
        page(pager).findViewById(R.id.thumbnail).performClick();
        // Robolectric records the started intent instead of opening it, so its data URL can be
        // read back.
        assertEquals("https://www.youtube.com/watch?v=vid004", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        assertEquals(null, activity.findViewById(R.id.pager));
        assertTrue(list.isShown());
    }

    /** The page that the pager shows. */
    private static View page(ViewPager pager) {
        for (int i = 0; ; i++) {
            // Pages sit side by side, each at its own left offset, so the shown page is the child
            // whose left edge equals the pager's horizontal scroll.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
    }
}
