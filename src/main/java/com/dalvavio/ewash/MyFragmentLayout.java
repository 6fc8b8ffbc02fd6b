package com.dalvavio.ewash;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Binding for "layout/my_fragment_0". It has no variables and exposes the header, the three text
 * fields and the three lists.
 */
public class MyFragmentLayout extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView balanceText;
    public final LinearLayout headerLayout;
    private final LinearLayout mRootLayout;
    public final TextView nickNameText;
    public final ImageView photoImage;
    public final ListView serviceList;
    public final ListView settingList;
    public final ListView socialList;
    public final TextView userNameText;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 1);
        // The photoImage field is taken from the view with id head_bike, which goes into slot 2.
        sViewsWithIds.put(R.id.head_bike, 2);
        sViewsWithIds.put(R.id.nickNameText, 3);
        sViewsWithIds.put(R.id.userNameText, 4);
        sViewsWithIds.put(R.id.balanceText, 5);
        sViewsWithIds.put(R.id.settingList, 6);
        sViewsWithIds.put(R.id.serviceList, 7);
        sViewsWithIds.put(R.id.socialList, 8);
    }

    public MyFragmentLayout(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // The 9 is the root plus the eight ids above. Every slot index in the constructor must be
        // below it.
        Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.headerLayout = (LinearLayout) bindings[1];
        this.photoImage = (ImageView) bindings[2];
        this.nickNameText = (TextView) bindings[3];
        this.userNameText = (TextView) bindings[4];
        this.balanceText = (TextView) bindings[5];
        this.settingList = (ListView) bindings[6];
        this.serviceList = (ListView) bindings[7];
        this.socialList = (ListView) bindings[8];
        setRootTag(view);
        invalidateAll();
    }

    public static MyFragmentLayout bind(View view, DataBindingComponent bindingComponent) {
        // A wrong tag throws, so a caller can never get a binding whose casts do not fit.
        if ("layout/my_fragment_0".equals(view.getTag())) {
            return new MyFragmentLayout(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flags, because no expressions exist.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Sets the flags to 1 and schedules a rebind. hasPendingBindings stays true until
     * executeBindings clears them.
     */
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
