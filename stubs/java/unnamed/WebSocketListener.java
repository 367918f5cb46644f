// Stand-in for the WebSocket client library's listener type (the library can't be had): what a
// screen hears from WebSocketManager. Calls arrive on the main thread.
package unnamed;

import java.nio.ByteBuffer;

public interface WebSocketListener {

    void onConnected();

    void onConnectFailed(Throwable cause);

    void onDisconnect();

    void onSendDataError(WebSocketSendError error);

    <T> void onMessage(String message, T data);

    <T> void onMessage(ByteBuffer bytes, T data);

    void onPing(WebSocketFrame frame);

    void onPong(WebSocketFrame frame);
}
