/*
 * Serializable record of one advertisement: its setting id, title, image name, link, two time
 * windows, type id, type name, type code and merchant type. Every field is set and read through
 * plain accessors. No value is checked, parsed or made consistent with another field. An instance
 * therefore holds exactly what was last stored, including null strings and zero numbers for
 * anything never set.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized instances readable after compatible field changes;
 * changing it makes data serialized earlier fail to deserialize with InvalidClassException.
 */
public class Advertisement implements Serializable{

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -4618238933453903158L;
	/**
	 * 广告编号
	 */
	private long advertisementSettingId;
	/**
	 * 广告标题
	 */
	private String advertisementTitle;
	/**
	 * 广告图片地址
	 */
	private String advertisementImgName;
	/**
	 * 广告链接地址
	 */
	private String advertisementNetUrl;
	/**
	 * 广告投放时间*
	 */
	private String advertisementStartTime;
	/**
	 * 广告结束停止投放时间*
	 */
	private String advertisementEndTime;
	/**
	 * 广告展示时间
	 */
	private String advertisementShowStartTime;
	/**
	 * 广告展示结束时间
	 */
	private String advertisementShowEndTime;
	/**
	 * 广告所属类型id*
	 */
	private long advertisementTypeId;
	/**
	 * 广告所属类型名称
	 */
	private String advertisementTypeName;
	/**
	 * 广告所属类型码
	 */
	private int advertisementTypeCode;
	/**
	 * 商户类型
	 */
	private int merchantType;

	/**
	 * 广告结束于投放时间*
	 */
	public String getAdvertisementEndTime() {
		// All four times are kept as raw strings, so parsing them, checking their format and
		// comparing them are left to the caller.
		return advertisementEndTime;
	}

	/**
	 * 广告图片地址
	 */
	public String getAdvertisementImgName() {
		return advertisementImgName;
	}

	/**
	 * 广告链接地址
	 */
	public String getAdvertisementNetUrl() {
		return advertisementNetUrl;
	}

	/**
	 * 广告投放的设置编号
	 */
	public long getAdvertisementSettingId() {
		// A long that stays 0 when never set, so 0 cannot be told apart from a real id of 0.
		return advertisementSettingId;
	}

	/**
	 * 广告展示结束时间
	 */
	public String getAdvertisementShowEndTime() {
		return advertisementShowEndTime;
	}

	/**
	 * 广告展示时间
	 */
	public String getAdvertisementShowStartTime() {
		return advertisementShowStartTime;
	}

	/**
	 * 广告投放时间*
	 */
	public String getAdvertisementStartTime() {
		return advertisementStartTime;
	}

	/**
	 * 广告标题
	 */
	public String getAdvertisementTitle() {
		return advertisementTitle;
	}

	/**
	 * 广告所属类型码
	 */
	public int getAdvertisementTypeCode() {
		// Type code (int), type id (long) and type name (String) are stored independently; nothing
		// here keeps the three in agreement.
		return advertisementTypeCode;
	}

	/**
	 * 广告所属类型id*
	 */
	public long getAdvertisementTypeId() {
		return advertisementTypeId;
	}

	/**
	 * 广告所属类型名称
	 */
	public String getAdvertisementTypeName() {
		return advertisementTypeName;
	}

	/**
	 * 商户类型
	 */
	public int getMerchantType() {
		return merchantType;
	}

	/**
	 * 广告结束于投放时间*
	 */
	public void setAdvertisementEndTime(String advertisementEndTime) {
		// Stored as given; nothing checks that the end time falls after the start time.
		this.advertisementEndTime = advertisementEndTime;
	}

	/**
	 * 广告图片地址
	 */
	public void setAdvertisementImgName(String advertisementImgName) {
		this.advertisementImgName = advertisementImgName;
	}

	/**
	 * 广告链接地址
	 */
	public void setAdvertisementNetUrl(String advertisementNetUrl) {
		this.advertisementNetUrl = advertisementNetUrl;
	}

	/**
	 * 广告投放的设置编号
	 */
	public void setAdvertisementSettingId(long advertisementSettingId) {
		this.advertisementSettingId = advertisementSettingId;
	}

	/**
	 * 广告展示结束时间
	 */
	public void setAdvertisementShowEndTime(String advertisementShowEndTime) {
		this.advertisementShowEndTime = advertisementShowEndTime;
	}

	/**
	 * 广告展示时间
	 */
	public void setAdvertisementShowStartTime(String advertisementShowStartTime) {
		// The show window is kept separately from the placement window, and no check relates the
		// two.
		this.advertisementShowStartTime = advertisementShowStartTime;
	}

	/**
	 * 广告投放时间*
	 */
	public void setAdvertisementStartTime(String advertisementStartTime) {
		this.advertisementStartTime = advertisementStartTime;
	}

	/**
	 * 广告标题
	 */
	public void setAdvertisementTitle(String advertisementTitle) {
		this.advertisementTitle = advertisementTitle;
	}

	/**
	 * 广告所属类型码
	 */
	public void setAdvertisementTypeCode(int advertisementTypeCode) {
		this.advertisementTypeCode = advertisementTypeCode;
	}

	/**
	 * 广告所属类型id*
	 */
	public void setAdvertisementTypeId(long advertisementTypeId) {
		this.advertisementTypeId = advertisementTypeId;
	}

	/**
	 * 广告所属类型名称
	 */
	public void setAdvertisementTypeName(String advertisementTypeName) {
		this.advertisementTypeName = advertisementTypeName;
	}

	/**
	 * 商户类型
	 */
	public void setMerchantType(int merchantType) {
		// Any int is accepted; no range of merchant types is enforced here.
		this.merchantType = merchantType;
	}
}
