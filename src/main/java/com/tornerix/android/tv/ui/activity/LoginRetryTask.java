/*
 * Chooses the next login host after a reply that could not be parsed, using the same rules as
 * LoginFailureRetryTask, and stamps lastResponseTime with the time of this decision.
 */
package com.tornerix.android.tv.ui.activity;

import j6.AppConfig;

/**
 * Task for handling login retry logic
 */
public final class LoginRetryTask implements Runnable {
    public final LoginResponseTask responseTask;

    public LoginRetryTask(LoginResponseTask responseTask) {
        this.responseTask = responseTask;
    }

    @Override
    public final void run() {
        responseTask.callback.activity.lastResponseTime = System.currentTimeMillis();
        
        // Retries while the 1-based hostIndex is below cmsHosts.length or no retry has happened
        // yet; the first retry sets retryPhase to 1 and starts again at cmsHosts[0].
        boolean shouldRetry = responseTask.callback.hostIndex < AppConfig.cmsHosts.length || 
                             responseTask.callback.activity.retryPhase == 0;
        
        if (shouldRetry) {
            if (responseTask.callback.activity.retryPhase == 0) {
                responseTask.callback.activity.retryPhase = 1;
                responseTask.callback.activity.authenticate(DEFAULT_HOST_INDEX + 1);
            } else {
                int nextHost = responseTask.callback.hostIndex + 1;
                responseTask.callback.activity.authenticate(nextHost);
            }
        }
    }
    
    private static final int DEFAULT_HOST_INDEX = 0;
}
