/*
 * Holds typed references to the views of a dialog layout: a LinearLayout root, one more
 * LinearLayout, five TextViews and a ProgressBar. bind checks the root's tag, and the constructor
 * resolves every view once through mapBindings using the id-to-slot table built in the static
 * block. The binding then sets its single dirty flag and requests a rebind. executeBindings clears
 * that flag, and hasPendingBindings reads it, both under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import com.dalvavio.ewash.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EPaySuccessDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout contentLayout;
    public final TextView amountText;
    public final TextView messageText;
    public final ProgressBar progressBar;
    private final LinearLayout rootLayout;
    public final TextView statusText;
    public final TextView timeText;
    public final TextView titleText;
    private long mDirtyFlags;

    static {
        // With no included layouts, mapBindings receives null and only looks up views inside this
        // layout itself.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.title, 1);
        EPaySuccessDialogBinding.sViewsWithIds.put(R.id.id_b1, 2);
        EPaySuccessDialogBinding.sViewsWithIds.put(R.id.id_13f, 3);
        EPaySuccessDialogBinding.sViewsWithIds.put(R.id.id_140, 4);
        EPaySuccessDialogBinding.sViewsWithIds.put(R.id.time, 5);
        EPaySuccessDialogBinding.sViewsWithIds.put(R.id.id_141, 6);
        EPaySuccessDialogBinding.sViewsWithIds.put(R.id.text, 7);
    }

    public EPaySuccessDialogBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Only holds until markAllDirty, at the end of the constructor, replaces it with 1.
        this.mDirtyFlags = -1L;
        // Size 8 gives slot 0 to the root and slots 1 to 7 to the ids above. For example, time
        // resolves to slot 5, which is stored as amountText, and id_141 resolves to slot 6, stored
        // as progressBar.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 8, EPaySuccessDialogBinding.sIncludes, EPaySuccessDialogBinding.sViewsWithIds);
        this.amountText = (TextView)mapBindings[5];
        this.contentLayout = (LinearLayout)mapBindings[2];
        this.messageText = (TextView)mapBindings[7];
        this.progressBar = (ProgressBar)mapBindings[6];
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.statusText = (TextView)mapBindings[1];
        this.timeText = (TextView)mapBindings[4];
        this.titleText = (TextView)mapBindings[3];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static EPaySuccessDialogBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from e_pay_success_dialog carries this tag. Anything else fails
        // fast with the tag in the message.
        if (!"layout/e_pay_success_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EPaySuccessDialogBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // No view is changed in this pass. Resetting the flag is what turns hasPendingBindings
        // false after a rebind.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // markAllDirty.
            return this.mDirtyFlags != 0L;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
