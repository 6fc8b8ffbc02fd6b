/*
 * Gives typed access to the web view and loading spinner of the advertisement layout. The
 * constructor fills a three-slot array through mapBindings and casts each slot into its field.
 * bind guards on the root's layout tag, and the dirty flag only tracks whether a rebind is still
 * pending.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;
import com.dalvavio.ewash.R;

public class AdvertisementWebviewBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // webView goes to slot 1 and loadingProgress to slot 2; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.loadingProgress, 2);
    }
    public final android.webkit.WebView webView;
    /**
     * The root LinearLayout stays private; callers reach it through getRoot on the base class.
     */
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.ProgressBar loadingProgress;

    public AdvertisementWebviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root, webView and loadingProgress.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.webView = (android.webkit.WebView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.loadingProgress = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    // Field Dirty Flags
    private long dirtyFlags = -1;


    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                // Set to 0x1 rather than left at its initial -1; both are non-zero, so
                // hasPendingBindings reports true either way.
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

    public static AdvertisementWebviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Building from a view inflated from another layout throws here instead of failing on a
        // later cast.
        if (!"layout/advertisement_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdvertisementWebviewBinding(bindingComponent, view);
    }

    // No variables are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            // Cleared so hasPendingBindings returns false until the next invalidateAll.
            dirtyFlags = 0;
        }

    }

}
