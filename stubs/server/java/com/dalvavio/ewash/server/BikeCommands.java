package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.GSON;
import static com.dalvavio.ewash.server.StandInServer.account;
import static com.dalvavio.ewash.server.StandInServer.dbl;
import static com.dalvavio.ewash.server.StandInServer.empty;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.dalvavio.ewash.server.State.Bike;
import com.dalvavio.ewash.server.State.Binding;
import com.dalvavio.ewash.server.State.Campus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bike side: menuType 11 (bikes, rides, fault reports) and the bike rows of menuType 3 (deposit, annual pass,
 * ride payment, bike balance top-up) and 8 (top-up bonus tiers), 1311 (real name) on sso, and the payment
 * services' notification of a paid order. A ride starts when 1300 opens a bike's lock and ends when the lock
 * closes ({@link #lock}); it costs ceil(minutes / bikeChargeUnit) × bikeCharge of its campus (at least one unit,
 * minutes as the app counts them). Orders paid by Alipay or WeChat become paid only when the payment service
 * notifies ({@link #notifyPaid}); 1202 reports that.
 */
public class BikeCommands {

	/** A ride: the app's BikeStatus. */
	static class Ride {
		long bikeWorkingId;
		String deviceCode, macAddress, startTime, endTime, startLatlong, endLatlong;
		int isPayment, isFinish = 1;
		int chargeUnit;
		double charge, chargeTotal;
		transient String accountId;
		transient long start;
	}

	/** An order paid through Alipay (PAY_TYPE 1) or WeChat (2). */
	static class Order {
		long detailsId;
		String accountId, outTradeNo;
		/** 1200 deposit, 7 annual pass, 8 top-up, 9 ride. */
		int kind, payType;
		double amount;
		long rideId;
		boolean paid;
		long time;
	}

	/** What the bike side adds to a server's state. */
	static class Bikes {
		final List<Ride> rides = new ArrayList<>();
		final List<Order> orders = new ArrayList<>();
		final List<JsonObject> deposits = new ArrayList<>();
		final List<JsonObject> faults = new ArrayList<>();
		long nextRide = 1, nextOrder = 5001;
	}

	private static final Map<State, Bikes> BIKES = new WeakHashMap<>();

	static Bikes bikes(State s) {
		return BIKES.computeIfAbsent(s, k -> new Bikes());
	}

	static final String NOTIFY_URL = "http://server.example/ewash/pay/notify";

	static void register(Map<String, Command> routes) {
		routes.put(key("sso", 0, 1311), BikeCommands::realName);
		routes.put(key("main", 11, 1300), BikeCommands::unlock);
		routes.put(key("main", 11, 1301), BikeCommands::bikeInfo);
		routes.put(key("main", 11, 1302), BikeCommands::bikeList);
		routes.put(key("main", 11, 1303), BikeCommands::rideStatus);
		routes.put(key("main", 11, 1304), BikeCommands::unlockFailed);
		routes.put(key("main", 11, 1305), BikeCommands::rides);
		routes.put(key("main", 11, 1306), BikeCommands::prices);
		routes.put(key("main", 11, 1308), BikeCommands::faultTypes);
		routes.put(key("main", 11, 1310), BikeCommands::reportFault);
		routes.put(key("main", 3, 1200), BikeCommands::depositOrder);
		routes.put(key("main", 3, 1030), BikeCommands::order);
		routes.put(key("main", 3, 1201), BikeCommands::refundDeposit);
		routes.put(key("main", 3, 1202), BikeCommands::payStatus);
		routes.put(key("main", 3, 1203), BikeCommands::payFromBalance);
		routes.put(key("main", 3, 1204), BikeCommands::settleByPass);
		routes.put(key("main", 3, 1205), BikeCommands::depositRecords);
		routes.put(key("notify", 0, 0), BikeCommands::notifyPaid);
	}

	// ---- the world's side, for tests: the rider locks the bike ----

	/** The bike's lock closes where it stands: its open ride ends and is priced. */
	public static void lock(State s, String device) {
		synchronized (s) {
			Bike b = s.bike(device);
			b.lockStatus = 2;
			for (Ride r : bikes(s).rides)
				if (r.isFinish == 1 && r.deviceCode.equals(b.deviceId)) {
					r.isFinish = 2;
					r.endTime = s.format(s.now());
					r.endLatlong = b.deviceLatitude + "," + b.deviceLongitude;
					r.chargeTotal = cost(r, s.now());
				}
		}
	}

	/** ceil(minutes / unit) × charge, minutes counted as the app does (whole minutes, at least 1). */
	static double cost(Ride r, long now) {
		long minutes = Math.max(1, (now - r.start) / 60000);
		long units = Math.max(1, (minutes + r.chargeUnit - 1) / r.chargeUnit);
		return units * r.charge;
	}

	// ---- sso ----

	/** sso 1311: ACCOUNT_ID, ICCID (15 or 18 characters), USER_NAME. */
	static JsonObject realName(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		String iccid = str(body, "ICCID"), name = str(body, "USER_NAME");
		if (empty(name))
			throw new Refusal("请输入姓名");
		if (iccid == null || !iccid.matches("\\d{15}|\\d{17}[\\dXx]"))
			throw new Refusal("身份证号码格式错误");
		a.iccid = iccid;
		a.userName = name;
		return new JsonObject();
	}

	// ---- menuType 11 ----

	/** 1300: DEVICE_CODE, ACCOUNT_ID, MERCHANT_ID, MERCHANT_AREA_ID: opens the lock, the ride starts. */
	static JsonObject unlock(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		if (a.isZxcDeposit != 1 && a.isZxcPackYears != 1)
			throw new Refusal("请先交纳押金或购买包年");
		for (Ride r : bikes(s).rides)
			if (r.accountId.equals(a.accountId) && r.isPayment == 0)
				throw new Refusal(r.isFinish == 1 ? "您有正在进行的骑行" : "您有未支付的骑行订单，请先支付");
		Bike b = s.bike(str(body, "DEVICE_CODE"));
		if (b == null)
			throw new Refusal("自行车不存在");
		if (b.campus.washerAreaId != lng(body, "MERCHANT_AREA_ID", 0))
			throw new Refusal("该自行车不属于您的校区");
		if (b.lineStatus != 1)
			throw new Refusal("自行车不在线，请换一辆");
		if (b.lockStatus != 2)
			throw new Refusal("自行车已被使用");
		b.lockStatus = 1;
		Bikes bikes = bikes(s);
		Ride r = new Ride();
		r.bikeWorkingId = bikes.nextRide++;
		r.accountId = a.accountId;
		r.deviceCode = b.deviceId;
		r.macAddress = b.macAddress;
		r.start = s.now();
		r.startTime = s.format(r.start);
		r.startLatlong = b.deviceLatitude + "," + b.deviceLongitude;
		r.charge = b.campus.bikeCharge;
		r.chargeUnit = b.campus.bikeChargeUnit;
		r.chargeTotal = r.charge;
		bikes.rides.add(r);
		return new JsonObject();
	}

	/** 1301: DEVICE_CODE (device code or MAC from the QR code): the bike. */
	static JsonObject bikeInfo(State s, JsonObject body) throws Refusal {
		Bike b = s.bike(str(body, "DEVICE_CODE"));
		if (b == null)
			throw new Refusal("自行车不存在");
		JsonObject rsp = new JsonObject();
		rsp.add("bikeInfo", bike(b));
		return rsp;
	}

	/** 1302: MERCHANT_ID, MERCHANT_AREA_ID: the campus's bikes free to ride (online, locked). */
	static JsonObject bikeList(State s, JsonObject body) throws Refusal {
		Campus c = s.campus(lng(body, "MERCHANT_AREA_ID", 0));
		if (c == null)
			throw new Refusal("校区不存在");
		JsonArray list = new JsonArray();
		for (Bike b : c.bikes)
			if (b.lineStatus == 1 && b.lockStatus == 2)
				list.add(bike(b));
		JsonObject rsp = new JsonObject();
		rsp.add("bikeLists", list);
		return rsp;
	}

	/** 1303: ACCOUNT_ID (+ DEVICE_CODE): the account's ride not yet paid, as bikeWorking; none when there is none. */
	static JsonObject rideStatus(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		Bike b = s.bike(str(body, "DEVICE_CODE"));
		JsonObject rsp = new JsonObject();
		for (Ride r : bikes(s).rides)
			if (r.accountId.equals(a.accountId) && r.isPayment == 0 && (b == null || b.deviceId.equals(r.deviceCode)))
				rsp.add("bikeWorking", ride(s, r));
		return rsp;
	}

	/** 1304: DEVICE_CODE, ACCOUNT_ID: the rider saw no lock open: the ride on that bike is called off, the bike locked. */
	static JsonObject unlockFailed(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		Bike b = s.bike(str(body, "DEVICE_CODE"));
		if (b == null)
			throw new Refusal("自行车不存在");
		bikes(s).rides.removeIf(r -> r.accountId.equals(a.accountId) && r.isFinish == 1 && r.deviceCode.equals(b.deviceId));
		b.lockStatus = 2;
		return new JsonObject();
	}

	/** 1305: ACCOUNT_ID, PAGE_NO, PAGE_SIZE: the account's rides, newest first. */
	static JsonObject rides(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		List<JsonElement> all = new ArrayList<>();
		for (Ride r : bikes(s).rides)
			if (r.accountId.equals(a.accountId))
				all.add(0, ride(s, r));
		JsonObject rsp = new JsonObject();
		rsp.add("bikeLists", page(all, body));
		return rsp;
	}

	/** 1306: MERCHANT_ID, MERCHANT_AREA_ID: deposit and annual-pass prices. */
	static JsonObject prices(State s, JsonObject body) throws Refusal {
		Campus c = s.campus(lng(body, "MERCHANT_AREA_ID", 0));
		if (c == null)
			throw new Refusal("校区不存在");
		JsonObject charge = new JsonObject();
		charge.addProperty("merchantId", c.merchant.merchantId);
		charge.addProperty("merchantAreaId", c.washerAreaId);
		charge.addProperty("zxcDepositAmount", c.zxcDepositAmount);
		charge.addProperty("zxcPackYearsAmount", c.zxcPackYearsAmount);
		charge.addProperty("merchantPhone", c.merchant.merchantPhone);
		JsonObject rsp = new JsonObject();
		rsp.add("merchantCharge", charge);
		return rsp;
	}

	/** 1308: the fault types. */
	static JsonObject faultTypes(State s, JsonObject body) {
		JsonObject rsp = new JsonObject();
		rsp.add("bikeExceptions", s.bikeExceptions);
		return rsp;
	}

	/** 1310: ACCOUNT_ID, MAC_ADDRESS (the bike number: its code, MAC or the end of its MAC), EXCEPTION_CODE, EXCEPTION_CODE_DES, EXCEPTION_DESCRIBE. */
	static JsonObject reportFault(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		String number = str(body, "MAC_ADDRESS");
		Bike bike = null;
		for (Campus c : s.campuses())
			for (Bike b : c.bikes)
				if (!empty(number) && (b.deviceId.equals(number) || b.macAddress.endsWith(number.toUpperCase())))
					bike = b;
		if (bike == null)
			throw new Refusal("自行车编号不存在");
		String codes = str(body, "EXCEPTION_CODE");
		if (empty(codes))
			throw new Refusal("请选择故障类型");
		JsonObject fault = new JsonObject();
		fault.addProperty("accountId", a.accountId);
		fault.addProperty("deviceCode", bike.deviceId);
		fault.addProperty("exceptionCode", codes);
		fault.addProperty("exceptionDescribe", str(body, "EXCEPTION_DESCRIBE"));
		fault.addProperty("createTime", s.format(s.now()));
		bikes(s).faults.add(fault);
		return new JsonObject();
	}

	// ---- menuType 3: orders and payments ----

	/** 1200: PRICE (yuan; fen for WeChat), ACCOUNT_ID, MERCHANT_ID, MERCHANT_AREA_ID, PAY_TYPE, TYPE_CODE: a deposit order. */
	static JsonObject depositOrder(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		if (a.isZxcDeposit == 1)
			throw new Refusal("您已交纳押金");
		Campus c = campus(s, a, body);
		return pay(s, newOrder(s, a, body, 1200, c.zxcDepositAmount, 0));
	}

	/** 1030: PRICE, PAY_TYPE, ACCOUNT_ID, MERCHANT_ID, MERCHANT_AREA_ID, OPTION_TYPE 7 annual pass, 8 top-up, 9 ride (+ DEVICE_CODE). */
	static JsonObject order(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		int kind = (int) lng(body, "OPTION_TYPE", 0);
		if (kind == 7)
			return pay(s, newOrder(s, a, body, 7, campus(s, a, body).zxcPackYearsAmount, 0));
		if (kind == 8) {
			double price = price(body);
			if (price <= 0)
				throw new Refusal("充值金额必须大于0");
			return pay(s, newOrder(s, a, body, 8, price, 0));
		}
		if (kind == 9) {
			Bike b = s.bike(str(body, "DEVICE_CODE"));
			Ride ride = null;
			for (Ride r : bikes(s).rides)
				if (r.accountId.equals(a.accountId) && r.isFinish == 2 && r.isPayment == 0 && (b == null || b.deviceId.equals(r.deviceCode)))
					ride = r;
			if (ride == null)
				throw new Refusal("没有待支付的骑行订单");
			return pay(s, newOrder(s, a, body, 9, ride.chargeTotal, ride.bikeWorkingId));
		}
		throw new Refusal("不支持的订单类型");
	}

	/** 1201: ACCOUNT_ID, MERCHANT_ID, MERCHANT_AREA_ID: refunds the deposit. */
	static JsonObject refundDeposit(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		if (a.isZxcDeposit != 1)
			throw new Refusal("您没有可退的押金");
		for (Ride r : bikes(s).rides)
			if (r.accountId.equals(a.accountId) && r.isPayment == 0)
				throw new Refusal("您有未完成的骑行订单，暂不能退押金");
		int payType = 0;
		for (Order o : bikes(s).orders)
			if (o.accountId.equals(a.accountId) && o.kind == 1200 && o.paid)
				payType = o.payType;
		bikes(s).deposits.add(deposit(s, a, a.ziXingCheDepositAmount, payType));
		a.isZxcDeposit = 0;
		a.ziXingCheDepositAmount = 0;
		return new JsonObject();
	}

	/** 1202: DETAILS_ID: status 1 once the payment service has reported the order paid, else 0. */
	static JsonObject payStatus(State s, JsonObject body) throws Refusal {
		long id = lng(body, "DETAILS_ID", 0);
		Order order = null;
		for (Order o : bikes(s).orders)
			if (o.detailsId == id)
				order = o;
		if (order == null)
			throw new Refusal("订单不存在");
		JsonObject rsp = new JsonObject();
		rsp.addProperty("status", order.paid ? 1 : 0);
		return rsp;
	}

	/** 1203: ACCOUNT_ID, LOGIN_ACCOUNT, LOGIN_PWD (MD5), BIKE_WORK_ID: pays a finished ride from the bike balance. */
	static JsonObject payFromBalance(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		if (!a.loginPwd.equals(str(body, "LOGIN_PWD")))
			throw new Refusal("密码错误");
		Ride r = unpaidRide(s, a, body);
		if (a.ziXingCheAmount < r.chargeTotal)
			throw new Refusal("余额不足，请充值或选择其他支付方式");
		a.ziXingCheAmount -= r.chargeTotal;
		r.isPayment = 1;
		JsonObject rsp = new JsonObject();
		rsp.addProperty("balance", a.ziXingCheAmount);
		return rsp;
	}

	/** 1204: ACCOUNT_ID, BIKE_WORK_ID: settles a finished ride of an annual-pass holder. */
	static JsonObject settleByPass(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		if (a.isZxcPackYears != 1)
			throw new Refusal("您不是包年用户");
		unpaidRide(s, a, body).isPayment = 1;
		return new JsonObject();
	}

	/** 1205: ACCOUNT_ID, MERCHANT_AREA_ID, PAGE_NO, PAGE_SIZE: the deposit refunds (status 2 refunded at once), newest first. */
	static JsonObject depositRecords(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		List<JsonElement> all = new ArrayList<>();
		for (JsonObject d : bikes(s).deposits)
			if (a.accountId.equals(str(d, "accountId")))
				all.add(0, d);
		JsonObject rsp = new JsonObject();
		rsp.add("yaJinList", page(all, body));
		return rsp;
	}

	/**
	 * The payment services' notification (Alipay posts it to the order's notify_url): out_trade_no,
	 * trade_status TRADE_SUCCESS, total_fee. The order becomes paid and takes effect.
	 */
	static JsonObject notifyPaid(State s, JsonObject body) throws Refusal {
		Order order = null;
		for (Order o : bikes(s).orders)
			if (o.outTradeNo.equals(str(body, "out_trade_no")))
				order = o;
		if (order == null || !"TRADE_SUCCESS".equals(str(body, "trade_status")))
			throw new Refusal("fail");
		if (Math.abs(dbl(body, "total_fee", -1) - order.amount) > 0.001)
			throw new Refusal("fail");
		if (!order.paid)
			paid(s, order);
		return new JsonObject();
	}

	static void paid(State s, Order o) {
		o.paid = true;
		Account a = s.accountById(o.accountId);
		if (o.kind == 1200) {
			a.isZxcDeposit = 1;
			a.ziXingCheDepositAmount = o.amount;
		} else if (o.kind == 7) {
			a.isZxcPackYears = 1;
			a.ziXingChePackYearsAmount = o.amount;
		} else if (o.kind == 8) {
			a.ziXingCheAmount += o.amount + WalletCommands.gift(s, o.amount); // the laundry top-up's bonus rule
		} else if (o.kind == 9) {
			for (Ride r : bikes(s).rides)
				if (r.bikeWorkingId == o.rideId)
					r.isPayment = 1;
		}
	}

	// ---- helpers ----

	static Order newOrder(State s, Account a, JsonObject body, int kind, double amount, long rideId) throws Refusal {
		int payType = (int) lng(body, "PAY_TYPE", 0);
		if (payType != 1 && payType != 2)
			throw new Refusal("请选择支付方式");
		Bikes bikes = bikes(s);
		Order o = new Order();
		o.detailsId = bikes.nextOrder++;
		o.outTradeNo = "ZXC" + o.detailsId;
		o.accountId = a.accountId;
		o.kind = kind;
		o.payType = payType;
		o.amount = amount;
		o.rideId = rideId;
		o.time = s.now();
		bikes.orders.add(o);
		return o;
	}

	/** The order's payment parameters for the app's RechargeRsp (Alipay or WeChat). */
	static JsonObject pay(State s, Order o) {
		String subject = o.kind == 1200 ? "自行车押金" : o.kind == 7 ? "自行车包年" : o.kind == 8 ? "自行车余额充值" : "自行车骑行费用";
		return WalletCommands.pay(o.detailsId, o.outTradeNo, o.payType, o.amount, subject, o.time);
	}

	static JsonObject deposit(State s, Account a, double amount, int payType) {
		JsonObject d = new JsonObject();
		d.addProperty("accountId", a.accountId);
		d.addProperty("createTime", s.format(s.now()));
		d.addProperty("merchantId", a.merchantId);
		d.addProperty("orderId", "YJ" + (bikes(s).deposits.size() + 1));
		d.addProperty("payType", payType);
		d.addProperty("rechargeAmount", amount);
		d.addProperty("status", 2);
		return d;
	}

	static Ride unpaidRide(State s, Account a, JsonObject body) throws Refusal {
		long id = lng(body, "BIKE_WORK_ID", 0);
		for (Ride r : bikes(s).rides)
			if (r.bikeWorkingId == id && r.accountId.equals(a.accountId)) {
				if (r.isFinish != 2)
					throw new Refusal("骑行尚未结束");
				if (r.isPayment == 1)
					throw new Refusal("该骑行已支付");
				return r;
			}
		throw new Refusal("骑行订单不存在");
	}

	static double price(JsonObject body) {
		double price = dbl(body, "PRICE", 0);
		return lng(body, "PAY_TYPE", 1) == 2 ? price / 100 : price;
	}

	static Campus campus(State s, Account a, JsonObject body) throws Refusal {
		Campus c = s.campus(lng(body, "MERCHANT_AREA_ID", 0));
		if (c == null) {
			Binding b = s.binding(a, "ZI_XING_CHE");
			c = b == null ? null : s.campus(b.merchantAreaId);
		}
		if (c == null)
			throw new Refusal("校区不存在");
		return c;
	}

	static JsonObject bike(Bike b) {
		JsonObject o = GSON.toJsonTree(b).getAsJsonObject();
		o.addProperty("merchantId", b.campus.merchant.merchantId);
		o.addProperty("merchantAreaId", b.campus.washerAreaId);
		return o;
	}

	static JsonObject ride(State s, Ride r) {
		JsonObject o = GSON.toJsonTree(r).getAsJsonObject();
		if (r.isFinish == 1)
			o.addProperty("chargeTotal", cost(r, s.now()));
		return o;
	}

	static JsonArray page(List<JsonElement> all, JsonObject body) {
		int size = (int) lng(body, "PAGE_SIZE", 10), no = (int) lng(body, "PAGE_NO", 1);
		JsonArray page = new JsonArray();
		for (int i = (no - 1) * size; i >= 0 && i < all.size() && i < no * size; i++)
			page.add(all.get(i));
		return page;
	}
}
