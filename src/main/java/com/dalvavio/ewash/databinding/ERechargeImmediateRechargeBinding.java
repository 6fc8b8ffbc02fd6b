/*
 * Holds typed references to a recharge layout: a GridView, a CleanableEditText amount input, four
 * ImageViews, a divider View, a TextView and three LinearLayout rows. The root LinearLayout is
 * public here. bind checks the root's layout tag, and the constructor casts each mapBindings slot
 * into its field through the static id-to-slot table. It then tags the root and requests a rebind.
 * The one dirty flag is set, read and cleared under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.CleanableEditText;

public class ERechargeImmediateRechargeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout amountRow;
    public final CleanableEditText amountInput;
    public final ImageView iconFirst;
    public final ImageView iconFourth;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final View divider;
    public final GridView gridView;
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final LinearLayout optionRow;
    public final LinearLayout payRow;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.id_163, 1);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.id_14d, 2);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.id_164, 3);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.payRow, 4);
        // id_166 takes slot 5, stored as iconFourth, and id_167 takes slot 6, stored as iconFirst.
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.id_166, 5);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.id_167, 6);
        // dividerView takes slot 7 (divider) and optionRow slot 8 (optionRow). id_169 takes slot 9
        // (iconSecond), id_16a slot 10 (iconThird) and amountRow slot 11 (amountRow).
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.dividerView, 7);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.optionRow, 8);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.id_169, 9);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.id_16a, 10);
        ERechargeImmediateRechargeBinding.sViewsWithIds.put(R.id.amountRow, 11);
    }

    public ERechargeImmediateRechargeBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Overwritten with 1 by markAllDirty at the end of this constructor.
        this.mDirtyFlags = -1L;
        // Size 12 gives slot 0 to the root and slots 1 to 11 to the ids above.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 12, ERechargeImmediateRechargeBinding.sIncludes, ERechargeImmediateRechargeBinding.sViewsWithIds);
        this.amountInput = (CleanableEditText)mapBindings[2];
        this.iconFirst = (ImageView)mapBindings[6];
        this.iconFourth = (ImageView)mapBindings[5];
        this.iconSecond = (ImageView)mapBindings[9];
        this.iconThird = (ImageView)mapBindings[10];
        this.divider = (View)mapBindings[7];
        this.gridView = (GridView)mapBindings[1];
        // Slot 0 is the view passed to the constructor, and unlike most bindings here it is
        // exposed publicly.
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.titleText = (TextView)mapBindings[3];
        this.amountRow = (LinearLayout)mapBindings[11];
        this.optionRow = (LinearLayout)mapBindings[8];
        this.payRow = (LinearLayout)mapBindings[4];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static ERechargeImmediateRechargeBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Guards the twelve casts below, which would fail on views from another layout.
        if (!"layout/e_recharge_immediate_recharge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeImmediateRechargeBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flag while holding the lock; no view is written in this pass.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a rebind was requested but executeBindings has not yet run.
            return this.mDirtyFlags != 0L;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // Sets the flag to 1, then requests the rebind after releasing the lock.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
