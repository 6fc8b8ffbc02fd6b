/*
 * Holds typed references to a record list layout: a PullToRefreshLayout wrapping a
 * PullableListView inside a LinearLayout root. The constructor resolves the three views through
 * mapBindings and clears the refresh layout's tag. It then tags the root and requests a rebind.
 * bind guards the constructor with a layout tag check, and the dirty flag is shared by the three
 * methods that follow, all under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableListView;

public class ERechargeConsumptionRecordListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final PullToRefreshLayout refreshLayout;
    public final PullableListView recordList;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.recordList, 2);
    }

    public ERechargeConsumptionRecordListBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // Slot 1 has no id entry, so mapBindings can only fill it from a binding tag on the
        // refresh layout.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, ERechargeConsumptionRecordListBinding.sIncludes, ERechargeConsumptionRecordListBinding.sViewsWithIds);
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.refreshLayout = (PullToRefreshLayout)mapBindings[1];
        // Clears the binding tag after the lookup, so the view's tag no longer holds a data
        // binding marker.
        this.refreshLayout.setTag(null);
        this.recordList = (PullableListView)mapBindings[2];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static ERechargeConsumptionRecordListBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The tag check happens before the casts to PullToRefreshLayout and PullableListView.
        if (!"layout/e_recharge_consumption_record_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeConsumptionRecordListBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Resets the flag to 0 under the lock; the views themselves are not touched.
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
        synchronized (this) {
            // A value of 1 makes hasPendingBindings true until the scheduled pass clears it.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
