/*
 * Static endpoint switch: environment picks both the HTTP base URL and the WebSocket URL, with the
 * same mapping. Values 0 to 3 pick the dev HTTPS, test HTTP, production HTTPS and dev HTTP
 * entries; any other value gives an empty string. The fields are public, static and non-final, so
 * code anywhere can change the environment or the URLs at runtime, and later calls see the change.
 */
package unnamed;

public class ServerConfig {

    /**
     * 2 selects the production entries in both getters.
     */
    public static int environment = 2;

    public static String devHttpsUrl = "https://203.0.113.10:7003";
    public static String testHttpUrl = "http://203.0.113.20:8040";
    public static String prodHttpsUrl = "https://gateway.example";
    public static String devHttpUrl = "http://203.0.113.10:7004";
    public static String stagingHttpsUrl = "https://203.0.113.10:7003";
    public static String stagingHttpUrl = "http://203.0.113.10:7005";

    public static String stagingSocketHttpsUrl = "https://203.0.113.10:7005";
    public static String devSocketHttpUrl = "http://203.0.113.10:7004";

    /**
     * The socket URLs end in a query parameter name followed by '=', so callers append the value.
     */
    public static String devSocketUrl = "wss://203.0.113.10:7003/uppApi/websocket/socketServer.do?USERINFO_SOCKET=";
    public static String testSocketUrl = "ws://203.0.113.20:8040/uppApi/websocket/socketServer.do?USERINFO_SOCKET=";
    public static String prodSocketUrl = "wss://gateway.example/uppApi/websocket/socketServer.do?USERINFO_SOCKET=";
    public static String devSocketPlainUrl = "ws://203.0.113.10:7004/uppApi/websocket/socketServer.do?USERINFO_SOCKET=";

    public static String getBaseUrl() {
        if (environment == 0) {
            return devHttpsUrl;
        } else if (environment == 1) {
            return testHttpUrl;
        } else if (environment == 2) {
            return prodHttpsUrl;
        } else if (environment == 3) {
            return devHttpUrl;
        }

        // RetrofitProvider treats this empty result as a non-HTTPS URL.
        return "";
    }

    public static String apiPathMain = "/uppApi";
    public static String apiPathSecondary = "/uppApi";
    public static String apiPathTertiary = "/uppApi";

    public static String getSocketUrl() {
        if (environment == 0) {
            return devSocketUrl;
        } else if (environment == 1) {
            return testSocketUrl;
        } else if (environment == 2) {
            return prodSocketUrl;
        } else if (environment == 3) {
            return devSocketPlainUrl;
        }

        return "";
    }

}
