/*
 * Holds one washer result from a search: location, mainboard names, time strings and status. Like
 * the other washer beans it only stores values. Two of its fields differ in type from
 * WasherDetail, so copying values between the two classes needs conversion.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;

/**
 * 
 * 搜索洗衣机时，返回的信息
 *
 */
public class WasherSearchDetail implements Serializable {
	/**
	 * Fixed at 1L. Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String building;
	private String dorm;
	/**
	 * Time values are strings, with no parsing or ordering checks here.
	 */
	private String endWashingTime;

	/**
	 * This is a Long here, while WasherDetail keeps this value as an Integer. Moving a value
	 * across needs explicit narrowing or widening.
	 */
	private Long expectedWorkingTime;
	private String floors;	
	private String macAddress;
	private String startWashingTime;
	
	private String sysTime;
	private String washAreaId;
	private String washMainboardName;
	private String washMainboardNames;
	private String washerAreaName;
	/**
	 * This is a Long, while WasherDetail stores washerId as a String. Matching search results to
	 * details means converting one side, for example with Long.valueOf on the string.
	 */
	private Long washerId;
	
	/**
	 * Boxed and null until set. Its status codes are not defined here.
	 */
	private Integer washerStatus;
	public String getBuilding() {
		return building;
	}
	public String getDorm() {
		return dorm;
	}
	public String getEndWashingTime() {
		return endWashingTime;
	}
	public Long getExpectedWorkingTime() {
		return expectedWorkingTime;
	}
	public String getFloors() {
		return floors;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public String getStartWashingTime() {
		return startWashingTime;
	}
	public String getSysTime() {
		return sysTime;
	}
	public String getWashAreaId() {
		return washAreaId;
	}
	public String getWashMainboardName() {
		return washMainboardName;
	}
	public String getWashMainboardNames() {
		return washMainboardNames;
	}
	public String getWasherAreaName() {
		return washerAreaName;
	}
	public Long getWasherId() {
		return washerId;
	}
	public Integer getWasherStatus() {
		return washerStatus;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public void setDorm(String dorm) {
		this.dorm = dorm;
	}
	public void setEndWashingTime(String endWashingTime) {
		this.endWashingTime = endWashingTime;
	}
	public void setExpectedWorkingTime(Long expectedWorkingTime) {
		this.expectedWorkingTime = expectedWorkingTime;
	}
	public void setFloors(String floors) {
		this.floors = floors;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public void setStartWashingTime(String startWashingTime) {
		this.startWashingTime = startWashingTime;
	}
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	public void setWashAreaId(String washAreaId) {
		this.washAreaId = washAreaId;
	}
	public void setWashMainboardName(String washMainboardName) {
		this.washMainboardName = washMainboardName;
	}
	public void setWashMainboardNames(String washMainboardNames) {
		this.washMainboardNames = washMainboardNames;
	}
	public void setWasherAreaName(String washerAreaName) {
		this.washerAreaName = washerAreaName;
	}
	public void setWasherId(Long washerId) {
		this.washerId = washerId;
	}
	public void setWasherStatus(Integer washerStatus) {
		this.washerStatus = washerStatus;
	}
	
}
