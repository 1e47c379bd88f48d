/*
 * Drives the app's download path end to end through its download service. The first test starts a
 * zip download through the shared download client, collects the states it reports for the game's
 * key, and then reads the stored record and file rows from the download DAO. The second test goes
 * the way a user does: a search result's download button fetches an H5 game's zip, the Downloads
 * list shows the game, and the game screen's WebView is answered from the unpacked files. Waits
 * alternate between stepping the main looper's clock and real time, because screens rely on
 * delayed main-thread work while downloads run on other threads.
 */
package net.calnevio.store.download;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.download.DownloadState;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.GameKey;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.repo.impl.DownloadListRepo;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.view.activity.SearchActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's download service, bound as on a device, downloads a zip, records it, and its state reaches the observer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theServiceDownloadsAndTheClientSeesItDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The client reaches the app's download service by binding it, which TestTheApplication
        // lets Robolectric do with the real service.
        DownloadIpcClient client = DownloadClientHolder.getClient();
        // Game type 1 is stored with the record, and the assertion on its extra reads it back.
        MyDownloadExtra extra = new MyDownloadExtra.MyDownloadExtraBuilder().setGameType(1).build();
        File target = new File(app.getFilesDir(), "dl/102.zip");
        // The request holds one item: the backend's zip for game 102, written to a temp file
        // beside the target path.
        DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                .setKeyId("102").setKeyName("Jewel Puzzle Quest").setFromName("test")
                .setNetworkTypes(7).setAutoResume(true).setMaxRetryCount(2).setExtras(extra)
                .newItem("http://127.0.0.1:" + server.backend.port() + "/files/zip/102.zip")
                .setName("102.zip").setMimeType("zip")
                .setFilePath(target.getPath()).setTempFilePath(target.getPath() + ".temp")
                .add()
                .build();

        List<DownloadState> states = new ArrayList<>();
        // Observing before the start keeps early states from being missed; the key's id and type
        // match the request's key id and game type.
        client.observeState(new GameKey("102", 1, null, null, null), states::add);
        client.startDownload(request, null);
        // downloaded (30), or already past it: the service's install step follows at once (40 installing, 45/50 its outcome)
        BackendRule.await(() -> states.stream().anyMatch(state -> state.status >= 30));
        assertTrue(target.length() > 0);
        // the record: the game's key and type, and its one file at the size written
        DownloadDao dao = DownloadDaoHolder.getDaos2().getDao();
        // Room refuses queries on the main thread, so DownloadEngineTest.off runs them on a worker
        // thread and waits.
        DownloadRecordTable row = DownloadEngineTest.off(() -> dao.queryRecordByKey("102"));
        // The boxed Integer makes assertEquals compare the objects, since gameType is read as an
        // object.
        assertEquals(Integer.valueOf(1), row.extra.gameType);
        DownloadFileTable[] files = DownloadEngineTest.off(() -> dao.queryFiles(row.downloadId));
        assertEquals(1, files.length);
        // The recorded finished size has to match the bytes actually on disk.
        assertEquals(target.length(), files[0].finishSize);
    }

    /** An H5 game's download button (a search row): its zip is fetched and unpacked into the game's offline files, listed under Downloads, and the game screen's page comes from them. */
    @Test
    public void anH5GamesDownloadBecomesItsOfflineFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent search = new Intent(app, SearchActivity.class).putExtra(SearchActivity.KEY_DATA, "puzzle").putExtra(SearchActivity.KEY_DATA_2, true);
        // setup() takes the activity through create, start and resume, so its search request goes
        // out.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        BackendRule.await(() -> Screens.texts(results.getWindow().getDecorView()).contains("Block Puzzle Classic"));
        View button = results.findViewById(R.id.tv_play); // the first row's: Block Puzzle Classic (101)
        // The label reads Download only once the row's state has been resolved, which needs
        // delayed main-thread work.
        awaitInTime(() -> Screens.texts(button).contains("Download"));
        ((ViewGroup) button).getChildAt(0).performClick(); // the button's face takes the tap
        // The game's page address; the offline package is looked up by this link, not by the game
        // id.
        String link = server.backend.baseUrl() + "h5/101/index.html";
        awaitInTime(() -> H5PackageManager.isH5GameInstalled(link));

        DownloadListRepo.DownloadListLiveData downloads = new DownloadListRepo.DownloadListLiveData();
        DownloadListRepo.loadDownloadList(downloads);
        // Rows wrap their payload in DataWrapper; only a Game with id 101 counts, so other list
        // entries don't satisfy the wait.
        BackendRule.await(() -> downloads.getValue() != null && downloads.getValue().stream()
                .anyMatch(item -> item.data instanceof DataWrapper && ((DataWrapper<?>) item.data).getData() instanceof Game
                        && ((Game) ((DataWrapper<?>) item.data).getData()).id == 101));

        // Only the id, name and link are set, which H5GameArgument.fromGame turns into the
        // screen's argument.
        Game game = new Game();
        game.id = 101;
        game.name = "Block Puzzle Classic";
        game.link = link;
        Intent play = new Intent(app, H5WebGameActivity.class).putExtra("key.data", H5GameArgument.fromGame(game));
        H5WebGameActivity activity = Robolectric.buildActivity(H5WebGameActivity.class, play).setup().get();
        WebView web = Screens.find(activity.getWindow().getDecorView(), WebView.class);
        // The shadow records the last URL passed to the WebView, so this waits until the screen
        // has loaded the game's link.
        BackendRule.await(() -> link.equals(shadowOf(web).getLastLoadedUrl()));
        // the page the WebView asks for is answered from the unpacked zip
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, get(link));
        // If the client did not intercept the request, page would be null and the test fails here
        // rather than reaching the network.
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Block Puzzle Classic</h1>"));
    }

    /** Runs the main looper in steps of time, on the clock and in real time, as a device would, until the condition holds. */
    private static void awaitInTime(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds, so the wait ends after about ten seconds of clock time and ten of
        // real time.
        for (int i = 0; !condition.getAsBoolean() && i < 100; i++) {
            // Advancing the clock runs main-looper tasks that were posted with delays, which
            // Robolectric holds until its clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives worker threads, such as the download's, time to progress
            // between steps.
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A main-frame GET with no headers and no redirect or gesture, as the WebView passes for a
     * top-level page load.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
