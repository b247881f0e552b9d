/*
 * A plain FrameLayout that declares OnSettingsListener, the callback through which an implementer
 * is asked to show the settings.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Title bar that can open the settings
 */
public class CustomTitleView extends FrameLayout {
    public interface OnSettingsListener {
        void showSettings();
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
