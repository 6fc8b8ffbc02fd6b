package com.dalvavio.ewash;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.dalvavio.ewash.view.PullToRefreshLayout;

/**
 * Binding for "layout/find_fragment_0". Its only child field is the refresh layout.
 */
public class FindFragmentLayout extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mRootLayout;
    public final PullToRefreshLayout refreshLayout;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 must match the cast to PullToRefreshLayout in the constructor.
        sViewsWithIds.put(R.id.refreshLayout, 1);
    }

    public FindFragmentLayout(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // The 2 covers the root in slot 0 and the refresh layout in slot 1.
        Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.refreshLayout = (PullToRefreshLayout) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static FindFragmentLayout bind(View view, DataBindingComponent bindingComponent) {
        // The tag check guards the casts below. A mismatched view throws.
        if ("layout/find_fragment_0".equals(view.getTag())) {
            return new FindFragmentLayout(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // Clears the flags and does nothing else, since the layout has no bound values.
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
