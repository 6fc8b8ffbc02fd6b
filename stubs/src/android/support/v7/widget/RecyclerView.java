// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7), which is not served by Maven here.
// A small working list: it creates and binds a view holder for every item of its adapter, lays the item views
// out one under another (with the offsets its item decorations ask for), scrolls them by touch and calls
// onScrolled(dx, dy) after every layout and scroll, as the real one does.
package android.support.v7.widget;

import android.content.Context;
import android.database.Observable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

	public static final int NO_POSITION = -1;

	private final ArrayList<ItemDecoration> itemDecorations = new ArrayList<ItemDecoration>();
	private final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			bindAll();
		}
	};
	private final State state = new State();
	private final Rect tmpRect = new Rect();
	private Adapter adapter;
	private LayoutManager layoutManager;
	private int scrollOffset;
	private int contentHeight;
	private final int touchSlop;
	private float lastY;
	private float downY;
	private boolean dragging;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.observable.unregisterObserver(observer);
		}
		this.adapter = adapter;
		removeAllViews();
		holders.clear();
		scrollOffset = 0;
		if (adapter != null) {
			adapter.observable.registerObserver(observer);
		}
		bindAll();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/**
	 * The manager here only answers queries; this stub lays children out as a vertical list itself
	 * whatever manager is set, where the real one has its manager do the layout and lays out
	 * nothing without one.
	 */
	public void setLayoutManager(LayoutManager layout) {
		if (layoutManager != null) {
			layoutManager.recyclerView = null;
		}
		layoutManager = layout;
		if (layout != null) {
			layout.recyclerView = this;
		}
		requestLayout();
	}

	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	public void addItemDecoration(ItemDecoration decor) {
		itemDecorations.add(decor);
		requestLayout();
		invalidate();
	}

	/** Adapter position of the item shown by this child view, or NO_POSITION. */
	public int getChildAdapterPosition(View child) {
		for (ViewHolder holder : holders) {
			if (holder.itemView == child) {
				return holder.position;
			}
		}
		return NO_POSITION;
	}

	/** Called after a layout (dx = dy = 0) and after every scroll. */
	public void onScrolled(int dx, int dy) {
	}

	@SuppressWarnings("unchecked")
	private void bindAll() {
		int count = adapter == null ? 0 : adapter.getItemCount();
		for (int i = 0; i < count; i++) {
			int type = adapter.getItemViewType(i);
			ViewHolder holder = i < holders.size() ? holders.get(i) : null;
			if (holder == null || holder.itemViewType != type) {
				ViewHolder created = adapter.onCreateViewHolder(this, type);
				created.itemViewType = type;
				if (holder != null) {
					removeView(holder.itemView);
					holders.set(i, created);
				} else {
					holders.add(created);
				}
				addView(created.itemView, i);
				holder = created;
			}
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
		}
		while (holders.size() > count) {
			ViewHolder removed = holders.remove(holders.size() - 1);
			removeView(removed.itemView);
		}
		requestLayout();
		invalidate();
	}

	private void getItemOffsets(View child, Rect out) {
		Rect total = new Rect();
		for (ItemDecoration decor : itemDecorations) {
			out.set(0, 0, 0, 0);
			decor.getItemOffsets(out, child, this, state);
			total.left += out.left;
			total.top += out.top;
			total.right += out.right;
			total.bottom += out.bottom;
		}
		out.set(total);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int total = getPaddingTop() + getPaddingBottom();
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			getItemOffsets(child, tmpRect);
			int horizontal = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + tmpRect.left + tmpRect.right;
			child.measure(getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width),
					getChildMeasureSpec(childHeightSpec, 0, lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height));
			total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + tmpRect.top + tmpRect.bottom;
			widest = Math.max(widest, child.getMeasuredWidth() + horizontal);
		}
		contentHeight = total;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = widest;
		}
		int height;
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(total, MeasureSpec.getSize(heightMeasureSpec));
			break;
		default:
			height = total;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll(b - t)));
		int top = getPaddingTop() - scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			getItemOffsets(child, tmpRect);
			int left = getPaddingLeft() + lp.leftMargin + tmpRect.left;
			top += lp.topMargin + tmpRect.top;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight() + lp.bottomMargin + tmpRect.bottom;
		}
		onScrolled(0, 0);
	}

	private int maxScroll(int height) {
		return Math.max(0, contentHeight - height);
	}

	@Override
	public void scrollBy(int x, int y) {
		int target = Math.max(0, Math.min(scrollOffset + y, maxScroll(getHeight())));
		int dy = target - scrollOffset;
		if (dy == 0) {
			return;
		}
		scrollOffset = target;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetTopAndBottom(-dy);
		}
		invalidate();
		onScrolled(0, dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = ev.getY();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy(0, (int) (lastY - ev.getY()));
			lastY = ev.getY();
			return true;
		// Lifting the finger just ends the drag; unlike the real list there is no fling.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
	}

	/** First (-1 none) or last item whose view shows inside this list's height. */
	int findVisibleItemPosition(boolean last) {
		int found = NO_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getBottom() > 0 && child.getTop() < getHeight()) {
				found = getChildAdapterPosition(child);
				if (!last) {
					break;
				}
			}
		}
		return found;
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		final AdapterDataObservable observable = new AdapterDataObservable();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		/**
		 * The only change notice here: the real Adapter's finer ones such as notifyItemInserted
		 * are absent.
		 */
		public final void notifyDataSetChanged() {
			observable.notifyChanged();
		}
	}

	static abstract class AdapterDataObserver {
		public abstract void onChanged();
	}

	static class AdapterDataObservable extends Observable<AdapterDataObserver> {
		void notifyChanged() {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onChanged();
			}
		}
	}

	public static abstract class ViewHolder {
		public final View itemView;
		int position = NO_POSITION;
		int itemViewType;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	public static abstract class LayoutManager {
		RecyclerView recyclerView;

		/** Number of item views attached to the list. */
		public int getChildCount() {
			return recyclerView == null ? 0 : recyclerView.getChildCount();
		}
	}

	/**
	 * Only offsets come from a decoration here; the real ItemDecoration also has onDraw and
	 * onDrawOver, which this stub never calls.
	 */
	public static abstract class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
			outRect.set(0, 0, 0, 0);
		}
	}

	public static class State {
	}
}
