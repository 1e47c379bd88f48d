/*
 * Bound service for the test pool whose one call sleeps for the requested milliseconds and then
 * sometimes fails.
 */
package com.transsion.game.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Random;

public class TestService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub instance.
        return DelayStub.INSTANCE;
    }

    private static class DelayStub extends TestAidlInterface.Stub{
        private static final DelayStub INSTANCE = new DelayStub();

        @Override
        public void doTransact(long delayDoTransact) {
            if(delayDoTransact > 0){
                SystemClock.sleep(delayDoTransact);
            }

            int i = new Random().nextInt(100);
            // Values 0 to 4 out of 0 to 99 give a 5% failure rate; the exception ends up in the
            // caller's onFailure.
            if(i < 5){
                throw new IllegalStateException("value = "+i);
            }
        }
    }
}
