/*
 * Serializable holder for the washer a payment targets: its area name, local address, merchant and
 * washer ID, with plain accessors and no validation.
 */
package com.dalvavio.ewash.bean.pay;

import java.io.Serializable;

/**
 * 洗衣机实体：用于支付用到的洗衣机
 */
public class WasherPay implements Serializable {
	/**
	 * A fixed UID keeps earlier serialized instances readable after rebuilds.
	 */
	private static final long serialVersionUID = 3973933392930640923L;
	
	private String areaName;
	/** 本机地址 */
	private String macAddress;
	private Long merchantId;
	/** 洗衣机ID */
	private String washerId;
	
	public String getAreaName() {
		return areaName;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	/**
	 * The washer ID is a String here, while WashMainboard uses a Long mainboard ID.
	 */
	public String getWasherId() {
		return washerId;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public void setWasherId(String washerId) {
		this.washerId = washerId;
	}
}
