/*
 * Holds typed references to a form layout: a LinearLayout root, two CleanableEditText inputs, a
 * Button and three TextViews. bind accepts only a root tagged for this layout. The constructor
 * fills each field from the slot that sViewsWithIds assigns to its id and then flags a rebind.
 * markAllDirty sets the dirty flag, hasPendingBindings reports it and executeBindings clears it,
 * all while holding the lock on the binding.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.CleanableEditText;

public class ERechargeBalanceProposedDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CleanableEditText amountInput;
    public final LinearLayout contentLayout;
    public final Button confirmButton;
    public final TextView hintText;
    public final TextView noteText;
    public final CleanableEditText phoneInput;
    public final TextView titleText;
    private long mDirtyFlags = -1;

    static {
        // The ids fill slots in this order: id_14a to hintText, id_14b to phoneInput, ali_button
        // to titleText, id_14c to noteText, id_14d to amountInput, and id_12d to confirmButton.
        ERechargeBalanceProposedDetailBinding.sViewsWithIds.put(R.id.id_14a, 1);
        ERechargeBalanceProposedDetailBinding.sViewsWithIds.put(R.id.id_14b, 2);
        ERechargeBalanceProposedDetailBinding.sViewsWithIds.put(R.id.ali_button, 3);
        ERechargeBalanceProposedDetailBinding.sViewsWithIds.put(R.id.id_14c, 4);
        ERechargeBalanceProposedDetailBinding.sViewsWithIds.put(R.id.id_14d, 5);
        ERechargeBalanceProposedDetailBinding.sViewsWithIds.put(R.id.id_12d, 6);
    }

    public ERechargeBalanceProposedDetailBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Size 7 is the root plus the six mapped ids. A slot whose id is absent from the layout
        // stays null in the array, so the matching field would be null.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, ERechargeBalanceProposedDetailBinding.sIncludes, ERechargeBalanceProposedDetailBinding.sViewsWithIds);
        this.amountInput = (CleanableEditText) mapBindings[5];
        this.titleText = (TextView) mapBindings[3];
        this.contentLayout = (LinearLayout) mapBindings[0];
        this.confirmButton = (Button) mapBindings[6];
        this.noteText = (TextView) mapBindings[4];
        this.hintText = (TextView) mapBindings[1];
        this.phoneInput = (CleanableEditText) mapBindings[2];
        this.setRootTag(view);
        // Runs after every field is assigned, so the rebind it requests sees a fully built
        // binding.
        this.markAllDirty();
    }

    public static ERechargeBalanceProposedDetailBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The tag comparison is the only check on the root before the casts in the constructor.
        if (!"layout/e_recharge_balance_proposed_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeBalanceProposedDetailBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the same lock as markAllDirty, so it never sees a half-done
            // update of the long value.
            return this.mDirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
