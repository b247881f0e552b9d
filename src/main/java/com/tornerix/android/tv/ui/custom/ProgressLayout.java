/*
 * Adds a centered spinner as a child and, through setState, switches between showing only that
 * spinner and showing every other child.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a spinner (state 2, loading) or its content (state 1)
 */
public class ProgressLayout extends FrameLayout {
    private final ProgressBar progress;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child is visible when being the spinner matches being in state 2: state 2 shows
            // the spinner alone, any other state, 1 included, shows all other children.
            child.setVisibility((child == progress) == (state == 2) ? VISIBLE : GONE);
        }
    }
}
