/*
 * Represents one received coupon: identifiers, ownership, trade and usage fields, counters, and
 * two nested objects, a Coupon and a CouponPlan. The ids couponId and planId are held as plain
 * longs next to the nested objects, and nothing here keeps them in step with coupon.getCouponId()
 * or couponPlan.getPlanId(). The whole object is Serializable, so the nested Coupon and
 * CouponPlan, which are also Serializable, are written with it.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class CouponObject implements Serializable {

	private static final long serialVersionUID = 1L;
	//领取优惠券ID
	private long  receiveCouponId;
	//优惠券计划ID
	private long  planId ;
	//优惠券ID
	private long  couponId;
	//机构
	private String orgId ;
	//领取人（会员）
	private String customerId;
	//终端id
	private String  destinationId;
	//下单时间
	private String createTime ;
	//交易号
	private String outTradeNo;
	//创建人
	private String ownerId;
	//状态
	private int status;
	//使用标志
	private int useFlag;
	//使用密码
	private String usePassword;
	//使用时间
	private long useTime;
	//备注
	private String  remark;
	
	//订单号
	private String orderId;
	
	//点击量
	private int clickNum;
	
	//浏览量
	private int browseNum;
	
	//购买量
	private int buyNum;
	
	//推送id
	private long deliverId;
	
	//登录名
	private String loginName;
	
	//商家简称
	private String shortName;
	
	//交易类型
	private String tradeType;

	
	
	//优惠券
	private Coupon coupon;
	//优惠券计划
	private CouponPlan couponPlan;
	
	

	
	
	
	/**
	 * Primitive long, so an unset delivery id reads as 0.
	 */
	public long getDeliverId() {
		return deliverId;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setDeliverId(long deliverId) {
		this.deliverId = deliverId;
	}

	public long getReceiveCouponId() {
		return receiveCouponId;
	}

	public void setReceiveCouponId(long receiveCouponId) {
		this.receiveCouponId = receiveCouponId;
	}

	public long getPlanId() {
		return planId;
	}

	public void setPlanId(long planId) {
		this.planId = planId;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * useFlag and status are separate raw int codes that the class never relates to each other or
	 * to useTime.
	 */
	public int getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(int useFlag) {
		this.useFlag = useFlag;
	}

	public String getUsePassword() {
		return usePassword;
	}

	public void setUsePassword(String usePassword) {
		this.usePassword = usePassword;
	}

	/**
	 * useTime is a primitive long, so an unused coupon reads as 0 rather than null, while
	 * createTime is kept as a String.
	 */
	public long getUseTime() {
		return useTime;
	}

	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * The counters are stored as int but returned widened to long, while the setters take int. For
	 * example, 3 goes in as int 3 and comes out as 3L.
	 */
	public long getClickNum() {
		return clickNum;
	}

	public long getBrowseNum() {
		return browseNum;
	}
	

	public long getBuyNum() {
		return buyNum;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Takes an int, so a caller holding the long from getBuyNum must narrow it before writing it
	 * back.
	 */
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
	}

	

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Returns the stored reference, so changes made through it show up in this object.
	 */
	public Coupon getCoupon() {
		return coupon;
	}

	public CouponPlan getCouponPlan() {
		return couponPlan;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	/**
	 * Replaces the nested plan only; planId keeps its previous value.
	 */
	public void setCouponPlan(CouponPlan couponPlan) {
		this.couponPlan = couponPlan;
	}

	
	
	
	

}
