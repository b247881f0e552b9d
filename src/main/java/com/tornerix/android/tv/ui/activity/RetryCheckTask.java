package com.tornerix.android.tv.ui.activity;

import j6.AppConfig;

/**
 * Task for retrying CMS check operations
 */
public final class RetryCheckTask implements Runnable {
    public final CheckCallback callback;

    public RetryCheckTask(CheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        int hostIndex = callback.index;
        boolean hasMoreHosts = hostIndex < AppConfig.cmsHosts.length - 1;
        
        if (hasMoreHosts) {
            hostIndex++;
            callback.activity.checkCmsHost(hostIndex, callback.mode);
        } else {
            int nextRetry = LoginActivity.DEFAULT_RETRY + 1;
            if (callback.mode == LoginActivity.DEFAULT_RETRY) {
                callback.activity.authenticate(nextRetry);
            } else {
                LoginActivity.requestAuth(callback.activity, nextRetry);
            }
        }
    }
}
