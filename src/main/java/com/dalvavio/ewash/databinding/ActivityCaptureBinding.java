/*
 * Holds typed references to the views of the capture screen layout, so callers do not need
 * repeated findViewById lookups. The constructor has mapBindings walk the root view once and fill
 * a ten-slot array. Slot 0 is the root, and slots 1 to 9 are the views whose ids are keyed in
 * sViewsWithIds; each slot is then cast into its field. bind checks the root's layout tag before
 * building. No variables are bound, so the dirty flag only records whether a rebind is pending:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class ActivityCaptureBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the mapBindings array; for example R.id.flashButton
        // maps to slot 9, which the constructor casts to Button.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topLayout, 1);
        sViewsWithIds.put(R.id.previewSurface, 2);
        sViewsWithIds.put(R.id.viewfinder, 3);
        sViewsWithIds.put(R.id.titleLayout, 4);
        sViewsWithIds.put(R.id.bottomLayout, 5);
        sViewsWithIds.put(R.id.flashImage, 6);
        sViewsWithIds.put(R.id.statusText, 7);
        sViewsWithIds.put(R.id.hintText, 8);
        sViewsWithIds.put(R.id.flashButton, 9);
    }
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.TextView hintText;
    public final android.widget.RelativeLayout topLayout;
    public final com.dalvavio.ewash.zxing.view.ViewfinderView viewfinder;
    public final android.widget.FrameLayout rootLayout;
    public final android.view.SurfaceView previewSurface;
    public final android.widget.Button flashButton;
    public final android.widget.ImageView flashImage;
    public final android.widget.RelativeLayout titleLayout;
    public final android.widget.TextView statusText;

    public ActivityCaptureBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots hold the root at slot 0 plus the nine ids above; a new id with a higher slot
        // needs a larger count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bottomLayout = (android.widget.LinearLayout) bindings[5];
        this.hintText = (android.widget.TextView) bindings[8];
        this.topLayout = (android.widget.RelativeLayout) bindings[1];
        this.viewfinder = (com.dalvavio.ewash.zxing.view.ViewfinderView) bindings[3];
        // Slot 0 is the root view passed in, here cast to FrameLayout.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.previewSurface = (android.view.SurfaceView) bindings[2];
        this.flashButton = (android.widget.Button) bindings[9];
        this.flashImage = (android.widget.ImageView) bindings[6];
        this.titleLayout = (android.widget.RelativeLayout) bindings[4];
        this.statusText = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Runs after every field is assigned, marking the binding dirty and scheduling its first
        // pass.
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a pass is pending; 0x1 is the only flag because nothing
                // is bound.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static ActivityCaptureBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag also fails, since equals on null is false; the message shows the tag
        // actually found.
        if (!"layout/activity_capture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCaptureBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a flag set by invalidateAll on another
            // thread is either taken here or stays set for the next pass.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

    }

}
