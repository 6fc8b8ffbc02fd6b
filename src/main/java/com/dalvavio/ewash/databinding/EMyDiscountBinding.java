/*
 * Gives typed access to a screen with a title, a subtitle and a ListView under a LinearLayout
 * root. mapBindings fills a four-slot array, the root at 0, and each child takes the slot given to
 * its id in sViewsWithIds. bind checks the root's layout tag before building. The dirty flag only
 * tracks whether a rebind is pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class EMyDiscountBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subtitleText, 1);
        // R.id.titleText_125 takes slot 2, which the constructor stores in titleText.
        sViewsWithIds.put(R.id.titleText_125, 2);
        sViewsWithIds.put(R.id.discountList, 3);
    }
    /**
     * The root is public here, so it is reachable both directly and through getRoot.
     */
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.ListView discountList;

    public EMyDiscountBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.titleText = (android.widget.TextView) bindings[2];
        // subtitleText takes slot 1, the first id in the map.
        this.subtitleText = (android.widget.TextView) bindings[1];
        this.discountList = (android.widget.ListView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a pass is pending.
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

    public static EMyDiscountBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with a different tag, or none, throws before construction.
        if (!"layout/e_my_discount_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EMyDiscountBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            // Cleared inside the lock so hasPendingBindings turns false only once the pass begins.
            dirtyFlags = 0;
        }

    }

}
