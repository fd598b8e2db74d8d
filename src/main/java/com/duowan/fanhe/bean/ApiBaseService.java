/*
 * Subclasses supply only the host and the Retrofit interface; getApi builds Retrofit on first use
 * and keeps it, so each service reads its host once. The OkHttp client adds the account cookies to
 * every request. The call adapter factory makes Rx calls subscribe on io and deliver on the main
 * thread. The disk cache is independent of both and is built only when first asked for.
 */
package com.duowan.fanhe.bean;

import com.duowan.fanhe.base.BaseApplication;
import com.zchu.rxcache.RxCache;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A Retrofit service of one host: its calls run on the io scheduler, deliver on the main thread,
 * parse their replies with Gson and carry the signed-in account (uid, token) as cookies.
 */
public abstract class ApiBaseService<T> {
    /**
     * Built by getApi on its first call and reused after.
     */
    private T api;
    private OkHttpClient client;
    private RxCache rxCache;

    public abstract String createHost();

    public abstract T createApi(Retrofit retrofit);

    public T getApi() {
        if (api == null) {
            api = createApi(new Retrofit.Builder()
                    .baseUrl(createHost())
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                    .build());
        }
        return api;
    }

    /** The service's HTTP client, carrying the account cookies; also used for plain requests. */
    public OkHttpClient getClient() {
        if (client == null) {
            // The interceptor reads APP_UID and APP_TOKEN at each request, so signing in or out
            // takes effect on the next call without rebuilding the client.
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .addHeader("Cookie", "ouid=" + BaseApplication.APP_UID + "; otoken=" + BaseApplication.APP_TOKEN
                                    + "; appid=" + BaseApplication.APP_ID + "; os=android")
                            .build();
                    return chain.proceed(request);
                }
            }).build();
        }
        return client;
    }

    public RxCache getRxCache() {
        if (rxCache == null) {
            // Stored in the rxcache folder under the app's cache directory, so BaseApplication.app
            // must already be set.
            rxCache = new RxCache.Builder().diskDir(new File(BaseApplication.app.getCacheDir(), "rxcache")).build();
        }
        return rxCache;
    }

    /** Observables of calls subscribed on the io scheduler and observed on the main thread. */
    static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Subscribes each call on the io scheduler; the wrapper below adds the switch to the main
         * thread.
         */
        private final RxJavaCallAdapterFactory rx = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            // Null means the return type is not an Rx type; returning null lets Retrofit fall back
            // to its other adapters.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Object adapted = adapter.adapt(call);
                    // Only Observable results get observeOn; any other type the inner adapter
                    // returns is passed on without the switch to the main thread.
                    return adapted instanceof Observable
                            ? ((Observable<?>) adapted).observeOn(AndroidSchedulers.mainThread()) : adapted;
                }
            };
        }
    }
}
