/*
 * Holds one location fix for a bike as plain mutable fields. These are the latitude and longitude
 * as doubles, and the reverse-geocoded address split into country, province, city, district,
 * street and street number. The region and city codes, an indoor building id and floor, the GPS
 * signal state and the fix time complete the fix. Every field has a setter, but gpsStatus and
 * currTime have no getter in this class.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 自行车定位信息（定位服务广播）
 */
public class BikeLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both coordinates default to 0.0 until set, so an unfilled fix reads as 0,0.
	 */
	private double latitude;// 纬度
	private double longitude;// 经度
	private String address;
	private String country;
	private String province;
	private String city;
	private String district;
	private String adCode;
	private String cityCode;
	private String street;
	private String streetNum;
	private String buildingId;
	/**
	 * The floor is kept as a string, like the building id, so this class does no numeric parsing
	 * or checking.
	 */
	private String floor;
	private int gpsStatus;// GPS信号状态
	private String currTime;// 定位时间

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setGpsStatus(int gpsStatus) {
		this.gpsStatus = gpsStatus;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}
}
