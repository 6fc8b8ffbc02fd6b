package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 商家信息
 */
public class CouponDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fullName;// 商家全称

	private String cityName;

	private String areaName;

	private String address;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
