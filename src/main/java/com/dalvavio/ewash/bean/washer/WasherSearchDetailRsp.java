/*
 * Top-level reply for a washer search: a header and a body holding one list of washers.
 */
package com.dalvavio.ewash.bean.washer;

import com.dalvavio.ewash.bean.Rsphead;

import java.util.List;

/**
 * 
 * 
 * 功能：搜索的洗衣机返回最项层实体。<br>
 *
 */
public class WasherSearchDetailRsp {
	private Body body;
	private Rsphead rsphead;
	public Body getBody() {
		return body;
	}
	public Rsphead getRsphead() {
		return rsphead;
	}
	public void setBody(Body body) {
		this.body = body;
	}
	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}
	
	public class Body{
		/**
		 * The entries are WasherDetail objects, not WasherSearchDetail, so they carry the fuller
		 * set of detail fields. The list is null until set.
		 */
		private List<WasherDetail> washerMapList;

		public List<WasherDetail> getWasherMapList() {
			return washerMapList;
		}

		public void setWasherMapList(List<WasherDetail> washerMapList) {
			this.washerMapList = washerMapList;
		}
	}
}
