package net.calnevio.store.runtime.view.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;

import net.calnevio.store.BackendRule;
import net.calnevio.store.runtime.bean2.AhaPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: a game's pay goes through the pay counter; the pay stand-in never pays, so the game hears "failed" and the counter closes. */
@RunWith(RobolectricTestRunner.class)
public class PayCounterActivityTest {
    @Test
    public void aPayIsAnsweredUnpaidAndTheCounterCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        parcel.setDataPosition(0);
        AhaPayInfo info = AhaPayInfo.CREATOR.createFromParcel(parcel);

        List<Integer> answers = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getIntExtra("key_pay_status", -1));
            }
        }, new IntentFilter(info.callbackAction), Context.RECEIVER_EXPORTED);
        PayCounterActivity counter = Robolectric.buildActivity(PayCounterActivity.class,
                new Intent(app, PayCounterActivity.class).putExtra("key.data", info)).setup().get();
        BackendRule.await(() -> !answers.isEmpty() && counter.isFinishing());
        assertEquals(4, (int) answers.get(answers.size() - 1));
        assertTrue(!answers.contains(3));
    }
}
