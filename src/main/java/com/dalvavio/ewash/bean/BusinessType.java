/*
 * Serializable business-type record, combining type id, code and name with account, merchant and
 * area ids, a merchant phone and two amounts. It is reused as a list entry and as the single
 * charge-settings object of several responses. Each field is stored and returned as given, with no
 * checks or derived values.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 业务类型
 */
public class BusinessType implements Serializable{
  /**
   * The explicit serialVersionUID keeps this class's serialized form stable as long as it stays
   * the same.
   */
  private static final long serialVersionUID = -1L;
  
  /**
   * The type id is a long, while typeCode is a String; the two are stored independently and never
   * matched against each other.
   */
  private long typeId;
  private String typeCode;
  private String typeName;
  private long accountId;
  private long accountTypeId;
  private long merchantId;
  private long merchantAreaId;
  /**
   * Both amounts are whole longs, unlike the double amounts in BikeYaJin and BikeStatus, so no
   * fractional value can be stored.
   */
  private long zxcDepositAmount;
  private long zxcPackYearsAmount;
  /**
   * Kept as a String, so leading zeros and symbols in the number survive unchanged.
   */
  private String merchantPhone;

  public long getAccountId() {
    return accountId;
  }

  public long getAccountTypeId() {
    return accountTypeId;
  }

  public long getMerchantAreaId() {
    return merchantAreaId;
  }

  public long getMerchantId() {
    return merchantId;
  }

  public String getMerchantPhone() {
    return merchantPhone;
  }

  public String getTypeCode() {
    return typeCode;
  }

  public long getTypeId() {
    return typeId;
  }

  public String getTypeName() {
    return typeName;
  }

  public long getZxcDepositAmount() {
    return zxcDepositAmount;
  }

  public long getZxcPackYearsAmount() {
    return zxcPackYearsAmount;
  }

  public void setAccountId(long accountId) {
    this.accountId = accountId;
  }

  public void setAccountTypeId(long accountTypeId) {
    this.accountTypeId = accountTypeId;
  }

  public void setMerchantAreaId(long merchantAreaId) {
    this.merchantAreaId = merchantAreaId;
  }

  public void setMerchantId(long merchantId) {
    this.merchantId = merchantId;
  }

  public void setMerchantPhone(String merchantPhone) {
    this.merchantPhone = merchantPhone;
  }

  public void setTypeCode(String typeCode) {
    this.typeCode = typeCode;
  }

  public void setTypeId(long typeId) {
    this.typeId = typeId;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public void setZxcDepositAmount(long zxcDepositAmount) {
    this.zxcDepositAmount = zxcDepositAmount;
  }

  public void setZxcPackYearsAmount(long zxcPackYearsAmount) {
    this.zxcPackYearsAmount = zxcPackYearsAmount;
  }
}
