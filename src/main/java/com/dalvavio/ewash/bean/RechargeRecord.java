package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class RechargeRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String giftAmount;
	private Integer id;
	private String identify;
	private String rechargeAmount;
	private String rechargeTime;
	private int rechargeType;
	private String typeName;

	/**
	 * @return the giftAmount
	 */
	public String getGiftAmount() {
		return giftAmount;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the identify
	 */
	public String getIdentify() {
		return identify;
	}

	/**
	 * @return the rechargeAmount
	 */
	public String getRechargeAmount() {
		return rechargeAmount;
	}

	/**
	 * @return the rechargeTime
	 */
	public String getRechargeTime() {
		return rechargeTime;
	}

	/**
	 * @return the rechargeType
	 */
	public int getRechargeType() {
		return rechargeType;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param giftAmount
	 *            the giftAmount to set
	 */
	public void setGiftAmount(String giftAmount) {
		this.giftAmount = giftAmount;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param identify
	 *            the identify to set
	 */
	public void setIdentify(String identify) {
		this.identify = identify;
	}

	/**
	 * @param rechargeAmount
	 *            the rechargeAmount to set
	 */
	public void setRechargeAmount(String rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	/**
	 * @param rechargeTime
	 *            the rechargeTime to set
	 */
	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	/**
	 * @param rechargeType
	 *            the rechargeType to set
	 */
	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	/**
	 * @param typeName
	 *            the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
