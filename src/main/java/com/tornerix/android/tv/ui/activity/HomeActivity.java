/*
 * Shows the announcement held in AppConfig as the whole screen, a single TextView built in
 * getBinding; initView and initData do nothing.
 */
package com.tornerix.android.tv.ui.activity;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import i6.BaseActivity;

import j6.AppConfig;

/**
 * The screen after login: shows the CMS announcement
 */
public class HomeActivity extends BaseActivity {
    @Override
    public final ViewBinding getBinding() {
        TextView announcement = new TextView(this);
        announcement.setText(AppConfig.announcement);
        // The lambda serves as ViewBinding's getRoot, so BaseActivity sets this TextView as the
        // content.
        return () -> announcement;
    }

    @Override
    public final void initView() {
    }

    @Override
    public final void initData() {
    }
}
