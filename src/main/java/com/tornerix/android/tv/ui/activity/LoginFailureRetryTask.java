/*
 * Picks the next login attempt after a network failure, from the failed LoginCallback's 1-based
 * host index and the activity's retryPhase.
 */
package com.tornerix.android.tv.ui.activity;

import j6.AppConfig;

/**
 * Task for handling failed login retry
 */
public final class LoginFailureRetryTask implements Runnable {
    public final LoginFailureTask failureTask;

    public LoginFailureRetryTask(LoginFailureTask failureTask) {
        this.failureTask = failureTask;
    }

    @Override
    public final void run() {
        failureTask.callback.activity.lastResponseTime = System.currentTimeMillis();
        
        // The first failure sets retryPhase to 1 and retries on cmsHosts[0]; later failures
        // advance from hostIndex to hostIndex + 1 until hostIndex reaches cmsHosts.length. With 3
        // hosts the attempts go 1, 2, 3, then stop.
        boolean shouldRetry = failureTask.callback.hostIndex < AppConfig.cmsHosts.length || 
                             failureTask.callback.activity.retryPhase == 0;
        
        if (shouldRetry) {
            if (failureTask.callback.activity.retryPhase == 0) {
                failureTask.callback.activity.retryPhase = 1;
                failureTask.callback.activity.authenticate(1);
            } else {
                int nextHost = failureTask.callback.hostIndex + 1;
                failureTask.callback.activity.authenticate(nextHost);
            }
        }
    }
}
