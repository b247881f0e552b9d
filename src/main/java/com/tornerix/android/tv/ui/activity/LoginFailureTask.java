/*
 * Handles a login request that failed with an IOException. It clears the progress row, shows
 * dns_error for UnknownHostException and network_error for any other IOException, then hands the
 * retry choice to LoginFailureRetryTask.
 */
package com.tornerix.android.tv.ui.activity;

import com.bslive.mstv.R;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Task for handling login failures
 */
public final class LoginFailureTask implements Runnable {
    public final LoginCallback callback;
    public final IOException exception;

    public LoginFailureTask(LoginCallback callback, IOException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        callback.activity.rowAdapter.remove("progress");
        
        boolean isDnsError = exception instanceof UnknownHostException;
        
        if (isDnsError) {
            callback.activity.binding.time2.setText(callback.activity.getResources().getString(R.string.dns_error));
        } else {
            callback.activity.binding.time2.setText(callback.activity.getResources().getString(R.string.network_error));
        }
        
        // runOnUiThread runs the retry at once when already on the UI thread and otherwise posts
        // it there, so the retry always follows the status text update.
        callback.activity.runOnUiThread(new LoginFailureRetryTask(this));
    }
}
