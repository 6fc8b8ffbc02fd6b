/*
 * Serializable record of one bike exception type, made of an id, a code and a name.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class BikeException implements Serializable{
  private static final long serialVersionUID = 1L;
  /**
   * The fields are public, so the accessors can be bypassed. The id is a boxed Long that can be
   * null, and unboxing a null id to long throws NullPointerException.
   */
  public Long bikeExceptionId;
  public String exceptionCode;
  public String exceptionName;
  public Long getBikeExceptionId() {
    return bikeExceptionId;
  }
  public String getExceptionCode() {
    return exceptionCode;
  }
  public String getExceptionName() {
    return exceptionName;
  }
  public void setBikeExceptionId(Long bikeExceptionId) {
    this.bikeExceptionId = bikeExceptionId;
  }
  public void setExceptionCode(String exceptionCode) {
    this.exceptionCode = exceptionCode;
  }
  public void setExceptionName(String exceptionName) {
    this.exceptionName = exceptionName;
  }
}
