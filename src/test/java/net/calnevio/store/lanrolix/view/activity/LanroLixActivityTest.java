package net.calnevio.store.lanrolix.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import app.lanrolix.SignInTableMapper;
import app.resources2.StringResourceIds;
import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.PCTaskList;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.bean.SignInResponse;
import net.calnevio.store.lanrolix.repo.handler.LanroLixHandler;
import net.calnevio.store.lanrolix.table.LanroLixSignTable;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.DurationTaskProgressBar;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user checks in on the points centre, and the backend records the day; a pull on the points detail,
 * open meanwhile, shows the check-in recorded. A task for a game played long enough through the app is offered on a pull
 * of the centre and claimed for the reward the backend lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LanroLixActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void checkingInIsRecorded() throws Exception {
        String token = server.logIn("player@mail.example");
        // the points detail, opened before the check-in, shows 0 points and no line
        LanroLixDetailActivity detail = Robolectric.buildActivity(LanroLixDetailActivity.class).setup().get();
        BackendRule.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("0"));
        LanroLixActivity centre = Robolectric.buildActivity(LanroLixActivity.class).setup().get();
        BackendRule.await(() -> {
            View button = centre.findViewById(R.id.tv_check_in_btn);
            return button != null && "check_in".equals(button.getTag());
        });
        // a tap while the page still rebinds its first rows may land on a holder being replaced: tap again while
        // the button still offers the check-in
        BackendRule.await(() -> {
            View button = centre.findViewById(R.id.tv_check_in_btn);
            if ("check_in".equals(button.getTag())) {
                button.performClick();
            }
            return server.get("sunbird/points/detail", token).toString().contains("Daily check-in");
        });
        // a pull on the detail's list (the pull-to-refresh layout that holds it) asks again: it lists the check-in, recorded
        Screens.pull((SwipeRefreshLayout) detail.findViewById(R.id.rv_list).getParent());
        BackendRule.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("Daily check-in"));
        assertFalse(Screens.texts(detail.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(StringResourceIds.unrecorded)));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aTaskOfAGamePlayedLongEnoughIsClaimedForItsListedReward() throws Exception {
        String token = server.logIn("player@mail.example");
        LanroLixActivity centre = Robolectric.buildActivity(LanroLixActivity.class).setup().get();
        BackendRule.await(() -> taskButton(centre, "Play Block Puzzle Classic") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes no tap in its first half second
        taskButton(centre, "Play Block Puzzle Classic").performClick();
        Intent game = Screens.opened(H5WebGameActivity.class);
        assertNotNull(game);
        ActivityController<H5WebGameActivity> play = Robolectric.buildActivity(H5WebGameActivity.class, game).setup();
        // the game loads (its page from the backend) and is played for a minute, on the clock and in real time (the
        // backend's clock)
        for (int i = 0; i < 640; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        play.pause().stop().destroy();
        Thread.sleep(500); // the play row is written off the main thread

        // a pull on the centre's list (its listener, which a finished pull calls: Robolectric draws no frames for the
        // pull's animation) asks again: the stand-in now offers the task's claim
        Screens.pull(Screens.find(centre.getWindow().getDecorView(), SwipeRefreshLayout.class));
        BackendRule.await(() -> {
            View claim = taskButton(centre, "Play Block Puzzle Classic");
            if (claim != null && ((PCTaskList) claim.getTag()).status == 2) {
                claim.performClick();
            }
            return server.get("sunbird/points/detail", token).toString().contains("Play Block Puzzle Classic");
        });
        JsonObject detail = server.get("sunbird/points/detail", token).getAsJsonObject();
        assertEquals(20, detail.get("totalPoints").getAsInt());
        assertEquals(20, detail.getAsJsonArray("list").get(0).getAsJsonObject().get("missionPoints").getAsInt());
    }

    @Test
    public void aSignInSectionWithoutRewardDaysStillBuildsThePage() throws Exception {
        server.logIn("player@mail.example");
        LanroLixResponse page = new LanroLixResponse();
        page.userSignIn = new SignInResponse();
        page.userSignIn.userPoint = 120;
        assertFalse(new LanroLixHandler(new MutableLiveData<>()).convert(new RequestParams(true, 0, 20, true), page).isEmpty());
    }

    @Test
    public void aUserWhoHasPlayedNothingHasNoActiveDayWhetherOrNotAGameRuns() throws Exception {
        server.logIn("quiet@mail.example");
        UserInfo user = PointsUserHelper.getCurrentUser();
        LanroLixViewModel model = new LanroLixViewModel();
        PCTaskManager.getInstance().resetStartTime();
        assertEquals(0, model.countRecentActiveDays(user));
        // a game starts now: it has run no time yet
        PCTaskManager.getInstance().markGameStart(101);
        assertEquals(0, model.countRecentActiveDays(user));
        PCTaskManager.getInstance().resetStartTime();
    }

    @Test
    public void aFullWeekOfCheckInsIsKeptAsLocalRows() {
        // the server's seven days all checked in, today's among them, and no local row yet: the centre stores a row for
        // each day
        List<SignInConfig> week = new java.util.ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            SignInConfig day = new SignInConfig();
            day.id = i;
            day.points = 10 * i;
            day.whetherSignIn = true;
            week.add(day);
        }
        List<LanroLixSignTable> rows = SignInTableMapper.createSignTables("u1", week, true);
        assertEquals(7, rows.size());
        assertEquals(70, (int) rows.get(6).points);
    }

    @Test
    public void theDurationBarShowsProgressPastTheFirstKnotAcrossItsWidth() {
        DurationTaskProgressBar bar = new DurationTaskProgressBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, 300);
        // the default knots need 30 minutes each: 45 minutes is half way along the second segment
        bar.setDurationProgress(45 * 60);
        ProgressBar progress = (ProgressBar) bar.getChildAt(0);
        assertEquals(150, progress.getProgress());
        assertEquals(400, progress.getMax());
        assertEquals(720, progress.getWidth());
    }

    /** The status button of the task row with that title, or null while the row isn't shown. */
    private static View taskButton(LanroLixActivity centre, String title) {
        List<View> rows = new java.util.ArrayList<>();
        collect(centre.getWindow().getDecorView(), rows);
        for (View name : rows) {
            if (title.contentEquals(((TextView) name).getText())) {
                return ((View) name.getParent()).findViewById(R.id.pc_status_button);
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.tv_task_name) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
