/*
 * Serializable holder whose public fields are read and written directly, with price kept as a
 * string.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class ItemBikeAmount implements Serializable {
	private static final long serialVersionUID = 1L;

	public String text;

	public String price;

	public int type;

	public String dis;
}
