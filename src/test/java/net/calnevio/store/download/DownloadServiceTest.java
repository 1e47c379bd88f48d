package net.calnevio.store.download;

import android.app.Application;

import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.download.DownloadState;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.GameKey;
import com.transsion.game.mydownload.MyDownloadExtra;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertTrue;

/** J12 through the app's client: the app's download service, bound as on a device, downloads a zip and its state reaches the observer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theServiceDownloadsAndTheClientSeesItDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadIpcClient client = DownloadClientHolder.getClient();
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
        // downloaded (30), or already past it: the service's install step follows at once (40 installing, 45/50 its outcome)
        BackendRule.await(() -> states.stream().anyMatch(state -> state.status >= 30));
        assertTrue(target.length() > 0);
    }
}
