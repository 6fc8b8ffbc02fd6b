/*
 * Wraps a single ListView inside a LinearLayout root for typed access. mapBindings fills a
 * two-slot array with the root at slot 0 and the list at slot 1. bind guards on the layout tag,
 * and the dirty flag only tracks whether a rebind is pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class EHomeMyPsetListBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.psetList takes slot 1, which the constructor casts to ListView.
        sViewsWithIds.put(R.id.psetList, 1);
    }
    public final android.widget.ListView psetList;
    /**
     * Private root; getRoot on the base class returns it.
     */
    private final android.widget.LinearLayout rootLayout;

    public EHomeMyPsetListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: root and list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.psetList = (android.widget.ListView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        setRootTag(root);
        // Schedules the first pass once both fields are set.
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static EHomeMyPsetListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root not tagged for this layout throws with its actual tag in the message.
        if (!"layout/e_home_my_pset_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EHomeMyPsetListBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            // Reading and clearing under one lock keeps a concurrent invalidateAll from being
            // lost.
            dirtyFlags = 0;
        }

    }

}
