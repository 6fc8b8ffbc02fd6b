package com.dalvavio.ewash.bean;

public class Reqhead {
	private int cmd;
	private int menuType;

	public Reqhead(int cmd) {
		this.cmd = cmd;
	}

	public Reqhead(int menuType, int cmd) {
		this.cmd = cmd;
		this.menuType = menuType;
	}

	/**
	 * @return the cmd
	 */
	public int getCmd() {
		return cmd;
	}

	/**
	 * @return the menuType
	 */
	public int getMenuType() {
		return menuType;
	}

	/**
	 * @param cmd
	 *            the cmd to set
	 */
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	/**
	 * @param menuType
	 *            the menuType to set
	 */
	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}

}
