/*
 * Holds the login screen's views: the account field, the keyboard RecyclerView, a ProgressLayout,
 * a VerticalGridView and four TextViews; getRoot returns the root LinearLayout.
 */
package w5;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.custom.ProgressLayout;

/**
 * Views of activity_login
 */
public final class ActivityLoginBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView appVersion;
    public final TextView appdown;
    /**
     * KeyboardController edits this field's text and AuthCallback fills it with a returned account
     * before logging in.
     */
    public final CustomEditText etAuthCode;
    public final RecyclerView keyboard;
    public final ProgressLayout progressLayout;
    public final VerticalGridView recycler;
    /**
     * Status text: AuthCallback writes its error messages here, and LoginFlowTest reads it to see
     * how a request ended.
     */
    public final TextView time2;
    public final TextView wlan;

    public ActivityLoginBinding(LinearLayout rootView, TextView appVersion, TextView appdown, CustomEditText etAuthCode,
            RecyclerView keyboard, ProgressLayout progressLayout, VerticalGridView recycler, TextView time2, TextView wlan) {
        this.rootView = rootView;
        this.appVersion = appVersion;
        this.appdown = appdown;
        this.etAuthCode = etAuthCode;
        this.keyboard = keyboard;
        this.progressLayout = progressLayout;
        this.recycler = recycler;
        this.time2 = time2;
        this.wlan = wlan;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
