/*
 * Feeds the controller's keys list to a RecyclerView: each row is a focusable, centered white
 * TextView 40 dp high, and a click hands that row's key to the controller's onKey. The list is
 * read live on each bind and count.
 */
package h6;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bslive.mstv.R;

import k6.KeyboardController;

import o6.KeyItem;

import p6.DensityUtil;

/**
 * Shows the keyboard controller's keys, one focusable key view each
 */
public final class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final KeyboardController controller;

    public KeyboardAdapter(KeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView key = new TextView(parent.getContext());
        key.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(40)));
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.WHITE);
        key.setBackgroundResource(R.drawable.key_bg);
        key.setFocusable(true);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(key) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyItem item = controller.keys.get(position);
        ((TextView) holder.itemView).setText(item.text);
        // The listener is set on every bind, so a recycled view sends the key now at its position.
        holder.itemView.setOnClickListener(v -> controller.onKey(item));
    }

    @Override
    public int getItemCount() {
        return controller.keys.size();
    }
}
