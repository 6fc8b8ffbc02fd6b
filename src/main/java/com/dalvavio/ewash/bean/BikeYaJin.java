/*
 * Serializable record of one recharge entry, with its creation time, merchant id, order id, pay
 * type, amount and status. Values are stored as given and never checked.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 自行车 充值状态
 */
public class BikeYaJin implements Serializable{
  private static final long serialVersionUID = -1L;
  private String createTime;
  private long merchantId;
  /**
   * The order id is text, while the merchant id is a long that defaults to 0.
   */
  private String orderId;
  /**
   * payType and status are raw int codes that map to no meaning here.
   */
  private int payType;
  /**
   * The amount is a double, unlike the long amounts in BusinessType; no rounding is applied.
   */
  private double rechargeAmount;
  private int status;

  public String getCreateTime() {
    return createTime;
  }

  public long getMerchantId() {
    return merchantId;
  }

  public String getOrderId() {
    return orderId;
  }

  public int getPayType() {
    return payType;
  }

  public double getRechargeAmount() {
    return rechargeAmount;
  }

  public int getStatus() {
    return status;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setMerchantId(long merchantId) {
    this.merchantId = merchantId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setPayType(int payType) {
    this.payType = payType;
  }

  public void setRechargeAmount(double rechargeAmount) {
    this.rechargeAmount = rechargeAmount;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
