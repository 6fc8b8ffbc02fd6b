/*
 * Gives callers direct access to the ListView in a layout whose root is a LinearLayout. bind
 * checks the root's layout tag and then calls the constructor. The constructor finds both views
 * once through mapBindings, tags the root and asks for a first rebind. markAllDirty,
 * hasPendingBindings and executeBindings all read or write mDirtyFlags while holding the instance
 * lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.dalvavio.ewash.R;

public class EMyFairyListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns; slot 0 is left for the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ListView listView;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // The view with id id_129 goes into slot 1, which the constructor reads as listView.
        EMyFairyListBinding.sViewsWithIds.put(R.id.id_129, 1);
    }

    public EMyFairyListBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // The array size is 2: slot 0 holds the root LinearLayout and slot 1 holds the id_129
        // view.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 2, EMyFairyListBinding.sIncludes, EMyFairyListBinding.sViewsWithIds);
        this.listView = (ListView) mapBindings[1];
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static EMyFairyListBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A root with no tag also fails this check, because equals against a null tag returns
        // false; the message then ends in null.
        if (!"layout/e_my_fairy_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EMyFairyListBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Copies the flag and resets it to 0 while holding the lock. No view is written in this
        // pass, so its only effect is that hasPendingBindings turns false.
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
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
