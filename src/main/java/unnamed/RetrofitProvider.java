package unnamed;

import android.content.Context;

import com.alvoria.utils.StringConverterFactory;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitProvider {

    private static RetrofitProvider instance;
    /**
     * Sends each HTTP log line to LogHelper.debug. createRetrofit sets its level to BODY before
     * any client uses it.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> LogHelper.debug("---response---", message));


    /**
     * Creates the single instance on first use; the method is synchronized, so only one thread can
     * create it.
     */
    public static synchronized RetrofitProvider getInstance() {
        if (null == instance) {
            synchronized (RetrofitProvider.class) {
                if (null == instance) {
                    instance = new RetrofitProvider();
                }
            }
        }

        return instance;
    }

    public Retrofit createRetrofit(Context context) {
        Retrofit retrofit;
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // An empty base URL from an unknown environment takes the plain branch, where Retrofit's
        // baseUrl throws for it.
        if (ServerConfig.getBaseUrl().contains("https://")) {
            LogHelper.debug("请求地址:", ServerConfig.getBaseUrl());
            retrofit = createHttpsRetrofit();
        } else {

            // Only this plain-HTTP client adds the logging interceptor, so request and response
            // bodies are logged for plain HTTP only.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new ConnectionCloseInterceptor())
                    .build();

            // Responses come back as raw Strings wrapped in Observables, which is the form
            // PayRequester passes on to showPayInfo.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(StringConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(ServerConfig.getBaseUrl())
                    .client(client)
                    .build();
        }

        return retrofit;
    }

    public PayApi createApi(Context context) {
        // Each call builds a fresh OkHttpClient and Retrofit before creating the PayApi proxy.
        return createRetrofit(context).create(PayApi.class);
    }

    public Retrofit createHttpsRetrofit() {

        // SslHelper's socket factory and hostname verifier decide which server certificates and
        // host names this client accepts.
        SSLSocketFactory sslSocketFactory = SslHelper.createSslSocketFactory();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(sslSocketFactory);
        builder.sslSocketFactory(SslHelper.createSslSocketFactory());
        builder.hostnameVerifier(SslHelper.createHostnameVerifier());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        // It is added as a network interceptor, so it runs after OkHttp adds its own default
        // Connection header and its value is the one sent on the wire.
        builder.writeTimeout(15, TimeUnit.SECONDS).addNetworkInterceptor(new ConnectionCloseInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerConfig.getBaseUrl())
                .client(builder.build())
                .build();

        return retrofit;
    }
}
