/*
 * Gives each grid cell offsets so columns share equal gaps and every row after the first gets a
 * top gap. Positions before headerCount get zero offsets; the rest are mapped to a column, and the
 * spacing is split per column, mirrored when the parent is laid out right to left.
 */
package com.dravotor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public int topSpacing;
    public int headerCount;

    public GridSpaceItemDecoration(int spanCount/*Grid的列数*/, int topSpacing/*上边距*/, int spacing/*item边距*/) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // The constructor does not set headerCount, so it stays 0 unless assigned. A view with no
        // adapter position (-1) also takes this branch whenever headerCount is 0 or more.
        if (position < headerCount) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            // 求当前位置index
            int adapterPosition = (position - headerCount) % spanCount;
            if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get a near edge of
                // 0, 10 and 20 and a far edge of 20, 10 and 0. Every cell loses 20, and each gap
                // between neighbours totals 30.
                outRect.right = adapterPosition * spacing / spanCount;
                outRect.left = spacing - (adapterPosition + 1) * spacing / spanCount;
            } else {

                // (column) * ((1f / spanCount) * spacing)
                outRect.left = adapterPosition * spacing / spanCount;
                // spacing - (column + 1) * ((1f / spanCount) * spacing)

                outRect.right = spacing - (adapterPosition + 1) * spacing / spanCount;
            }
            // items below the first row get the top spacing
            if (position - headerCount >= spanCount) {
                outRect.top = topSpacing;
            }
        }


    }
}
