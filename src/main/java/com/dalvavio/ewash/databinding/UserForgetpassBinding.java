/*
 * Maps a password reset form into final fields: three CleanableEditText inputs for phone, new
 * password and confirmation, a code button and a submit button, plus the LinearLayout grouping the
 * inputs. The constructor resolves seven views by resource id and requests a first rebind. No
 * variables or listeners are bound here, so a binding pass only clears the dirty flags.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class UserForgetpassBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.inputLayout, 1);
        sViewsWithIds.put(R.id.phoneInput, 2);
        sViewsWithIds.put(R.id.newPasswordInput, 3);
        sViewsWithIds.put(R.id.confirmPasswordInput, 4);
        sViewsWithIds.put(R.id.getCodeButton, 5);
        // Six ids fill slots 1 to 6 in order; with the root at slot 0 the mapped array needs seven
        // slots.
        sViewsWithIds.put(R.id.submitButton, 6);
    }
    // views
    public final com.dalvavio.ewash.view.CleanableEditText confirmPasswordInput;
    public final android.widget.Button getCodeButton;
    public final android.widget.LinearLayout inputLayout;
    public final com.dalvavio.ewash.view.CleanableEditText newPasswordInput;
    public final com.dalvavio.ewash.view.CleanableEditText phoneInput;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.Button submitButton;
    /**
     * -1 marks the binding dirty before the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public UserForgetpassBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Fields are assigned out of slot order; each cast must match the view type declared for
        // that id, e.g. slot 6 must be a Button for submitButton.
        this.submitButton = (android.widget.Button) bindings[6];
        this.phoneInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[2];
        this.getCodeButton = (android.widget.Button) bindings[5];
        this.inputLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.newPasswordInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[3];
        this.confirmPasswordInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The local copy of the flags is taken under the same lock that invalidateAll uses.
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
                // The lock guards the flags only; requestRebind is called after it is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static UserForgetpassBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag string is accepted; a null or different tag
        // throws RuntimeException.
        if (!"layout/user_forgetpass_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserForgetpassBinding(bindingComponent, view);
    }
}
