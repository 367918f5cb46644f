// Stand-in for the WebSocket client library's adapter (the library can't be had): a
// WebSocketListener whose callbacks do nothing, for screens to override the ones they need.
package unnamed;

import java.nio.ByteBuffer;

public class WebSocketAdapter implements WebSocketListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable cause) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onSendDataError(WebSocketSendError error) {
    }

    @Override
    public <T> void onMessage(String message, T data) {
    }

    @Override
    public <T> void onMessage(ByteBuffer bytes, T data) {
    }

    @Override
    public void onPing(WebSocketFrame frame) {
    }

    @Override
    public void onPong(WebSocketFrame frame) {
    }
}
