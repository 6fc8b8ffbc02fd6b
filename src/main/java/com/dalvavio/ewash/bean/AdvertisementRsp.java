/*
 * Response envelope holding an Rsphead and a Body. The Body carries a list of Advertisement
 * records and a washer area id.
 */
package com.dalvavio.ewash.bean;

import java.util.List;

public class AdvertisementRsp {
	/**
	 * Body is a non-static inner class, so creating one in code needs an enclosing instance, as in
	 * rsp.new Body().
	 */
	public class Body{
		/**
		 * 广告列表
		 */
		private List<Advertisement> advertisementLists;
		/**
		 * 洗衣机所在区域Id
		 */
		private long washerAreaId;

		/**
		 * 广告列表
		 */
		public List<Advertisement> getAdvertisementLists() {
			// Returns the stored list reference itself, so it is null if never set, and changes
			// made by a caller change this body's list.
			return advertisementLists;
		}
		/**
		 * 洗衣机所在区域Id
		 */
		public long getWasherAreaId() {
			return washerAreaId;
		}
		/**
		 * 广告列表
		 */
		public void setAdvertisementLists(List<Advertisement> advertisementLists) {
			this.advertisementLists = advertisementLists;
		}
		/**
		 * 洗衣机所在区域Id
		 */
		public void setWasherAreaId(long washerAreaId) {
			this.washerAreaId = washerAreaId;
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
