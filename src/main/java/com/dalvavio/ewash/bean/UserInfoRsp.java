/*
 * Wraps a user-info reply as an Rsphead header plus a Body that carries one UserInfo and a list of
 * BusinessType entries; it only holds values.
 */
package com.dalvavio.ewash.bean;

import java.util.List;

public class UserInfoRsp {
	/**
	 * Non-static inner class, so building one needs an enclosing instance, e.g. rsp.new Body().
	 */
	public class Body{
		private UserInfo userInfo;
		private List<BusinessType> businessTypeLists;
		
		public List<BusinessType> getBusinessTypeLists() {
			return businessTypeLists;
		}
		public UserInfo getUserInfo() {
			return userInfo;
		}
		public void setBusinessTypeLists(List<BusinessType> businessTypeLists) {
			this.businessTypeLists = businessTypeLists;
		}
		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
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
