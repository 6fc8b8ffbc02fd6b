/*
 * Serializable response envelope whose Body wraps a single BikeStatus ride record next to the
 * shared Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class BikeStatusRsp implements Serializable{

  private static final long serialVersionUID = 1L;
  public class Body{
    /**
     * The field and its accessors are named bikeWorking, after the ride, although the type is
     * BikeStatus.
     */
    private BikeStatus bikeWorking;

    public BikeStatus getBikeWorking() {
      return bikeWorking;
    }

    public void setBikeWorking(BikeStatus bikeWorking) {
      this.bikeWorking = bikeWorking;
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
