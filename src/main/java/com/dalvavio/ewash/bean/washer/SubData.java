/*
 * Describes one dormitory building record together with the list of washer details under it. Its
 * only behavior is storing what its setters receive.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 宿舍楼信息。
 *
 */
public class SubData implements Serializable {
	/**
	 * 序列号。
	 */
	private static final long serialVersionUID = 1L;
	private String floors;
	private Integer id;
	private String identify;
	private String typeId;
	private String typeName;
	/**
	 * Starts as an empty ArrayList, so getTypes returns a usable list until setTypes replaces it,
	 * possibly with null.
	 */
	private List<WasherDetail> types = new ArrayList<WasherDetail>();
	private String washAreaId;
	public String getFloors() {
		return floors;
	}
	public Integer getId() {
		return id;
	}
	public String getIdentify() {
		return identify;
	}
	public String getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	/**
	 * Returns the held list itself, so adding to or removing from the result changes this object.
	 */
	public List<WasherDetail> getTypes() {
		return types;
	}
	public String getWashAreaId() {
		return washAreaId;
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
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setTypes(List<WasherDetail> types) {
		this.types = types;
	}
	public void setWashAreaId(String washAreaId) {
		this.washAreaId = washAreaId;
	}
}
