/*
 * Groups washers under one location, with counters for working, faulty and idle machines plus the
 * list of their details. The class only stores values and does not compute or check any count.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 洗衣机实体
 *
 */
public class Washer implements Serializable {
	/**
	 * 序列号。
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The four counters are set independently and each is null until set. Nothing keeps totalCount
	 * equal to the sum of the others.
	 */
	private Integer faultCount;
	private String floors;
	private Integer id;
	private String identify;
	private Integer notWorkingCount;
	/**
	 * Begins as an empty list. setSubData swaps in the caller's list by reference, so later
	 * changes to that list show through this getter too.
	 */
	private List<WasherDetail> subData = new ArrayList<WasherDetail>();
	private Integer totalCount;
	private String washAreaId;
	private Integer workCount;
	public Integer getFaultCount() {
		return faultCount;
	}
	public String getFloors() {
		return floors;
	}
	public Integer getId() {
		return id;
	}
	public String getIdentify() {
		return identify;
	}
	public Integer getNotWorkingCount() {
		return notWorkingCount;
	}
	public List<WasherDetail> getSubData() {
		return subData;
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public String getWashAreaId() {
		return washAreaId;
	}
	public Integer getWorkCount() {
		return workCount;
	}
	public void setFaultCount(Integer faultCount) {
		this.faultCount = faultCount;
	}
	public void setFloors(String floors) {
		this.floors = floors;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public void setNotWorkingCount(Integer notWorkingCount) {
		this.notWorkingCount = notWorkingCount;
	}
	public void setSubData(List<WasherDetail> subData) {
		this.subData = subData;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	public void setWashAreaId(String washAreaId) {
		this.washAreaId = washAreaId;
	}
	public void setWorkCount(Integer workCount) {
		this.workCount = workCount;
	}
	
}
