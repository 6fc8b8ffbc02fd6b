/*
 * Binds the view tree tagged "layout/zixingche_find_list_0" to typed fields: a header image with
 * name and price texts, a title, three ListViews, two images and an empty-state text. bind checks
 * the tag before constructing. The constructor resolves eleven id-mapped views plus the root
 * through mapBindings, then calls invalidateAll so the runtime schedules one rebind. That rebind
 * only clears the dirty flags.
 */
package com.dalvavio.ewash;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.view.XfermodeImageView;

public class ZiXingCheFindLayout extends ViewDataBinding
{
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public final XfermodeImageView bikeImage;
	public final TextView emptyText;
	public final LinearLayout headerLayout;
	public final ImageView imageFirst;
	public final ImageView imageSecond;
	public final ListView listCenter;
	public final ListView listLeft;
	public final ListView listRight;
	public final TextView priceText;
	private final LinearLayout rootLayout;
	public final TextView titleView;
	public final TextView nameText;
	private long mDirtyFlags;

	public ZiXingCheFindLayout(android.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		this.mDirtyFlags = -1L;
		// There are 12 slots, the root at 0 and eleven ids at 1 to 11. For example, psetList maps
		// to slot 11, which is cast to listRight.
		Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
		this.titleView = ((TextView)bindings[4]);
		this.headerLayout = ((LinearLayout)bindings[7]);
		this.listLeft = ((ListView)bindings[6]);
		this.listCenter = ((ListView)bindings[5]);
		this.listRight = ((ListView)bindings[11]);
		this.emptyText = ((TextView)bindings[9]);
		this.imageFirst = ((ImageView)bindings[8]);
		this.imageSecond = ((ImageView)bindings[10]);
		this.rootLayout = ((LinearLayout)bindings[0]);
		this.bikeImage = ((XfermodeImageView)bindings[1]);
		this.nameText = ((TextView)bindings[3]);
		this.priceText = ((TextView)bindings[2]);
		setRootTag(root);
		// invalidateAll sets the flags to 1 and schedules a rebind, so hasPendingBindings reports
		// true until executeBindings runs.
		invalidateAll();
	}

	public static ZiXingCheFindLayout bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		if (!"layout/zixingche_find_list_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ZiXingCheFindLayout(bindingComponent, view);
	}

	@Override
	protected void executeBindings()
	{
		// Reads and resets the flags under the same lock invalidateAll uses, so a concurrent
		// invalidation cannot slip in between the read and the clear. Nothing is bound afterwards
		// because the layout declares no variables.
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
		sViewsWithIds.put(R.id.head_bike, 1);
		sViewsWithIds.put(R.id.statusText_bc, 2);
		sViewsWithIds.put(R.id.nameText, 3);
		sViewsWithIds.put(R.id.ali_button, 4);
		sViewsWithIds.put(R.id.id_f0, 5);
		sViewsWithIds.put(R.id.id_f1, 6);
		sViewsWithIds.put(R.id.id_f2, 7);
		sViewsWithIds.put(R.id.id_f3, 8);
		sViewsWithIds.put(R.id.id_f4, 9);
		sViewsWithIds.put(R.id.id_f5, 10);
		sViewsWithIds.put(R.id.psetList, 11);
	}
}
