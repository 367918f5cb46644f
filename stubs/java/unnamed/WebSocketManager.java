// Stand-in for the WebSocket client library's manager (the library can't be had). A small client
// that hands on to OkHttp's WebSocket: one connection at a time, listeners hear its events on the
// main thread. register(context) watches the network and reconnects when it comes back while the
// socket is down; unregister(context) stops that.
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketManager {

    private static final String TAG = "WebSocketManager";

    private static WebSocketManager instance;
    private static BroadcastReceiver networkReceiver;

    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<WebSocketListener> listeners = new CopyOnWriteArrayList<>();
    private WebSocket webSocket;
    private String url;
    private boolean connected;

    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /** Opens the socket to url, closing one that is open to another address. */
    public synchronized void connect(String url) {
        if (webSocket != null && url.equals(this.url)) {
            return;
        }
        close();
        this.url = url;
        open();
    }

    public synchronized void disconnect() {
        url = null;
        close();
    }

    /** A text that can't be queued (no socket, or it is closing) reaches the listeners as a send error. */
    public void send(String text) {
        WebSocket socket;
        synchronized (this) {
            socket = webSocket;
        }
        if (socket == null || !socket.send(text)) {
            final WebSocketSendError error = new WebSocketSendError(text);
            post(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketListener listener : listeners) {
                        listener.onSendDataError(error);
                    }
                }
            });
        }
    }

    public void addListener(WebSocketListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WebSocketListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void register(Context context) {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    getInstance().reconnectIfDown();
                }
            }
        };
        context.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregister(Context context) {
        if (networkReceiver == null) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    private synchronized void reconnectIfDown() {
        if (url != null && webSocket == null) {
            open();
        }
    }

    private void open() {
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new SocketEvents());
    }

    private void close() {
        if (webSocket != null) {
            webSocket.close(1000, "disconnect");
            webSocket = null;
        }
        connected = false;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** OkHttp's events for one socket; those of a socket that was replaced or closed are dropped. */
    private class SocketEvents extends okhttp3.WebSocketListener {

        private boolean isCurrent(WebSocket socket) {
            synchronized (WebSocketManager.this) {
                return socket == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!isCurrent(socket)) {
                return;
            }
            synchronized (WebSocketManager.this) {
                connected = true;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketListener listener : listeners) {
                        listener.onConnected();
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final String text) {
            if (!isCurrent(socket)) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketListener listener : listeners) {
                        listener.onMessage(text, null);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket socket, final ByteString bytes) {
            if (!isCurrent(socket)) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketListener listener : listeners) {
                        listener.onMessage(bytes.asByteBuffer(), null);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            lost(socket, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            Log.w(TAG, "socket failure: " + t);
            lost(socket, t);
        }

        /** Before the socket opened this is a failed connect, after it a disconnect. */
        private void lost(WebSocket socket, final Throwable cause) {
            final boolean wasConnected;
            synchronized (WebSocketManager.this) {
                if (socket != webSocket) {
                    return;
                }
                wasConnected = connected;
                webSocket = null;
                connected = false;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (WebSocketListener listener : listeners) {
                        if (wasConnected) {
                            listener.onDisconnect();
                        } else {
                            listener.onConnectFailed(cause);
                        }
                    }
                }
            });
        }
    }
}
