package com.cybelio.demoelection.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for APIService. The system property "demoelection.api.url" points the
 * app at another address than APIUrl.BASE_URL (it must end with a slash). Callbacks run on the main
 * thread, as they do on a device.
 */
public class ApiClient {

    public static final String URL_PROPERTY = "demoelection.api.url";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, APIUrl.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
