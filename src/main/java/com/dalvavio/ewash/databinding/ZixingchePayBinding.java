/*
 * Binds a payment screen: a title, amount and description text, a channel list, a radio group of
 * three payment options, a divider and a pay button. The constructor runs mapBindings over eleven
 * slots using the id table, casts each slot to its field, tags the root and requests a pass.
 * invalidateAll, executeBindings and hasPendingBindings coordinate through the locked mDirtyFlags.
 * A pass only resets that flag.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.dalvavio.ewash.R;

public class ZixingchePayBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The genderGroup id feeds slot 5, which becomes payGroup. ali_button, account_button and
     * wx_button feed slots 6, 8 and 9, read into alipayRadio, balanceRadio and wechatRadio.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RadioButton alipayRadio;
    public final TextView amountText;
    public final RadioButton balanceRadio;
    public final TextView descriptionText;
    public final View dividerView;
    public final Button payButton;
    private final LinearLayout mRootLayout;
    public final ListView channelList;
    private long mDirtyFlags;
    public final RadioGroup payGroup;
    public final TextView titleText;
    public final RadioButton wechatRadio;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleText_21b, 1);
        sViewsWithIds.put(R.id.amountText_21c, 2);
        sViewsWithIds.put(R.id.descriptionText, 3);
        sViewsWithIds.put(R.id.channelList, 4);
        sViewsWithIds.put(R.id.genderGroup, 5);
        sViewsWithIds.put(R.id.ali_button, 6);
        sViewsWithIds.put(R.id.dividerView, 7);
        sViewsWithIds.put(R.id.account_button, 8);
        sViewsWithIds.put(R.id.wx_button, 9);
        sViewsWithIds.put(R.id.pay_button, 10);
    }

    public ZixingchePayBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Eleven slots: the root at 0 plus ten ids at 1 to 10.
        Object[] bindings = mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds);
        this.alipayRadio = (RadioButton) bindings[6];
        // dividerView is cast only to View, so any view type in slot 7 is accepted.
        this.dividerView = (View) bindings[7];
        this.titleText = (TextView) bindings[1];
        this.amountText = (TextView) bindings[2];
        this.descriptionText = (TextView) bindings[3];
        this.mRootLayout = (LinearLayout) bindings[0];
        this.payButton = (Button) bindings[10];
        this.channelList = (ListView) bindings[4];
        this.payGroup = (RadioGroup) bindings[5];
        this.wechatRadio = (RadioButton) bindings[9];
        this.balanceRadio = (RadioButton) bindings[8];
        setRootTag(view);
        invalidateAll();
    }

    public static ZixingchePayBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than layout/zixingche_pay_0, null included, makes this throw
        // RuntimeException rather than build a binding.
        if ("layout/zixingche_pay_0".equals(view.getTag())) {
            return new ZixingchePayBinding(bindingComponent, view);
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
        // Requested after the flag is set to 1, so the pass it schedules finds work pending.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                // True until executeBindings zeroes the flag; that zero is the only value that
                // returns false.
                return true;
            }
            return false;
        }
    }
}
