/*
 * Serializable record of one point on a bike's ride track, with the ride id, device MAC in hex,
 * device code, coordinates and creation time. Fields are plain stored values with no derivation
 * between them.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

/**
 * 自行车轨迹
 */
public class BikePath implements Serializable{

  private static final long serialVersionUID = -1L;
  /**
   * Own id of this track point, separate from bikeWorkingId. Every point carries its ride's
   * bikeWorkingId, so points belonging to one ride share that value.
   */
  private long id;
  /**
   * 骑行唯一id
   */
  private long bikeWorkingId;
  /**
   * 16进制mac地址
   */
  private String identify;
  /**
   * 设备码
   */
  private String deviceCode;
  /**
   * 所在纬度
   */
  private double latitude;
  /**
   * 所在经度
   */
  private double longitude;
  /**
   * 轨迹点创建时间
   */
  private String createTime;
  public long getBikeWorkingId() {
    return bikeWorkingId;
  }
  /**
   * The creation time is kept as text; no parsing or ordering of points is done here.
   */
  public String getCreateTime() {
    return createTime;
  }
  public String getDeviceCode() {
    return deviceCode;
  }
  public long getId() {
    return id;
  }
  public String getIdentify() {
    return identify;
  }
  public double getLatitude() {
    return latitude;
  }
  public double getLongitude() {
    return longitude;
  }
  public void setBikeWorkingId(long bikeWorkingId) {
    this.bikeWorkingId = bikeWorkingId;
  }
  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }
  public void setDeviceCode(String deviceCode) {
    this.deviceCode = deviceCode;
  }
  public void setId(long id) {
    this.id = id;
  }
  public void setIdentify(String identify) {
    this.identify = identify;
  }
  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }
  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }
}
