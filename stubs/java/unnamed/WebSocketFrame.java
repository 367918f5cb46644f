// Stand-in for the WebSocket client library's frame type (the library can't be had): a control
// frame's kind and payload. OkHttp answers pings itself and reports none, so WebSocketManager never
// makes one; the type exists for the listener's onPing/onPong.
package unnamed;

public class WebSocketFrame {
    private final String opcode;
    private final String payload;

    public WebSocketFrame(String opcode, String payload) {
        this.opcode = opcode;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "WebSocketFrame{opcode=" + opcode + ", payload=" + payload + "}";
    }
}
