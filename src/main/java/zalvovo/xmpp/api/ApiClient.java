/*
 * Builds and caches two Retrofit clients, one per base URL, both read from app string resources.
 * Each gets its own OkHttp client with a 180-second connect timeout, a logging interceptor and
 * Gson JSON conversion. A client is created on the first call to its getter and the same instance
 * is returned after that.
 */
package zalvovo.xmpp.api;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zalvovo.xmpp.R;
import zalvovo.xmpp.application.ScrambleApplication;

public class ApiClient {

    /**
     * Resolved once, when the class is first loaded, through the application instance, so that
     * instance must be available before anything touches this class.
     */
    private static final String BASE_URL = ScrambleApplication.getInstance().getString(R.string.api_server);
    private static final String XMPP_API_URL = ScrambleApplication.getInstance().getString(R.string.xmpp_api);
    private static Retrofit retrofit, retrofitXmpp;
    private static Retrofit keyRetrofit;

    private static HttpLoggingInterceptor getLogging() {
        // With the level set to NONE, nothing reaches Log.d; raising the level sends request and
        // response lines there under the tag "Retrofit".
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Log.d("Retrofit", message));
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;

    }

    /**
     * Only connecting is limited to 180 seconds; read and write timeouts keep OkHttp's defaults.
     */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .addInterceptor(getLogging())
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;

    }


    /**
     * Same setup as the main client, but with its own OkHttpClient and the XMPP base URL.
     */
    public static Retrofit getXmppRetrofitInstance() {
        if (retrofitXmpp == null) {

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .addInterceptor(getLogging())
                    .build();

            retrofitXmpp = new Retrofit.Builder()
                    .baseUrl(XMPP_API_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitXmpp;

    }

}
