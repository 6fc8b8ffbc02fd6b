package com.dalvavio.ewash.bean;

public class Rsphead {
	private int svrcode;
	private String errmsg;
	private int cmd;

	/**
	 * @return the cmd
	 */
	public int getCmd() {
		return cmd;
	}

	/**
	 * @return the errmsg
	 */
	public String getErrmsg() {
		return errmsg;
	}

	/**
	 * @return the svrcode
	 */
	public int getSvrcode() {
		return svrcode;
	}

	/**
	 * @param cmd
	 *            the cmd to set
	 */
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	/**
	 * @param errmsg
	 *            the errmsg to set
	 */
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	/**
	 * @param svrcode
	 *            the svrcode to set
	 */
	public void setSvrcode(int svrcode) {
		this.svrcode = svrcode;
	}

}
