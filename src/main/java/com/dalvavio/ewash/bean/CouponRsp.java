package com.dalvavio.ewash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponRsp implements Serializable {

	private static final long serialVersionUID = 1L;

	private Rsphead rsphead;
	private Body body;

	public class Body {

		private AdvLists advLists;

		public AdvLists getAdvLists() {
			return advLists;
		}

		public void setAdvLists(AdvLists advLists) {
			this.advLists = advLists;
		}
	}

	public class AdvLists {

		private List<CouponObject> data;

		public List<CouponObject> getData() {
			return data;
		}

		public void setData(List<CouponObject> data) {
			this.data = data;
		}
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
