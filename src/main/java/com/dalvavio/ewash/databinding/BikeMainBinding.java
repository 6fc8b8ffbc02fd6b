/*
 * Gives typed access to the views of a drawer screen: the drawer root, a content frame, the drawer
 * panel, an avatar image, two text views and a menu list. mapBindings walks the root once into an
 * eight-slot array, and each field takes the slot that sViewsWithIds gives its id. Field names do
 * not always match the ids they receive, so the slot numbers are the guide. The dirty flag only
 * records whether a rebind is pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class BikeMainBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here decide which field each view lands in; for example R.id.ali_button
        // gets slot 6, and the constructor puts slot 6 into menuText.
        sViewsWithIds.put(R.id.bike_main_content, 1);
        sViewsWithIds.put(R.id.bike_main_drawer, 2);
        sViewsWithIds.put(R.id.head_bike, 3);
        sViewsWithIds.put(R.id.statusText_bc, 4);
        sViewsWithIds.put(R.id.nameText, 5);
        sViewsWithIds.put(R.id.ali_button, 6);
        sViewsWithIds.put(R.id.menuList, 7);
    }
    public final android.widget.TextView menuText;
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    public final android.widget.LinearLayout headerLayout;
    public final com.dalvavio.ewash.view.XfermodeImageView avatarImage;
    public final android.widget.TextView nameText;
    public final android.widget.TextView statusText;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.ListView menuList;

    public BikeMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the DrawerLayout root at 0 plus seven ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.menuText = (android.widget.TextView) bindings[6];
        // The root, slot 0, must be a DrawerLayout or this cast throws.
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) bindings[0];
        // headerLayout takes slot 2, the view with R.id.bike_main_drawer.
        this.headerLayout = (android.widget.LinearLayout) bindings[2];
        // avatarImage takes slot 3, the view with R.id.head_bike.
        this.avatarImage = (com.dalvavio.ewash.view.XfermodeImageView) bindings[3];
        this.nameText = (android.widget.TextView) bindings[5];
        this.statusText = (android.widget.TextView) bindings[4];
        // contentFrame takes slot 1, the view with R.id.bike_main_content.
        this.contentFrame = (android.widget.FrameLayout) bindings[1];
        this.menuList = (android.widget.ListView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings; until it runs, hasPendingBindings stays true.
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

    public static BikeMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag, including a null tag, throws before
        // construction.
        if (!"layout/bike_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BikeMainBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            // Cleared while the lock is held, so a concurrent invalidateAll either is taken here
            // or leaves the flag set for the next pass.
            dirtyFlags = 0;
        }

    }

}
