/*
 * Top-level reply for a washer listing. It holds a header plus a body with one page of Washer
 * entries, a page number and a total count.
 */
package com.dalvavio.ewash.bean.washer;

import com.dalvavio.ewash.bean.Rsphead;

import java.util.List;

/**
 * 
 * 
 * 洗衣机实体，最顶层实体。
 *
 */
public class WasherRsp {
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
	
	/**
	 * A non-static inner class, so each Body needs an enclosing WasherRsp. All three fields are
	 * null until set, including the washers list.
	 */
	public class Body{
		private Integer pageNo;
		private Integer totalCount;
		private List<Washer> washers;
		public Integer getPageNo() {
			return pageNo;
		}
		public Integer getTotalCount() {
			return totalCount;
		}
		public List<Washer> getWashers() {
			return washers;
		}
		public void setPageNo(Integer pageNo) {
			this.pageNo = pageNo;
		}
		public void setTotalCount(Integer totalCount) {
			this.totalCount = totalCount;
		}
		public void setWashers(List<Washer> washers) {
			this.washers = washers;
		}
	}
}
