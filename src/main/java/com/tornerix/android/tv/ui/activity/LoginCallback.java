/*
 * Receives the OkHttp result of a login request and reposts it to the activity's UI thread, as a
 * LoginFailureTask with the exception or a LoginResponseTask with the body read here.
 */
package com.tornerix.android.tv.ui.activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the answer of /api/v2/auth to the UI thread
 */
public final class LoginCallback implements Callback {
    public final LoginActivity activity;
    public final long startTime;
    public final int hostIndex;
    public final String account;

    public LoginCallback(LoginActivity activity, long startTime, int hostIndex, String account) {
        this.activity = activity;
        this.startTime = startTime;
        this.hostIndex = hostIndex;
        this.account = account;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new LoginFailureTask(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Reading the body can throw; that is routed to onFailure so the activity still learns
            // the request failed.
            activity.runOnUiThread(new LoginResponseTask(this, response.body().string(), response));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }
}
