// Stand-in for the WebSocket client library's frame type (the library can't be had). OkHttp answers
// pings itself and reports none, so WebSocketManager never makes one; the type exists for the
// listener's onPing/onPong.
package unnamed;

public class WebSocketFrame {
}
