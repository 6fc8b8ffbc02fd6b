package com.dalvavio.ewash.bottomtab.listener;

/**
 * 底部菜单选中监听
 */
public interface OnTabSelectedListener {
	/**
	 * 点击了某个菜单
	 * 
	 * @param index 菜单下标，从0开始
	 */
	void onTabSelected(int index);
}
