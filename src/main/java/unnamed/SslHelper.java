/*
 * Returns HttpsURLConnection's process-wide default SSL socket factory and hostname verifier
 * without configuring anything of its own.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslHelper {

    /**
     * 系统默认的SSL工厂（系统信任的证书）
     */
    public static SSLSocketFactory createSslSocketFactory() {
        // Each call reads the current default, so a default replaced elsewhere is what this
        // returns.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * 系统默认的域名校验
     */
    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
