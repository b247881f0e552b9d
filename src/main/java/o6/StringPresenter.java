/*
 * Leanback presenter whose view is always a new ProgressBar; the item is ignored, so binding and
 * unbinding do nothing.
 */
package o6;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.leanback.widget.Presenter;

/**
 * The "progress" row: a spinner while a request runs
 */
public final class StringPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new ProgressBar(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
