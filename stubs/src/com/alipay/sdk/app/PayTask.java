// Stand-in for com.alipay.sdk.app.PayTask (Alipay mobile SDK, old one-argument pay(String); not served by Maven).
// There is no Alipay here: pay() answers the way Alipay does when the user leaves the cashier without
// paying, resultStatus={6001}. Only a test's own call makes the next pay() answer paid:
//   PayTask.answerNext("9000");   // 9000 paid, 8000 pending, 4000 failed, 6001 cancelled
// A paid answer carries, as Alipay's does, the order string followed by &success="true"&sign_type="RSA"&sign="…"
// (the stand-in signs with a SHA-1 digest of the order, as it has no Alipay key), and, as Alipay does, posts the
// paid trade (out_trade_no, total_fee, trade_status=TRADE_SUCCESS) to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Base64;

import java.security.MessageDigest;

public class PayTask {

	private static String nextStatus;

	/** Test hook: the resultStatus the next pay() answers with. */
	public static void answerNext(String resultStatus) {
		nextStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = nextStatus != null ? nextStatus : "6001";
		nextStatus = null;
		String result = "";
		if ("9000".equals(status)) {
			// the order as signed by the merchant, without the merchant's own sign
			String order = orderInfo;
			int cut = order.indexOf("&sign=");
			if (cut >= 0) {
				order = order.substring(0, cut);
			}
			order += "&success=\"true\"";
			result = order + "&sign_type=\"RSA\"&sign=\"" + digest(order) + "\"";
			notifyMerchant(orderInfo);
		}
		return "resultStatus={" + status + "};memo={" + memo(status) + "};result={" + result + "}";
	}

	/** As Alipay does after a payment: posts the trade's result to the order's notify_url. */
	private static void notifyMerchant(String orderInfo) {
		String url = field(orderInfo, "notify_url");
		if (url == null || url.isEmpty()) {
			return;
		}
		try {
			String form = "out_trade_no=" + java.net.URLEncoder.encode(String.valueOf(field(orderInfo, "out_trade_no")), "UTF-8")
					+ "&total_fee=" + java.net.URLEncoder.encode(String.valueOf(field(orderInfo, "total_fee")), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(form.getBytes("UTF-8"));
			connection.getInputStream().close();
		} catch (Exception e) {
			// the merchant is unreachable: Alipay would retry later
		}
	}

	/** A value of the order string: key="value". */
	private static String field(String orderInfo, String key) {
		int at = orderInfo.indexOf(key + "=\"");
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 2;
		return orderInfo.substring(from, orderInfo.indexOf('"', from));
	}

	private static String memo(String status) {
		if ("9000".equals(status)) {
			return "";
		} else if ("8000".equals(status)) {
			return "正在处理中";
		} else if ("4000".equals(status)) {
			return "订单支付失败";
		}
		return "用户中途取消";
	}

	private static String digest(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			return Base64.encodeToString(d, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
