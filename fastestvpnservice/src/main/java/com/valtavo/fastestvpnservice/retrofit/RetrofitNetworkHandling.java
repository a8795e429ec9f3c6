package com.valtavo.fastestvpnservice.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit's two outcomes into three: a 2xx answer goes to onSuccess with the parsed body,
 * any other HTTP answer to onFail with the Response, and a request that got no answer (no network,
 * timeout, unreadable body) to onError with the Throwable.
 */
public class RetrofitNetworkHandling<T> implements Callback<T> {
    private final ResponseCallback<T> callback;

    public RetrofitNetworkHandling(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(call, response.body());
        } else {
            callback.onFail(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onError(call, t);
    }

    public interface ResponseCallback<T> {
        void onSuccess(Call<T> call, Object response);

        void onFail(Call<T> call, Object response);

        void onError(Call<T> call, Object response);
    }
}
