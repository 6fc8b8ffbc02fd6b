/*
 * Describes a coupon as a flat Serializable record of text, price, image, media, click-through and
 * validity fields, with one getter and setter per field and no validation or derived values.
 * Prices, status codes and dates are stored exactly as given, so any interpretation of codes such
 * as status or clickAction happens outside this class.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * Several fields pair a URL with a matching path field: mediaUrl with mediaUrlPath, titleImgUrl
 * with titleImgUrlPath, and titleImgMaxUrl with titleImgMaxUrlPath. The class keeps each pair
 * independent and never derives one from the other.
 */
public class Coupon implements Serializable {

	/**
	 * Fixed stream version id of 1, so serialized coupons only load into a class that declares the
	 * same value.
	 */
	private static final long serialVersionUID = 1L;

	// 优惠券编号
	private long couponId;
	// 所属企业
	private String orgId;
	// 标题
	private String title;
	// 促销详情
	private String detail;
	// 媒体 视频／动画url
	private String mediaUrl;
	// 媒体 视频／动画url路径
	private String mediaUrlPath;
	// 原价
	private double buyPrice;
	// 折扣价
	private String discountPrice;
	// 使用规则介绍
	private String useRule;
	// 标题图片（max）（中间大框显示图片）
	private String titleImgMaxUrl;
	// 标题图片（max）路径（中间大框显示图片）
	private String titleImgMaxUrlPath;
	// 标题图片（列表小图）
	private String titleImgUrl;
	// 标题图片（列表小图）路径
	private String titleImgUrlPath;
	// 优惠券类别
	private int type;
	// 所属类别名称
	private String typeName;
	// 备注
	private String remark;
	// 商品状态 0-不可用 1-正常 2-过期 3-领完
	private int status;
	// 页面点击跳转类型
	private int clickAction;
	// 点击后页面显示类名
	private String viewClass;
	// 点击后页面显示类名
	private String viewClassName;
	// 点击后跳转用浏览器的url
	private String outUrl;
	// 开始时间(谁读此广告的开始时间)
	private Long startDate;
	// 结束时间(谁读此广告的结束时间)
	private Long endDate;
	// 优惠券创建时间
	private String createTime;
	//客服联系电话
	private String tel;
	//点击跳转类型名称
	private String clickActionName;
	//微信公众号原始id
	private String wxOpenid;
	/**
	 * Returns a primitive double, while getDiscountPrice returns a String. The two prices
	 * therefore cannot be compared or subtracted without first parsing the discount text.
	 */
	public double getBuyPrice() {
		return buyPrice;
	}
	/**
	 * Raw int that the class never maps to clickActionName or viewClass. Whoever sets these fields
	 * must keep them consistent.
	 */
	public int getClickAction() {
		return clickAction;
	}
	public String getClickActionName() {
		return clickActionName;
	}
	public long getCouponId() {
		return couponId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDetail() {
		return detail;
	}
	/**
	 * The discount price is held as free text. It may be null or non-numeric, and nothing here
	 * parses it or checks it against buyPrice.
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}
	/**
	 * Boxed Long, so an unset end date is null rather than 0. Unboxing it for arithmetic without a
	 * null check throws NullPointerException.
	 */
	public Long getEndDate() {
		return endDate;
	}
	public String getMediaUrl() {
		return mediaUrl;
	}
	public String getMediaUrlPath() {
		return mediaUrlPath;
	}
	public String getOrgId() {
		return orgId;
	}
	public String getOutUrl() {
		return outUrl;
	}
	public String getRemark() {
		return remark;
	}
	/**
	 * Same boxed Long as endDate, and nothing checks that startDate falls at or before endDate.
	 */
	public Long getStartDate() {
		return startDate;
	}
	/**
	 * Returns the raw int code. Values outside those named in the field comment are stored
	 * unchanged, because setStatus does no range check.
	 */
	public int getStatus() {
		return status;
	}
	public String getTel() {
		return tel;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleImgMaxUrl() {
		return titleImgMaxUrl;
	}
	public String getTitleImgMaxUrlPath() {
		return titleImgMaxUrlPath;
	}
	public String getTitleImgUrl() {
		return titleImgUrl;
	}
	public String getTitleImgUrlPath() {
		return titleImgUrlPath;
	}
	public int getType() {
		return type;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getUseRule() {
		return useRule;
	}
	public String getViewClass() {
		return viewClass;
	}
	public String getViewClassName() {
		return viewClassName;
	}
	public String getWxOpenid() {
		return wxOpenid;
	}
	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}
	public void setClickAction(int clickAction) {
		this.clickAction = clickAction;
	}
	public void setClickActionName(String clickActionName) {
		this.clickActionName = clickActionName;
	}
	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
	public void setMediaUrlPath(String mediaUrlPath) {
		this.mediaUrlPath = mediaUrlPath;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOutUrl(String outUrl) {
		this.outUrl = outUrl;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleImgMaxUrl(String titleImgMaxUrl) {
		this.titleImgMaxUrl = titleImgMaxUrl;
	}
	public void setTitleImgMaxUrlPath(String titleImgMaxUrlPath) {
		this.titleImgMaxUrlPath = titleImgMaxUrlPath;
	}
	public void setTitleImgUrl(String titleImgUrl) {
		this.titleImgUrl = titleImgUrl;
	}
	public void setTitleImgUrlPath(String titleImgUrlPath) {
		this.titleImgUrlPath = titleImgUrlPath;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}
	public void setViewClass(String viewClass) {
		this.viewClass = viewClass;
	}
	public void setViewClassName(String viewClassName) {
		this.viewClassName = viewClassName;
	}
	public void setWxOpenid(String wxOpenid) {
		this.wxOpenid = wxOpenid;
	}

}
