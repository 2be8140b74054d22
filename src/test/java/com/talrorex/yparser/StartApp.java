package com.talrorex.yparser;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import com.talrorex.yparser.adapters.SearchItem;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import youtube.YouTubeApi;

/** The app's start: MainActivity in Robolectric against the YouTube API stand-in; prints the home rows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static HttpServer api;

    static MainActivity launch() throws Exception {
        if (api == null) {
            api = YouTubeApi.start(0);
            System.setProperty("yparser.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper, with short sleeps for the network, until done holds or 10 s pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The ListView inside the shown list, whose row 0 is the header. */
    static ListView list(MainActivity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(R.id.listview)).getChildAt(0);
    }

    @Test
    public void start() throws Exception {
        ListView list = list(launch());
        idleUntil(() -> list.getCount() > 1);
        for (int i = 1; i < list.getCount(); i++) {
            SearchItem item = (SearchItem) list.getItemAtPosition(i);
            System.out.println(item.getTitle() + " - " + item.getDescription());
        }
    }
}
