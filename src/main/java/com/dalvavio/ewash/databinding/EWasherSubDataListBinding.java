/*
 * Exposes the single ListView of a layout whose root is a LinearLayout. The constructor maps both
 * views by slot, stores them and requests a first rebind. No expressions are bound, so a pass only
 * clears the dirty flags.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class EWasherSubDataListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list goes to slot 1 by resource id; with the root at slot 0 the array needs two
        // slots.
        sViewsWithIds.put(R.id.subDataList, 1);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.ListView subDataList;
    /**
     * -1 marks everything dirty until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public EWasherSubDataListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.subDataList = (android.widget.ListView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset happen together under the lock so a concurrent invalidateAll cannot
            // be half-applied.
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static EWasherSubDataListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag string is accepted; anything else throws
        // RuntimeException.
        if (!"layout/e_washer_sub_data_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EWasherSubDataListBinding(bindingComponent, view);
    }
}
