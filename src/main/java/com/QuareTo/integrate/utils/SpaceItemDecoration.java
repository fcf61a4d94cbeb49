/*
 * Spreads a fixed gap evenly over grid cells: each cell gets a share of the gap on its left and
 * right, so every column ends up equally wide, and it gets a full gap below.
 */
package com.QuareTo.integrate.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of space pixels between the cells of a grid with spanCount columns.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This assumes each item fills exactly one column. Example with space 12 and spanCount 3:
        // columns 0, 1 and 2 get left/right 0/8, 4/4 and 8/0, so every column loses 8 px and each
        // inner gap is 8+4=12.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = space * column / spanCount;
        outRect.right = space - space * (column + 1) / spanCount;
        outRect.bottom = space;
    }
}
