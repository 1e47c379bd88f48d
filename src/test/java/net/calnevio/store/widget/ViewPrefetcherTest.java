package net.calnevio.store.widget;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The home screen's work held until its first draw (HomeHandler's answer, the offline toast) runs when it draws. */
public class ViewPrefetcherTest {

    @Test
    public void aHomeScreenOpenedAgainRunsItsHeldWorkOnItsFirstDraw() {
        // the first home screen's first draw ends the shared view pool
        new ViewPrefetcher().release();

        ViewPrefetcher again = new ViewPrefetcher();
        List<String> ran = new ArrayList<>();
        again.runWhenReady(() -> ran.add("held"));
        assertEquals(0, ran.size());
        again.release();
        assertEquals(1, ran.size());
    }
}
