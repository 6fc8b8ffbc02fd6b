/*
 * Serializable response wrapper whose Body holds a single CouponPlan plus an int size. The class
 * never sets size from the plan, so both hold whatever the producer supplied.
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;

public class CouponPlanRsp implements Serializable {
	private static final long serialVersionUID = 1L;

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}

	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * These fields are declared after their accessors, which makes no difference to field access
	 * in Java.
	 */
	private Rsphead rsphead;
	private Body body;

	public class Body {

		private int size;
		private CouponPlan couponPlan;

		public CouponPlan getCouponPlan() {
			return couponPlan;
		}

		public int getSize() {
			return size;
		}

		public void setCouponPlan(CouponPlan couponPlan) {
			this.couponPlan = couponPlan;
		}

		public void setSize(int size) {
			this.size = size;
		}

	}

}
