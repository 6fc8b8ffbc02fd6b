/*
 * Serializable response envelope whose Body describes one washer: its WasherPay details, a list of
 * WashMainboard entries, the current washing mode and the washer state. The mode and state are raw
 * ints whose meanings are listed only in the javadoc.
 */
package com.dalvavio.ewash.bean;

import com.dalvavio.ewash.bean.pay.WasherPay;

import java.io.Serializable;
import java.util.List;

public class CaptureRsp implements Serializable{


  private static final long serialVersionUID = 1L;
  /**
   * Body is a non-static inner class, so creating one in code needs an enclosing CaptureRsp
   * instance.
   */
  public class Body{
    /**
     * 洗衣机详情
     */
    private WasherPay washer;
    /**
     * 洗衣板信息
     */
    private List<WashMainboard> washMainboards;

    /**
     * 洗衣模式 1:普通模式 2:单洗 3:不脱水 4:直接脱水 5:快净快亮 6:暂停洗涤
     */
    private int washingType;
    /**
     * 洗衣机状态 0：空闲状态，1：使用中 2：已锁定 3：设置中（已点击开始洗涤，等待上洗衣信息）
     */
    private int washerStatus;

    /**
     * 洗衣模式 1:普通模式 2:单洗 3:不脱水 4:直接脱水 5:快净快亮 6:暂停洗涤(状态)*
     */
    public int getWashingType() {
      // Returns the stored int as is; the listed modes 1 to 6 are not enforced, and an unset value
      // reads 0, which is not among them.
      return washingType;
    }
    /**
     * 洗衣机详情
     */
    public WasherPay getWasher() {
      return washer;
    }
    /**
     * 洗衣机状态 0：空闲状态，1：使用中 2：已锁定3：设置中（已点击开始洗涤，等待上洗衣信息）
     */
    public int getWasherStatus() {
      // Returns the raw state code; an unset value reads 0, which is the idle state in the listed
      // mapping.
      return washerStatus;
    }

    /**
     * 洗衣板信息
     */
    public List<WashMainboard> getWashMainboards() {
      // Returns the stored list reference, null when never set.
      return washMainboards;
    }

    public void setWashMainboards(List<WashMainboard> washMainboards) {
      this.washMainboards = washMainboards;
    }

    public void setWasher(WasherPay washer) {
      this.washer = washer;
    }

    public void setWasherStatus(int washerStatus) {
      // Any int is accepted, including values outside the listed 0 to 3.
      this.washerStatus = washerStatus;
    }

    public void setWashingType(int washingType) {
      this.washingType = washingType;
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
