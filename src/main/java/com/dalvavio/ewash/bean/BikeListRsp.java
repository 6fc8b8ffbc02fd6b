/*
 * Serializable response envelope whose Body carries a list of BikeInfo entries next to the shared
 * Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;
import java.util.List;

public class BikeListRsp implements Serializable{


  private static final long serialVersionUID = 1L;
  public class Body{
    private List<BikeInfo> bikeLists;

    /**
     * Returns the stored list reference, so it is null when never set and is shared with any
     * caller that modifies it.
     */
    public List<BikeInfo> getBikeLists() {
      return bikeLists;
    }

    public void setBikeLists(List<BikeInfo> bikeLists) {
      this.bikeLists = bikeLists;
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
