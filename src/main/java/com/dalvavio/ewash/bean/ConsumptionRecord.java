/*
 * Stores one consumption record as mutable properties with plain getters and setters and no logic.
 * It is Serializable and is the element type of the consumption list in ConsumptionRecordRsp.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 消费记录
 *
 */
public class ConsumptionRecord implements Serializable {
	
	/**
	 * Fixed stream version id, so Java serialization does not compute one from the class shape.
	 * Changing it breaks reading streams written under the value 1.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer id;
	private String maintainerName;
	private String maintainerPhone;
	private String washerId;
	private String identify;
	private String macAddress;
	private String startWashingTime;
	/**
	 * Boxed Integer, unlike isRefund below, so it can be null when unset. Unboxing the getter's
	 * result into an int would then throw NullPointerException.
	 */
	private Integer expectedWorkingTime;
	private Integer isPayment;
	/**
	 * The charge is kept as a Double, so it can be null and is subject to binary floating-point
	 * rounding.
	 */
	private Double charge;
	/**
	 * Primitive int, so it defaults to 0 and cannot represent a missing value, unlike isPayment.
	 */
	private int isRefund;
	private String washAreaName;
	private String washMainboardName;
	
	
	public Double getCharge() {
		return charge;
	}
	public Integer getExpectedWorkingTime() {
		return expectedWorkingTime;
	}
	public Integer getId() {
		return id;
	}
	public String getIdentify() {
		return identify;
	}
	public Integer getIsPayment() {
		return isPayment;
	}
	public int getIsRefund() {
		return isRefund;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public String getMaintainerName() {
		return maintainerName;
	}
	public String getMaintainerPhone() {
		return maintainerPhone;
	}
	public String getStartWashingTime() {
		return startWashingTime;
	}
	public String getWashAreaName() {
		return washAreaName;
	}
	public String getWashMainboardName() {
		return washMainboardName;
	}
	public String getWasherId() {
		return washerId;
	}
	public void setCharge(Double charge) {
		this.charge = charge;
	}
	public void setExpectedWorkingTime(Integer expectedWorkingTime) {
		this.expectedWorkingTime = expectedWorkingTime;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public void setIsPayment(Integer isPayment) {
		this.isPayment = isPayment;
	}
	public void setIsRefund(int isRefund) {
		this.isRefund = isRefund;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public void setMaintainerName(String maintainerName) {
		this.maintainerName = maintainerName;
	}
	public void setMaintainerPhone(String maintainerPhone) {
		this.maintainerPhone = maintainerPhone;
	}
	public void setStartWashingTime(String startWashingTime) {
		this.startWashingTime = startWashingTime;
	}
	public void setWashAreaName(String washAreaName) {
		this.washAreaName = washAreaName;
	}
	public void setWashMainboardName(String washMainboardName) {
		this.washMainboardName = washMainboardName;
	}
	public void setWasherId(String washerId) {
		this.washerId = washerId;
	}
	
}
