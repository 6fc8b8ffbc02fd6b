/*
 * Serializable response envelope whose Body carries a single BusinessType holding the charge
 * settings, next to the shared Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class BikeChargeRsp implements Serializable{

  private static final long serialVersionUID = 1L;
  public class Body{
    /**
     * Charge settings reuse BusinessType, so they come with the same fields as business-type
     * entries, such as the deposit and yearly amounts.
     */
    private BusinessType chargeSettingDetails;

    public BusinessType getChargeSettingDetails() {
      return chargeSettingDetails;
    }

    public void setChargeSettingDetails(BusinessType chargeSettingDetails) {
      this.chargeSettingDetails = chargeSettingDetails;
    }
  }
  private Body body;
  private Rsphead rsphead;
  public Body getBody(){
    return body;
  }
  public Rsphead getRsphead(){
    return rsphead;
  }
  public void setBody(Body body){
    this.body = body;
  }
  public void setRsphead(Rsphead rsphead){
    this.rsphead = rsphead;
  }
}
