/*
 * Gives typed access to a text-entry form: an input row with a clearable edit field, a count label
 * and a clear icon, plus an action row with a submit button. The constructor has mapBindings fill
 * a seven-slot array in one pass over the root and casts each slot into its field. bind checks the
 * root's layout tag first. Nothing is bound, so the dirty flag only marks whether a rebind is
 * pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class EHomeMySuggestAddBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order listed here; for example R.id.submitButton takes slot 6, which
        // the constructor casts to Button.
        sViewsWithIds.put(R.id.inputLayout, 1);
        sViewsWithIds.put(R.id.suggestInput, 2);
        sViewsWithIds.put(R.id.countText, 3);
        sViewsWithIds.put(R.id.clearImage, 4);
        sViewsWithIds.put(R.id.actionLayout, 5);
        sViewsWithIds.put(R.id.submitButton, 6);
    }
    public final android.widget.Button submitButton;
    /**
     * Declared as the app's CleanableEditText, so the view with R.id.suggestInput must be that
     * type or the cast throws.
     */
    public final com.dalvavio.ewash.view.CleanableEditText suggestInput;
    public final android.widget.LinearLayout inputLayout;
    public final android.widget.ImageView clearImage;
    /**
     * The root is private and reached through getRoot.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.LinearLayout actionLayout;
    public final android.widget.TextView countText;

    public EHomeMySuggestAddBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.submitButton = (android.widget.Button) bindings[6];
        this.suggestInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[2];
        this.inputLayout = (android.widget.LinearLayout) bindings[1];
        this.clearImage = (android.widget.ImageView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.actionLayout = (android.widget.LinearLayout) bindings[5];
        // countText takes slot 3, the view with R.id.countText.
        this.countText = (android.widget.TextView) bindings[3];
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

    public static EHomeMySuggestAddBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with any other tag, or none, throws before a binding is built.
        if (!"layout/e_home_my_suggest_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EHomeMySuggestAddBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            // Cleared inside the lock so a flag set concurrently by invalidateAll is either taken
            // or kept.
            dirtyFlags = 0;
        }

    }

}
