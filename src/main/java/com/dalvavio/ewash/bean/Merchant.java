/*
 * Serializable merchant record with public fields and no accessors.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 商户信息
 *
 */
public class Merchant implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Long, so it can be null, unlike the primitive washerAreaId.
	 */
	public Long merchantId;
	public String merchantName;
	public long washerAreaId;
}
