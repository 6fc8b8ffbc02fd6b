/*
 * Holds one coupon plan as a flat Serializable record: the linked couponId, a validity window,
 * quota and pricing numbers, audit and release state, and targeting criteria, each with a plain
 * getter and setter. Numeric codes such as billingType and targetSex sit beside String name fields
 * such as billingTypeName and targetSexName, and the class fills neither from the other. Nothing
 * here enforces that receivedNum stays within totalNum or that startTime precedes endTime.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class CouponPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	//优惠券计划
	private long  planId;
	//运营计划名称
	private String planName ;
	//所属机构
	private String orgId;
	//创建人
	private String  ownerId;
	//优惠券ID
	private long couponId;
	//创建时间
	private String createTime;
	//计划有效期开始时间
	private Long startTime;
	// 计划有效期结束时间
	private Long endTime;
	//券总量
	private int totalNum;
	// 平均每天发放
	private int days;
	//预算金额
	private long budgetMoney;
	//点击1次支付金额(元)
	private int clickPrice;
	//购买1次支付金额(元)
	private int buyPrice;
	//浏览1次支付金额(元)
	private int browsePrice;
	//计费方式
	private int billingType;
	//计费方式名称
	private String billingTypeName;
	//推送优先级0低1高
	private int priority;
	//发放形式0-全部随机发放1-顺序发放2-按时间段发放
	private int releaseStatus;
	// 审核状态 0-待审核 1-审核通过 2-不通过
	private int auditStatus;
	// 审核备注 
	private String auditRemark;
	// 已领取数量 
	private int receivedNum;
	// 单人领取限制数量
	private int receivedLimitNum;
	//目标性别
	private int targetSex;
	//目标性别名称
	private String targetSexName;
	//目标年级
	private String targetGrade;
	//目标专业
	private String targetSpecialty;
	//目标地区
	private String targetArea;
	//目标身份
	private String targetPosition;
	//目标职务名称
	private String targetPositionName;
	//业务类别
	private String businessType;
	//业务类别名称
	private String businessTypeName;
	
	//备注
	private String  remark;
	
	
	
	
	/**
	 * businessType and businessTypeName are independent strings; setting one leaves the other
	 * unchanged.
	 */
	public String getBusinessType() {
		return businessType;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public String getBusinessTypeName() {
		return businessTypeName;
	}
	public void setBusinessTypeName(String businessTypeName) {
		this.businessTypeName = businessTypeName;
	}
	public String getTargetPositionName() {
		return targetPositionName;
	}
	public void setTargetPositionName(String targetPositionName) {
		this.targetPositionName = targetPositionName;
	}
	public String getTargetSexName() {
		return targetSexName;
	}
	public void setTargetSexName(String targetSexName) {
		this.targetSexName = targetSexName;
	}
	/**
	 * Display name for billingType, stored separately. setBillingType does not update it.
	 */
	public String getBillingTypeName() {
		return billingTypeName;
	}
	public void setBillingTypeName(String billingTypeName) {
		this.billingTypeName = billingTypeName;
	}
	public long getPlanId() {
		return planId;
	}
	public void setPlanId(long planId) {
		this.planId = planId;
	}
	public String getPlanName() {
		return planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	public long getCouponId() {
		return couponId;
	}
	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
	
	public int getBillingType() {
		return billingType;
	}
	public void setBillingType(int billingType) {
		this.billingType = billingType;
	}
	/**
	 * Raw int with no range check; any value the setter receives is kept.
	 */
	public int getReleaseStatus() {
		return releaseStatus;
	}
	public void setReleaseStatus(int releaseStatus) {
		this.releaseStatus = releaseStatus;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * Boxed Long, so an unset start is null. Comparing it with endTime needs null checks before
	 * unboxing.
	 */
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public Long getEndTime() {
		return endTime;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	
	
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	/**
	 * Returns the raw days value. Nothing here derives a rate or total from it and totalNum.
	 */
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	/**
	 * budgetMoney is a long, while clickPrice, buyPrice and browsePrice are int. Multiplying a
	 * price by a count in int arithmetic can therefore overflow before the result is compared with
	 * the budget; for example, 50000 * 50000 exceeds Integer.MAX_VALUE.
	 */
	public long getBudgetMoney() {
		return budgetMoney;
	}
	public void setBudgetMoney(long budgetMoney) {
		this.budgetMoney = budgetMoney;
	}
	public int getClickPrice() {
		return clickPrice;
	}
	public void setClickPrice(int clickPrice) {
		this.clickPrice = clickPrice;
	}
	/**
	 * Per-purchase price held as an int, unlike the double buyPrice of the same name in Coupon.
	 */
	public int getBuyPrice() {
		return buyPrice;
	}
	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}
	public int getBrowsePrice() {
		return browsePrice;
	}
	public void setBrowsePrice(int browsePrice) {
		this.browsePrice = browsePrice;
	}
	/**
	 * Raw audit code. auditRemark is a separate string and is not cleared when the status changes.
	 */
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public String getAuditRemark() {
		return auditRemark;
	}
	public void setAuditRemark(String auditRemark) {
		this.auditRemark = auditRemark;
	}
	/**
	 * Stored count only. Nothing here increments it or checks it against totalNum or
	 * receivedLimitNum.
	 */
	public int getReceivedNum() {
		return receivedNum;
	}
	public void setReceivedNum(int receivedNum) {
		this.receivedNum = receivedNum;
	}
	public int getReceivedLimitNum() {
		return receivedLimitNum;
	}
	public void setReceivedLimitNum(int receivedLimitNum) {
		this.receivedLimitNum = receivedLimitNum;
	}
	/**
	 * Raw int code. targetSexName is kept separately and must be set alongside it.
	 */
	public int getTargetSex() {
		return targetSex;
	}
	public void setTargetSex(int targetSex) {
		this.targetSex = targetSex;
	}
	public String getTargetGrade() {
		return targetGrade;
	}
	public void setTargetGrade(String targetGrade) {
		this.targetGrade = targetGrade;
	}
	public String getTargetSpecialty() {
		return targetSpecialty;
	}
	public void setTargetSpecialty(String targetSpecialty) {
		this.targetSpecialty = targetSpecialty;
	}
	public String getTargetArea() {
		return targetArea;
	}
	public void setTargetArea(String targetArea) {
		this.targetArea = targetArea;
	}
	/**
	 * targetPosition and targetPositionName are both strings and are stored independently.
	 */
	public String getTargetPosition() {
		return targetPosition;
	}
	public void setTargetPosition(String targetPosition) {
		this.targetPosition = targetPosition;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
}
