/*
 * Serializable holder for one washer mainboard: price, power display, total washing time,
 * merchant, ID and name, with plain accessors and no validation.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class WashMainboard implements Serializable {
	/**
	 * A fixed UID keeps previously serialized instances readable; changing it breaks
	 * deserialization of them.
	 */
	private static final long serialVersionUID = 5687182122785704354L;
	/** 洗衣机洗衣价格 */
	private Double charge;
	/** 电量显示 */
	private Integer electricWash;
	/** 洗衣机洗衣总时间 */
	private String expectedWashingTime;
	
	/**
	 * Nullable Long, like washMainboardId, so both are null until set.
	 */
	private Long merchantId;
	/** 洗衣机主板ID  */
	private Long washMainboardId;
	/** 洗衣机名称 */
	private String washMainboardName;
	/**
	 * May return null; unboxing an unset charge into a double throws NullPointerException.
	 */
	public Double getCharge() {
		return charge;
	}
	public Integer getElectricWash() {
		return electricWash;
	}
	/**
	 * Kept as a String with no parsing, unlike the Integer expectedWorkingTime in PayRsp.Body.
	 */
	public String getExpectedWashingTime() {
		return expectedWashingTime;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	public Long getWashMainboardId() {
		return washMainboardId;
	}
	public String getWashMainboardName() {
		return washMainboardName;
	}
	public void setCharge(Double charge) {
		this.charge = charge;
	}
	public void setElectricWash(Integer electricWash) {
		this.electricWash = electricWash;
	}
	public void setExpectedWashingTime(String expectedWashingTime) {
		this.expectedWashingTime = expectedWashingTime;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public void setWashMainboardId(Long washMainboardId) {
		this.washMainboardId = washMainboardId;
	}
	public void setWashMainboardName(String washMainboardName) {
		this.washMainboardName = washMainboardName;
	}
	
}
