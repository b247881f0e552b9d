/*
 * True only for the key-down event of the Menu key, so the following key-up is ignored.
 */
package p6;

import android.view.KeyEvent;

/**
 * Remote control key checks
 */
public final class KeyUtil {
    public static boolean isMenuKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}
