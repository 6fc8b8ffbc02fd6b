/*
 * Holds the full record of one washing machine: its location, the mainboard that drives it, its
 * pricing, timing and current status. Every method either returns or replaces one field, with no
 * validation and no derived values.
 */
package com.dalvavio.ewash.bean.washer;

import java.io.Serializable;

/**
 * 
 * 洗衣机详情。
 *
 */
public class WasherDetail implements Serializable {
	/**
	 * 序列号。
	 */
	private static final long serialVersionUID = -197271942033683926L;
	/**
	 * A boxed Long that is null until set, unlike washMainboardId, which is a primitive.
	 */
	private Long accountId;
	/**
	 * 楼层栋号
	 */
	private String building;
	/**
	 * Charges are kept as strings. Nothing here parses them as numbers or checks their format.
	 */
	private String charge;
	/**
	 * 楼层寝室号
	 */
	private String dorm;
	private String dryCharge;
	/**
	 * 烘干时长（分/次）
	 */
	private String dryingTime;
	/**
	 * The start, end, local and system times are plain strings. Any ordering or duration must be
	 * worked out by the caller after parsing.
	 */
	private String endWashingTime;
	/**
	 * 预期使用时间。
	 */
	private Integer expectedWorkingTime;
	/**
	 * 楼层楼号
	 */
	private String floors;
	/**
	 * id, identify, washerId and macAddress are separate fields. The bean does not tie any of them
	 * to the others.
	 */
	private Integer id;
	private String identify;
	private String localEndTime;
	private String localStartTime;
	/**
	 * 连接洗衣机主板的唯一序列号
	 */
	private String macAddress;
	/**
	 * 电话号码
	 */
	private String mphone;
	/**
	 * 启动洗涤的时间
	 */
	private String startWashingTime;
	/**
	 * 设备剩余使用时间
	 */
	private int surplusTime;
	private String sysTime;
	private String washAreaId;
	private String washAreaName;
	/**
	 * 洗涤主板id
	 */
	private long washMainboardId;
	/**
	 * 洗衣机显示的名字，即：多台XXX中的XXX
	 */
	private String washMainboardName;
	/**
	 * Kept apart from washMainboardName. Each has its own setter, and no rule links the two.
	 */
	private String washMainboardNames;
	/**
	 * A separate field from washAreaName, so the two can hold different values.
	 */
	private String washerAreaName;
	// 洗衣机id
	private String washerId;
	/**
	 * 洗衣机状态
	 */
	private Integer washerStatus;
	private String washerTypeId;

	/**
	 * 洗涤时间(分/次)
	 */
	private String washingTime;
	/**
	 * 使用类型（洗衣机，烘干机等）
	 */
	private Integer washingType;

	public Long getAccountId() {
		return accountId;
	}

	public String getBuilding() {
		return building;
	}

	public String getCharge() {
		return charge;
	}

	public String getDorm() {
		return dorm;
	}

	public String getDryCharge() {
		return dryCharge;
	}

	public String getDryingTime() {
		return dryingTime;
	}

	public String getEndWashingTime() {
		return endWashingTime;
	}

	public Integer getExpectedWorkingTime() {
		return expectedWorkingTime;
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

	public String getLocalEndTime() {
		return localEndTime;
	}

	public String getLocalStartTime() {
		return localStartTime;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getMphone() {
		return mphone;
	}

	public String getStartWashingTime() {
		return startWashingTime;
	}

	/**
	 * The field is a primitive int, so it reads 0 before any set. A machine with no remaining time
	 * and one never given a value look the same.
	 */
	public int getSurplusTime() {
		return surplusTime;
	}

	public String getSysTime() {
		return sysTime;
	}

	public String getWashAreaId() {
		return washAreaId;
	}

	public String getWashAreaName() {
		return washAreaName;
	}

	/**
	 * The field is a primitive long that defaults to 0, so an unset mainboard id reads as 0 rather
	 * than null.
	 */
	public long getWashMainboardId() {
		return washMainboardId;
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

	public String getWasherId() {
		return washerId;
	}

	/**
	 * Returns the boxed field, which is null until the setter runs.
	 */
	public Integer getWasherStatus() {
		return washerStatus;
	}

	public String getWasherTypeId() {
		return washerTypeId;
	}

	public String getWashingTime() {
		return washingTime;
	}

	public Integer getWashingType() {
		return washingType;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setDorm(String dorm) {
		this.dorm = dorm;
	}

	public void setDryCharge(String dryCharge) {
		this.dryCharge = dryCharge;
	}

	public void setDryingTime(String dryingTime) {
		this.dryingTime = dryingTime;
	}

	public void setEndWashingTime(String endWashingTime) {
		this.endWashingTime = endWashingTime;
	}

	public void setExpectedWorkingTime(Integer expectedWorkingTime) {
		this.expectedWorkingTime = expectedWorkingTime;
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

	public void setLocalEndTime(String localEndTime) {
		this.localEndTime = localEndTime;
	}

	public void setLocalStartTime(String localStartTime) {
		this.localStartTime = localStartTime;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setMphone(String mphone) {
		this.mphone = mphone;
	}

	public void setStartWashingTime(String startWashingTime) {
		this.startWashingTime = startWashingTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public void setWashAreaId(String washAreaId) {
		this.washAreaId = washAreaId;
	}

	public void setWashAreaName(String washAreaName) {
		this.washAreaName = washAreaName;
	}

	public void setWashMainboardId(long washMainboardId) {
		this.washMainboardId = washMainboardId;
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

	public void setWasherId(String washerId) {
		this.washerId = washerId;
	}

	/**
	 * Takes a primitive int that is boxed into the Integer field, so this setter cannot reset the
	 * status to null. Passing a null Integer argument throws NullPointerException on unboxing.
	 */
	public void setWasherStatus(int washerStatus) {
		this.washerStatus = washerStatus;
	}

	public void setWasherTypeId(String washerTypeId) {
		this.washerTypeId = washerTypeId;
	}

	/**
	 * Durations are strings, so arithmetic on them needs parsing first. A non-numeric value fails
	 * only at that point.
	 */
	public void setWashingTime(String washingTime) {
		this.washingTime = washingTime;
	}

	/**
	 * Boxed and null until set. This class does not fix which codes mean which machine type.
	 */
	public void setWashingType(Integer washingType) {
		this.washingType = washingType;
	}

}
