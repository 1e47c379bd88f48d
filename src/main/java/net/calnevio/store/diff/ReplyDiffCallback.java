/*
 * Turns one request's DiffCallback steps inside DiffService into Messenger messages for the
 * client. Each step puts its results in a Bundle, and reply posts the send to the handler. The
 * trace id in every Bundle lets the client's ReplyMessenger find the waiting connection, and that
 * entry is dropped when message type 4 arrives.
 */
package net.calnevio.store.diff;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * DiffService's side of one request: each step is sent back to the client's Messenger (arg1 = 1
 * merge started, 2 merged, 3 merge failed, 4 all done, 5 install result), tagged with the
 * request's trace id, from the service's callback thread.
 */
public class ReplyDiffCallback implements DiffCallback {
    private final String traceId;
    private final Messenger replyTo;
    private final Handler handler;
    private final DiffRequest request;

    public ReplyDiffCallback(String traceId, Messenger replyTo, Handler handler, DiffRequest request) {
        this.traceId = traceId;
        this.replyTo = replyTo;
        this.handler = handler;
        this.request = request;
    }

    private void reply(final int type, final Bundle data) {
        // With no replyTo Messenger there is nobody to answer, so every step is dropped without a
        // message.
        if (replyTo == null) {
            return;
        }
        // Posting moves the send onto the handler's thread. Posts without a delay run in FIFO
        // order, so a later step's reply never overtakes an earlier one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.arg1 = type;
                // The trace id is added at send time, to every Bundle, including the empty ones
                // for types 1 and 4.
                data.putString("key_diff_trace_id", traceId);
                message.setData(data);
                try {
                    replyTo.send(message);
                } catch (RemoteException ignored) {
                    // the client is gone
                }
            }
        });
    }

    @Override
    public void onStartDiff(DiffRequest request) {
        reply(1, new Bundle());
    }

    @Override
    public void onDiffCompleted(DiffRequest request, long costMillis) {
        Bundle data = new Bundle();
        data.putLong("key_cost_timemillis", costMillis);
        reply(2, data);
    }

    @Override
    public void onDiffFailed(DiffRequest request, ErrorInfo errorInfo) {
        Bundle data = new Bundle();
        // ErrorInfo is Parcelable, so it can cross the process boundary inside the Bundle. A null
        // errorInfo is put as null.
        data.putParcelable("key_error_info", errorInfo);
        reply(3, data);
    }

    @Override
    public void onAllCompleted(DiffRequest request) {
        reply(4, new Bundle());
    }

    /**
     * Not part of DiffCallback. An install outcome goes out as type 5, with its four fields under
     * their own keys.
     */
    public void onInstall(Context context, String action, String pkg, int statusCode, String message) {
        Bundle data = new Bundle();
        data.putString("key_install_action", action);
        data.putString("key_install_pkg", pkg);
        data.putInt("key_install_status_code", statusCode);
        data.putString("key_install_message", message);
        reply(5, data);
    }
}
