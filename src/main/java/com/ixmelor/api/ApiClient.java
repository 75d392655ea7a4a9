package com.ixmelor.api;

import android.os.Handler;
import android.os.Looper;

import com.ixmelor.AppController;
import com.ixmelor.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client for ApiInterface, on the server the api_server setting names.
 */
public class ApiClient {

    /**
     * Read from resources at class load, so the application instance must already exist.
     */
    public static final String BASE_URL = AppController.getInstance().getString(R.string.api_server);
    private static Retrofit retrofit;

    /**
     * Built once on first call, then reused. Callbacks are delivered on the main thread, where the
     * callers show toasts and change screens (Retrofit picks that thread by itself only on the
     * Dalvik VM).
     */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
