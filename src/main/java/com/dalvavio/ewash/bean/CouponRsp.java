/*
 * Response shape for the coupon list, nested as header plus body. The body holds advLists, and
 * advLists holds the data list of CouponObject entries, so a reader walks
 * getBody().getAdvLists().getData().
 */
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
	}

	public class AdvLists {

		private List<CouponObject> data;

		public List<CouponObject> getData() {
			return data;
		}
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}
}
