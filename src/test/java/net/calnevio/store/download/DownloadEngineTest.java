package net.calnevio.store.download;

import android.app.Application;

import com.transsion.game.download.DownloadEngine;
import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.download.EngineFactory;
import com.transsion.game.download.RequestListener2;
import com.transsion.game.download.RequestManager2;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.download.DownloadEngineFactory;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The download engine records a download whose file the backend stand-in has not as failed (a download that succeeds: DownloadServiceTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Starts a download of a game's zip as the app's game downloads are made, on the engine the app's factory makes for
     * its download service (DownloadService.onBind: the factory's engine with the factory's syncer); the id arrives once
     * it is queued.
     */
    private String[] download(String gameId, File target) {
        Application app = RuntimeEnvironment.getApplication();
        EngineFactory factory = new DownloadEngineFactory();
        DownloadEngine engine = factory.createEngine(app, factory.createSyncer());
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setKeyId(gameId).setKeyName("Game " + gameId).setFromName("test")
                .setNetworkTypes(7).setAutoResume(true).setMaxRetryCount(2)
                .setExtras(new MyDownloadExtra.MyDownloadExtraBuilder().setGameType(1).build())
                .newItem("http://127.0.0.1:" + server.backend.port() + "/files/zip/" + gameId + ".zip")
                .setName(gameId + ".zip").setMimeType("zip")
                .setFilePath(target.getPath()).setTempFilePath(target.getPath() + ".temp")
                .add()
                .build();
        final String[] id = new String[1];
        engine.newDownload(request).addListener(new RequestListener2() {
            @Override
            public void onSuccess(RequestManager2 manager, String tag, DownloadRequest r, DownloadInfo info) {
                id[0] = info.downloadId;
            }

            @Override
            public void onError(RequestManager2 manager, String tag, DownloadRequest r, Throwable t) {
                throw new AssertionError(t);
            }
        });
        return id;
    }

    @Test
    public void aMissingFileFailsAndIsRecordedAsFailed() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/999.zip");
        download("999", target);
        DownloadDao dao = DownloadDaoHolder.getDaos2().getDao();
        BackendRule.await(() -> {
            DownloadRecordTable row = off(() -> dao.queryRecordByKey("999"));
            return row != null && row.state == 15;
        });
        assertFalse(target.exists());
    }

    /** A part left by an earlier attempt is resumed; the stand-in answers the range with the whole file, which replaces the part. */
    @Test
    public void aResumeAnsweredWithTheWholeFileWritesItOnce() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/102.zip");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), new byte[100]);
        download("102", target);
        DownloadDao dao = DownloadDaoHolder.getDaos2().getDao();
        BackendRule.await(() -> {
            DownloadRecordTable row = off(() -> dao.queryRecordByKey("102"));
            return row != null && row.state >= 30;
        });
        try (InputStream served = new URL("http://127.0.0.1:" + server.backend.port() + "/files/zip/102.zip").openStream()) {
            assertEquals(served.readAllBytes().length, target.length());
        }
    }

    /** Room refuses the main thread. */
    static <T> T off(Callable<T> query) {
        try {
            return Executors.newSingleThreadExecutor().submit(query).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
