package com.dalvavio.ewash.bean;

import java.util.List;

/**
 * 优惠
 * 
 *
 */
public class DiscountRsp {
	private Rsphead rsphead;
	private Body body;

	public class Body {
		private Discount giftMap;
		private List<DiscountSub> giftMapList;

		public Discount getGiftMap() {
			return giftMap;
		}

		public List<DiscountSub> getGiftMapList() {
			return giftMapList;
		}

		public void setGiftMap(Discount giftMap) {
			this.giftMap = giftMap;
		}

		public void setGiftMapList(List<DiscountSub> giftMapList) {
			this.giftMapList = giftMapList;
		}

	}

	/**
	 * @return the rsphead
	 */
	public Rsphead getRsphead() {
		return rsphead;
	}

	/**
	 * @param rsphead
	 *            the rsphead to set
	 */
	public void setRsphead(Rsphead rsphead) {
		this.rsphead = rsphead;
	}

	/**
	 * @return the body
	 */
	public Body getBody() {
		return body;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(Body body) {
		this.body = body;
	}

}
