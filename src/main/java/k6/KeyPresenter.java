/*
 * Leanback presenter that shows a KeyItem's text in a plain TextView; binding casts, so every item
 * must be a KeyItem, and unbinding needs no cleanup.
 */
package k6;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import o6.KeyItem;

/**
 * Shows a key item's text
 */
public final class KeyPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(((KeyItem) item).text);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
