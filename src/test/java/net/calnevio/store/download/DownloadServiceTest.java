package net.calnevio.store.download;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.transsion.game.download.DownloadEngine;
import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadKeyGenerator;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.download.DownloadService;
import com.transsion.game.download.DownloadState;
import com.transsion.game.download.EngineFactory;
import com.transsion.game.download.HistoryDownloadRestorer;
import com.transsion.game.download.IDownloadSyncer;
import com.transsion.game.mydownload.DownloadDbListener;
import com.transsion.game.mydownload.GameKey;
import com.transsion.game.mydownload.GameKeyAdapter;
import com.transsion.game.mydownload.MyDownloadExtra;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.download.DownloadRestorer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 through the app's client: the bound download service downloads a zip and its state reaches the observer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /** The service's engine as the app's factory builds it, without the install step. */
    public static class Factory implements EngineFactory {
        @Override
        public IDownloadSyncer createSyncer() {
            return new DownloadRestorer();
        }

        @Override
        public DownloadEngine createEngine(Application application, IDownloadSyncer syncer) {
            return new DownloadEngine.Builder(application)
                    .setEventListener(new DownloadDbListener())
                    .setInfoConverter(new GameKeyAdapter())
                    .setRestoreListener(new HistoryDownloadRestorer(syncer))
                    .build();
        }
    }

    @Test
    public void theServiceDownloadsAndTheClientSeesItDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class).putExtra("DownloadClientFactoryClass", Factory.class);
        Bundle extras = new Bundle();
        extras.putBinder("DownloadSyncerBinder", new DownloadRestorer().asBinder());
        bind.putExtras(extras);
        IBinder binder = Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);

        DownloadIpcClient client = new DownloadIpcClient.Builder(app, Factory.class)
                .setIdGenerator(new DownloadKeyGenerator())
                .setStateIdSelector(new GameKeyAdapter())
                .setExecutor(Executors.newCachedThreadPool())
                .setKeepAlive(true)
                .build();
        MyDownloadExtra extra = new MyDownloadExtra.MyDownloadExtraBuilder().setGameType(1).build();
        File target = new File(app.getFilesDir(), "dl/102.zip");
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setKeyId("102").setKeyName("Jewel Puzzle Quest").setFromName("test")
                .setNetworkTypes(7).setAutoResume(true).setMaxRetryCount(2).setExtras(extra)
                .newItem("http://127.0.0.1:" + server.backend.port() + "/files/zip/102.zip")
                .setName("102.zip").setMimeType("zip")
                .setFilePath(target.getPath()).setTempFilePath(target.getPath() + ".temp")
                .add()
                .build();

        List<DownloadState> states = new ArrayList<>();
        client.observeState(new GameKey("102", 1, null, null, null), states::add);
        client.startDownload(request, null);
        BackendRule.await(() -> !states.isEmpty() && states.get(states.size() - 1).status == 30);
        assertTrue(target.length() > 0);
    }
}
