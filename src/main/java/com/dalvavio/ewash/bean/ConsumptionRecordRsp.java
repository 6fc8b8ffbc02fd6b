/*
 * Response wrapper whose Body carries one page of ConsumptionRecord entries together with the page
 * number and total count. The class adds no paging logic; it only holds the values it is given.
 */
package com.dalvavio.ewash.bean;

import java.util.List;

public class ConsumptionRecordRsp {

	private Rsphead rsphead;
	private Body body;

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

	public class Body {
		private List<ConsumptionRecord> consumptionList;
		private int pageNo;

		public List<ConsumptionRecord> getConsumptionList() {
			return consumptionList;
		}

		public int getPageNo() {
			return pageNo;
		}

		public int getTotalCount() {
			return totalCount;
		}

		/**
		 * Declared after the getters but still an ordinary Body field. Its default is 0 when never
		 * set.
		 */
		private int totalCount;
		
		public void setConsumptionList(List<ConsumptionRecord> consumptionList) {
			this.consumptionList = consumptionList;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

	}

}
