package com.dalvavio.ewash.bean;

/**
 * 修改用户本人信息
 * 
 *
 */
public class UploadPicRsp {
	private Rsphead rsphead;
	private Body body;

	public class Body {
		private String userPhoto;

		public String getUserPhoto() {
			return userPhoto;
		}

		public void setUserPhoto(String userPhoto) {
			this.userPhoto = userPhoto;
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
