/*
 * Moves a CMS check on without reading any reply: it checks the next 0-based host if one exists.
 * Otherwise it logs in on cmsHosts[0], through authenticate when the mode is DEFAULT_RETRY and
 * through requestAuth for any other mode.
 */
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
        boolean hasMoreHosts = callback.index < AppConfig.cmsHosts.length - 1;
        
        if (hasMoreHosts) {
            callback.activity.checkCmsHost(callback.index + 1, callback.mode);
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
