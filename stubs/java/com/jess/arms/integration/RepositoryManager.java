// Stand-in for MVPArms' RepositoryManager and ClientModule: OkHttp + Retrofit for the app's services, RxCache as a pass-through.
package com.jess.arms.integration;

import com.jess.arms.c.b_2;
import com.jess.arms.http.log.RequestInterceptor;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.rx_cache2.Reply;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RepositoryManager implements IRepositoryManager {
    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public RepositoryManager(b_2 globalHttpHandler) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor(globalHttpHandler))
                .addInterceptor(RepositoryManager::toServerSetting)
                .build();
        // Every service URL the app names is absolute, so the base URL is never used.
        this.retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The setting rsign.server (host:port) sends every request for the hosts the app names
     * (*.example) there, path kept; unset, requests go where the app sends them.
     */
    static Response toServerSetting(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("rsign.server");
        if (server != null && request.url().host().endsWith(".example")) {
            HttpUrl target = HttpUrl.get("http://" + server + "/");
            request = request.newBuilder()
                    .url(request.url().newBuilder().host(target.host()).port(target.port()).build())
                    .build();
        }
        return chain.proceed(request);
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit.create(service);
            services.put(service, instance);
        }
        return service.cast(instance);
    }

    /**
     * Each cache provider takes the request's Observable first; every call evicts, so the reply
     * is always the fresh result.
     */
    @Override
    public <T> T obtainCacheService(Class<T> cache) {
        // Nothing is stored: RxCache would keep each provider's result and serve it while it is
        // valid, but here every call's stream is mapped straight to a Reply.
        return cache.cast(Proxy.newProxyInstance(cache.getClassLoader(), new Class<?>[]{cache},
                (proxy, method, args) -> ((Observable<?>) args[0]).map(Reply::new)));
    }
}
