/*
 * Maps a change-password layout's three password inputs and its submit button, under a
 * LinearLayout root, into public final fields. The constructor resolves five views by resource id
 * and requests a first rebind. Nothing is bound to the views, so each pass only clears the dirty
 * flags.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class UserModifyPasswordBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.oldPasswordInput, 1);
        sViewsWithIds.put(R.id.newPasswordInput, 2);
        sViewsWithIds.put(R.id.repeatPasswordInput, 3);
        // The ids fill slots 1 to 4; two fields differ from their ids: confirmPasswordInput holds
        // the view with id repeatPasswordInput in slot 3, and submitButton holds
        // modifySubmitButton in slot 4.
        sViewsWithIds.put(R.id.modifySubmitButton, 4);
    }
    // views
    public final com.dalvavio.ewash.view.CleanableEditText confirmPasswordInput;
    public final com.dalvavio.ewash.view.CleanableEditText newPasswordInput;
    public final com.dalvavio.ewash.view.CleanableEditText oldPasswordInput;
    /**
     * Public, so callers can reach the root layout in slot 0 directly.
     */
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.Button submitButton;
    /**
     * -1 marks everything dirty until the first pass resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public UserModifyPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.newPasswordInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[2];
        this.confirmPasswordInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[3];
        this.oldPasswordInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[1];
        this.submitButton = (android.widget.Button) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
                // Assigns 0x1 outright, replacing whatever flags were pending, and the rebind is
                // requested after the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static UserModifyPasswordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the tag is null or differs from this layout's tag string,
        // so no cast runs on a wrong tree.
        if (!"layout/user_modify_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserModifyPasswordBinding(bindingComponent, view);
    }
}
