/*
 * Wraps a layout made of three LinearLayouts, one of them the root, and exposes them as firstRow,
 * secondRow and thirdRow. bind checks the root's tag and then constructs the binding. The
 * constructor resolves the rows once through mapBindings, tags the root and sets the dirty flag.
 * That flag is the only state the methods share, and each reads or writes it under the instance
 * lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import com.dalvavio.ewash.R;

public class ERechargeBalanceProposedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    private long mDirtyFlags = -1;

    static {
        // account_button goes into slot 1, which the constructor stores as thirdRow.
        ERechargeBalanceProposedBinding.sViewsWithIds.put(R.id.account_button, 1);
        // wx_button goes into slot 2, which the constructor stores as secondRow.
        ERechargeBalanceProposedBinding.sViewsWithIds.put(R.id.wx_button, 2);
    }

    public ERechargeBalanceProposedBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, ERechargeBalanceProposedBinding.sIncludes, ERechargeBalanceProposedBinding.sViewsWithIds);
        // firstRow is slot 0, which is the root view passed in.
        this.firstRow = (LinearLayout) mapBindings[0];
        this.secondRow = (LinearLayout) mapBindings[2];
        this.thirdRow = (LinearLayout) mapBindings[1];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static ERechargeBalanceProposedBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The constructor casts each slot to LinearLayout, so it relies on this tag check to be
        // sure the views come from the expected layout.
        if (!"layout/e_recharge_balance_proposed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeBalanceProposedBinding(bindingComponent, view);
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
            return this.mDirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        // Setting 1 rather than adding bits is enough, because the flag only ever records whether
        // any rebind is pending.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
