/*
 * Supplies the download engine: a syncer that restores past downloads, and an engine built on the
 * background executor with an install checker, an info converter, a database listener and three
 * event callbacks. The engine's HTTP client is OkHttp routed through Cronet. It uses a Cronet
 * engine directly when one is already available. Otherwise it uses an interceptor given a provider
 * that looks the engine up when asked.
 */
package app.download;

import android.app.Application;

import app.context.AppContext;
import app.cronet.CronetAdapterBuilder;
import app.error.NetworkInterceptor;
import com.transsion.game.download.DownloadEngine;
import com.transsion.game.download.DownloadEventCallback;
import com.transsion.game.download.DownloadStateReporter;
import com.transsion.game.download.EngineFactory;
import com.transsion.game.download.HistoryDownloadRestorer;
import com.transsion.game.download.IDownloadSyncer;
import com.transsion.game.download.OkHttpEngine;
import com.transsion.game.mydownload.DownloadDbListener;
import com.transsion.game.mydownload.GameKeyAdapter;

import net.calnevio.store.ahacomponent.CronetEngineHolder;
import net.calnevio.store.http.CronetEngineProvider;
import net.calnevio.store.http.CronetInterceptor;
import net.calnevio.store.thread.ThreadUtils;

import org.chromium.net.CronetEngine;

import okhttp3.OkHttpClient;

public class DownloadEngineFactory implements EngineFactory {

    @Override
    public IDownloadSyncer createSyncer() {
        return new DownloadRestorer();
    }

    @Override
    public DownloadEngine createEngine(Application application, IDownloadSyncer syncer) {
        // The syncer passed in is wrapped as the restore listener. The callbacks are passed as one
        // array in the order stats reporter, state reporter, icon preloader.
        return new DownloadEngine.Builder(application)
                .setExecutor(ThreadUtils.backgroundExecutor())
                .setRestoreListener(new HistoryDownloadRestorer(syncer))
                .setInstallChecker(new DownloadInstaller())
                .setHttpClient(createHttpClient())
                .setInfoConverter(new GameKeyAdapter())
                .setEventListener(new DownloadDbListener())
                .setEventCallbacks(new DownloadEventCallback[]{
                        new DownloadStatsReporter(),
                        new DownloadStateReporter(application, AppContext.getProcessName()),
                        new DownloadIconPreloader(),
                })
                .build();
    }

    private static OkHttpClient createHttpClient() {
        CronetEngine engine = CronetEngineHolder.getInstance().getEngine();
        OkHttpClient.Builder builder = OkHttpEngine.createClientBuilder();
        // When the holder already has an engine, it is wrapped as an application interceptor and
        // the client is returned without the fallback below.
        if (engine != null) {
            builder.addInterceptor(CronetAdapterBuilder.of(engine).build());
            return builder.build();
        }
        // Fallback when no engine exists yet. The provider reads the holder each time getEngine is
        // called, instead of capturing the current null.
        CronetInterceptor interceptor = new CronetInterceptor(new CronetEngineProvider() {
            @Override
            public CronetEngine getEngine() {
                return CronetEngineHolder.getInstance().getEngine();
            }
        });
        OkHttpClient client = builder
                .addNetworkInterceptor(new NetworkInterceptor(
                        interceptor,
                        1,
                        false,
                        "OkHttpEngine",
                        false,
                        true))
                .build();
        // The interceptor receives the client only after build, because the client it refers to
        // cannot exist before that.
        interceptor.bindClient(client);
        return client;
    }

}
