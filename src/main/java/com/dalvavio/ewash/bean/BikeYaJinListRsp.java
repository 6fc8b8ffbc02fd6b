/*
 * Serializable response envelope whose Body carries a list of BikeYaJin entries next to the shared
 * Rsphead.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;
import java.util.List;

public class BikeYaJinListRsp implements Serializable{
  private static final long serialVersionUID = 1L;
  public class Body{
    private List<BikeYaJin> yaJinList;

    /**
     * Returns the stored list reference: it is null when never set, and changes made by a caller
     * affect this body.
     */
    public List<BikeYaJin> getYaJinList() {
      return yaJinList;
    }

    public void setYaJinList(List<BikeYaJin> yaJinList) {
      this.yaJinList = yaJinList;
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
