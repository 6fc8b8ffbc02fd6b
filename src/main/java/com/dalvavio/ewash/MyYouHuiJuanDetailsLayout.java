package com.dalvavio.ewash;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding for "layout/e_my_youhuijuan_details_0". It has no variables and exposes the coupon
 * image, the texts and the buy button as fields.
 */
public class MyYouHuiJuanDetailsLayout extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView addressText;
    public final Button buyButton;
    public final TextView buyPriceText;
    public final LinearLayout contentLayout;
    public final ImageView couponImage;
    public final TextView couponTypeText;
    public final TextView detailText;
    public final TextView discountText;
    private final LinearLayout mRootLayout;
    public final TextView planNameText;
    public final TextView shopNameText;
    public final TextView useRuleText;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // The eleven ids take slots 1 to 11 in order. Each cast in the constructor reads the slot
        // given here, so the two lists must change together.
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.couponImage, 2);
        sViewsWithIds.put(R.id.discountText, 3);
        sViewsWithIds.put(R.id.planNameText, 4);
        sViewsWithIds.put(R.id.couponTypeText, 5);
        sViewsWithIds.put(R.id.useRuleText, 6);
        sViewsWithIds.put(R.id.buyPriceText, 7);
        sViewsWithIds.put(R.id.detailText, 8);
        sViewsWithIds.put(R.id.shopNameText, 9);
        sViewsWithIds.put(R.id.addressText, 10);
        sViewsWithIds.put(R.id.buyButton, 11);
    }

    public MyYouHuiJuanDetailsLayout(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // The 12 is the root plus the eleven ids. An id placed beyond it would not fit in the
        // array.
        Object[] bindings = mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.contentLayout = (LinearLayout) bindings[1];
        this.couponImage = (ImageView) bindings[2];
        this.discountText = (TextView) bindings[3];
        this.planNameText = (TextView) bindings[4];
        this.couponTypeText = (TextView) bindings[5];
        this.useRuleText = (TextView) bindings[6];
        this.buyPriceText = (TextView) bindings[7];
        this.detailText = (TextView) bindings[8];
        this.shopNameText = (TextView) bindings[9];
        this.addressText = (TextView) bindings[10];
        this.buyButton = (Button) bindings[11];
        setRootTag(view);
        invalidateAll();
    }

    public static MyYouHuiJuanDetailsLayout bind(View view, DataBindingComponent bindingComponent) {
        // The tag must match this layout exactly. Otherwise a RuntimeException naming the actual
        // tag is thrown.
        if ("layout/e_my_youhuijuan_details_0".equals(view.getTag())) {
            return new MyYouHuiJuanDetailsLayout(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // Clears the flags. No view is updated here.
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
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
