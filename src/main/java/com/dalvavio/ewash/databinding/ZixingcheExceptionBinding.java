/*
 * Exposes the views of a form for reporting an exception: a header row, a grid of reasons, edit
 * fields for a reason and for details, and submit and cancel buttons. One mapBindings call fills a
 * seven-slot array, and each slot is cast to its field. The root is then tagged with this binding
 * and a pass is requested. The instance lock guards the single dirty flag, which is raised by
 * invalidateAll and lowered by executeBindings.
 */
package com.dalvavio.ewash.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.view.CleanableEditText;

public class ZixingcheExceptionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids layout_top, submit_button and scan_button feed slots 1, 2 and 6, which become
     * headerLayout, submitButton and cancelButton.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button cancelButton;
    public final LinearLayout headerLayout;
    private final LinearLayout mRootLayout;
    private long mDirtyFlags;
    public final CleanableEditText detailEdit;
    public final Button submitButton;
    public final CleanableEditText reasonEdit;
    public final GridView reasonGrid;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.submit_button, 2);
        sViewsWithIds.put(R.id.reasonEdit, 3);
        sViewsWithIds.put(R.id.reasonGrid, 4);
        sViewsWithIds.put(R.id.detailEdit, 5);
        sViewsWithIds.put(R.id.scan_button, 6);
    }

    public ZixingcheExceptionBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Seven slots: the root at index 0 and the six ids at indexes 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[6];
        this.headerLayout = (LinearLayout) bindings[1];
        this.detailEdit = (CleanableEditText) bindings[5];
        this.submitButton = (Button) bindings[2];
        this.reasonEdit = (CleanableEditText) bindings[3];
        this.reasonGrid = (GridView) bindings[4];
        // The root is kept only as a private reference. The cast fails if the layout's root is not
        // a LinearLayout.
        this.mRootLayout = (LinearLayout) bindings[0];
        setRootTag(view);
        invalidateAll();
    }

    public static ZixingcheExceptionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Anything but a view tagged layout/zixingche_exception_0 throws RuntimeException naming
        // the tag that was found.
        if ("layout/zixingche_exception_0".equals(view.getTag())) {
            return new ZixingcheExceptionBinding(bindingComponent, view);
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

    /**
     * Calling this several times before a pass only leaves the flag at 1; each call still goes
     * through requestRebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while the flag is nonzero, that is, between invalidateAll and the
        // executeBindings that follows it.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
