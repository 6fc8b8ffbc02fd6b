/*
 * Gives typed access to the album screen: a photo grid, an album list, a toolbar, an empty-state
 * panel and a title. The constructor asks mapBindings for a seven-slot array in one pass over the
 * root and casts each slot to its field. bind accepts only a root tagged for this layout. No
 * variables are bound, so the dirty flag records only whether a rebind is pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class AlbumActivityBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photoGrid, 1);
        // The id R.id.bottomLayout_a3 takes slot 2, which the constructor stores in bottomLayout.
        sViewsWithIds.put(R.id.bottomLayout_a3, 2);
        sViewsWithIds.put(R.id.toolbarLayout, 3);
        sViewsWithIds.put(R.id.albumList, 4);
        sViewsWithIds.put(R.id.emptyLayout, 5);
        sViewsWithIds.put(R.id.titleText, 6);
    }
    public final android.widget.LinearLayout emptyLayout;
    /**
     * headerLayout is the root itself (slot 0) and is private, so outside code reaches it only
     * through getRoot.
     */
    private final android.widget.LinearLayout headerLayout;
    public final android.widget.ListView albumList;
    public final android.widget.RelativeLayout toolbarLayout;
    public final android.widget.LinearLayout bottomLayout;
    public final android.widget.GridView photoGrid;
    public final android.widget.TextView titleText;

    public AlbumActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots are the root plus the six ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyLayout = (android.widget.LinearLayout) bindings[5];
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.albumList = (android.widget.ListView) bindings[4];
        this.toolbarLayout = (android.widget.RelativeLayout) bindings[3];
        this.bottomLayout = (android.widget.LinearLayout) bindings[2];
        // photoGrid takes slot 1, the first id in the map.
        this.photoGrid = (android.widget.GridView) bindings[1];
        this.titleText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero flag makes hasPendingBindings true until executeBindings runs.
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

    public static AlbumActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Checks the tag before construction, so a root from another layout throws with its actual
        // tag in the message.
        if (!"layout/album_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AlbumActivityBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // Read and cleared under one lock, so a concurrent invalidateAll is not dropped.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }

    }

}
