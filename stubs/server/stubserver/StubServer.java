// Stand-in for the app's backend (test code): a small in-process server on 127.0.0.1 that answers the
// app's PayApi calls (POST uppApi/<method>) from in-memory state, checks each request's signature and
// signs each reply, and serves the app's WebSocket on the same port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StubServer {

    /** One PayApi method: the request's fields in, the reply (without "sign") out. */
    public interface Handler {
        JsonObject handle(Map<String, String> params, State state) throws Exception;
    }

    /** An area of handlers registers its methods here. */
    public interface Area {
        void register(StubServer server);
    }

    /** The areas served; a new area class adds itself to this list. */
    private static final Area[] AREAS = {
            AccountHandlers::register,
            HomeHandlers::register,
            CardHandlers::register,
            MoneyHandlers::register,
            MerchantHandlers::register,
            BillHandlers::register,
            PayCodeHandlers::register,
            CouponHandlers::register,
            FinancingHandlers::register,
            CreditHandlers::register,
            SdkPayHandlers::register,
            UpdateHandlers::register,
    };

    static final String SOCKET_PATH = "/uppApi/websocket/socketServer.do";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> unsigned = new HashMap<>();
    private final Map<String, Function<State, byte[]>> files = new HashMap<>();
    private final Set<String> pages = new HashSet<>();
    /** Open app sockets by the USERINFO_SOCKET value they connected with (the userId). */
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private State state;
    private Signing signing;

    public StubServer() {
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Serves method with a handler; the request must carry a good "sign". */
    public void on(String method, Handler handler) {
        if (handlers.put(method, handler) != null) {
            throw new IllegalStateException("handler registered twice: " + method);
        }
    }

    /** Serves a page a browser posts a form to (no "sign"): the reply is shown as a plain HTML page. */
    public void onPage(String method, Handler handler) {
        onUnsigned(method, handler);
        pages.add(method);
    }

    /** Serves method whose caller sends no "sign" (e.g. getUpdateInfo sends Pstmt(null)). */
    public void onUnsigned(String method, Handler handler) {
        on(method, handler);
        unsigned.put(method, handler);
    }

    /** Serves a file (no "sign") under name, the URL's last path segment: its bytes, or 404 when null. */
    public void onFile(String name, Function<State, byte[]> file) {
        files.put(name, file);
    }

    public StubServer start() throws Exception {
        Properties keys = keys();
        signing = new Signing(keys.getProperty("APP_PUBLIC_KEY"), keys.getProperty("SERVER_PRIVATE_KEY"));
        try (Reader r = new InputStreamReader(open("seed.json"), StandardCharsets.UTF_8)) {
            state = new State(JsonParser.parseReader(r).getAsJsonObject());
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public void shutdown() throws Exception {
        for (WebSocket s : sockets.values()) {
            s.close(1001, "shutdown");
        }
        server.shutdown();
    }

    /** For ServerConfig.devHttpUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** For ServerConfig.devSocketPlainUrl (the app appends its userId). */
    public String socketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + SOCKET_PATH + "?USERINFO_SOCKET=";
    }

    public State state() {
        return state;
    }

    /** The code last "sent" by SMS to phone (or to the id the request named) for msgType, or null. */
    public String lastSmsCode(String phone, String msgType) {
        return state.lastSmsCode(phone, msgType);
    }

    /** Sends text on the socket the app opened for userId; false when none is open. */
    public boolean push(String userId, String text) {
        WebSocket s = sockets.get(userId);
        return s != null && s.send(text);
    }

    /** A merchant's till scans a pay code to take rechargeAmt (PayCodeHandlers.merchantScan). */
    public synchronized JsonObject merchantScan(String merchantUserId, String codeNo, String rechargeAmt) {
        return PayCodeHandlers.merchantScan(this, state, merchantUserId, codeNo, rechargeAmt);
    }

    /** A reply with code "10000". */
    public static JsonObject ok(String msg) {
        return reply("10000", msg);
    }

    /** A failure reply the app shows: code other than "10000" and a Chinese msg. */
    public static JsonObject fail(String msg) {
        return reply("20000", msg);
    }

    public static JsonObject reply(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The rows of page (from 1) when size rows make a page. */
    static JsonArray page(List<? extends JsonElement> all, int page, int size) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url.encodedPath().equals(SOCKET_PATH)) {
            String key = url.queryParameter("USERINFO_SOCKET");
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    sockets.put(key, webSocket);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    sockets.remove(key, webSocket);
                    webSocket.close(1000, null);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    sockets.remove(key, webSocket);
                }
            });
        }
        String method = url.pathSegments().get(url.pathSize() - 1);
        if (files.containsKey(method)) {
            byte[] body;
            synchronized (this) {
                body = files.get(method).apply(state);
            }
            return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(body));
        }
        Handler handler = handlers.get(method);
        if (handler == null) {
            return new MockResponse().setResponseCode(404).setBody("no such method: " + method);
        }
        try {
            Map<String, String> params = params(request);
            JsonObject reply;
            synchronized (this) {
                if (!unsigned.containsKey(method) && !signing.verifyRequest(params)) {
                    reply = reply("40001", "验签失败");
                } else {
                    params.remove("sign");
                    reply = handler.handle(params, state);
                }
            }
            if (pages.contains(method)) {
                System.out.println("[stubserver] page " + method + " " + params + " -> " + reply);
                return new MockResponse().setHeader("Content-Type", "text/html; charset=UTF-8").setBody(html(reply));
            }
            String body = signing.signReply(reply);
            System.out.println("[stubserver] " + method + " " + params + " -> " + body);
            return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(body);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** A reply as a page: its msg as the heading, then its other fields. */
    private static String html(JsonObject reply) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><h3>")
                .append(reply.get("msg").getAsString()).append("</h3>");
        for (Map.Entry<String, JsonElement> e : reply.entrySet()) {
            if (!e.getKey().equals("msg")) {
                html.append("<p>").append(e.getKey()).append(": ").append(e.getValue().getAsString()).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** The request's fields: query, form fields and/or a JSON object body. */
    private static Map<String, String> params(RecordedRequest request) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String body = request.getBody().readUtf8().trim();
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : new Gson().toJson(v));
                }
            }
        }
        return p;
    }

    /** keys.properties: APP_PUBLIC_KEY and SERVER_PRIVATE_KEY. */
    static Properties keys() throws Exception {
        Properties keys = new Properties();
        try (Reader r = new InputStreamReader(open("keys.properties"), StandardCharsets.UTF_8)) {
            keys.load(r);
        }
        return keys;
    }

    /** A data file beside this class: from the class path, else from the source tree (stubs/server/stubserver). */
    private static InputStream open(String name) throws Exception {
        InputStream in = StubServer.class.getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File("stubs/server/stubserver", name));
    }
}
