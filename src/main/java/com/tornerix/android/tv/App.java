package com.tornerix.android.tv;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import j6.AppConfig;

/**
 * Application: loads the configuration and runs delayed work on the main thread
 */
public class App extends Application {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
    }

    public static void post(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
