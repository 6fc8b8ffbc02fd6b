package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 意见反馈
 * 
 *
 */
public class Feedback implements Serializable {

	private static final long serialVersionUID = 1L;

	private String creator;
	private String feedbackPhoto;
	private Long merchantId;
	private String title;
	private String fContent;

	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * @return the feedbackPhoto
	 */
	public String getFeedbackPhoto() {
		return feedbackPhoto;
	}

	/**
	 * @return the merchantId
	 */
	public Long getMerchantId() {
		return merchantId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the fContent
	 */
	public String getfContent() {
		return fContent;
	}

	/**
	 * @param creator
	 *            the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * @param feedbackPhoto
	 *            the feedbackPhoto to set
	 */
	public void setFeedbackPhoto(String feedbackPhoto) {
		this.feedbackPhoto = feedbackPhoto;
	}

	/**
	 * @param merchantId
	 *            the merchantId to set
	 */
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param fContent
	 *            the fContent to set
	 */
	public void setfContent(String fContent) {
		this.fContent = fContent;
	}

}
