/*
 * Builds Retrofit API clients over one shared OkHttp client. getInstance lazily creates the
 * singleton. Each getRetrofit call derives a client whose interceptor adds the caller's header map
 * and the stored token to every request, then returns an ApiService bound to the base_url
 * resource. Responses come back as RxJava Observables of raw JsonElement for the caller to
 * convert.
 */
package com.peldenix.ruipin.utils.network;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.peldenix.ruipin.AppContent;
import com.peldenix.ruipin.R;
import com.peldenix.ruipin.utils.SpUtil;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求：Retrofit + OkHttp + RxJava2，地址取自字符串资源 base_url。
 * 传入的 map 每一项都作为请求头发出，登录保存的 token 也放在请求头 "token" 里。
 */
public class RetrofitUtils {
    /**
     * In seconds, applied separately to connect, read and write.
     */
    private static final long TIMEOUT = 15;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile RetrofitUtils retrofitUtils;
    private final OkHttpClient baseClient;

    private RetrofitUtils() {
        baseClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitUtils getInstance() {
        if (retrofitUtils == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (RetrofitUtils.class) {
                if (retrofitUtils == null) {
                    retrofitUtils = new RetrofitUtils();
                }
            }
        }
        return retrofitUtils;
    }

    /**
     * @param map 作为请求头发出的参数
     */
    public ApiService getRetrofit(Map<String, Object> map) {
        // 复制一份，请求在子线程发出时调用方的 map 可能已被改动
        final Map<String, Object> headers = map == null ? new HashMap<>() : new HashMap<>(map);
        // newBuilder 共用连接池和线程池
        OkHttpClient client = baseClient.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // Values are sent as String.valueOf(value), e.g. an Integer 3 becomes the
                        // header text "3"; addHeader keeps any header of the same name already on
                        // the request.
                        for (Map.Entry<String, Object> entry : headers.entrySet()) {
                            builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        // Read on every request, so a token saved after getRetrofit was called is
                        // still sent.
                        String token = (String) SpUtil.getParam("token", "");
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces rather than adds, so the stored token wins over a
                            // "token" entry from the map; an empty stored token leaves the map's
                            // value in place.
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // base_url must end in "/" for the relative paths below to resolve; Retrofit rejects a
        // base URL without it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppContent.getApp().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    public interface ApiService {
        /**
         * GET 请求，参数放在 query 里
         */
        @GET
        Observable<JsonElement> getNet(@Url String url, @QueryMap Map<String, Object> params);

        /**
         * POST 请求，无请求体参数
         */
        @POST
        Observable<JsonElement> getPost(@Url String url);

        /**
         * 日志接口，JSON 请求体
         */
        @POST("api/interviewee/log")
        Observable<JsonElement> getLogInterface(@Body RequestBody body);

        /**
         * 人脸验证，JSON 请求体 {"image64": "..."}
         */
        @POST("api/interviewee/face")
        Observable<JsonElement> getFace(@Body RequestBody body);
    }
}
