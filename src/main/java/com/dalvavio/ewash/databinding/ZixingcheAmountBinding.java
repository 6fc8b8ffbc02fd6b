/*
 * Exposes an amount screen's views as typed fields: a RecyclerView list, top and bottom rows, an
 * icon and an arrow, and amount and balance text. mapBindings fills eight slots from the id table
 * and the root tag. The constructor casts each slot to its field, keeps the root LinearLayout
 * private, attaches itself to the root and requests a pass. mDirtyFlags is set by invalidateAll,
 * cleared by executeBindings and read by hasPendingBindings, always under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalvavio.ewash.R;

public class ZixingcheAmountBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids layout_top and layout_bottom feed slots 2 and 5, which the constructor reads into
     * layoutTop and layoutBottom.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView amountList;
    public final TextView amountText;
    public final TextView balanceText;
    public final ImageView arrowImage;
    public final ImageView iconImage;
    private final LinearLayout mRootLayout;
    public final LinearLayout layoutBottom;
    private long mDirtyFlags;
    public final LinearLayout layoutTop;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amountList, 1);
        sViewsWithIds.put(R.id.layout_top, 2);
        sViewsWithIds.put(R.id.iconImage, 3);
        sViewsWithIds.put(R.id.amountText, 4);
        sViewsWithIds.put(R.id.layout_bottom, 5);
        sViewsWithIds.put(R.id.arrowImage, 6);
        sViewsWithIds.put(R.id.balanceText, 7);
    }

    public ZixingcheAmountBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Starts dirty; invalidateAll at the end of the constructor replaces -1 with 1 before the
        // constructor returns.
        this.mDirtyFlags = -1;
        // A size of 8 covers slot 0 for the root plus slots 1 to 7 from the table.
        Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[3];
        this.amountText = (TextView) bindings[4];
        this.arrowImage = (ImageView) bindings[6];
        this.balanceText = (TextView) bindings[7];
        this.amountList = (RecyclerView) bindings[1];
        this.layoutTop = (LinearLayout) bindings[2];
        this.layoutBottom = (LinearLayout) bindings[5];
        this.mRootLayout = (LinearLayout) bindings[0];
        setRootTag(view);
        invalidateAll();
    }

    public static ZixingcheAmountBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match exactly. For example, a view tagged layout/zixingche_amount_1 throws
        // RuntimeException.
        if ("layout/zixingche_amount_0".equals(view.getTag())) {
            return new ZixingcheAmountBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // The reset takes the same lock that invalidateAll uses, so the two never interleave while
        // the flag is being updated.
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
        // Any nonzero flag counts as pending, including the -1 first set in the constructor.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
