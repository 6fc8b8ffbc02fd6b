package com.dalvavio.ewash.bean;

/**
 * 充值
 * 
 *
 */
public class RechargeRsp {

	private Rsphead rsphead;
	private Body body;

	public class Body {

		/** 微信参数 **/
		private String appid;
		private String nonce_str;
		private String mch_id;
		private String prepay_id;
		private String sign;
		private String return_code;
		private String return_msg;
		private String result_code;

		private String inputCharset;
		private String itBPay;
		private String notifyUrl;
		private String partner;
		private String paymentType; // 支付方式
		private String returnUrl; // 同步返回地址
		private String seller; // 卖家支付宝账号
		private String service; // 支付类型
		private String body; // 支付商品描述
		private String subject; // 支付商品名称
		private String totalFee; // 支付金额
		private String outTradeNo; // 商户网站唯一订单号
		private String trade_type;
		private String nonceStr;
		private String timesTamp;

		private Double balance;

		private String detailsId;

		/**
		 * @return the appid
		 */
		public String getAppid() {
			return appid;
		}

		/**
		 * @return the balance
		 */
		public Double getBalance() {
			return balance;
		}

		/**
		 * @return the body
		 */
		public String getBody() {
			return body;
		}

		/**
		 * @return the detailsId
		 */
		public String getDetailsId() {
			return detailsId;
		}

		/**
		 * @return the inputCharset
		 */
		public String getInputCharset() {
			return inputCharset;
		}

		/**
		 * @return the itBPay
		 */
		public String getItBPay() {
			return itBPay;
		}

		/**
		 * @return the mch_id
		 */
		public String getMch_id() {
			return mch_id;
		}

		/**
		 * @return the nonceStr
		 */
		public String getNonceStr() {
			return nonceStr;
		}

		/**
		 * @return the nonce_str
		 */
		public String getNonce_str() {
			return nonce_str;
		}

		/**
		 * @return the notifyUrl
		 */
		public String getNotifyUrl() {
			return notifyUrl;
		}

		/**
		 * @return the outTradeNo
		 */
		public String getOutTradeNo() {
			return outTradeNo;
		}

		/**
		 * @return the partner
		 */
		public String getPartner() {
			return partner;
		}

		/**
		 * @return the paymentType
		 */
		public String getPaymentType() {
			return paymentType;
		}

		/**
		 * @return the prepay_id
		 */
		public String getPrepay_id() {
			return prepay_id;
		}

		/**
		 * @return the result_code
		 */
		public String getResult_code() {
			return result_code;
		}

		/**
		 * @return the returnUrl
		 */
		public String getReturnUrl() {
			return returnUrl;
		}

		/**
		 * @return the return_code
		 */
		public String getReturn_code() {
			return return_code;
		}

		/**
		 * @return the return_msg
		 */
		public String getReturn_msg() {
			return return_msg;
		}

		/**
		 * @return the seller
		 */
		public String getSeller() {
			return seller;
		}

		/**
		 * @return the service
		 */
		public String getService() {
			return service;
		}

		/**
		 * @return the sign
		 */
		public String getSign() {
			return sign;
		}

		/**
		 * @return the subject
		 */
		public String getSubject() {
			return subject;
		}

		/**
		 * @return the timesTamp
		 */
		public String getTimesTamp() {
			return timesTamp;
		}

		/**
		 * @return the totalFee
		 */
		public String getTotalFee() {
			return totalFee;
		}

		/**
		 * @return the trade_type
		 */
		public String getTrade_type() {
			return trade_type;
		}

		/**
		 * @param appid
		 *            the appid to set
		 */
		public void setAppid(String appid) {
			this.appid = appid;
		}

		/**
		 * @param balance
		 *            the balance to set
		 */
		public void setBalance(Double balance) {
			this.balance = balance;
		}

		/**
		 * @param body
		 *            the body to set
		 */
		public void setBody(String body) {
			this.body = body;
		}

		/**
		 * @param detailsId
		 *            the detailsId to set
		 */
		public void setDetailsId(String detailsId) {
			this.detailsId = detailsId;
		}

		/**
		 * @param inputCharset
		 *            the inputCharset to set
		 */
		public void setInputCharset(String inputCharset) {
			this.inputCharset = inputCharset;
		}

		/**
		 * @param itBPay
		 *            the itBPay to set
		 */
		public void setItBPay(String itBPay) {
			this.itBPay = itBPay;
		}

		/**
		 * @param mch_id
		 *            the mch_id to set
		 */
		public void setMch_id(String mch_id) {
			this.mch_id = mch_id;
		}

		/**
		 * @param nonceStr
		 *            the nonceStr to set
		 */
		public void setNonceStr(String nonceStr) {
			this.nonceStr = nonceStr;
		}

		/**
		 * @param nonce_str
		 *            the nonce_str to set
		 */
		public void setNonce_str(String nonce_str) {
			this.nonce_str = nonce_str;
		}

		/**
		 * @param notifyUrl
		 *            the notifyUrl to set
		 */
		public void setNotifyUrl(String notifyUrl) {
			this.notifyUrl = notifyUrl;
		}

		/**
		 * @param outTradeNo
		 *            the outTradeNo to set
		 */
		public void setOutTradeNo(String outTradeNo) {
			this.outTradeNo = outTradeNo;
		}

		/**
		 * @param partner
		 *            the partner to set
		 */
		public void setPartner(String partner) {
			this.partner = partner;
		}

		/**
		 * @param paymentType
		 *            the paymentType to set
		 */
		public void setPaymentType(String paymentType) {
			this.paymentType = paymentType;
		}

		/**
		 * @param prepay_id
		 *            the prepay_id to set
		 */
		public void setPrepay_id(String prepay_id) {
			this.prepay_id = prepay_id;
		}

		/**
		 * @param result_code
		 *            the result_code to set
		 */
		public void setResult_code(String result_code) {
			this.result_code = result_code;
		}

		/**
		 * @param returnUrl
		 *            the returnUrl to set
		 */
		public void setReturnUrl(String returnUrl) {
			this.returnUrl = returnUrl;
		}

		/**
		 * @param return_code
		 *            the return_code to set
		 */
		public void setReturn_code(String return_code) {
			this.return_code = return_code;
		}

		/**
		 * @param return_msg
		 *            the return_msg to set
		 */
		public void setReturn_msg(String return_msg) {
			this.return_msg = return_msg;
		}

		/**
		 * @param seller
		 *            the seller to set
		 */
		public void setSeller(String seller) {
			this.seller = seller;
		}

		/**
		 * @param service
		 *            the service to set
		 */
		public void setService(String service) {
			this.service = service;
		}

		/**
		 * @param sign
		 *            the sign to set
		 */
		public void setSign(String sign) {
			this.sign = sign;
		}

		/**
		 * @param subject
		 *            the subject to set
		 */
		public void setSubject(String subject) {
			this.subject = subject;
		}

		/**
		 * @param timesTamp
		 *            the timesTamp to set
		 */
		public void setTimesTamp(String timesTamp) {
			this.timesTamp = timesTamp;
		}

		/**
		 * @param totalFee
		 *            the totalFee to set
		 */
		public void setTotalFee(String totalFee) {
			this.totalFee = totalFee;
		}

		/**
		 * @param trade_type
		 *            the trade_type to set
		 */
		public void setTrade_type(String trade_type) {
			this.trade_type = trade_type;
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
