/*
 * Holds typed references to the views of a registration layout and tracks whether a binding pass
 * is still pending. The constructor walks the inflated view tree once through mapBindings, using
 * the static id-to-slot table. It then casts each array slot to a public field, tags the root and
 * schedules a first pass. The dirty flag is shared by invalidateAll, executeBindings and
 * hasPendingBindings under the instance lock. No layout variables exist, so a pass only clears
 * that flag.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.CleanableEditText;

public class UserRegisterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 has no entry here; it
     * is filled with the root view, found through its layout tag instead of an id.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button confirmButton;
    public final CleanableEditText passwordEdit;
    public final LinearLayout layoutPassword;
    public final CleanableEditText phoneEdit;
    public final LinearLayout layoutPhone;
    public final LinearLayout layoutAgreement;
    public final RadioButton maleRadio;
    public final RadioButton femaleRadio;
    public final Button cancelButton;
    public final TextView titleText;
    public final TextView hintText;
    public final CleanableEditText nameEdit;
    public final RadioGroup genderGroup;
    public final Button loginButton;
    public final CleanableEditText codeEdit;
    /**
     * Nonzero means a binding pass is pending; it is read and written only inside blocks locked on
     * this object.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutPassword, 1);
        sViewsWithIds.put(R.id.phoneEdit, 2);
        sViewsWithIds.put(R.id.nameEdit, 3);
        sViewsWithIds.put(R.id.codeEdit, 4);
        sViewsWithIds.put(R.id.cancelButton, 5);
        sViewsWithIds.put(R.id.hintText_1e1, 6);
        sViewsWithIds.put(R.id.genderGroup, 7);
        sViewsWithIds.put(R.id.user_register_commercial_account, 8);
        sViewsWithIds.put(R.id.user_register_invitation, 9);
        sViewsWithIds.put(R.id.passwordEdit, 10);
        sViewsWithIds.put(R.id.layoutAgreement, 11);
        sViewsWithIds.put(R.id.loginButton, 12);
        sViewsWithIds.put(R.id.titleText_1e7, 13);
        sViewsWithIds.put(R.id.confirmButton, 14);
    }

    public UserRegisterBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // The array size of 15 is one more than the highest slot number, 14, in sViewsWithIds, so
        // every slot read below is in range.
        Object[] bindings = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[14];
        this.cancelButton = (Button) bindings[5];
        // maleRadio takes slot 9, the view with id user_register_invitation, and femaleRadio takes
        // slot 8, the view with id user_register_commercial_account.
        this.maleRadio = (RadioButton) bindings[9];
        this.passwordEdit = (CleanableEditText) bindings[10];
        this.layoutPassword = (LinearLayout) bindings[1];
        this.phoneEdit = (CleanableEditText) bindings[2];
        // Slot 0 is the root view itself, so this cast fails with ClassCastException unless the
        // layout's root is a LinearLayout.
        this.layoutPhone = (LinearLayout) bindings[0];
        this.layoutAgreement = (LinearLayout) bindings[11];
        this.femaleRadio = (RadioButton) bindings[8];
        this.titleText = (TextView) bindings[13];
        this.hintText = (TextView) bindings[6];
        this.nameEdit = (CleanableEditText) bindings[3];
        this.genderGroup = (RadioGroup) bindings[7];
        this.loginButton = (Button) bindings[12];
        this.codeEdit = (CleanableEditText) bindings[4];
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // finds this instance.
        setRootTag(view);
        // Replaces the -1 set above with 1 and asks for a pass, so hasPendingBindings stays true
        // until the first executeBindings runs.
        invalidateAll();
    }

    /**
     * Accepts only a view whose tag is exactly layout/user_register_0. A null tag or any other tag
     * throws RuntimeException with the tag in the message.
     */
    public static UserRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/user_register_0".equals(view.getTag())) {
            return new UserRegisterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Marks the binding dirty, then schedules executeBindings through requestRebind. The request
     * is made after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
