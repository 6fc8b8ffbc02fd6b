// Stand-in for android.support.design.widget.TabLayout (Android design library), which is not served by Maven here.
// A row of tab labels under which the selected tab is underlined. Tapping a tab selects it; after
// setupWithViewPager the tabs come from the pager's page titles, selecting a tab turns the pager to that page
// and turning the pager selects its tab.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TabLayout extends LinearLayout {

	public static final int MODE_SCROLLABLE = 0;
	public static final int MODE_FIXED = 1;

	private final ArrayList<Tab> tabs = new ArrayList<Tab>();
	private final Paint indicatorPaint = new Paint();
	private int mode = MODE_FIXED;
	private Tab selectedTab;
	private ViewPager viewPager;

	public TabLayout(Context context) {
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorPaint.setColor(0xff009688);
	}

	public void setTabMode(int mode) {
		this.mode = mode;
		for (Tab tab : tabs) {
			tab.view.setLayoutParams(tabParams());
		}
	}

	public Tab newTab() {
		return new Tab();
	}

	public void addTab(Tab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		addView(tab.view, tabParams());
		if (selectedTab == null) {
			selectedTab = tab;
			tab.view.setSelected(true);
		}
	}

	public Tab getTabAt(int index) {
		return index < 0 || index >= tabs.size() ? null : tabs.get(index);
	}

	public void removeAllTabs() {
		tabs.clear();
		removeAllViews();
		selectedTab = null;
	}

	/** Tabs from the pager's page titles, kept in step with the pager both ways. */
	public void setupWithViewPager(ViewPager pager) {
		viewPager = pager;
		setTabsFromPagerAdapter(pager.getAdapter());
		ViewPager.OnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Tab tab = getTabAt(position);
				if (tab != null && tab != selectedTab) {
					select(tab);
				}
			}
		};
		// r7's ViewPager keeps one public listener (the app's own); a tab strip follows it through the internal one.
		try {
			Method m = ViewPager.class.getDeclaredMethod("setInternalPageChangeListener", ViewPager.OnPageChangeListener.class);
			m.setAccessible(true);
			m.invoke(pager, follower);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Tab current = getTabAt(pager.getCurrentItem());
		if (current != null) {
			select(current);
		}
	}

	public void setTabsFromPagerAdapter(PagerAdapter adapter) {
		removeAllTabs();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(newTab().setText(adapter.getPageTitle(i)));
		}
		if (viewPager != null) {
			Tab current = getTabAt(viewPager.getCurrentItem());
			if (current != null) {
				select(current);
			}
		}
	}

	private LayoutParams tabParams() {
		return mode == MODE_FIXED ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
				: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void select(Tab tab) {
		if (selectedTab != null) {
			selectedTab.view.setSelected(false);
		}
		selectedTab = tab;
		tab.view.setSelected(true);
		if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
			viewPager.setCurrentItem(tab.position);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (selectedTab != null) {
			View v = selectedTab.view;
			int h = Math.max(2, getHeight() / 24);
			canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), indicatorPaint);
		}
	}

	public final class Tab {
		final TextView view;
		int position = -1;

		Tab() {
			view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(Tab.this);
				}
			});
		}

		public Tab setText(CharSequence text) {
			view.setText(text);
			return this;
		}
	}
}
