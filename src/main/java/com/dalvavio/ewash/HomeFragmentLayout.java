package com.dalvavio.ewash;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Binding for "layout/home_fragment_0". It has no variables and exposes the pager, the empty-state
 * layout, the time text, the avatar and the upload button.
 */
public class HomeFragmentLayout extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView avatarImage;
    public final LinearLayout emptyLayout;
    private final LinearLayout mRootLayout;
    public final RelativeLayout pagerLayout;
    public final TextView timeText;
    public final Button uploadButton;
    public final ViewPager viewPager;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide which array index each cast in the constructor reads.
        // Reordering the ids here without changing the casts would assign views of the wrong type.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.pagerLayout, 2);
        sViewsWithIds.put(R.id.emptyLayout, 3);
        sViewsWithIds.put(R.id.timeText, 4);
        sViewsWithIds.put(R.id.avatarImage, 5);
        sViewsWithIds.put(R.id.uploadButton, 6);
    }

    public HomeFragmentLayout(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // The 7 is the root plus the six ids above.
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.viewPager = (ViewPager) bindings[1];
        this.pagerLayout = (RelativeLayout) bindings[2];
        this.emptyLayout = (LinearLayout) bindings[3];
        this.timeText = (TextView) bindings[4];
        this.avatarImage = (ImageView) bindings[5];
        this.uploadButton = (Button) bindings[6];
        setRootTag(view);
        invalidateAll();
    }

    public static HomeFragmentLayout bind(View view, DataBindingComponent bindingComponent) {
        // Any view not inflated from this layout throws instead of being bound.
        if ("layout/home_fragment_0".equals(view.getTag())) {
            return new HomeFragmentLayout(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so running the bindings just marks them done.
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
