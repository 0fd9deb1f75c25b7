package cn.gd40.industrial.net;

import android.text.TextUtils;

import cn.gd40.industrial.net.gson.CustomGsonConverterFactory;
import cn.gd40.industrial.net.gson.LenientGson;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit access point. The base URL is the system property cn.gd40.industrial.baseUrl, or
 * Urls.BASE_URL, read when the Retrofit instance is built. The stored token (MMKV Net_Token) goes
 * in the "token" header of every request.
 */
public class RetrofitClient {
    public static final String TOKEN_KEY = "Net_Token";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String[] TIMEOUT_HEADERS = {"CONNECT_TIMEOUT", "READ_TIMEOUT", "WRITE_TIMEOUT"};
    private static final Gson GSON = new Gson();
    private static Retrofit mRetrofit;
    /** The running subscription that subscribe made for each observable, until it ends or dispose stops it. */
    private static final Map<Observable, Disposable> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    private static synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(mInterceptor)
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("cn.gd40.industrial.baseUrl", Urls.BASE_URL))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create(LenientGson.get()))
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Adds the token header and applies the per-request timeouts (seconds) that an Api method
     * declares in CONNECT_TIMEOUT / READ_TIMEOUT / WRITE_TIMEOUT headers.
     */
    private static final Interceptor mInterceptor = chain -> {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String token = MMKV.defaultMMKV().decodeString(TOKEN_KEY);
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        for (int i = 0; i < TIMEOUT_HEADERS.length; i++) {
            String value = request.header(TIMEOUT_HEADERS[i]);
            if (!TextUtils.isEmpty(value)) {
                int seconds = Integer.parseInt(value.trim());
                builder.removeHeader(TIMEOUT_HEADERS[i]);
                if (i == 0) chain = chain.withConnectTimeout(seconds, TimeUnit.SECONDS);
                else if (i == 1) chain = chain.withReadTimeout(seconds, TimeUnit.SECONDS);
                else chain = chain.withWriteTimeout(seconds, TimeUnit.SECONDS);
            }
        }
        return chain.proceed(builder.build());
    };

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Serialises any object (JsonObject or model) with Gson as an application/json body.
     */
    public static RequestBody createJsonBody(Object object) {
        return RequestBody.create(JSON, GSON.toJson(object));
    }

    @SuppressWarnings("unchecked")
    public static void subscribe(Observable observable, Observer observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> SUBSCRIPTIONS.remove(observable))
                .doOnSubscribe(disposable -> SUBSCRIPTIONS.put(observable, (Disposable) disposable))
                .subscribe(observer);
    }

    /**
     * Stops the running subscription that subscribe made for the observable, if any: the request is
     * cancelled and its observer hears nothing more.
     */
    public static void dispose(Observable observable) {
        Disposable disposable = SUBSCRIPTIONS.remove(observable);
        if (null != disposable) disposable.dispose();
    }
}
