/*
 * Binds a message list screen: a pull-to-refresh layout wrapping a pullable list under a
 * LinearLayout root. The root is exposed twice, once as a plain View and once as a LinearLayout,
 * and the list is stored as messageList. After mapping, the refresh layout's tag is cleared and a
 * rebind is requested; passes only reset the flags.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class MsgConterListViewBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The list is looked up through R.id.recordList into slot 2 and stored in messageList.
        sViewsWithIds.put(R.id.recordList, 2);
    }
    // views
    public final android.widget.LinearLayout contentLayout;
    public final View contentView;
    public final com.dalvavio.ewash.view.base.PullableListView messageList;
    public final com.dalvavio.ewash.view.PullToRefreshLayout refreshLayout;
    private long mDirtyFlags = -1L;

    public MsgConterListViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // contentView and contentLayout reference the same root object in slot 0; the cast throws
        // ClassCastException if the root is not a LinearLayout.
        this.contentView = (View) bindings[0];
        this.contentLayout = (android.widget.LinearLayout) this.contentView;
        this.messageList = (com.dalvavio.ewash.view.base.PullableListView) bindings[2];
        // Slot 1 is not in the id table, so the refresh layout is found by its tag, which is
        // cleared right after.
        this.refreshLayout = (com.dalvavio.ewash.view.PullToRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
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
                // Replaces any pending flags with 0x1, then schedules the pass that will clear
                // them.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public static MsgConterListViewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views whose tag is not this layout's tag string by throwing RuntimeException.
        if (!"layout/msg_conter_list_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MsgConterListViewBinding(bindingComponent, view);
    }
}
