// Stand-in for android.databinding.ViewDataBinding (Android Data Binding runtime library, not served by Maven).
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
	private static final String BINDING_TAG_PREFIX = "binding_";
	private static final String LAYOUT_TAG_PREFIX = "layout/";

	private final View mRoot;

	/** Included layouts of a binding (always null in this app). */
	public static class IncludedLayouts {
	}

	protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
		this.mRoot = root;
	}

	/** Nothing in the app looks a binding up by its root view, so nothing is kept. */
	protected void setRootTag(View root) {
	}

	/** Runs the bindings at once. */
	protected void requestRebind() {
		// Unlike the library, which defers the rebind to the next frame, this stub binds at once
		// on the calling thread.
		executeBindings();
	}

	protected abstract void executeBindings();

	public abstract boolean hasPendingBindings();

	public View getRoot() {
		return mRoot;
	}

	/**
	 * Walks the view tree under root: a view tagged "layout/..._N" or "binding_N" goes to index N, a view whose id is a
	 * key of viewsWithIds goes to the mapped index.
	 */
	protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
			IncludedLayouts includes, SparseIntArray viewsWithIds) {
		Object[] bindings = new Object[numBindings];
		mapBindings(root, bindings, viewsWithIds);
		return bindings;
	}

	private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
		int index = -1;
		Object tag = view.getTag();
		if (tag instanceof String) {
			String tagName = (String) tag;
			if (tagName.startsWith(LAYOUT_TAG_PREFIX)) {
				index = parseTagInt(tagName, tagName.lastIndexOf('_') + 1);
			} else if (tagName.startsWith(BINDING_TAG_PREFIX)) {
				index = parseTagInt(tagName, BINDING_TAG_PREFIX.length());
			}
		}
		if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
			index = viewsWithIds.get(view.getId(), -1);
		}
		if (index >= 0 && index < bindings.length && bindings[index] == null) {
			bindings[index] = view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				mapBindings(group.getChildAt(i), bindings, viewsWithIds);
			}
		}
	}

	private static int parseTagInt(String tag, int start) {
		try {
			return Integer.parseInt(tag.substring(start));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
