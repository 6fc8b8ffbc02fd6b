/*
 * Serializable response envelope whose Body carries a single BusinessType describing the
 * merchant's charge settings, next to the shared Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class BusinessChargeRsp implements Serializable{


  private static final long serialVersionUID = 1L;
  public class Body{
    /**
     * The same BusinessType type also backs BikeChargeRsp and BusinessTypeRsp entries.
     */
    private BusinessType merchantCharge;

    public BusinessType getMerchantCharge() {
      return merchantCharge;
    }

    public void setMerchantCharge(BusinessType merchantCharge) {
      this.merchantCharge = merchantCharge;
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
