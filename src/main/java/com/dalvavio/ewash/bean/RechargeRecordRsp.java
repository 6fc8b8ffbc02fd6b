package com.dalvavio.ewash.bean;

import java.util.List;

public class RechargeRecordRsp {

	private Rsphead rsphead;
	private Body body;

	public class Body {
		private int pageNo;
		private List<RechargeRecord> rechargeAccounts;
		private int totalCount;

		/**
		 * @return the pageNo
		 */
		public int getPageNo() {
			return pageNo;
		}

		/**
		 * @return the rechargeAccounts
		 */
		public List<RechargeRecord> getRechargeAccounts() {
			return rechargeAccounts;
		}

		/**
		 * @return the totalCount
		 */
		public int getTotalCount() {
			return totalCount;
		}

		/**
		 * @param pageNo
		 *            the pageNo to set
		 */
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		/**
		 * @param rechargeAccounts
		 *            the rechargeAccounts to set
		 */
		public void setRechargeAccounts(List<RechargeRecord> rechargeAccounts) {
			this.rechargeAccounts = rechargeAccounts;
		}

		/**
		 * @param totalCount
		 *            the totalCount to set
		 */
		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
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
