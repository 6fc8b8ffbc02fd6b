/*
 * Stores one washer location, from school area through wash area down to building and dorm. It is
 * a serializable bean with no behavior beyond get and set.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;

/**
 * 
 * 洗衣机地址信息。
 *
 */
public class WasherAddress implements Serializable {
	/**
	 * 序列号。
	 */
	private static final long serialVersionUID = 1L;
	private String building;
	private String dorm;
	/**
	 * id is a boxed Integer while the area ids below are strings, so the area ids must be compared
	 * with equals rather than ==.
	 */
	private Integer id;
	private String identify;
	private String schoolAreaId;
	private String schoolAreaName;
	/**
	 * The wash area is stored as both an id and a display name. Each is set on its own, and the
	 * class does not keep them matched.
	 */
	private String washAreaId;
	private String washAreaName;
	public String getBuilding() {
		return building;
	}
	public String getDorm() {
		return dorm;
	}
	public Integer getId() {
		return id;
	}
	public String getIdentify() {
		return identify;
	}
	public String getSchoolAreaId() {
		return schoolAreaId;
	}
	public String getSchoolAreaName() {
		return schoolAreaName;
	}
	public String getWashAreaId() {
		return washAreaId;
	}
	public String getWashAreaName() {
		return washAreaName;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public void setDorm(String dorm) {
		this.dorm = dorm;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public void setSchoolAreaId(String schoolAreaId) {
		this.schoolAreaId = schoolAreaId;
	}
	public void setSchoolAreaName(String schoolAreaName) {
		this.schoolAreaName = schoolAreaName;
	}
	public void setWashAreaId(String washAreaId) {
		this.washAreaId = washAreaId;
	}
	public void setWashAreaName(String washAreaName) {
		this.washAreaName = washAreaName;
	}
}
