package com.dalvavio.ewash.bean;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

/**
 * 个人中心菜单项
 * 
 *
 */
public class HomeMyListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int leftDrawable;
	private int rightDrawable;
	private String title;
	private String rightContent;
	private SpannableStringBuilder style;

	/**
	 * @return the style
	 */
	public SpannableStringBuilder getStyle() {
		return style;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(SpannableStringBuilder style) {
		this.style = style;
	}

	/**
	 * @return the rightContent
	 */
	public String getRightContent() {
		return rightContent;
	}

	/**
	 * @param rightContent
	 *            the rightContent to set
	 */
	public void setRightContent(String rightContent) {
		this.rightContent = rightContent;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the leftDrawable
	 */
	public int getLeftDrawable() {
		return leftDrawable;
	}

	/**
	 * @return the rightDrawable
	 */
	public int getRightDrawable() {
		return rightDrawable;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param leftDrawable
	 *            the leftDrawable to set
	 */
	public void setLeftDrawable(int leftDrawable) {
		this.leftDrawable = leftDrawable;
	}

	/**
	 * @param rightDrawable
	 *            the rightDrawable to set
	 */
	public void setRightDrawable(int rightDrawable) {
		this.rightDrawable = rightDrawable;
	}
}
