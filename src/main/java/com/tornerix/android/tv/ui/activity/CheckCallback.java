/*
 * Receives the OkHttp result of a host check and reposts it to the activity's UI thread, as a
 * RetryCheckTask on failure or a CheckResponseTask carrying the body read here.
 */
package com.tornerix.android.tv.ui.activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the answer of /api/v2/checks to the UI thread
 */
public final class CheckCallback implements Callback {
    public final LoginActivity activity;
    public final int index;
    public final int mode;

    public CheckCallback(LoginActivity activity, int index, int mode) {
        this.activity = activity;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new RetryCheckTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The body is read on the OkHttp thread so the UI task gets a plain string; a read
            // error takes the failure path.
            activity.runOnUiThread(new CheckResponseTask(this, response.body().string(), response));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }
}
