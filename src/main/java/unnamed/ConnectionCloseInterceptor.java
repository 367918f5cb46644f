/*
 * OkHttp interceptor that rebuilds each outgoing request with a "Connection: close" header and
 * passes it on, which asks the server not to keep the connection open for reuse.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectionCloseInterceptor implements Interceptor {

    public ConnectionCloseInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // header() replaces any Connection header already present rather than adding a second one.
        Request r = request.newBuilder().header("Connection", "close").build();
        return chain.proceed(r);
    }

}
