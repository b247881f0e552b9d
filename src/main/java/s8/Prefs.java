/*
 * Static reads and writes on the private SharedPreferences file "prefs", fetched on each call from
 * AppConfig.context, which AppConfig.init must already have set. Writes use apply, so they return
 * before reaching disk.
 */
package s8;

import android.content.Context;
import android.content.SharedPreferences;

import j6.AppConfig;

/**
 * The app's saved settings
 */
public final class Prefs {
    private static SharedPreferences prefs() {
        return AppConfig.context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
