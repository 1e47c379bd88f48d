/*
 * Client side of one request to DiffService. Once bound, it sends the DiffRequest in a Message
 * registered with the shared ReplyMessenger. It then turns each reply back into DiffCallback or
 * InstallListener calls on the executor. Reply codes 1 to 5 mean start, merge done, merge failed,
 * all completed and install result. The connection unbinds itself on code 4 or when sending fails,
 * releasing the service once the request is over.
 */
package net.calnevio.store.diff;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import install.InstallListener;

import java.util.Set;
import java.util.concurrent.Executor;

public class DiffServiceConnection implements ServiceConnection {

    private final ReplyMessenger replyMessenger;
    private final Application application;
    private final Executor executor;
    private final DiffRequest request;
    private final DiffCallback diffCallback;
    private final InstallListener installCallback;

    private String traceId;

    public DiffServiceConnection(Application application, ReplyMessenger replyMessenger,
                                 Executor executor, DiffRequest request,
                                 DiffCallback diffCallback, InstallListener installCallback) {
        this.application = application;
        this.replyMessenger = replyMessenger;
        this.executor = executor;
        this.request = request;
        this.diffCallback = diffCallback;
        this.installCallback = installCallback;
    }

    // type：1 开始合并，2 合并完成，3 合并失败，4 全部完成，5 安装结果
    private void dispatchCallback(final int type, final Bundle data) {
        // The callbacks are copied into locals for the runnable. With neither callback set, the
        // executor is not used.
        final DiffCallback callback = this.diffCallback;
        final InstallListener install = this.installCallback;
        if (callback == null && install == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (callback != null) {
                        callback.onStartDiff(request);
                    }
                } else if (type == 2) {
                    if (callback != null) {
                        long costTimeMillis = data.getLong("key_cost_timemillis");
                        callback.onDiffCompleted(request, costTimeMillis);
                    }
                } else if (type == 3) {
                    if (callback != null) {
                        ErrorInfo errorInfo = (ErrorInfo) data.getParcelable("key_error_info");
                        callback.onDiffFailed(request, errorInfo);
                    }
                } else if (type == 4) {
                    if (callback != null) {
                        callback.onAllCompleted(request);
                    }
                } else if (type == 5) {
                    if (install != null) {
                        String pkg = data.getString("key_install_pkg");
                        // Integer.MAX_VALUE marks a missing status code. The exception text lists
                        // every bundle key and value to show what did arrive, and it is thrown
                        // inside the executor task.
                        int statusCode = data.getInt("key_install_status_code", Integer.MAX_VALUE);
                        String action = data.getString("key_install_action", null);
                        if (statusCode == Integer.MAX_VALUE) {
                            Set<String> keySet = data.keySet();
                            StringBuilder message = new StringBuilder();
                            message.append("not find statusCode. ");
                            if (keySet.size() > 0) {
                                for (String key : keySet) {
                                    message.append(key).append(" = ");
                                    Object o = data.get(key);
                                    if (o == null) {
                                        message.append("null");
                                    } else {
                                        message.append(o.toString());
                                    }
                                    message.append(" , ");
                                }
                            } else {
                                message.append("bundle size = 0");
                            }
                            throw new IllegalArgumentException(message.toString());
                        }
                        String message = data.getString("key_install_message");
                        install.onInstall(application, action, pkg, statusCode, message);
                    }
                }
            }
        });
    }

    private void sendMessage(IBinder binder, Message message) throws RemoteException {
        Messenger reply = new Messenger(binder);
        reply.send(message);
    }

    public void handleReply(final android.os.Message msg, final Bundle data) {
        // Code 4 is the final reply, so the service is unbound before that callback is dispatched.
        if (msg.arg1 == 4) {
            application.unbindService(this);
        }
        // The bundle is copied so the runnable keeps its own data after this method returns.
        dispatchCallback(msg.arg1, new Bundle(data));
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        final Message message = Message.obtain();
        message.getData().putParcelable("key_diff_request", request);
        // Registering before sending lets the ReplyMessenger route replies to this connection. The
        // returned trace ID is kept for unregistering.
        traceId = replyMessenger.register(message, this);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendMessage(service, message);
                } catch (RemoteException e) {
                    // If sending fails, the client still receives onAllCompleted, just as the
                    // service would normally send it.
                    replyMessenger.unregister(traceId);
                    application.unbindService(DiffServiceConnection.this);
                    dispatchCallback(4, new Bundle());
                } finally {
                    // The message is recycled whether or not sending succeeded.
                    message.recycle();
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Stops routing replies for this trace ID once the service goes away.
        replyMessenger.unregister(traceId);
    }
}
