package net.calnevio.backend;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.bean.AppDetailArguments;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.view.activity.AppDetailActivity;
import net.calnevio.store.view.activity.RechargeTrafficActivity;
import net.calnevio.store.view.activity.ReportGameActivity;
import net.calnevio.store.widget.TrafficCacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in's answers as the app reads them: the operator that owns a number's prefix, a recharge of a
 * number no operator owns refused, the day a task was claimed on the points detail, a game's version in its report.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theRechargePageSelectsTheOperatorThatOwnsTheNumbersPrefix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device on a Nigerian SIM that used 500 MB of mobile data last month
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ng");
        // Stores 500 MB (500 × 1024 × 1024 = 524,288,000 bytes) of non-Wi-Fi usage under the key
        // suffixed with last month's key from DateUtil.
        TrafficCacheStore.getTrafficCache().encode("key.traffic.not.wifi.bytes_" + DateUtil.getLastMonthKey(), 500L * 1024 * 1024);
        server.logIn("player@mail.example");

        RechargeTrafficActivity recharge = Robolectric.buildActivity(RechargeTrafficActivity.class).setup().get();
        ((EditText) recharge.findViewById(R.id.et_number)).setText("08021234567");
        // The operator name is filled in asynchronously after the number is typed; await fails the
        // test if Airtel has not appeared after 200 rounds of about 25 ms.
        BackendRule.await(() -> "Airtel".contentEquals(((TextView) recharge.findViewById(R.id.tv_traffic_name)).getText()));
    }

    @Test
    public void aNumberNoOperatorOwnsIsRefused() throws Exception {
        String token = server.logIn("player@mail.example");
        AhaRequestBody query = new AhaRequestBody().put("countryCode", "NG").put("nationalPhoneNo", "01234567890");
        // A number that no operator owns comes back with an empty operator code rather than an
        // error envelope.
        assertEquals("", post("app/user/query-operator-code", query, token).getAsJsonObject("data").get("operatorCode").getAsString());

        AhaRequestBody recharge = new AhaRequestBody().put("phoneNum", "01234567890").put("serviceProvider", "MTN").put("data", 500L * 1024 * 1024);
        // The recharge is refused with code 7012 even though a provider is named. getOrDefault
        // covers a token that never got an entry, so the check also passes when nothing was
        // recorded for it.
        assertEquals("7012", post("app/user/free-data-recharge", recharge, token).get("code").getAsString());
        assertTrue(server.backend.recharges.getOrDefault(token, List.of()).isEmpty());
    }

    @Test
    public void aClaimedTaskIsListedOnTheDayOfItsClaim() throws Exception {
        String token = server.logIn("player@mail.example");
        // the user opened the game on a game screen a minute ago, so its play task is done
        server.backend.gameOpens.put(token + ":101:" + LocalDate.now(), System.currentTimeMillis() - 61_000);
        AhaRequestBody claim = new AhaRequestBody().put("query", List.of(Map.of("taskId", "101", "doneTimeStamp", System.currentTimeMillis())));
        // A claim code of 1000 is taken as success.
        assertEquals(1000, post("ahaGames/points/task/claim", claim, token).get("code").getAsInt());

        JsonObject row = null;
        // The row is picked by title. If no row has that title, row stays null and the next line
        // throws instead of asserting.
        for (JsonElement e : server.get("sunbird/points/detail", token).getAsJsonObject().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("title").getAsString().equals("Play Block Puzzle Classic")) row = e.getAsJsonObject();
        }
        // operationTime must equal today's date in LocalDate's ISO form, such as 2024-05-01.
        assertEquals(LocalDate.now().toString(), row.get("operationTime").getAsString());
    }

    @Test
    public void theReportOfAGameCarriesItsVersion() throws Exception {
        AppDetailArguments arguments = new AppDetailArguments(202);
        arguments.type = 0;
        // The detail page gets its arguments under key.data; setup() runs create, start and
        // resume.
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("key.data", arguments)).setup().get();
        // Waits until the game's name is on screen, so the menu acts on a loaded page.
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Space Blaster"));
        page.findViewById(R.id.iv_suggest).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric's shadow gives the popup's click listener, which is called with the report
        // item as a user tap would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report_game));

        // The report page is built from the intent that Screens.opened gives for
        // ReportGameActivity.
        ReportGameActivity report = Robolectric.buildActivity(ReportGameActivity.class, Screens.opened(ReportGameActivity.class)).setup().get();
        ((EditText) report.findViewById(R.id.et_user_feedback)).setText("It crashes");
        report.findViewById(R.id.submit).performClick();
        BackendRule.await(() -> server.backend.feedback().size() == 1);
        // The single feedback entry's content must end with the game's version line after the
        // user's text.
        assertTrue(server.backend.feedback().get(0).get("content").getAsString().endsWith("Version: 1.0.5"));
    }

    /** The stand-in's envelope for a POST of the params in a RequestFormat (as the app encrypts them) with the user's token. */
    private JsonObject post(String path, Object params, String token) throws Exception {
        // Sends only the requestFormat part of the GcmEncryptor result as the JSON body, with the
        // token as a header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new Gson().toJson(GcmEncryptor.encrypt(params).requestFormat).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so this returns only
        // envelopes of successful responses, code and data together.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
