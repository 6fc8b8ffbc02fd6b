/*
 * Response envelope whose Body carries a list of BikeException entries next to the shared Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.util.List;

public class BikeExceptionRsp {
  public class Body{
    private List<BikeException> bikeExceptions;

    /**
     * Returns the stored list reference itself: it is null when never set, and changes made by a
     * caller affect this body.
     */
    public List<BikeException> getBikeExceptions() {
      return bikeExceptions;
    }

    public void setBikeExceptions(List<BikeException> bikeExceptions) {
      this.bikeExceptions = bikeExceptions;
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
