package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 子优惠
 * 
 *
 */
public class DiscountSub implements Serializable {

	private static final long serialVersionUID = 1L;
	private String activeTime;
	private Long giftAmount;
	private Long giftAmountId;
	private Long rechargeAmount;
	private String startTime;

	/**
	 * @return the activeTime
	 */
	public String getActiveTime() {
		return activeTime;
	}

	/**
	 * @return the giftAmount
	 */
	public Long getGiftAmount() {
		return giftAmount;
	}

	/**
	 * @return the giftAmountId
	 */
	public Long getGiftAmountId() {
		return giftAmountId;
	}

	/**
	 * @return the rechargeAmount
	 */
	public Long getRechargeAmount() {
		return rechargeAmount;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param activeTime
	 *            the activeTime to set
	 */
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	/**
	 * @param giftAmount
	 *            the giftAmount to set
	 */
	public void setGiftAmount(Long giftAmount) {
		this.giftAmount = giftAmount;
	}

	/**
	 * @param giftAmountId
	 *            the giftAmountId to set
	 */
	public void setGiftAmountId(Long giftAmountId) {
		this.giftAmountId = giftAmountId;
	}

	/**
	 * @param rechargeAmount
	 *            the rechargeAmount to set
	 */
	public void setRechargeAmount(Long rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
