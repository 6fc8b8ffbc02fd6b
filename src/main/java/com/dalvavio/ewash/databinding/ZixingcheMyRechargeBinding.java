/*
 * Holds the views of a recharge screen that shows a title, a balance and a hint, with two buttons.
 * The constructor fills a six-slot array through mapBindings and this class's id table. It then
 * casts each slot to a field, keeps the root private, tags the root and asks for a pass. The flag
 * methods coordinate through mDirtyFlags under the instance lock; a pass applies nothing and just
 * clears it.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalvavio.ewash.R;

public class ZixingcheMyRechargeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids recharge_button and refundButton feed slots 2 and 5. Those slots are read into
     * rechargeButton and confirmButton.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView titleText;
    public final TextView balanceText;
    public final Button rechargeButton;
    public final TextView hintText;
    public final Button confirmButton;
    private final LinearLayout mRootLayout;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText_20c, 1);
        sViewsWithIds.put(R.id.recharge_button, 2);
        sViewsWithIds.put(R.id.hintText_20e, 3);
        sViewsWithIds.put(R.id.balanceText_20f, 4);
        sViewsWithIds.put(R.id.refundButton, 5);
    }

    public ZixingcheMyRechargeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Six slots: the root at 0 plus five ids, and index 5 is the highest one read.
        Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.balanceText = (TextView) bindings[4];
        this.rechargeButton = (Button) bindings[2];
        this.hintText = (TextView) bindings[3];
        this.confirmButton = (Button) bindings[5];
        this.mRootLayout = (LinearLayout) bindings[0];
        // Attaches this binding to the root view, so the binding can later be found from that
        // view.
        setRootTag(view);
        invalidateAll();
    }

    public static ZixingcheMyRechargeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root tagged layout/zixingche_my_recharge_0 is accepted; a mismatched or null
        // tag raises RuntimeException.
        if ("layout/zixingche_my_recharge_0".equals(view.getTag())) {
            return new ZixingcheMyRechargeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // Locking here pairs with invalidateAll and hasPendingBindings, so a reader never sees the
        // flag mid-update.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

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
