/*
 * Immutable pair of an icon resource id and a title, both fixed in the constructor and used to
 * build one bottom tab.
 */
package com.dalvavio.ewash.bottomtab.model;

/**
 * 底部菜单项：图标和标题
 */
public class BottomTabItem {
	private int iconRes;
	private String title;

	public BottomTabItem(int iconRes, String title) {
		this.iconRes = iconRes;
		this.title = title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}
}
