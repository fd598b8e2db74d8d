/*
 * Runs one OkHttp web socket at a time, from either start or the reconnect timer. OkHttp calls the
 * listener methods, which pass opens and text frames to the subclass's hooks. Closes and failures
 * go to lost, which drops the socket and, unless stopped, schedules start again on the main
 * thread. start, stop and lost are synchronized on this client because webSocket and stopped are
 * shared between callers and socket callbacks.
 */
package com.duowan.fanhe.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duowan.evterex.util.DeviceUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The push connection: a web socket to serverURL, whose text frames go to onTextMessage. Once open
 * it binds this device (onBind); a lost connection is opened again after a pause until stop.
 */
public abstract class PushClient extends WebSocketListener {
    /**
     * 30 seconds, in milliseconds, between a lost connection and the next start.
     */
    private static final long RECONNECT_DELAY = 30 * 1000;

    private final OkHttpClient http = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is set by start and read by the socket callbacks, so start must run before any callback
     * can use it.
     */
    private Context context;
    private WebSocket webSocket;
    private boolean stopped;

    protected abstract String serverURL(Context context);

    protected abstract void onTextMessage(Context context, String message);

    protected abstract void onBind(Context context, String devToken);

    /** Opens the connection unless one is open; without a server URL (no user yet) nothing happens. */
    public synchronized void start(Context context) {
        // The application context is kept because it outlives the caller.
        this.context = context.getApplicationContext();
        // Clearing stopped comes before the early return. Because of that, a start on a socket
        // that is already open still lets lost reconnect later.
        stopped = false;
        if (webSocket != null) {
            return;
        }
        String url = serverURL(this.context);
        if (url == null) {
            return;
        }
        webSocket = http.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public synchronized void stop(Context context) {
        stopped = true;
        if (webSocket != null) {
            // Code 1000 is a normal closure. Nulling the field means a later close callback for
            // this socket finds it superseded in lost and changes nothing.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Once the socket opens, the device is bound with its token.
        onBind(context, DeviceUtils.deviceToken(context));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        onTextMessage(context, text);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        lost(webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (Push.DEBUG) {
            Log.w("Push", "connection failed", t);
        }
        lost(webSocket);
    }

    private synchronized void lost(WebSocket socket) {
        // Callbacks from a socket that was already replaced or stopped are ignored. Only the
        // current socket's loss can trigger a reconnect.
        if (socket != webSocket) {
            return;
        }
        webSocket = null;
        if (!stopped) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stopped is checked again here because stop may have been called during the
                    // 30-second wait.
                    if (!stopped) {
                        start(context);
                    }
                }
            }, RECONNECT_DELAY);
        }
    }
}
