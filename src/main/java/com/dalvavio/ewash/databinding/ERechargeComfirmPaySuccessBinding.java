/*
 * Holds typed references to a result layout: a LinearLayout root, two Buttons, three TextViews and
 * an ImageView. bind checks the root's layout tag and constructs the binding. The constructor maps
 * each id to a slot through mapBindings, casts each slot into its field, then tags the root and
 * requests a first rebind. The one dirty flag is shared by markAllDirty, hasPendingBindings and
 * executeBindings under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalvavio.ewash.R;

public class ERechargeComfirmPaySuccessBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button confirmButton;
    public final TextView detailText;
    public final Button homeButton;
    public final ImageView iconView;
    public final TextView messageText;
    private final LinearLayout rootLayout;
    public final TextView titleText;
    private long mDirtyFlags = -1;

    static {
        // Slots in order: id_14e to titleText, id_14f to detailText, id_150 to messageText, id_151
        // to iconView, home_button to homeButton, and confirm_button to confirmButton.
        ERechargeComfirmPaySuccessBinding.sViewsWithIds.put(R.id.id_14e, 1);
        ERechargeComfirmPaySuccessBinding.sViewsWithIds.put(R.id.id_14f, 2);
        ERechargeComfirmPaySuccessBinding.sViewsWithIds.put(R.id.id_150, 3);
        ERechargeComfirmPaySuccessBinding.sViewsWithIds.put(R.id.id_151, 4);
        ERechargeComfirmPaySuccessBinding.sViewsWithIds.put(R.id.home_button, 5);
        ERechargeComfirmPaySuccessBinding.sViewsWithIds.put(R.id.confirm_button, 6);
    }

    public ERechargeComfirmPaySuccessBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Each view is looked up once here, and the fields stay final afterwards, so later callers
        // never search the view tree again.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, ERechargeComfirmPaySuccessBinding.sIncludes, ERechargeComfirmPaySuccessBinding.sViewsWithIds);
        this.titleText = (TextView) mapBindings[1];
        this.messageText = (TextView) mapBindings[3];
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.confirmButton = (Button) mapBindings[6];
        this.homeButton = (Button) mapBindings[5];
        this.detailText = (TextView) mapBindings[2];
        this.iconView = (ImageView) mapBindings[4];
        this.setRootTag(view);
        // After this call the flag is 1 and a rebind is scheduled. hasPendingBindings stays true
        // until executeBindings runs.
        this.markAllDirty();
    }

    public static ERechargeComfirmPaySuccessBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The message includes the actual tag, which shows which layout the root came from when
        // the check fails.
        if (!"layout/e_recharge_comfirm_pay_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeComfirmPaySuccessBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clears the flag while holding the lock; nothing is bound to the views here.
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
            // Called both from the constructor and by callers wanting a fresh rebind.
            // requestRebind is made after the lock is released.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
