/*
 * Maps a popup layout holding three LinearLayout items under a linear root into final fields. The
 * constructor resolves the views by id into a four-slot array, then invalidateAll marks the
 * binding dirty and requests a rebind. executeBindings only resets the flags because the layout
 * binds no expressions.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class EUserSharePopuwindowBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Items are looked up by resource id into slots 1, 2 and 3 in that order; slot 0 is kept
        // for the root.
        sViewsWithIds.put(R.id.itemOne, 1);
        sViewsWithIds.put(R.id.itemTwo, 2);
        sViewsWithIds.put(R.id.itemThree, 3);
    }
    // views
    public final android.widget.LinearLayout itemOne;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout itemTwo;
    public final android.widget.LinearLayout itemThree;
    /**
     * Initially -1, so a binding pass is reported as pending until executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public EUserSharePopuwindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemOne = (android.widget.LinearLayout) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.itemTwo = (android.widget.LinearLayout) bindings[2];
        this.itemThree = (android.widget.LinearLayout) bindings[3];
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
                // Assigns rather than ORs: any earlier flags are replaced by the single bit 0x1,
                // which is enough to make hasPendingBindings true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static EUserSharePopuwindowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's tag string, including null, throws RuntimeException.
        if (!"layout/e_user_share_popuwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EUserSharePopuwindowBinding(bindingComponent, view);
    }
}
