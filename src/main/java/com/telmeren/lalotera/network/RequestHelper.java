/*
 * Sends a ticket code to the draw server through Retrofit and reports the outcome to a two-method
 * listener. Every call builds a new Retrofit instance. It reads the server address from a system
 * property with a fixed fallback. It then queues the request asynchronously, so the caller's
 * thread never waits.
 */
package com.telmeren.lalotera.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestHelper {

    /**
     * The system property that points the requests at another draw server than the real one.
     */
    public static final String SERVER_PROPERTY = "lalotera.server";

    public interface SendCodeListener {
        void onSuccessResponse(ServerResponse result);

        void onErrorResponse();
    }

    /**
     * A reply with a body goes to onSuccessResponse; a failed call, an unsuccessful reply or one
     * without a body to onErrorResponse. Both are called on the main thread.
     */
    public void sendCode(String code, final SendCodeListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, "https://draws.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();

        retrofit.create(RequestService.class).sendCode(code).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // An error status such as 400 is still a response, so it arrives here rather than
                // in onFailure.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccessResponse(response.body());
                } else {
                    listener.onErrorResponse();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                listener.onErrorResponse();
            }
        });
    }
}
