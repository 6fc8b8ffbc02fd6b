/*
 * Gives typed access to a share screen's image, text and button under a linear root. Construction
 * maps all four views by resource id, stores them in final fields and requests a rebind. With no
 * variables, each binding pass just consumes the dirty flags.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class EUserShareBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids fill slots 1 to 3 in order; slot 0 is the root, so the mapped array needs 4
        // slots.
        sViewsWithIds.put(R.id.shareImage, 1);
        sViewsWithIds.put(R.id.shareText, 2);
        sViewsWithIds.put(R.id.shareButton, 3);
    }
    // views
    public final android.widget.TextView shareText;
    public final android.widget.Button shareButton;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView shareImage;
    /**
     * -1 sets every bit, so pending bindings are reported before the first pass.
     */
    private long mDirtyFlags = -1L;

    public EUserShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.shareText = (android.widget.TextView) bindings[2];
        this.shareButton = (android.widget.Button) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.shareImage = (android.widget.ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped out and reset to 0 under the lock, which makes hasPendingBindings
        // false afterwards; there is nothing else to apply.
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static EUserShareBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check runs before construction, so a view from another layout fails here with
        // RuntimeException rather than with a ClassCastException in the constructor.
        if (!"layout/e_user_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EUserShareBinding(bindingComponent, view);
    }
}
