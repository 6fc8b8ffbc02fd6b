/*
 * Holds references to the LinearLayout root, a CleanableEditTextTwo and a Button of one layout.
 * The constructor resolves them once through mapBindings, keyed by the ids in sViewsWithIds. bind
 * only builds a binding once the root's layout tag matches. After construction, one dirty bit
 * stays set until executeBindings runs, and hasPendingBindings reports it until then.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.CleanableEditTextTwo;

public class EMyInviteFriendsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout container;
    public final CleanableEditTextTwo phoneInput;
    public final Button submitButton;
    private long mDirtyFlags = -1;

    static {
        // statusText_bc maps to slot 1, read as phoneInput. id_12d maps to slot 2, read as
        // submitButton. The root takes slot 0.
        EMyInviteFriendsBinding.sViewsWithIds.put(R.id.statusText_bc, 1);
        EMyInviteFriendsBinding.sViewsWithIds.put(R.id.id_12d, 2);
    }

    public EMyInviteFriendsBinding(final android.databinding.DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // The array size 3 matches the highest slot in sViewsWithIds plus one, the root's slot.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, EMyInviteFriendsBinding.sIncludes, EMyInviteFriendsBinding.sViewsWithIds);
        this.submitButton = (Button) mapBindings[2];
        this.container = (LinearLayout) mapBindings[0];
        this.phoneInput = (CleanableEditTextTwo) mapBindings[1];
        this.setRootTag(view);
        // Sets the flag to 1 and schedules executeBindings, so a newly built binding reports
        // pending work until that pass has run.
        this.markAllDirty();
    }

    public static EMyInviteFriendsBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout carry a different tag and are rejected here with a
        // RuntimeException, before any cast in the constructor can fail.
        if (!"layout/e_my_invite_friends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EMyInviteFriendsBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // The read and the reset happen as one step with respect to markAllDirty, which takes the
        // same lock.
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
