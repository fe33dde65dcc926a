package com.priberia.betterware.network;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RestApi client for one base URL (a BaseUrl constant, ending with "/"). All clients
 * share one OkHttpClient, so they share its connection pool.
 */
public class BaseClient {

    private static final OkHttpClient CLIENTE = new OkHttpClient();

    /**
     * Call<String> methods get the raw body text, as the services answer plain text there. It is
     * registered before Gson so it wins for String; every other type goes to Gson.
     */
    private static final Converter.Factory TEXTO_PLANO = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }
    };

    /**
     * enqueue callbacks run on the main thread, as the screens touch their views there. Retrofit
     * picks that by itself only when it sees the Dalvik VM, so it is set here for every VM.
     */
    private static final Executor HILO_PRINCIPAL = tarea -> new Handler(Looper.getMainLooper()).post(tarea);

    public static RestApi getApiService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENTE)
                .callbackExecutor(HILO_PRINCIPAL)
                .addConverterFactory(TEXTO_PLANO)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RestApi.class);
    }
}
