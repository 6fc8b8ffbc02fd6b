/*
 * Holds one washer's state for a home-page listing as plain fields, each with one getter and one
 * setter. There is no logic, checking or conversion between the fields. Times are kept as the
 * strings they were given, so any parsing or comparison of start, end, local and system times is
 * left to the caller.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;

/**
 * 
 * 首页洗衣机详情。
 *
 */
public class HomeWasherDetail implements Serializable {
	/**
	 * 序列号。
	 */
	private static final long serialVersionUID = -197271942033683926L;
	/**
	 * The four time fields are strings, not dates. Nothing here checks their format or that the
	 * end comes after the start.
	 */
	private String endWashingTime;
	/**
	 * This is a boxed Integer, so it stays null until set. Unboxing it into an int while it is
	 * null throws NullPointerException.
	 */
	private Integer expectedWorkingTime;
	private Integer id;
	private String identify;
	private String localEndTime;
	private String localStartTime;
	private String startWashingTime;
	private String sysTime;
	private String washAreaName;
	private String washerId;
	/**
	 * Also boxed and null until set. The meaning of each status code is not defined in this class.
	 */
	private Integer washerStatus;
	public String getEndWashingTime() {
		return endWashingTime;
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
	public String getLocalEndTime() {
		return localEndTime;
	}
	public String getLocalStartTime() {
		return localStartTime;
	}
	public String getStartWashingTime() {
		return startWashingTime;
	}
	public String getSysTime() {
		return sysTime;
	}
	public String getWashAreaName() {
		return washAreaName;
	}
	public String getWasherId() {
		return washerId;
	}
	public Integer getWasherStatus() {
		return washerStatus;
	}
	public void setEndWashingTime(String endWashingTime) {
		this.endWashingTime = endWashingTime;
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
	public void setLocalEndTime(String localEndTime) {
		this.localEndTime = localEndTime;
	}
	public void setLocalStartTime(String localStartTime) {
		this.localStartTime = localStartTime;
	}
	public void setStartWashingTime(String startWashingTime) {
		this.startWashingTime = startWashingTime;
	}
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	public void setWashAreaName(String washAreaName) {
		this.washAreaName = washAreaName;
	}
	public void setWasherId(String washerId) {
		this.washerId = washerId;
	}
	public void setWasherStatus(Integer washerStatus) {
		this.washerStatus = washerStatus;
	}
}
