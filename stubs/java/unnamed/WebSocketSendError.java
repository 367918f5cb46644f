// Stand-in for the WebSocket client library's send-error type (the library can't be had): a text
// that WebSocketManager could not send; retry() sends it again.
package unnamed;

public class WebSocketSendError {
    private final String text;

    WebSocketSendError(String text) {
        this.text = text;
    }

    public void retry() {
        WebSocketManager.getInstance().send(text);
    }

    @Override
    public String toString() {
        return "WebSocketSendError{text=" + text + "}";
    }
}
