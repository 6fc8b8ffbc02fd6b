/*
 * Holds a pull-to-refresh layout and the list inside it for a record list screen. Here mapBindings
 * fills three slots, but only the list is found by id; the refresh layout is found by a binding
 * tag, which the constructor then clears. The binding is attached to the root and a pass is
 * requested. mDirtyFlags, guarded by the instance lock, records whether that pass is still
 * pending.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableListView;

public class ZixingcheRecordListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mRootLayout;
    private long mDirtyFlags;
    public final PullableListView recordList;
    public final PullToRefreshLayout refreshLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // recordList is the only view found by id. Slot 1 has no entry, so the refresh layout is
        // located by a binding tag on that view instead.
        sViewsWithIds.put(R.id.recordList, 2);
    }

    public ZixingcheRecordListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Three slots: the root at 0, the refresh layout at 1 and the list at 2.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.refreshLayout = (PullToRefreshLayout) bindings[1];
        // Clears the tag that mapBindings used to find this view, so after construction the view's
        // tag is null.
        this.refreshLayout.setTag(null);
        this.recordList = (PullableListView) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public static ZixingcheRecordListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException for any root not tagged layout/zixingche_record_list_0.
        if ("layout/zixingche_record_list_0".equals(view.getTag())) {
            return new ZixingcheRecordListBinding(bindingComponent, view);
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

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The flag was just set to 1, so hasPendingBindings reports true until the scheduled pass
        // clears it.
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
