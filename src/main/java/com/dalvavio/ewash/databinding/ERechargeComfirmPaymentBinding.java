/*
 * Holds typed references to a payment layout: a LinearLayout root, a RadioGroup with three
 * RadioButtons, a ListView, a divider View, a Button and five TextViews. bind checks the root's
 * layout tag before constructing the binding. The constructor fills each field from the
 * mapBindings slot that its id maps to, tags the root and marks the binding dirty. markAllDirty,
 * hasPendingBindings and executeBindings share the dirty flag under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import com.dalvavio.ewash.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ERechargeComfirmPaymentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView amountText;
    public final Button payButton;
    public final RadioButton option1Radio;
    public final RadioGroup radioGroup;
    public final TextView dateText;
    public final TextView timeText;
    public final TextView descText;
    public final ListView methodList;
    public final RadioButton radioFirst;
    public final RadioButton radioSecond;
    public final TextView titleText;
    public final View divider;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.id_ab, 1);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.id_d4, 2);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.id_11a, 3);
        // time takes slot 4 (timeText) and id_13f takes slot 5 (titleText).
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.time, 4);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.id_13f, 5);
        // From here on, slots 6 to 12 use the same ids at the same slots as in
        // ERechargeComfirmPayYouhuiBinding.
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.channelList, 6);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.genderGroup, 7);
        // ali_button takes slot 8 (option1Radio), account_button takes slot 10 (radioFirst) and
        // wx_button takes slot 11 (radioSecond).
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.ali_button, 8);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.dividerView, 9);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.account_button, 10);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.wx_button, 11);
        ERechargeComfirmPaymentBinding.sViewsWithIds.put(R.id.pay_button, 12);
    }

    public ERechargeComfirmPaymentBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Only holds until markAllDirty sets it to 1 at the end of the constructor.
        this.mDirtyFlags = -1L;
        // The array has 13 slots: slot 0 for the root and slots 1 to 12 for the table above.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 13, ERechargeComfirmPaymentBinding.sIncludes, ERechargeComfirmPaymentBinding.sViewsWithIds);
        this.amountText = (TextView)mapBindings[1];
        this.payButton = (Button)mapBindings[12];
        this.option1Radio = (RadioButton)mapBindings[8];
        this.radioGroup = (RadioGroup)mapBindings[7];
        this.dateText = (TextView)mapBindings[3];
        this.timeText = (TextView)mapBindings[4];
        this.descText = (TextView)mapBindings[2];
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.methodList = (ListView)mapBindings[6];
        this.radioFirst = (RadioButton)mapBindings[10];
        this.radioSecond = (RadioButton)mapBindings[11];
        this.titleText = (TextView)mapBindings[5];
        // Kept as a plain View, so the cast holds for whatever widget backs dividerView.
        this.divider = (View)mapBindings[9];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static ERechargeComfirmPaymentBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A root from the coupon-confirmation layout carries a different tag and is rejected here,
        // even though its slots 6 to 12 use the same ids.
        if (!"layout/e_recharge_comfirm_payment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeComfirmPaymentBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Copying and resetting under the lock lets a markAllDirty that comes afterwards set
            // the flag again and schedule another pass.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true between markAllDirty and the next executeBindings.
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
