/*
 * Gives grid cells left and right offsets that share the spacing evenly across spanCount columns,
 * plus a top gap on every row but the first.
 */
package k6;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import p6.DensityUtil;

/**
 * Even spacing between the cells of a grid
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public GridSpacingDecoration(int spanCount, int spacingDp) {
        this.spanCount = spanCount;
        this.spacing = DensityUtil.dp(spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with 3 columns and 30 px: left/right are 0/20, 10/10 and 20/0, so each gap
        // between neighbours adds to 30.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? 0 : spacing;
    }
}
