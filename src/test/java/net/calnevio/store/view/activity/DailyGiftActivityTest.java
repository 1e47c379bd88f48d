/*
 * Holds two tests of the daily-gift page and its pick-up record list. The first reads the
 * signed-in user's gift records from the backend, takes the first code of the first day and waits
 * until the page shows it. It then opens the record list from the entrance click and waits for the
 * same code there. The second recreates the record list twice and checks that state registered
 * after the first recreation comes back after the second.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonArray;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.ahacomponent.view.ListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A logged-in user's daily-gift page shows the gift codes the backend kept as theirs, and its pick-up record lists them. */
@RunWith(RobolectricTestRunner.class)
public class DailyGiftActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUsersGiftCodesAreShownAndThePickUpRecordListsThem() throws Exception {
        String token = server.logIn("player@mail.example");
        DailyGiftActivity page = Robolectric.setupActivity(DailyGiftActivity.class);
        String[] code = new String[1];
        // The backend is read again on each poll, and an empty list returns false so the wait
        // continues. The code found is kept in a one-element array because a lambda cannot assign
        // a local variable.
        BackendRule.await(() -> {
            JsonArray days = server.get("ahaGames/daily-gift/records", token).getAsJsonObject().getAsJsonArray("list");
            if (days.size() == 0) return false;
            code[0] = days.get(0).getAsJsonObject().getAsJsonArray("giftPackageRecords").get(0).getAsJsonObject().get("code").getAsString();
            return Screens.texts(page.getWindow().getDecorView()).contains(code[0]);
        });
        page.findViewById(R.id.ll_record_entrance).performClick();
        // The record list is built from the intent the click produced, not a new one, so it
        // receives whatever extras the page set.
        Intent opened = Screens.opened(ListActivity.class);
        org.junit.Assert.assertNotNull(opened);
        ListActivity record = Robolectric.buildActivity(ListActivity.class, opened).setup().get();
        BackendRule.await(() -> Screens.texts(record.getWindow().getDecorView()).contains(code[0]));
    }

    @Test
    public void thePickUpRecordRotatedTwiceGetsTheStateOfTheSecondRotation() throws Exception {
        server.logIn("player@mail.example");
        DailyGiftActivity page = Robolectric.setupActivity(DailyGiftActivity.class);
        page.findViewById(R.id.ll_record_entrance).performClick();
        ActivityController<ListActivity> record = Robolectric.buildActivity(ListActivity.class, Screens.opened(ListActivity.class)).setup();
        record.recreate();
        // state that the page holds only after its first rotation, as a view model's saved state
        Bundle state = new Bundle();
        state.putString("day", "second");
        // The provider is registered on the instance made by the first recreate, so only the
        // second recreate can save it; consumeRestoredStateForKey then returns that bundle or
        // null.
        record.get().getSavedStateRegistry().registerSavedStateProvider("record.day", () -> state);
        record.recreate();
        Bundle restored = record.get().getSavedStateRegistry().consumeRestoredStateForKey("record.day");
        org.junit.Assert.assertEquals("second", restored == null ? null : restored.getString("day"));
    }
}
