/*
 * Serializable response envelope whose Body wraps a single BikeInfo next to the shared Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class BikeInfoRsp implements Serializable{


  private static final long serialVersionUID = 1L;
  public class Body{
    /**
     * Null until set, so callers reading body.getBikeInfo() must handle a missing bike.
     */
    private BikeInfo bikeInfo;

    public BikeInfo getBikeInfo() {
      return bikeInfo;
    }

    public void setBikeInfo(BikeInfo bikeInfo) {
      this.bikeInfo = bikeInfo;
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
