/*
 * Covers two pay paths. The first test builds an AhaPayInfo from a hand-written Parcel and opens
 * PayCounterActivity with it. A receiver on the info's callback action collects every status the
 * counter broadcasts. The second test calls AriesPayManager directly: it initialises the manager,
 * makes a request that fails and repeats it at once to get PAY_TOO_OFTEN. After a longer pause it
 * checks that another request is started. Status values are compared as numbers only.
 */
package net.calnevio.store.runtime.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;

import net.calnevio.store.BackendRule;
import net.calnevio.store.runtime.bean2.AhaPayInfo;

import com.transsion.manager.AriesPayManager;
import com.transsion.manager.entity.OrderEntity;
import com.transsion.manager.inter.RequestDataCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game's pay goes through the pay counter; the pay stand-in never pays, so the game hears "failed" and the counter closes. */
@RunWith(RobolectricTestRunner.class)
public class PayCounterActivityTest {
    @Test
    public void aPayIsAnsweredUnpaidAndTheCounterCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The write order below must match the order in which AhaPayInfo.CREATOR reads its fields,
        // or every later field is read as the wrong value.
        Parcel parcel = Parcel.obtain();
        parcel.writeLong(1L);
        parcel.writeInt(101);
        parcel.writeString("game101.pay.result");
        for (String value : new String[]{"cp-1", "ap-1", "key-1", "coins-100", "order-1"}) {
            parcel.writeString(value);
        }
        parcel.writeInt(0);
        parcel.writeString("shop");
        parcel.writeByte((byte) 1);
        parcel.writeDouble(0.99);
        for (String value : new String[]{"NG", "NGN", "621"}) {
            parcel.writeString(value);
        }
        parcel.writeByte((byte) 0);
        // Rewinding to the start is required before createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        AhaPayInfo info = AhaPayInfo.CREATOR.createFromParcel(parcel);

        List<Integer> answers = new ArrayList<>();
        // The receiver is registered before the counter starts, so the counter's first broadcast
        // cannot be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getIntExtra("key_pay_status", -1));
            }
        }, new IntentFilter(info.callbackAction), Context.RECEIVER_EXPORTED);
        PayCounterActivity counter = Robolectric.buildActivity(PayCounterActivity.class,
                new Intent(app, PayCounterActivity.class).putExtra("key.data", info)).setup().get();
        // Both conditions are needed: a status must have arrived and the counter must be closing.
        BackendRule.await(() -> !answers.isEmpty() && counter.isFinishing());
        // Only the last status counts; it must be 4, and 3 must never have been sent.
        assertEquals(4, (int) answers.get(answers.size() - 1));
        assertTrue(!answers.contains(3));
        // Each broadcast on the callback action must be limited to this app's package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (info.callbackAction.equals(sent.getAction())) assertEquals(app.getPackageName(), sent.getPackage());
        }
    }

    /** A pay tapped again right after a failure is answered "too often", and the pay after it starts. */
    @Test
    public void aPayRepeatedAtOnceIsAnsweredAndTheNextStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pay manager is given the SMS and phone-state permissions before it is used.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE);
        // A plain Activity stands as the screen the game pays from.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AriesPayManager aries = AriesPayManager.getsInstance();
        List<Integer> init = new CopyOnWriteArrayList<>();
        aries.initAriesPay(app, "ap-1", "cp-1", "key-1", init::add);
        // Requests are made only once the init callback has answered.
        BackendRule.await(() -> !init.isEmpty());

        List<Integer> fails = new CopyOnWriteArrayList<>();
        RequestDataCallBack callback = new RequestDataCallBack() {
            @Override
            public void onPaying(OrderEntity entity) {
            }

            @Override
            public void payFail(int resultCode) {
                fails.add(resultCode);
            }

            @Override
            public void sendSmsSuccess(OrderEntity entity) {
            }
        };
        aries.startRequestPay(game, "ap-1", "cp-1", "key-1", 0.99, "coins-100", callback);
        BackendRule.await(() -> fails.size() == 1);
        // A 100 ms gap keeps the second request close enough to the failure to be refused as too
        // often.
        Thread.sleep(100);
        aries.startRequestPay(game, "ap-1", "cp-1", "key-1", 0.99, "coins-100", callback);
        BackendRule.await(() -> fails.size() == 2);
        assertEquals(AriesPayManager.PAY_TOO_OFTEN, (int) fails.get(1));
        // After a longer pause, a third request returns a non-null result, meaning it started.
        Thread.sleep(1600);
        assertTrue(aries.startRequestPay(game, "ap-1", "cp-1", "key-1", 0.99, "coins-100", callback) != null);
    }
}
