/*
 * Holds typed references to the two ImageViews of a popup layout whose root is a LinearLayout.
 * bind checks the root's tag, and the constructor resolves the images once through mapBindings. It
 * then tags the root and flags a rebind. markAllDirty, hasPendingBindings and executeBindings all
 * work on one dirty flag under the instance lock.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.dalvavio.ewash.R;

public class ERechargeFriendsPopuwindowBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView firstImage;
    public final ImageView secondImage;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // wx_button takes slot 1, read as firstImage, and id_161 takes slot 2, read as
        // secondImage.
        ERechargeFriendsPopuwindowBinding.sViewsWithIds.put(R.id.wx_button, 1);
        ERechargeFriendsPopuwindowBinding.sViewsWithIds.put(R.id.id_161, 2);
    }

    public ERechargeFriendsPopuwindowBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // Size 3 covers the root plus the two images. The wx_button id is cast to ImageView here,
        // so the layout must use an ImageView for it.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, ERechargeFriendsPopuwindowBinding.sIncludes, ERechargeFriendsPopuwindowBinding.sViewsWithIds);
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.firstImage = (ImageView) mapBindings[1];
        this.secondImage = (ImageView) mapBindings[2];
        this.setRootTag(view);
        // Runs last, once every field is set, so the scheduled rebind sees a finished binding.
        this.markAllDirty();
    }

    public static ERechargeFriendsPopuwindowBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // A root with a null or foreign tag throws here, and no binding is created.
        if (!"layout/e_recharge_friends_popuwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ERechargeFriendsPopuwindowBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flag; nothing is drawn or set on the images.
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
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }
}
