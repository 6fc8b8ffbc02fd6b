/*
 * Serializable record of one ride, holding its id, device and MAC, start and end times and
 * positions, payment and finish flags, charge unit and amounts. All fields are independent stored
 * values. No amount is computed here, and no flag is checked against another.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 骑行状态
 */
public class BikeStatus implements Serializable{
  /**
   * The explicit serialVersionUID keeps this class's serialized form stable as long as it stays
   * the same.
   */
  private static final long serialVersionUID = -1L;
  /**
   * 骑行记录唯一id
   */
  private long bikeWorkingId;
  /**
   * 设备码
   */
  private String deviceCode;
  /**
   * 开始时间
   */
  private String startTime;
  /**
   * 结束时间
   */
  private String endTime;
  /**
   * 是否付款
   */
  private int isPayment;
  /**
   * 是否结束
   */
  private int isFinish;
  /**
   * 是否计算单位
   */
  private int chargeUnit;
  /**
   * 付款金额
   */
  private double chargeTotal;
  /**
   * 计算金额
   */
  private double charge;
  /**
   * Unlike the device code, this field has no description and is stored as given.
   */
  private String macAddress;
  /**
   * 开始时的经纬度
   */
  private String startLatlong;
  /**
   * 结束时的经纬度
   */
  private String endLatlong;

  /**
   * A ride's id is a long, so 0 means either unset or a real id of 0.
   */
  public long getBikeWorkingId() {
    return bikeWorkingId;
  }

  /**
   * charge and chargeTotal are separate doubles; neither is computed from the other or from
   * chargeUnit here.
   */
  public double getCharge() {
    return charge;
  }

  public double getChargeTotal() {
    return chargeTotal;
  }

  public int getChargeUnit() {
    return chargeUnit;
  }

  public String getDeviceCode() {
    return deviceCode;
  }

  public String getEndLatlong() {
    return endLatlong;
  }

  public String getEndTime() {
    return endTime;
  }

  /**
   * Flags such as isFinish and isPayment are ints, not booleans, so any int may be stored and
   * their meaning is left to the caller.
   */
  public int getIsFinish() {
    return isFinish;
  }

  public int getIsPayment() {
    return isPayment;
  }

  public String getMacAddress() {
    return macAddress;
  }

  /**
   * Start and end positions are single strings, unlike the separate double coordinates in BikeInfo
   * and BikePath, so splitting them is left to the caller.
   */
  public String getStartLatlong() {
    return startLatlong;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setBikeWorkingId(long bikeWorkingId) {
    this.bikeWorkingId = bikeWorkingId;
  }

  public void setCharge(double charge) {
    this.charge = charge;
  }

  public void setChargeTotal(double chargeTotal) {
    this.chargeTotal = chargeTotal;
  }

  public void setChargeUnit(int chargeUnit) {
    this.chargeUnit = chargeUnit;
  }

  public void setDeviceCode(String deviceCode) {
    this.deviceCode = deviceCode;
  }

  public void setEndLatlong(String endLatlong) {
    this.endLatlong = endLatlong;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setIsFinish(int isFinish) {
    this.isFinish = isFinish;
  }

  public void setIsPayment(int isPayment) {
    this.isPayment = isPayment;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public void setStartLatlong(String startLatlong) {
    this.startLatlong = startLatlong;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }
}
