/*
 * Serializable response envelope whose Body carries a list of BusinessType entries next to the
 * shared Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessTypeRsp implements Serializable{


  private static final long serialVersionUID = 1L;
  public class Body{
    private List<BusinessType> businessTypeLists;

    /**
     * Returns the stored list reference: it is null when never set, and it is shared with callers
     * that modify it.
     */
    public List<BusinessType> getBusinessTypeLists() {
      return businessTypeLists;
    }

    public void setBusinessTypeLists(List<BusinessType> businessTypeLists) {
      this.businessTypeLists = businessTypeLists;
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
