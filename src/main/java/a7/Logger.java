/*
 * Writes a message to the Android debug log under the given tag.
 */
package a7;

import android.util.Log;

/**
 * Debug log
 */
public final class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
