/*
 * Drives the pool from broadcasts for manual testing: a receiver reads a command from the intent's
 * data URI and either queues a batch of calls that each block in the test service or requests one
 * of the two disconnect modes. The pool is a lazily built keep-alive singleton bound to
 * TestService with a two-thread executor, so at most two transactions run at once and the rest
 * wait in the executor's queue.
 */
package com.transsion.game.ipc;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestCase extends IpcConnectPool<TestAidlInterface> {

    protected TestCase(Builder builder) {
        super(builder);
    }


    private static volatile TestCase instance;
    /**
     * Double-checked creation on the volatile field, so concurrent receivers build one pool; the
     * context is converted to its Application, which the pool binds through.
     */
    private static TestCase getInstance(Context context){
        if(instance == null ){
            synchronized (TestCase.class){
                if(instance == null){
                    ExecutorService executor = Executors.newFixedThreadPool(2);
                    instance = (TestCase) new TestCaseBuilder((Application) context.getApplicationContext())
                            .setAutoConnect(true)
                            .setLogTag("IpcPoolTestCase")
                            .setExecutor(executor)
                            .setKeepAlive(true)
                            .build();
                }
            }
        }
        return instance;
    }

    @Override
    protected Intent createIntent() {
        return new Intent(application, TestService.class);
    }

    @Override
    protected TestAidlInterface asInterface(IBinder service) {
        return TestAidlInterface.Stub.asInterface(service);
    }

    public static class Receiver extends BroadcastReceiver{

        private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            Log.d("IpcPoolTestCase", "onReceive()-> "+data);
            // Only the cmd query parameter matters; an empty one is ignored.
            String command = data.getQueryParameter("cmd");
            if(TextUtils.isEmpty(command)){
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            handleCommand(context, command);
            long timeMillis = System.currentTimeMillis();
            Log.d("IpcPoolTestCase", "onReceive()-> handle cost = "+(timeMillis - currentTimeMillis));
        }

        /**
         * A command "+N" queues N calls, e.g. "+3" splits into "" and "3" and queues three; a bare
         * "+" splits into nothing and queues one; a non-numeric count queues none. "k9" cancels
         * calls not yet started and "k8" lets every queued call finish before unbinding.
         */
        private void handleCommand(Context context, String command) {
            TestCase instance = TestCase.getInstance(context);

            if(command.startsWith("+")){
                String[] split = command.split("\\+");
                int total = 1;
                if(split.length > 1){
                    String trim = split[1];
                    try {
                        total = Integer.parseInt(trim);
                    } catch (NumberFormatException e) {
                        Log.w("IpcPoolTestCase", "handleCommand()-> invalid count: " + trim);
                        total = 0;
                    }
                }else if(split.length > 0){
                    total = 0;
                }

                if(total > 0){
                    Date date = new Date();
                    for(int i = 0; i < total; i ++){
                        String time = TIME_FORMAT.format(date);
                        instance.connectWith(new Callback<TestAidlInterface>() {
                            @Override
                            public void onFailure(Throwable throwable) {
                                Log.d("IpcPoolTestCase", "exception()-> "+time, throwable);
                            }

                            @Override
                            public void onSuccess(TestAidlInterface binder) throws RemoteException {
                                Log.d("IpcPoolTestCase", "doTransact()-> "+time+"  start");
                                // Blocks this executor thread for ten seconds in the service,
                                // which keeps both threads busy so later calls queue up.
                                binder.doTransact(10000);
                                Log.d("IpcPoolTestCase", "doTransact()-> "+time+"  end");
                            }
                        });
                        // Each call's label is one millisecond later, so labels in a batch differ.
                        date.setTime(date.getTime()+1);
                    }
                }
            }else if("k9".equals(command)){
                // Example: with five calls queued and two running, the running two finish
                // normally, the other three fail with CancellationException when they start, and
                // the last of the five to report back unbinds.
                instance.disconnect(DISCONNECT_WITHIN_QUEUE);
            }else if("k8".equals(command)){
                instance.disconnect(DISCONNECT_WITHIN_CURRENT);
            }
        }
    }

    public static class TestCaseBuilder extends Builder{

        public TestCaseBuilder(Application application) {
            super(application);
        }

        @Override
        public TestCase build() {
            return new TestCase(this);
        }
    }
}
