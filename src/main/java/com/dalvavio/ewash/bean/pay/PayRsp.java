/*
 * Holds a payment reply: an Rsphead header plus a Body describing the resulting wash order, namely
 * the remaining balance, start, end and system times, expected working time, the worker's name and
 * phone, a status-change flag and the washing order ID. Values are only stored and returned;
 * nothing here checks or converts them.
 */
package com.dalvavio.ewash.bean.pay;

import com.dalvavio.ewash.bean.Rsphead;

public class PayRsp{
	/**
	 * Non-static inner class, so a Body can only be built through an existing PayRsp (rsp.new
	 * Body()).
	 */
	public class Body{
		/** 用户余额*/
		private Double balance;
		/** 结束洗衣时间 */
		private String endWashingTime;
		/** 洗衣机洗衣时间 */
		private Integer expectedWorkingTime;
		/** 工人姓名 */
		private String maintainerName;
		/** 工人电话 */
		private String mphone;
		/** 开始时间 */
		private String startWashingTime;
		/** 是否改变状态 */
		private boolean statusChange;
		/** 系统时间 */
		private String sysTime;
		/** 洗衣订单ID */
		private Long washingId;
		
		
		/**
		 * Nullable; unboxing an unset balance into a double throws NullPointerException.
		 */
		public Double getBalance() {
			return balance;
		}
		public String getEndWashingTime() {
			return endWashingTime;
		}
		/**
		 * Integer, unlike the String time fields beside it; null when unset.
		 */
		public Integer getExpectedWorkingTime() {
			return expectedWorkingTime;
		}
		public String getMaintainerName() {
			return maintainerName;
		}
		public String getMphone() {
			return mphone;
		}
		/**
		 * Start, end and system times stay raw Strings, so any comparison or arithmetic needs
		 * parsing elsewhere.
		 */
		public String getStartWashingTime() {
			return startWashingTime;
		}
		public String getSysTime() {
			return sysTime;
		}
		/**
		 * Nullable Long; null until an order ID is set.
		 */
		public Long getWashingId() {
			return washingId;
		}
		/**
		 * Primitive boolean, so an unset flag reads as false.
		 */
		public boolean isStatusChange() {
			return statusChange;
		}
		public void setBalance(Double balance) {
			this.balance = balance;
		}
		public void setEndWashingTime(String endWashingTime) {
			this.endWashingTime = endWashingTime;
		}
		public void setExpectedWorkingTime(Integer expectedWorkingTime) {
			this.expectedWorkingTime = expectedWorkingTime;
		}
		public void setMaintainerName(String maintainerName) {
			this.maintainerName = maintainerName;
		}
		public void setMphone(String mphone) {
			this.mphone = mphone;
		}
		public void setStartWashingTime(String startWashingTime) {
			this.startWashingTime = startWashingTime;
		}
		public void setStatusChange(boolean statusChange) {
			this.statusChange = statusChange;
		}
		public void setSysTime(String sysTime) {
			this.sysTime = sysTime;
		}
		public void setWashingId(Long washingId) {
			this.washingId = washingId;
		}
		
	}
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
	
	
	
}
