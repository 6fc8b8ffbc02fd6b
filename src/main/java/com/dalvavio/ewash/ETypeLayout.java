package com.dalvavio.ewash;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * Binding for "layout/e_type_0". It has no variables and only exposes the grid and the confirm
 * button.
 */
public class ETypeLayout extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button confirmButton;
    private final LinearLayout mRootLayout;
    public final GridView typeGrid;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers must match the casts below. The confirmButton field is filled from
        // R.id.typeConfirmButton.
        sViewsWithIds.put(R.id.typeGrid, 1);
        sViewsWithIds.put(R.id.typeConfirmButton, 2);
    }

    public ETypeLayout(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // The 3 counts the root plus the two ids put above.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.typeGrid = (GridView) bindings[1];
        this.confirmButton = (Button) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public static ETypeLayout bind(View view, DataBindingComponent bindingComponent) {
        // A view carrying a different tag is refused with a RuntimeException instead of being
        // bound.
        if ("layout/e_type_0".equals(view.getTag())) {
            return new ETypeLayout(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flags, because no values are bound.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
