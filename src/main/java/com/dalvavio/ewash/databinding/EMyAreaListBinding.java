/*
 * Gives typed access to a two-list screen: a left panel with a title and list, a title row, and a
 * second list. mapBindings fills a seven-slot array in one pass over the root, and each field
 * takes the slot that sViewsWithIds gives its id. bind checks the layout tag first. No variables
 * are bound, so the dirty flag only records whether a rebind is pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class EMyAreaListBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftPanel, 1);
        // Ids such as R.id.title_layout and R.id.titleText_120 take slots 2 and 3, which the
        // constructor stores in titleLayout and titleText.
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.titleText_120, 3);
        sViewsWithIds.put(R.id.leftTitle, 4);
        sViewsWithIds.put(R.id.leftList, 5);
        sViewsWithIds.put(R.id.rightList, 6);
    }
    public final android.widget.LinearLayout leftPanel;
    /**
     * rightPanel is the root itself, slot 0, and has no id entry.
     */
    public final android.widget.LinearLayout rightPanel;
    public final android.widget.TextView leftTitle;
    public final android.widget.ListView leftList;
    public final android.widget.ListView rightList;
    public final android.widget.LinearLayout titleLayout;
    public final android.widget.TextView titleText;

    public EMyAreaListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus six ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.leftPanel = (android.widget.LinearLayout) bindings[1];
        this.rightPanel = (android.widget.LinearLayout) bindings[0];
        this.leftTitle = (android.widget.TextView) bindings[4];
        this.leftList = (android.widget.ListView) bindings[5];
        // rightList takes slot 6, the view with R.id.rightList.
        this.rightList = (android.widget.ListView) bindings[6];
        this.titleLayout = (android.widget.LinearLayout) bindings[2];
        this.titleText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag; any non-zero value means pending.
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

    public static EMyAreaListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws with the actual tag when the root is not from this layout.
        if (!"layout/e_my_area_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EMyAreaListBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            // Reading and clearing in one locked step keeps a concurrent invalidateAll from being
            // dropped.
            dirtyFlags = 0;
        }

    }

}
