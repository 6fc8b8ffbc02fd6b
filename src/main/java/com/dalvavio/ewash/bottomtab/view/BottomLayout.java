/*
 * Builds a row of equal-width bottom tabs in code from a list of items. Each tab is a vertical
 * stack: an icon with a red badge over its top-right corner, and a title below. The tabs and
 * badges lists hold each tab's views at the item's index, so setCurrentIndex, showBadge and
 * hideBadge address tabs by that position. A tap marks the tab selected and then notifies the
 * listener, while setCurrentIndex alone only changes the selected state.
 */
package com.dalvavio.ewash.bottomtab.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.bottomtab.listener.OnTabSelectedListener;
import com.dalvavio.ewash.bottomtab.model.BottomTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单栏：每个菜单一个图标、一个标题和一个未读数角标
 */
public class BottomLayout extends LinearLayout {
	private OnTabSelectedListener selectedListener;
	private List<View> tabs = new ArrayList<View>();
	private List<TextView> badges = new ArrayList<TextView>();

	public BottomLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public BottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置菜单项
	 */
	public void setList(ArrayList<BottomTabItem> list) {
		// Clearing the views and both lists first lets setList run again without leaving stale
		// tabs or shifting indexes.
		removeAllViews();
		tabs.clear();
		badges.clear();
		Context context = getContext();
		for (int i = 0; i < list.size(); i++) {
			BottomTabItem item = list.get(i);
			LinearLayout tab = new LinearLayout(context);
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER);

			FrameLayout iconLayout = new FrameLayout(context);
			ImageView icon = new ImageView(context);
			icon.setImageResource(item.getIconRes());
			iconLayout.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
			TextView badge = new TextView(context);
			badge.setTextColor(Color.WHITE);
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			badge.setGravity(Gravity.CENTER);
			GradientDrawable red = new GradientDrawable();
			red.setShape(GradientDrawable.OVAL);
			red.setColor(Color.RED);
			// The badge starts hidden and appears only once showBadge is called for this tab.
			badge.setBackgroundDrawable(red);
			badge.setVisibility(View.GONE);
			iconLayout.addView(badge, new FrameLayout.LayoutParams(dp(16), dp(16), Gravity.TOP | Gravity.RIGHT));
			tab.addView(iconLayout, new LinearLayout.LayoutParams(dp(40), dp(28)));

			TextView title = new TextView(context);
			title.setText(item.getTitle());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			title.setGravity(Gravity.CENTER);
			tab.addView(title);

			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentIndex(index);
					if (selectedListener != null) {
						selectedListener.onTabSelected(index);
					}
				}
			});
			// A width of 0 with weight 1 splits the bar evenly; with 4 items, each tab gets a
			// quarter of the width.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			badges.add(badge);
		}
	}

	public void setSelectedListener(OnTabSelectedListener listener) {
		this.selectedListener = listener;
	}

	/**
	 * 设置选中的菜单（不回调监听）
	 */
	public void setCurrentIndex(int index) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelected(i == index);
		}
	}

	/**
	 * 显示某个菜单的未读数
	 */
	public void showBadge(int count, int tabIndex) {
		// tabIndex must fall within the items from the last setList call, otherwise badges.get
		// throws IndexOutOfBoundsException.
		TextView badge = badges.get(tabIndex);
		// Counts above 99 show as 99+, so 120 displays 99+ while 99 shows as is. A count of 0
		// still makes the badge visible, so use hideBadge to remove it.
		badge.setText(count > 99 ? "99+" : String.valueOf(count));
		badge.setVisibility(View.VISIBLE);
	}

	public void hideBadge(int tabIndex) {
		badges.get(tabIndex).setVisibility(View.GONE);
	}

	private int dp(int value) {
		// Converts dp to pixels by screen density and truncates the result: at density 1.5, dp(24)
		// gives 36 and dp(15) gives 22.
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
