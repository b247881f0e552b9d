/*
 * Robolectric tests for the login screen, each run against its own freshly built LoginActivity.
 * They cover the start screen labels, typing into the auth code field with the on-screen keyboard,
 * switching the server host from the settings dialog, and the first back press. The host test
 * writes to the static AppConfig fields and to Prefs, and then reads them back.
 */
package com.tornerix.android.tv.ui.activity;

import static com.tornerix.android.tv.Launch.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bslive.mstv.R;

import j6.AppConfig;
import j6.ServerInfo;

import java.time.Duration;

import l6.SettingsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import s8.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    /**
     * JUnit creates a new instance for each test method, so this initializer gives every test an
     * activity that has just run its creation lifecycle.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    @Test
    public void startShowsNameMacsPromptAndKeyboard() {
        assertEquals("TV Login 1.0", activity.binding.appVersion.getText().toString());
        ServerInfo info = AppConfig.serverInfo;
        // Builds the expected MAC line: the Wifi part, then three spaces, then the Lan part,
        // trimmed. For example, wifiMac "aa" with an empty lanMac gives "Wifi: aa". When both are
        // empty, the label falls back to no_mac.
        String macs = ((info.wifiMac.isEmpty() ? "" : "Wifi: " + info.wifiMac + "   ")
                + (info.lanMac.isEmpty() ? "" : "Lan: " + info.lanMac)).trim();
        assertEquals(macs.isEmpty() ? activity.getString(R.string.no_mac) : macs, activity.binding.wlan.getText().toString());
        assertEquals(activity.getString(R.string.login_permissions), activity.binding.time2.getText().toString());
        // The keyboard is a six-column grid of 40 keys.
        assertEquals(6, ((GridLayoutManager) activity.binding.keyboard.getLayoutManager()).getSpanCount());
        assertEquals(40, activity.binding.keyboard.getAdapter().getItemCount());
    }

    @Test
    public void keysTypeDeleteAndClear() {
        press(activity, "1");
        press(activity, "A");
        press(activity, "7");
        assertEquals("1A7", activity.binding.etAuthCode.getText().toString());
        press(activity, "Delete");
        assertEquals("1A", activity.binding.etAuthCode.getText().toString());
        // After Clear the field is empty, so the Delete that follows checks that deleting from
        // empty text leaves it empty.
        press(activity, "Clear");
        press(activity, "Delete");
        assertEquals("", activity.binding.etAuthCode.getText().toString());
    }

    @Test
    public void settingsOpenOnClickAndMenuAndSwitchHost() {
        AppConfig.cmsHosts = new String[] {"http://one", "http://two"};
        activity.binding.appVersion.performClick();
        shadowOf(hostList()).performItemClick(1);
        assertEquals(1, AppConfig.hostIndex);
        assertEquals("http://two", AppConfig.currentHost);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, Prefs.getInt("cms_host_index", 0));

        // The Menu key opens the settings dialog again, and its list must show the host chosen
        // earlier as checked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(1, hostList().getCheckedItemPosition());
    }

    /**
     * Asserts that the newest dialog is a showing SettingsDialog. It then idles the main looper so
     * pending view work runs, and takes the first child of the content root as the ListView, which
     * assumes the dialog's content is that list alone.
     */
    private static ListView hostList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingsDialog && dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void firstBackShowsToastAndStays() {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advances simulated main-looper time by two seconds, after which the pending-exit flag
        // must be cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.exitPending);
    }
}
