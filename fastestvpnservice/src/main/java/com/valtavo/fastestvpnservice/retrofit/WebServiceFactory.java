package com.valtavo.fastestvpnservice.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.fastestvpnservice.beans.UserResponse;
import com.valtavo.fastestvpnservice.constants.AppConstant;
import com.valtavo.fastestvpnservice.helpers.BasePreferenceHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Api instance. Every request carries the saved login: the user's token as a
 * bearer Authorization header. When the system property "vpn.api.url"
 * is set, every request, the absolute-URL IP lookup too, goes to that host instead.
 */
public class WebServiceFactory {
    private static final String API_URL_PROPERTY = "vpn.api.url";

    private static Api service;

    public static synchronized Api getInstance() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HostOverrideInterceptor())
                    .addInterceptor(new AuthInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstant.BASE_URL)
                    .client(client)
                    // callbacks run on the main thread, where the view models set their LiveData
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            service = retrofit.create(Api.class);
        }
        return service;
    }

    /**
     * Adds the saved login's token. Before the first login nothing is saved and nothing is added.
     */
    private static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            Context context = BasePreferenceHelper.getAppContext();
            if (context != null) {
                BasePreferenceHelper helper = new BasePreferenceHelper(context);
                UserResponse user = helper.getUser();
                if (user != null && user.getToken() != null) {
                    builder.header("Authorization", "Bearer " + user.getToken());
                }
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Read on every request, so the property may be set after the first call. Only the scheme,
     * host and port change; the path and query stay as the code wrote them.
     */
    private static class HostOverrideInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String override = System.getProperty(API_URL_PROPERTY);
            HttpUrl target = override == null ? null : HttpUrl.parse(override);
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
