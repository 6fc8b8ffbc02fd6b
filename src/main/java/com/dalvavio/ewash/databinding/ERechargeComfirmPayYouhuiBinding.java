/*
 * Holds typed references to a payment layout built around a RadioGroup with three RadioButtons. It
 * also covers a ListView, a plain divider View, a Button, four TextViews, an ImageView and the
 * LinearLayout root. bind checks the root's tag, and the constructor resolves all views once
 * through mapBindings with the id-to-slot table from the static block. The constructor then marks
 * the binding dirty. executeBindings and hasPendingBindings later read or clear that flag under
 * the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.dalvavio.ewash.R;

public class ERechargeComfirmPayYouhuiBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView amountText;
    public final Button payButton;
    public final RadioButton option1Radio;
    public final RadioGroup radioGroup;
    public final RadioButton option2Radio;
    public final TextView descText;
    public final RadioButton option3Radio;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView priceText;
    public final ListView couponList;
    public final View divider;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.id_154, 1);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.id_155, 2);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.id_156, 3);
        // This table is built once, when the class is loaded, and every instance shares it.
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.id_157, 4);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.id_158, 5);
        // channelList takes slot 6 (couponList) and genderGroup takes slot 7 (radioGroup).
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.channelList, 6);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.genderGroup, 7);
        // ali_button takes slot 8 (option1Radio), account_button takes slot 10 (option3Radio) and
        // wx_button takes slot 11 (option2Radio). dividerView takes slot 9 and pay_button takes
        // slot 12.
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.ali_button, 8);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.dividerView, 9);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.account_button, 10);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.wx_button, 11);
        ERechargeComfirmPayYouhuiBinding.sViewsWithIds.put(R.id.pay_button, 12);
    }

    public ERechargeComfirmPayYouhuiBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Replaced by 1 when markAllDirty runs at the end of this constructor.
        this.mDirtyFlags = -1L;
        // Size 13 covers the root in slot 0 and the twelve id-mapped views in slots 1 to 12.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 13, ERechargeComfirmPayYouhuiBinding.sIncludes, ERechargeComfirmPayYouhuiBinding.sViewsWithIds);
        this.amountText = (TextView)mapBindings[4];
        this.payButton = (Button)mapBindings[12];
        this.option1Radio = (RadioButton)mapBindings[8];
        this.radioGroup = (RadioGroup)mapBindings[7];
        this.option2Radio = (RadioButton)mapBindings[11];
        this.descText = (TextView)mapBindings[2];
        this.option3Radio = (RadioButton)mapBindings[10];
        this.iconView = (ImageView)mapBindings[1];
        this.titleText = (TextView)mapBindings[5];
        this.priceText = (TextView)mapBindings[3];
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.couponList = (ListView)mapBindings[6];
        // Typed as View, so any widget class can back the dividerView id without breaking this
        // cast.
        this.divider = (View)mapBindings[9];
        this.setRootTag(view);
        this.markAllDirty();
    }

    public static ERechargeComfirmPayYouhuiBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched tag stops construction before any of the thirteen casts runs.
        if (!"layout/e_recharge_comfirm_pay_youhui_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeComfirmPayYouhuiBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // The flags are reset to 0 and no view is written. The only visible effect is on
        // hasPendingBindings.
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 if it were ever read
            // before markAllDirty.
            return this.mDirtyFlags != 0L;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            // The rebind is requested outside the synchronized block, so the lock is not held
            // while it is scheduled.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
