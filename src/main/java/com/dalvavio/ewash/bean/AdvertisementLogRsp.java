/*
 * Response envelope whose Body declares no fields, so only the Rsphead carries information.
 */
package com.dalvavio.ewash.bean;

public class AdvertisementLogRsp {
	public class Body{}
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
