/*
 * Response shape for the merchant list: a response header and a body whose merchantList holds the
 * Merchant entries, reached through getBody().getMerchantList().
 */
package com.dalvavio.ewash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商户列表
 */
public class MerchantRsp implements Serializable {

	private static final long serialVersionUID = 1L;

	private Rsphead rsphead;
	private Body body;

	public class Body {

		private List<Merchant> merchantList;

		public List<Merchant> getMerchantList() {
			return merchantList;
		}
	}

	public Rsphead getRsphead() {
		return rsphead;
	}

	public Body getBody() {
		return body;
	}
}
