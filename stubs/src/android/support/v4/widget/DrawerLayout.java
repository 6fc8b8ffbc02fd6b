// Stand-in for android.support.v4.widget.DrawerLayout (support-v4 22+, not in the r7 jar used here).
// Its first child is the content; a child whose layout_gravity is left/start or right/end is a drawer, hidden
// until openDrawer(drawer). While a drawer is open, a tap outside it closes it, as does closeDrawer(drawer).
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	private final Rect hit = new Rect();

	public DrawerLayout(Context context) {
		this(context, null);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isDrawerView(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
			return false;
		}
		int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (isDrawerView(child)) {
			child.setVisibility(GONE);
		}
	}

	public void openDrawer(View drawerView) {
		if (!isDrawerView(drawerView)) {
			throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
		}
		drawerView.setVisibility(VISIBLE);
		drawerView.bringToFront();
	}

	public void closeDrawer(View drawerView) {
		if (!isDrawerView(drawerView)) {
			throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
		}
		drawerView.setVisibility(GONE);
	}

	public boolean isDrawerOpen(View drawer) {
		return isDrawerView(drawer) && drawer.getVisibility() == VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isDrawerOpen(child)) {
					child.getHitRect(hit);
					if (!hit.contains((int) ev.getX(), (int) ev.getY())) {
						closeDrawer(child);
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
