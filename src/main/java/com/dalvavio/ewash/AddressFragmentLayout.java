package com.dalvavio.ewash;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.base.PullableListView;

/**
 * Binding for the view tagged "layout/address_fragment_0". It declares no variables, so its only
 * job is to hand out the tagged views as typed fields.
 */
public class AddressFragmentLayout extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final PullableListView addressList;
    public final Button applyButton;
    private final LinearLayout mRootLayout;
    public final PullToRefreshLayout refreshLayout;
    public final TextView searchNameText;
    private long mDirtyFlags;

    static {
        // Each number is the view's slot in the array that mapBindings returns. Slot 0 is the
        // root, so the casts in the constructor must follow this same numbering.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.serch_apply, 1);
        sViewsWithIds.put(R.id.searchNameText, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.addressList, 4);
    }

    public AddressFragmentLayout(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Starts with all bits set so the binding counts as pending from the moment it is built.
        this.mDirtyFlags = -1;
        // The 5 is the root plus the four ids above. It must grow whenever an id is added.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.applyButton = (Button) bindings[1];
        this.searchNameText = (TextView) bindings[2];
        this.refreshLayout = (PullToRefreshLayout) bindings[3];
        this.addressList = (PullableListView) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    public static AddressFragmentLayout bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other tag throws before a
        // view of the wrong type can be cast.
        if ("layout/address_fragment_0".equals(view.getTag())) {
            return new AddressFragmentLayout(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so this only clears the flags, after which
        // hasPendingBindings returns false.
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
