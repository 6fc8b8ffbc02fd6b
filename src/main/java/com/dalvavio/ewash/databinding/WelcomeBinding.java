/*
 * Gives typed access to a welcome screen's views: a pager, a row for dots, a logo and two page
 * images. The constructor fills a six-slot array through mapBindings and the id table. It keeps
 * the root RelativeLayout private, tags the root and requests a first pass. The three flag methods
 * share mDirtyFlags under the instance lock, and a pass does nothing but clear it.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.dalvavio.ewash.R;

public class WelcomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 come from these ids. Slot 0, the root, is found by its layout tag rather than
     * an id.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout dotsLayout;
    public final ImageView logoImage;
    private final RelativeLayout mRootLayout;
    private long mDirtyFlags;
    public final ImageView pageImageOne;
    public final ImageView pageImageTwo;
    public final ViewPager guidePager;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidePager, 1);
        sViewsWithIds.put(R.id.dotsLayout, 2);
        sViewsWithIds.put(R.id.logoImage, 3);
        sViewsWithIds.put(R.id.pageImageTwo, 4);
        sViewsWithIds.put(R.id.pageImageOne, 5);
    }

    public WelcomeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Six slots: the root plus the five ids, so index 5 is the highest one read below.
        Object[] bindings = mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        // Throws ClassCastException if the layout's root is not a RelativeLayout; the field is
        // private and is not read again in this class.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.logoImage = (ImageView) bindings[3];
        this.dotsLayout = (LinearLayout) bindings[2];
        this.pageImageOne = (ImageView) bindings[5];
        this.pageImageTwo = (ImageView) bindings[4];
        this.guidePager = (ViewPager) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public static WelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is null, or differs from this string in any way, throws instead of
        // being bound.
        if ("layout/welcome_0".equals(view.getTag())) {
            return new WelcomeBinding(bindingComponent, view);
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
        // requestRebind defers executeBindings rather than running it at once, so the flag stays
        // at 1 until that pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Lets callers ask whether a pass has yet to run. It returns false only after
        // executeBindings has cleared the flag and before the next invalidateAll.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
