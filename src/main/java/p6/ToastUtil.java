/*
 * Shows a short toast of a string resource through the context AppConfig.init stored.
 */
package p6;

import android.widget.Toast;

import j6.AppConfig;

/**
 * Shows short toasts
 */
public final class ToastUtil {
    public static void show(int resId) {
        Toast.makeText(AppConfig.context, resId, Toast.LENGTH_SHORT).show();
    }
}
