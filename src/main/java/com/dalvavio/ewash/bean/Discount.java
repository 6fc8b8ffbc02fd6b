/*
 * Holds two optional gift amounts as boxed Long values, so either can be null when not configured.
 * The getters return them unchanged, and no defaults are applied.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 后台优惠配置
 *
 */
public class Discount implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long recommendGiftAmount;
	private Long registerGiftAmount;
	public Long getRecommendGiftAmount() {
		return recommendGiftAmount;
	}
	public Long getRegisterGiftAmount() {
		return registerGiftAmount;
	}
	public void setRecommendGiftAmount(Long recommendGiftAmount) {
		this.recommendGiftAmount = recommendGiftAmount;
	}
	public void setRegisterGiftAmount(Long registerGiftAmount) {
		this.registerGiftAmount = registerGiftAmount;
	}
	
}
