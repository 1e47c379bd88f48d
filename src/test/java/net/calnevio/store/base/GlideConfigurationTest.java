package net.calnevio.store.base;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.ThumbnailTracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Glide loads a game icon from the backend through the app's image client (GlideConfiguration, registered by Glide's compiler). */
@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void anIconIsFetchedThroughTheAppsClient() throws Exception {
        String url = server.backend.baseUrl() + "files/icon/101.png";
        // the app's client carries ThumbnailTracker's timing interceptor, which reports a tracked url once fetched and drops it
        ThumbnailTracker.getNetworkInterceptor().addUrl(url);
        FutureTarget<Bitmap> icon = Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(url).submit();
        BackendRule.await(icon::isDone);
        assertTrue(icon.get().getWidth() > 0);
        assertFalse(ThumbnailTracker.getNetworkInterceptor().isTracked(url));
    }
}
