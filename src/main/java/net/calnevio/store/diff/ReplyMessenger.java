package net.calnevio.store.diff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's reply channel to DiffService: each request gets a trace id and this Messenger as
 * its replyTo; replies are handed to the connection that sent the request.
 */
public class ReplyMessenger {
    private final Map<String, DiffServiceConnection> connections = new ConcurrentHashMap<>();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String traceId = data.getString("key_diff_trace_id");
            DiffServiceConnection connection = traceId == null ? null : connections.get(traceId);
            if (connection == null) {
                return;
            }
            if (msg.arg1 == 4) {
                connections.remove(traceId);
            }
            connection.handleReply(msg, data);
        }
    });

    /**
     * Tags the request message and returns its trace id.
     */
    public String register(Message message, DiffServiceConnection connection) {
        String traceId = UUID.randomUUID().toString();
        message.getData().putString("key_diff_trace_id", traceId);
        message.replyTo = messenger;
        connections.put(traceId, connection);
        return traceId;
    }

    public void unregister(String traceId) {
        if (traceId != null) {
            connections.remove(traceId);
        }
    }
}
