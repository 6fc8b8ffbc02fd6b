/*
 * Carries only the wash area id, building and dorm of a washer location. With no equals or
 * hashCode, two instances holding the same values are still unequal and count as separate keys in
 * hash-based collections.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;

/**
 * 
 * 洗衣机楼层信息。<br>
 * 包含washAreaId、building、dorm三个属性。
 * 
 *
 */
public class WasherAddressFloor implements Serializable {
	/**
	 * 序列号。
	 * 
	 */
	private static final long serialVersionUID = 1L;
	private String building;
	private String dorm;
	private String washAreaId;

	public String getBuilding() {
		return building;
	}

	public String getDorm() {
		return dorm;
	}

	public String getWashAreaId() {
		return washAreaId;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setDorm(String dorm) {
		this.dorm = dorm;
	}

	public void setWashAreaId(String washAreaId) {
		this.washAreaId = washAreaId;
	}

}
