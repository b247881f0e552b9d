/*
 * Leanback presenter that shows any item through String.valueOf, so it is not limited to Integers
 * and a null item shows "null".
 */
package o6;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * Shows a number
 */
public final class IntegerPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(String.valueOf(item));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
