/*
 * Builds the key list (digits, capital letters, then Delete, Clear, OK, Register) and, in onKey,
 * edits etAuthCode's text or asks the listener to check the CMS host. OK and Register both start
 * at host index 0 and differ only in the retry mode passed.
 */
package k6;

import android.text.Editable;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import o6.KeyItem;

import w5.ActivityLoginBinding;

/**
 * The on-screen keyboard's keys and what they do
 */
public final class KeyboardController {
    public interface Listener {
        void checkCmsHost(int hostIndex, int retryMode);
    }

    /**
     * Public so KeyboardAdapter can read size and items by position.
     */
    public final List<KeyItem> keys = new ArrayList<>();
    private final Listener listener;
    private final ActivityLoginBinding binding;

    public KeyboardController(Listener listener, ActivityLoginBinding binding) {
        this.listener = listener;
        this.binding = binding;
        for (char c : "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()) {
            keys.add(new KeyItem(String.valueOf(c), KeyItem.CHAR));
        }
        keys.add(new KeyItem("Delete", KeyItem.DELETE));
        keys.add(new KeyItem("Clear", KeyItem.CLEAR));
        keys.add(new KeyItem("OK", KeyItem.OK));
        keys.add(new KeyItem("Register", KeyItem.REGISTER));
    }

    public final void onKey(KeyItem key) {
        Editable text = binding.etAuthCode.getText();
        switch (key.action) {
            case KeyItem.DELETE:
                // Removes only the last character; on empty text nothing happens.
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
                break;
            case KeyItem.CLEAR:
                text.clear();
                break;
            case KeyItem.OK:
                listener.checkCmsHost(0, LoginActivity.DEFAULT_RETRY);
                break;
            case KeyItem.REGISTER:
                listener.checkCmsHost(0, 1);
                break;
            default:
                // CHAR keys append their label, so this keyboard only enters digits and capital
                // letters.
                text.append(key.text);
        }
    }
}
