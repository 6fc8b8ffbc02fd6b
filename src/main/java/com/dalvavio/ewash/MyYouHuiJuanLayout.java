/*
 * Binds the view tree tagged "layout/e_my_youhuijuan_0", a root LinearLayout holding a TabLayout
 * and a ViewPager, to typed fields. bind checks the root's tag, the constructor pulls the views
 * out of the tree with mapBindings, and the dirty-flag methods give the data-binding runtime its
 * rebind bookkeeping. The layout declares no variables, so a rebind only clears the flag.
 */
package com.dalvavio.ewash;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class MyYouHuiJuanLayout extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps view ids to slots in the mapBindings array; slot 0 is the tagged root, so these ids
	 * start at 1.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	private final LinearLayout rootLayout;
	public final TabLayout tabLayout;
	public final ViewPager viewPager;
	private long mDirtyFlags;

	public MyYouHuiJuanLayout(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		this.mDirtyFlags = -1L;
		Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.rootLayout = ((LinearLayout)bindings[0]);
		this.tabLayout = ((TabLayout)bindings[1]);
		this.viewPager = ((ViewPager)bindings[2]);
		setRootTag(root);
		invalidateAll();
	}

	public static MyYouHuiJuanLayout bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/e_my_youhuijuan_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new MyYouHuiJuanLayout(bindingComponent, view);
	}

	@Override
	protected void executeBindings()
	{
		synchronized (this) {
			long dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.mDirtyFlags != 0L; }
	}

	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}

	static
	{
		sViewsWithIds.put(R.id.id_130, 1);
		sViewsWithIds.put(R.id.id_131, 2);
	}
}
