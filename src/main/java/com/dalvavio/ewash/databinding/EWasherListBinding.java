/*
 * Holds typed references to a list screen's pull-to-refresh layout and the pullable list inside
 * it, under a linear root. The constructor maps three views, clears the refresh layout's tag and
 * schedules a rebind. Binding passes carry no expressions and only reset the dirty flags.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class EWasherListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list comes from its resource id into slot 2; the refresh layout in slot 1 is found
        // through its tag instead.
        sViewsWithIds.put(R.id.washerList, 2);
    }
    // views
    public final com.dalvavio.ewash.view.PullToRefreshLayout refreshLayout;
    private final android.widget.LinearLayout rootLayout;
    public final com.dalvavio.ewash.view.base.PullableListView washerList;
    private long mDirtyFlags = -1L;

    public EWasherListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root at 0, refresh layout at 1, list at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.refreshLayout = (com.dalvavio.ewash.view.PullToRefreshLayout) bindings[1];
        // Clears the tag used to find the refresh layout now that mapping is done.
        this.refreshLayout.setTag(null);
        this.washerList = (com.dalvavio.ewash.view.base.PullableListView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set inside the lock and the rebind is requested only after releasing
                // it, so the pass it triggers sees the new flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static EWasherListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the view does not carry this layout's tag string, including
        // when the tag is null.
        if (!"layout/e_washer_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EWasherListBinding(bindingComponent, view);
    }
}
