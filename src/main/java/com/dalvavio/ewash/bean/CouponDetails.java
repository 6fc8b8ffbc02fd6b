/*
 * Read-only view of one merchant's full name, city name, area name and address. The class defines
 * getters but no setters or constructor.
 */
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

	public String getCityName() {
		return cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAddress() {
		return address;
	}
}
