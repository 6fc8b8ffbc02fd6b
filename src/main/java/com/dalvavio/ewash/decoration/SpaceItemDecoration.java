/*
 * RecyclerView decoration that surrounds each item with a fixed pixel gap on the left, right and
 * bottom, and adds a top gap only above the first adapter item.
 */
package com.dalvavio.ewash.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With space 8, every item gets 8 px on the left, right and bottom. Only position 0 also
        // gets 8 px on top, so neighbouring items sit 8 px apart rather than 16.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // only the first child gets spacing above it
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
