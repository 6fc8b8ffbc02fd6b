/*
 * Serializable snapshot of one bike device: its id, owning merchant and area, MAC address, lock,
 * line and charge status codes, and coordinates. Fields are only stored and returned. No value is
 * validated, and no field is derived from another.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 自行车信息
 */
public class BikeInfo implements Serializable{
  /**
   * The explicit serialVersionUID keeps this class's serialized form stable as long as it stays
   * the same.
   */
  private static final long serialVersionUID = -1L;
  /**
   * The device id is text, while the merchant and area ids are longs that default to 0 when unset.
   */
  private String deviceId;
  private long merchantId;
  private long merchantAreaId;
  /**
   * mac地址
   */
  private String macAddress;
  /**
   * 自行车锁状态
   */
  private int lockStatus;
  /**
   * 自行车车线脱落状态
   */
  private int lineStatus;
  /**
   * 自行车充电状态
   */
  private int deviceCharge;
  /**
   * Coordinates are doubles that default to 0.0, so an unset position reads as latitude 0,
   * longitude 0.
   */
  private double deviceLongitude;
  private double deviceLatitude;

  /**
   * Returns the raw status code; the status getters map no value to a meaning and check no range.
   */
  public int getDeviceCharge() {
    return deviceCharge;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public double getDeviceLatitude() {
    return deviceLatitude;
  }

  public double getDeviceLongitude() {
    return deviceLongitude;
  }

  public int getLineStatus() {
    return lineStatus;
  }

  public int getLockStatus() {
    return lockStatus;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public long getMerchantAreaId() {
    return merchantAreaId;
  }

  public long getMerchantId() {
    return merchantId;
  }

  public void setDeviceCharge(int deviceCharge) {
    this.deviceCharge = deviceCharge;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setDeviceLatitude(double deviceLatitude) {
    this.deviceLatitude = deviceLatitude;
  }

  public void setDeviceLongitude(double deviceLongitude) {
    this.deviceLongitude = deviceLongitude;
  }

  public void setLineStatus(int lineStatus) {
    this.lineStatus = lineStatus;
  }

  public void setLockStatus(int lockStatus) {
    this.lockStatus = lockStatus;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public void setMerchantAreaId(long merchantAreaId) {
    this.merchantAreaId = merchantAreaId;
  }

  public void setMerchantId(long merchantId) {
    this.merchantId = merchantId;
  }
}
