package app.config;

import net.calnevio.store.BackendRule;
import net.calnevio.store.http.HttpClientFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.KvStores;

import static org.junit.Assert.assertEquals;

/** The API host follows the stored environment: production by default, pre, test, or this machine. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private static String apiFor(String environment) {
        if (environment == null) {
            KvStores.defaultStore().remove("key.assetsDebug.env");
        } else {
            KvStores.defaultStore().putString("key.assetsDebug.env", environment);
        }
        return HttpClientFactory.getBaseUrl();
    }

    @Test
    public void eachEnvironmentPicksItsHosts() {
        assertEquals("http://127.0.0.1:" + server.backend.port() + "/", apiFor("local:" + server.backend.port()));
        assertEquals("https://sapi.playportal.example/", apiFor("_pre"));
        assertEquals("https://tapi.playportal.example/", apiFor("debug"));
        // nothing stored: the app's own environment (release) gives the production hosts
        assertEquals("https://api.playportal.example/", apiFor(null));
    }
}
