package unnamed;

import java.io.IOException;

public class ConnectionCloseInterceptor implements Interceptor {

    public ConnectionCloseInterceptor() {

    }

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Asking the server to close the connection after each response means every request opens
        // a new connection.
        Request r = request.newBuilder().header("Connection", "close").build();
        return chain.proceed(r);
    }

}
