/*
 * Stores one school campus where washers are located, as an id, an identify string and the campus
 * id and name. It has plain getters and setters and no other logic.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;

/**
 * 
 * 洗衣机所在的学校校区。
 *
 */
public class WasherSchoolArea implements Serializable {
	/**
	 * 序列号。
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Integer that is null until set. schoolAreaId below is a separate String field.
	 */
	private Integer id;
	private String identify;
	private String schoolAreaId;
	private String schoolAreaName;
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
	
}
