/*
 * One label-and-value pair for a profile list row. Its setters let a screen fill in and update the
 * row.
 */
package com.dalvavio.ewash.bean;

/**
 * 个人资料条目
 */
public class UserDataItem {

	private String leftText;// 名称

	private String rightText;// 内容

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}
}
