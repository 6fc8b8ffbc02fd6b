package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.account;
import static com.dalvavio.ewash.server.StandInServer.dbl;
import static com.dalvavio.ewash.server.StandInServer.empty;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.dalvavio.ewash.server.State.Tier;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The laundry wallet and offers: top-up bonus tiers (8,1007), recharge history (3,9), consumption history (5,1309),
 * the coupon market and the user's coupons (menuType 9: 1117–1121, 1124, 1125; menuType 3: 1122 order, 1123 refund),
 * withdrawal (sso 1033) and inviting a friend (sso 1032). A top-up raises the balance by its amount plus the bonus of
 * the highest tier it reaches ({@link #toppedUp}); coupons bought with Alipay or WeChat become the user's only when the
 * payment service notifies the order paid.
 */
public class WalletCommands {

	/** A coupon the user took (free, or bought once its order is paid): the app's CouponObject of "my coupons". */
	static class Taken {
		long id;
		String accountId, password;
		JsonObject plan;
		/** 0 unused, 1 used, 2 expired, 3 refunded: the four tabs (USE_FLAG). */
		int useFlag;
		long time;
		double price;
	}

	/** A coupon order paid through Alipay (PAY_TYPE 1) or WeChat (2). */
	static class CouponOrder {
		long detailsId;
		String accountId, outTradeNo;
		JsonObject plan;
		int payType;
		double amount;
		Taken taken;
	}

	/** What the wallet adds to a server's state. */
	static class Wallet {
		final List<JsonObject> recharges = new ArrayList<>();
		final List<Taken> taken = new ArrayList<>();
		final List<CouponOrder> orders = new ArrayList<>();
		final List<JsonObject> clicks = new ArrayList<>();
		final List<JsonObject> withdrawals = new ArrayList<>();
		final List<JsonObject> invitations = new ArrayList<>();
		long nextId = 9001;
	}

	private static final Map<State, Wallet> WALLETS = new WeakHashMap<>();

	static Wallet wallet(State s) {
		return WALLETS.computeIfAbsent(s, k -> new Wallet());
	}

	static void register(Map<String, Command> routes) {
		routes.put(key("main", 8, 1007), WalletCommands::discounts);
		routes.put(key("main", 3, 9), WalletCommands::recharges);
		routes.put(key("main", 5, 1309), WalletCommands::consumptions);
		routes.put(key("main", 9, 1117), WalletCommands::market);
		routes.put(key("main", 9, 1118), WalletCommands::myCoupons);
		routes.put(key("main", 9, 1119), WalletCommands::planCheck);
		routes.put(key("main", 9, 1120), WalletCommands::click);
		routes.put(key("main", 9, 1121), WalletCommands::claim);
		routes.put(key("main", 9, 1124), WalletCommands::shop);
		routes.put(key("main", 3, 1122), WalletCommands::couponOrder);
		routes.put(key("main", 9, 1125), WalletCommands::couponPayStatus);
		routes.put(key("main", 3, 1123), WalletCommands::refund);
		routes.put(key("sso", 0, 1032), WalletCommands::invite);
		routes.put(key("sso", 0, 1033), WalletCommands::withdraw);
		// the payment service's notification: coupon orders here, the others as before
		Command other = routes.get(key("notify", 0, 0));
		routes.put(key("notify", 0, 0), (s, body) -> {
			CouponOrder order = couponOrder(s, str(body, "out_trade_no"));
			if (order == null && other != null)
				return other.run(s, body);
			return notifyPaid(s, order, body);
		});
	}

	// ---- top-up ----

	/** The bonus of a top-up: that of the highest tier whose amount it reaches, 0 below the lowest. */
	public static long gift(State s, double amount) {
		Tier best = null;
		for (Tier t : s.discount.tiers)
			if (t.rechargeAmount <= amount && (best == null || t.rechargeAmount > best.rechargeAmount))
				best = t;
		return best == null ? 0 : best.giftAmount;
	}

	/** A paid top-up: the balance rises by the amount plus its bonus, and the recharge history shows it. */
	public static void toppedUp(State s, Account a, double amount) {
		long gift = gift(s, amount);
		a.balance = a.balance + amount + gift;
		JsonObject r = new JsonObject();
		r.addProperty("accountId", a.accountId);
		r.addProperty("rechargeAmount", String.valueOf(amount));
		r.addProperty("giftAmount", String.valueOf(gift));
		r.addProperty("rechargeTime", s.format(s.now()));
		r.addProperty("rechargeType", 0);
		r.addProperty("typeName", "洗衣机");
		wallet(s).recharges.add(0, r);
	}

	/** (8,1007) MERCHANT_ID, WASHER_AREA_ID: the register and recommend gifts and the tiers, highest first (the app takes the first tier an amount reaches). */
	static JsonObject discounts(State s, JsonObject body) {
		JsonObject giftMap = new JsonObject();
		giftMap.addProperty("registerGiftAmount", s.discount.registerGiftAmount);
		giftMap.addProperty("recommendGiftAmount", s.discount.recommendGiftAmount);
		List<Tier> tiers = new ArrayList<>(s.discount.tiers);
		tiers.sort((x, y) -> Long.compare(y.rechargeAmount, x.rechargeAmount));
		JsonArray list = new JsonArray();
		for (Tier t : tiers) {
			JsonObject o = new JsonObject();
			o.addProperty("giftAmountId", t.giftAmountId);
			o.addProperty("rechargeAmount", t.rechargeAmount);
			o.addProperty("giftAmount", t.giftAmount);
			o.addProperty("activeTime", "长期有效");
			list.add(o);
		}
		JsonObject rsp = new JsonObject();
		rsp.add("giftMap", giftMap);
		rsp.add("giftMapList", list);
		return rsp;
	}

	// ---- histories ----

	/** (3,9) ACCOUNT_ID, PAGE_NO, PAGE_SIZE: the account's top-ups, newest first. */
	static JsonObject recharges(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		List<JsonElement> all = new ArrayList<>();
		for (JsonObject r : wallet(s).recharges)
			if (a.accountId.equals(str(r, "accountId")))
				all.add(r);
		JsonObject rsp = new JsonObject();
		rsp.add("rechargeAccounts", BikeCommands.page(all, body));
		return rsp;
	}

	/** (5,1309) ACCOUNT_ID, PAGE_NO, PAGE_SIZE: the account's washes, newest first. */
	static JsonObject consumptions(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		List<JsonElement> all = new ArrayList<>();
		for (State.Wash w : s.washes)
			if (w.account == a) {
				JsonObject o = new JsonObject();
				o.addProperty("washerId", w.washer.washerId);
				o.addProperty("macAddress", w.washer.macAddress);
				o.addProperty("washAreaName", WasherCommands.place(w.washer));
				o.addProperty("washMainboardName", w.programme.washMainboardName);
				o.addProperty("startWashingTime", s.format(w.startedAt));
				o.addProperty("expectedWorkingTime", (int) ((w.endsAt - w.startedAt) / 60000L));
				o.addProperty("charge", w.programme.charge);
				o.addProperty("isPayment", 1);
				o.addProperty("isRefund", 0);
				o.addProperty("maintainerName", w.washer.merchant.maintainerName);
				o.addProperty("maintainerPhone", w.washer.merchant.maintainerPhone);
				all.add(0, o);
			}
		JsonObject rsp = new JsonObject();
		rsp.add("consumptionList", BikeCommands.page(all, body));
		return rsp;
	}

	// ---- coupons ----

	/** (9,1117) START, DRAW (page), PAGE_SIZE, MERCHANT_ID, BUSSINESS_TYPE ("XI_YI_JI,APP"): the plans of those business types. */
	static JsonObject market(State s, JsonObject body) {
		String types = str(body, "BUSSINESS_TYPE");
		List<JsonElement> all = new ArrayList<>();
		for (JsonElement e : s.couponPlans) {
			JsonObject plan = e.getAsJsonObject();
			if (empty(types) || ("," + types + ",").contains("," + str(plan, "businessType") + ","))
				all.add(couponObject(s, plan, null));
		}
		return advLists(all, lng(body, "DRAW", 1), body);
	}

	/** (9,1118) CUSTOMER_ID, USE_FLAG (tab), DRAW (page), PAGE_SIZE: the user's coupons of that tab, newest first. */
	static JsonObject myCoupons(State s, JsonObject body) throws Refusal {
		Account a = s.accountById(str(body, "CUSTOMER_ID"));
		if (a == null)
			throw new Refusal("用户不存在，请重新登录");
		int flag = (int) lng(body, "USE_FLAG", 0);
		List<JsonElement> all = new ArrayList<>();
		for (Taken t : wallet(s).taken) {
			if (t.useFlag == 0 && s.now() > t.time + lng(t.plan, "days", 0) * 86400000L)
				t.useFlag = 2;
			if (t.accountId.equals(a.accountId) && t.useFlag == flag)
				all.add(0, couponObject(s, t.plan, t));
		}
		return advLists(all, lng(body, "DRAW", 1), body);
	}

	/** (9,1119) PLAN_ID, ACCOUNT_ID: the plan with its stock, and how many of it the user holds (size). */
	static JsonObject planCheck(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		JsonObject plan = plan(s, lng(body, "PLAN_ID", 0));
		JsonObject rsp = new JsonObject();
		rsp.add("couponPlan", couponPlan(s, plan));
		rsp.addProperty("size", held(s, a, plan));
		return rsp;
	}

	/** (9,1120) statistics: the click is counted. */
	static JsonObject click(State s, JsonObject body) {
		wallet(s).clicks.add(body);
		return new JsonObject();
	}

	/** How many coupon views and clicks (9,1120) were counted. */
	public static int clicks(State s) {
		return wallet(s).clicks.size();
	}

	/** (9,1121) ACCOUNT_ID, PLAN_ID: a free coupon is given, its password answered. */
	static JsonObject claim(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		JsonObject plan = plan(s, lng(body, "PLAN_ID", 0));
		if (lng(plan, "buyPrice", 0) > 0)
			throw new Refusal("该优惠券需要购买");
		Taken t = take(s, a, plan, 0);
		JsonObject rsp = new JsonObject();
		rsp.addProperty("password", t.password);
		rsp.addProperty("rechargeGgDetailsId", t.id);
		rsp.addProperty("resultCode", "success");
		return rsp;
	}

	/** (9,1124) ORG_ID: the shop that offers the coupons. */
	static JsonObject shop(State s, JsonObject body) {
		JsonObject rsp = new JsonObject();
		for (JsonElement e : s.couponPlans)
			if (String.valueOf(str(body, "ORG_ID")).equals(str(e.getAsJsonObject(), "orgId")))
				rsp.add("orgInfo", e.getAsJsonObject().get("shop"));
		return rsp;
	}

	/** (3,1122) ACCOUNT_ID, PLAN_ID, PAY_TYPE, PRICE (yuan; cents for WeChat): the order to pay with Alipay or WeChat. */
	static JsonObject couponOrder(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		JsonObject plan = plan(s, lng(body, "PLAN_ID", 0));
		int payType = (int) lng(body, "PAY_TYPE", 0);
		if (payType != 1 && payType != 2)
			throw new Refusal("请选择支付方式");
		double price = BikeCommands.price(body), cost = lng(plan, "buyPrice", 0) / 100.0;
		if (cost <= 0 || Math.abs(price - cost) > 0.001)
			throw new Refusal("优惠券价格有误");
		check(s, a, plan);
		Wallet w = wallet(s);
		CouponOrder o = new CouponOrder();
		o.detailsId = w.nextId++;
		o.outTradeNo = "YHJ" + o.detailsId;
		o.accountId = a.accountId;
		o.plan = plan;
		o.payType = payType;
		o.amount = cost;
		w.orders.add(o);
		return pay(o.detailsId, o.outTradeNo, payType, cost, str(plan, "planName"), s.now());
	}

	/** (9,1125) DETAILS_ID: "success" and the coupon's password once the order is paid, else "wait". */
	static JsonObject couponPayStatus(State s, JsonObject body) throws Refusal {
		long id = lng(body, "DETAILS_ID", 0);
		for (CouponOrder o : wallet(s).orders)
			if (o.detailsId == id) {
				JsonObject rsp = new JsonObject();
				rsp.addProperty("resultCode", o.taken != null ? "success" : "wait");
				rsp.addProperty("rechargeGgDetailsId", o.detailsId);
				if (o.taken != null)
					rsp.addProperty("password", o.taken.password);
				return rsp;
			}
		throw new Refusal("订单不存在");
	}

	/** (3,1123) DETAILS_ID: an unused bought coupon is refunded; it leaves the unused tab. */
	static JsonObject refund(State s, JsonObject body) throws Refusal {
		long id = lng(body, "DETAILS_ID", 0);
		for (Taken t : wallet(s).taken)
			if (t.id == id) {
				if (t.price <= 0)
					throw new Refusal("免费优惠券不能退款");
				if (t.useFlag != 0)
					throw new Refusal("该优惠券不能退款");
				t.useFlag = 3;
				return new JsonObject();
			}
		throw new Refusal("订单不存在");
	}

	static JsonObject notifyPaid(State s, CouponOrder order, JsonObject body) throws Refusal {
		if (!"TRADE_SUCCESS".equals(str(body, "trade_status")) || Math.abs(dbl(body, "total_fee", -1) - order.amount) > 0.001)
			throw new Refusal("fail");
		if (order.taken == null) {
			order.taken = take(s, s.accountById(order.accountId), order.plan, order.amount);
			order.taken.id = order.detailsId; // the coupon's orderId, which a refund names
		}
		return new JsonObject();
	}

	static CouponOrder couponOrder(State s, String outTradeNo) {
		for (CouponOrder o : wallet(s).orders)
			if (o.outTradeNo.equals(outTradeNo))
				return o;
		return null;
	}

	/** Gives the user a coupon of the plan (stock and limit checked) with a new password. */
	static Taken take(State s, Account a, JsonObject plan, double price) throws Refusal {
		check(s, a, plan);
		Wallet w = wallet(s);
		Taken t = new Taken();
		t.id = w.nextId++;
		t.accountId = a.accountId;
		t.plan = plan;
		t.time = s.now();
		t.price = price;
		t.password = String.format("%08d", (t.id * 7919 + t.time) % 100000000L);
		w.taken.add(t);
		return t;
	}

	static void check(State s, Account a, JsonObject plan) throws Refusal {
		if (lng(plan, "totalNum", 0) - received(s, plan) <= 0)
			throw new Refusal("优惠卷剩余张数不够");
		long limit = lng(plan, "receivedLimitNum", 0);
		if (limit > 0 && held(s, a, plan) >= limit)
			throw new Refusal("您已经超过购买张数。");
	}

	static int received(State s, JsonObject plan) {
		int n = 0;
		for (Taken t : wallet(s).taken)
			if (t.plan == plan && t.useFlag != 3)
				n++;
		return n;
	}

	static int held(State s, Account a, JsonObject plan) {
		int n = 0;
		for (Taken t : wallet(s).taken)
			if (t.plan == plan && t.useFlag != 3 && t.accountId.equals(a.accountId))
				n++;
		return n;
	}

	static JsonObject plan(State s, long planId) throws Refusal {
		for (JsonElement e : s.couponPlans)
			if (lng(e.getAsJsonObject(), "planId", 0) == planId)
				return e.getAsJsonObject();
		throw new Refusal("优惠券不存在");
	}

	/** The app's CouponPlan: the world's plan with the count given so far. */
	static JsonObject couponPlan(State s, JsonObject plan) {
		JsonObject p = plan.deepCopy();
		p.remove("coupon");
		p.remove("shop");
		p.addProperty("receivedNum", received(s, plan));
		return p;
	}

	/** The app's CouponObject of a plan, and of the user's coupon when taken. */
	static JsonObject couponObject(State s, JsonObject plan, Taken t) {
		JsonObject o = new JsonObject();
		o.addProperty("planId", lng(plan, "planId", 0));
		o.addProperty("couponId", lng(plan, "couponId", 0));
		o.addProperty("orgId", str(plan, "orgId"));
		o.addProperty("ownerId", str(plan, "ownerId"));
		o.addProperty("destinationId", str(plan, "ownerId"));
		o.addProperty("shortName", str(plan.getAsJsonObject("shop"), "fullName"));
		JsonObject coupon = plan.getAsJsonObject("coupon").deepCopy();
		long start = t == null ? s.now() : t.time;
		coupon.addProperty("startDate", start);
		coupon.addProperty("endDate", start + lng(plan, "days", 0) * 86400000L);
		o.add("coupon", coupon);
		o.add("couponPlan", couponPlan(s, plan));
		if (t != null) {
			o.addProperty("receiveCouponId", t.id);
			o.addProperty("customerId", t.accountId);
			o.addProperty("orderId", String.valueOf(t.id));
			o.addProperty("usePassword", t.password);
			o.addProperty("useFlag", t.useFlag);
			o.addProperty("createTime", s.format(t.time));
		}
		return o;
	}

	static JsonObject advLists(List<JsonElement> all, long page, JsonObject body) {
		JsonObject paging = new JsonObject();
		paging.addProperty("PAGE_NO", page);
		paging.addProperty("PAGE_SIZE", lng(body, "PAGE_SIZE", 10));
		JsonObject lists = new JsonObject();
		lists.add("data", BikeCommands.page(all, paging));
		JsonObject rsp = new JsonObject();
		rsp.add("advLists", lists);
		return rsp;
	}

	/** The payment parameters of an order for the app's RechargeRsp (Alipay or WeChat). */
	static JsonObject pay(long detailsId, String outTradeNo, int payType, double amount, String subject, long time) {
		JsonObject rsp = new JsonObject();
		rsp.addProperty("detailsId", String.valueOf(detailsId));
		rsp.addProperty("outTradeNo", outTradeNo);
		if (payType == 1) {
			rsp.addProperty("partner", "2088000000000000");
			rsp.addProperty("seller", "pay@ewash.example");
			rsp.addProperty("subject", subject);
			rsp.addProperty("body", "考拉e洗");
			rsp.addProperty("totalFee", String.valueOf(amount));
			rsp.addProperty("notifyUrl", BikeCommands.NOTIFY_URL);
			rsp.addProperty("itBPay", "30m");
			rsp.addProperty("returnUrl", "m.alipay.com");
		} else {
			rsp.addProperty("appid", "YOUR_WX_APP_ID");
			rsp.addProperty("mch_id", "1230000000");
			rsp.addProperty("prepay_id", "wx" + outTradeNo);
			rsp.addProperty("nonceStr", Long.toHexString(time));
			rsp.addProperty("timesTamp", String.valueOf(time / 1000));
		}
		rsp.addProperty("sign", Integer.toHexString(outTradeNo.hashCode()));
		return rsp;
	}

	// ---- sso ----

	/** sso 1032 ACCOUNT_ID, LOGIN_ACCOUNT, INVITATION_CODE, INVITE_PHONE: the invitation is recorded. */
	static JsonObject invite(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		String phone = str(body, "INVITE_PHONE");
		if (phone == null || !phone.matches("1\\d{10}"))
			throw new Refusal("请输入正确的手机号码");
		if (s.accounts.containsKey(phone))
			throw new Refusal("该手机号已注册");
		JsonObject i = new JsonObject();
		i.addProperty("accountId", a.accountId);
		i.addProperty("invitationCode", a.invitationCode);
		i.addProperty("invitePhone", phone);
		i.addProperty("time", s.format(s.now()));
		wallet(s).invitations.add(i);
		return new JsonObject();
	}

	/** sso 1033 ACCOUNT_ID, PAY_TYPE (1 Alipay, 2 WeChat), PAY_ACCOUNT, AMOUNT: the balance is paid out to that account. */
	static JsonObject withdraw(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		double amount = dbl(body, "AMOUNT", 0);
		if (amount <= 0)
			throw new Refusal("请输入正确的提现金额");
		if (amount > a.balance)
			throw new Refusal("余额不足");
		if (empty(str(body, "PAY_ACCOUNT")))
			throw new Refusal("请输入收款账号");
		a.balance = a.balance - amount;
		JsonObject w = new JsonObject();
		w.addProperty("accountId", a.accountId);
		w.addProperty("payType", lng(body, "PAY_TYPE", 0));
		w.addProperty("payAccount", str(body, "PAY_ACCOUNT"));
		w.addProperty("amount", amount);
		wallet(s).withdrawals.add(w);
		JsonObject rsp = new JsonObject();
		rsp.addProperty("balance", a.balance);
		return rsp;
	}
}
