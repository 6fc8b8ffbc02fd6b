/*
 * Binds the view tree tagged "layout/e_home_recharge_0" to typed fields: a ViewPager, a bottom
 * LinearLayout with three ImageViews, and a ListView under a root LinearLayout. bind rejects a
 * view with any other tag. The constructor fills the fields from mapBindings and marks everything
 * dirty. With no layout variables, executeBindings only resets the flags.
 */
package com.dalvavio.ewash;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class RechargeFragmentLayout extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final LinearLayout bottomLayout;
	public final ListView listView;
	public final ImageView mImgCenter;
	public final ImageView mImgLeft;
	public final ImageView mImgRight;
	public final ViewPager mInfinityViewPager;
	private final LinearLayout rootLayout;
	private long mDirtyFlags;

	public RechargeFragmentLayout(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		this.mDirtyFlags = -1L;
		// mapBindings returns 7 slots: 0 is the root and 1 to 6 follow sViewsWithIds. Each cast
		// below must match the view type at that id, so changing the static map without the casts
		// would throw ClassCastException.
		Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.listView = ((ListView)bindings[6]);
		this.rootLayout = ((LinearLayout)bindings[0]);
		this.mInfinityViewPager = ((ViewPager)bindings[1]);
		this.mImgLeft = ((ImageView)bindings[3]);
		this.bottomLayout = ((LinearLayout)bindings[2]);
		this.mImgRight = ((ImageView)bindings[5]);
		this.mImgCenter = ((ImageView)bindings[4]);
		setRootTag(root);
		invalidateAll();
	}

	public static RechargeFragmentLayout bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// A null or different tag also fails here, because equals on the literal never matches
		// null.
		if (!"layout/e_home_recharge_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new RechargeFragmentLayout(bindingComponent, view);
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
		sViewsWithIds.put(R.id.id_102, 1);
		sViewsWithIds.put(R.id.id_103, 2);
		sViewsWithIds.put(R.id.id_104, 3);
		sViewsWithIds.put(R.id.id_105, 4);
		sViewsWithIds.put(R.id.id_106, 5);
		sViewsWithIds.put(R.id.id_f0, 6);
	}
}
