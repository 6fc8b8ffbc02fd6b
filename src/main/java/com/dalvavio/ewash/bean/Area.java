/*
 * Holds one province or city name and code. Only getters are defined here.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 省市区域
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaName;

	private String areaCode;

	public String getAreaName() {
		return areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}
}
