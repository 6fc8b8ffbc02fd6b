package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.account;
import static com.dalvavio.ewash.server.StandInServer.dbl;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.dalvavio.ewash.server.State.Programme;
import com.dalvavio.ewash.server.State.Wash;
import com.dalvavio.ewash.server.State.Washer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Paying for a wash and following it: (2,13) pays from the card balance with the payment password (the login
 * password's MD5) and starts the washer; (3,1024) makes an Alipay or WeChat order, OPTION_TYPE 1 a wash, 2 a top-up
 * of the card balance, unpaid until the payment service's notification (…/pay/notify, {@link #notifyPaid}) says it
 * is paid, which starts the wash (or credits the top-up); (3,25) reports that to the app; (5,28) ends a wash whose
 * washer never started; sso 33 sends the washer's maintainer a message.
 */
public class PayCommands {

	/** An order paid through Alipay (PAY_TYPE 1) or WeChat (2). */
	public static class Order {
		public long detailsId;
		public String accountId, outTradeNo;
		/** 1 a wash, 2 a top-up of the card balance. */
		public int optionType, payType;
		public double amount;
		public boolean paid;
		/** OPTION_TYPE 1: the washer and programme paid for, and the wash the payment started (null if it could not). */
		public Washer washer;
		public Programme programme;
		public Wash wash;
	}

	/** A message the server sent (sso 33): to whom and what. */
	public static class Message {
		public String phone, text;
	}

	static class Payments {
		final List<Order> orders = new ArrayList<>();
		final List<Message> messages = new ArrayList<>();
		long nextOrder = 7001;
	}

	private static final Map<State, Payments> PAYMENTS = new WeakHashMap<>();

	static Payments payments(State s) {
		return PAYMENTS.computeIfAbsent(s, k -> new Payments());
	}

	/** The orders made on that server, oldest first. */
	public static List<Order> orders(State s) { return payments(s).orders; }

	/** The messages sent on that server, oldest first. */
	public static List<Message> messages(State s) { return payments(s).messages; }

	static void register(Map<String, Command> routes) {
		routes.put(key("main", 2, 13), PayCommands::payFromBalance);
		routes.put(key("main", 3, 1024), PayCommands::order);
		routes.put(key("main", 3, 25), PayCommands::payResult);
		routes.put(key("main", 5, 28), PayCommands::washNotStarted);
		routes.put(key("sso", 0, 33), PayCommands::messageMaintainer);
		Command other = routes.get(key("notify", 0, 0));
		routes.put(key("notify", 0, 0), (s, body) -> order(s, str(body, "out_trade_no")) != null || other == null
				? notifyPaid(s, body) : other.run(s, body));
	}

	/**
	 * (2,13): ACCOUNT_ID, LOGIN_PWD (MD5), WASHER_ID, WASH_MAINBOARD_ID (+ CHARGE, MERCHANT_ID, … as the app sends them).
	 * The programme's price comes off the card balance and the washer starts; refused for a wrong password, a washer of
	 * another merchant, a busy or broken washer, or a balance below the price.
	 */
	static JsonObject payFromBalance(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		if (!a.loginPwd.equals(str(body, "LOGIN_PWD")))
			throw new Refusal("支付密码错误");
		Washer w = freeWasher(s, body);
		if (w.merchant.merchantId != a.merchantId)
			throw new Refusal("余额只能用于本校的洗衣机");
		Programme p = programme(w, body);
		if (a.balance < p.charge - 0.001)
			throw new Refusal("余额不足，请充值或选择其他支付方式");
		a.balance -= p.charge;
		return washFields(s, s.startWasher(a, w, p), a);
	}

	/**
	 * (3,1024): ACCOUNT_ID, PAY_TYPE (1 Alipay, PRICE in yuan; 2 WeChat, PRICE in fen), OPTION_TYPE; for 1 also
	 * WASHER_ID and WASH_MAINBOARD_ID, whose price PRICE must be. An unpaid order and what the app hands its payment
	 * service (the app's RechargeRsp).
	 */
	static JsonObject order(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		int payType = (int) lng(body, "PAY_TYPE", 0);
		if (payType != 1 && payType != 2)
			throw new Refusal("请选择支付方式");
		double price = payType == 2 ? dbl(body, "PRICE", 0) / 100 : dbl(body, "PRICE", 0);
		Order o = new Order();
		o.optionType = (int) lng(body, "OPTION_TYPE", 0);
		if (o.optionType == 1) {
			o.washer = freeWasher(s, body);
			o.programme = programme(o.washer, body);
			if (Math.abs(price - o.programme.charge) > 0.001)
				throw new Refusal("订单金额有误");
		} else if (o.optionType != 2)
			throw new Refusal("不支持的订单类型");
		if (price <= 0)
			throw new Refusal("请输入正确的金额");
		Payments payments = payments(s);
		o.detailsId = payments.nextOrder++;
		o.outTradeNo = "XYJ" + o.detailsId;
		o.accountId = a.accountId;
		o.payType = payType;
		o.amount = price;
		payments.orders.add(o);
		return WalletCommands.pay(o.detailsId, o.outTradeNo, payType, o.amount,
				o.optionType == 1 ? "洗衣-" + o.programme.washMainboardName : "余额充值", s.now());
	}

	/**
	 * The payment service's notification (Alipay posts it to the order's notify_url, WeChat to the merchant's):
	 * out_trade_no, trade_status TRADE_SUCCESS, total_fee (yuan). The order becomes paid: a wash starts its washer (if
	 * the washer is taken by then, the amount goes to the card balance), a top-up raises the card balance.
	 */
	static JsonObject notifyPaid(State s, JsonObject body) throws Refusal {
		Order o = order(s, str(body, "out_trade_no"));
		if (o == null || !"TRADE_SUCCESS".equals(str(body, "trade_status")))
			throw new Refusal("fail");
		if (Math.abs(dbl(body, "total_fee", -1) - o.amount) > 0.001)
			throw new Refusal("fail");
		if (o.paid)
			return new JsonObject();
		o.paid = true;
		Account a = s.accountById(o.accountId);
		if (o.optionType == 1 && o.washer.washerStatus == 0 && s.runningWash(o.washer) == null)
			o.wash = s.startWasher(a, o.washer, o.programme);
		else if (o.optionType == 2)
			WalletCommands.toppedUp(s, a, o.amount);
		else
			a.balance += o.amount;
		return new JsonObject();
	}

	/** The world's side, for tests: the payment service notifies the server that the order is paid, as its notification does. */
	public static void servicePays(State s, Order o) throws Refusal {
		JsonObject body = new JsonObject();
		body.addProperty("out_trade_no", o.outTradeNo);
		body.addProperty("total_fee", o.amount);
		body.addProperty("trade_status", "TRADE_SUCCESS");
		synchronized (s) {
			notifyPaid(s, body);
		}
	}

	/**
	 * (3,25): DETAILS_ID, ACCOUNT_ID, OPTION_TYPE, PAY_TYPE, PARAMS, SIGN (what the payment service handed the app).
	 * statusChange: whether the order is paid; for a paid wash the wash's times (the app's PayRsp), and always the
	 * card balance (the app's RechargeRsp for a top-up).
	 */
	static JsonObject payResult(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		Order o = null;
		for (Order each : payments(s).orders)
			if (String.valueOf(each.detailsId).equals(str(body, "DETAILS_ID")) && each.accountId.equals(a.accountId))
				o = each;
		if (o == null)
			throw new Refusal("订单不存在");
		JsonObject rsp = o.wash != null ? washFields(s, o.wash, a) : new JsonObject();
		rsp.addProperty("statusChange", o.paid && (o.optionType != 1 || o.wash != null));
		rsp.addProperty("balance", a.balance);
		return rsp;
	}

	/** (5,28): WASHING_ID, ACCOUNT_ID, WASHER_ID, after the app waited in vain for the washer to start: that wash ends. */
	static JsonObject washNotStarted(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		for (Wash wash : s.washes)
			if (wash.washingId == lng(body, "WASHING_ID", 0) && wash.account == a) {
				if (!wash.finished && wash.washer.washerStatus != 1)
					wash.finished = true;
				s.finishEndedWashes();
				return new JsonObject();
			}
		throw new Refusal("洗衣订单不存在");
	}

	/** sso 33: WASHER_ID, PHONE_NUMBER (the washer's maintainer), SMS_TYPE 3: tells the maintainer the washer did not start. */
	static JsonObject messageMaintainer(State s, JsonObject body) throws Refusal {
		Washer w = s.washer(str(body, "WASHER_ID"));
		if (w == null)
			throw new Refusal("未找到该洗衣机");
		if (lng(body, "SMS_TYPE", 0) != 3 || !w.merchant.maintainerPhone.equals(str(body, "PHONE_NUMBER")))
			throw new Refusal("短信发送失败");
		Message m = new Message();
		m.phone = w.merchant.maintainerPhone;
		m.text = "洗衣机" + w.macAddress + "（" + WasherCommands.place(w) + "）启动超时，请尽快处理";
		payments(s).messages.add(m);
		return new JsonObject();
	}

	// ---- helpers ----

	static Order order(State s, String outTradeNo) {
		for (Order o : payments(s).orders)
			if (o.outTradeNo.equals(outTradeNo))
				return o;
		return null;
	}

	/** The app's PayRsp body of a wash. */
	static JsonObject washFields(State s, Wash wash, Account a) {
		JsonObject rsp = new JsonObject();
		rsp.addProperty("washingId", wash.washingId);
		rsp.addProperty("startWashingTime", s.format(wash.startedAt));
		rsp.addProperty("endWashingTime", s.format(wash.endsAt));
		rsp.addProperty("sysTime", s.format(s.now()));
		rsp.addProperty("expectedWorkingTime", (int) ((wash.endsAt - wash.startedAt) / 60000L));
		rsp.addProperty("maintainerName", wash.washer.merchant.maintainerName);
		rsp.addProperty("mphone", wash.washer.merchant.maintainerPhone);
		rsp.addProperty("balance", a.balance);
		return rsp;
	}

	static Washer freeWasher(State s, JsonObject body) throws Refusal {
		Washer w = s.washer(str(body, "WASHER_ID"));
		if (w == null)
			throw new Refusal("未找到该洗衣机");
		if (w.washerStatus == 1 || s.runningWash(w) != null)
			throw new Refusal("该洗衣机正在使用中，请选择其他洗衣机");
		if (w.washerStatus == 2)
			throw new Refusal("该洗衣机故障，请选择其他洗衣机");
		return w;
	}

	static Programme programme(Washer w, JsonObject body) throws Refusal {
		for (Programme p : w.merchant.programmes)
			if (p.washMainboardId == lng(body, "WASH_MAINBOARD_ID", -1))
				return p;
		throw new Refusal("该洗衣模式不存在");
	}
}
