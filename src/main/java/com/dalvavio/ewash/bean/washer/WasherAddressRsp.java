/*
 * Wraps a response header and a body whose only content is a list of washer addresses.
 */
package com.dalvavio.ewash.bean.washer;

import com.dalvavio.ewash.bean.Rsphead;

import java.util.List;

/**
 * 
 * 功能：洗衣机地址实体。<br>
 *
 */
public class WasherAddressRsp {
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
	 * Body is a non-static inner class, so each instance must be created through an enclosing
	 * WasherAddressRsp. Its list is null until set.
	 */
	public class Body{
		private List<WasherAddress> washAreaNameList;

		public List<WasherAddress> getWashAreaNameList() {
			return washAreaNameList;
		}

		public void setWashAreaNameList(List<WasherAddress> washAreaNameList) {
			this.washAreaNameList = washAreaNameList;
		}
	}
}
