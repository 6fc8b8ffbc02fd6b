/*
 * Binds the view tree tagged "layout/zixingche_my_list_0" to typed fields: an avatar image, name
 * and balance texts, a title, and a ListView. bind verifies the tag. The constructor fetches the
 * five id-mapped views plus the root through mapBindings and requests an initial rebind. With no
 * variables in the layout, that rebind only clears the dirty flags.
 */
package com.dalvavio.ewash;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.view.XfermodeImageView;

public class ZiXingCheMyLayout extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final XfermodeImageView avatarImage;
	public final TextView balanceText;
	public final ListView listView;
	private final LinearLayout rootLayout;
	public final TextView titleView;
	public final TextView nameText;
	private long mDirtyFlags;

	public ZiXingCheMyLayout(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		this.mDirtyFlags = -1L;
		// There are 6 slots: the root at 0, then the five ids from the static block, so menuList
		// at 5 becomes listView.
		Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		this.titleView = ((TextView)bindings[4]);
		this.rootLayout = ((LinearLayout)bindings[0]);
		this.avatarImage = ((XfermodeImageView)bindings[1]);
		this.nameText = ((TextView)bindings[3]);
		this.balanceText = ((TextView)bindings[2]);
		this.listView = ((ListView)bindings[5]);
		setRootTag(root);
		invalidateAll();
	}

	public static ZiXingCheMyLayout bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/zixingche_my_list_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ZiXingCheMyLayout(bindingComponent, view);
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
		// The first four ids take slots 1 to 4 as they do in ZiXingCheFindLayout. Slot 2 becomes
		// balanceText here, where that class calls it priceText.
		sViewsWithIds.put(R.id.head_bike, 1);
		sViewsWithIds.put(R.id.statusText_bc, 2);
		sViewsWithIds.put(R.id.nameText, 3);
		sViewsWithIds.put(R.id.ali_button, 4);
		sViewsWithIds.put(R.id.menuList, 5);
	}
}
