package com.dalvavio.ewash.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's state: the starting world read from world.json (merchants, campuses, laundry
 * buildings, floors, washers, programmes, bikes, coupon plans, client version) and everything the requests
 * made since (accounts, SMS codes, bindings). Field names of the nested classes are the JSON names of
 * world.json and, where a class is sent as it is (Account as userInfo), the app's bean names.
 * All access goes through the server's router, which holds this object's lock.
 */
public class State {

	/** How long an SMS code stays valid. */
	public static final long SMS_VALID_MILLIS = 10 * 60 * 1000L;

	// ---- world.json ----
	public static class BizType { public long typeId; public String typeCode; public String typeName; }

	public static class Discount {
		public long registerGiftAmount, recommendGiftAmount;
		public List<Tier> tiers = new ArrayList<>();
	}

	public static class Tier { public long giftAmountId, rechargeAmount, giftAmount; }

	public static class Merchant {
		public long merchantId;
		public String merchantName, merchantPhone, areaCode, provinceName, cityName, maintainerName, maintainerPhone;
		public List<Programme> programmes = new ArrayList<>();
		public List<Campus> campuses = new ArrayList<>();
		/** The merchant's advertisements (the app's Advertisement), sent by (9,37). */
		public JsonArray advertisements = new JsonArray();
	}

	/** A washing programme (the app's WashMainboard). */
	public static class Programme {
		public long washMainboardId;
		public String washMainboardName, expectedWashingTime;
		public double charge;
		public int electricWash;
	}

	/** A campus of a merchant: the app's WASHER_AREA_ID / MERCHANT_AREA_ID. */
	public static class Campus {
		public long washerAreaId;
		public String campusName;
		public List<String> businessTypes = new ArrayList<>();
		public long zxcDepositAmount, zxcPackYearsAmount;
		public double bikeCharge;
		public int bikeChargeUnit;
		public List<Area> areas = new ArrayList<>();
		public List<Bike> bikes = new ArrayList<>();
		public transient Merchant merchant;
	}

	public static class Area { public String areaName; public List<Building> buildings = new ArrayList<>(); }

	/** A laundry building: the app's WASH_AREA_ID. */
	public static class Building {
		public String washAreaId, building, dorm;
		public List<Floor> floors = new ArrayList<>();
		public transient Area area;
	}

	public static class Floor { public String floors; public List<Washer> washers = new ArrayList<>(); }

	public static class Washer {
		public String washerId, macAddress, washerTypeId;
		/** 0 idle, 1 working, 2 fault. */
		public int washerStatus;
		/** The washer has lost its connection: the server's start command never reaches it. */
		public boolean offline;
		public transient Merchant merchant;
		public transient Campus campus;
		public transient Building building;
		public transient Floor floor;
	}

	public static class Bike {
		public String deviceId, macAddress;
		public double deviceLatitude, deviceLongitude;
		public int deviceCharge;
		/** 1 open, 2 locked. */
		public int lockStatus = 2;
		/** 0 offline, 1 online. */
		public int lineStatus = 1;
		public transient Campus campus;
	}

	public List<BizType> businessTypes = new ArrayList<>();
	public JsonObject clientInfo;
	public Discount discount = new Discount();
	public List<Merchant> merchants = new ArrayList<>();
	public JsonArray couponPlans = new JsonArray();
	/** The bike fault types (1308). */
	public JsonArray bikeExceptions = new JsonArray();
	/** Provinces with their cities (17): {areaCode, areaName, cities: [{areaCode, areaName}]}. */
	public JsonArray regions = new JsonArray();
	/** Files uploaded (15, (1,13)) by "modularName/fileName", served by …/servlet/ReadFileServlet. */
	public final transient Map<String, byte[]> files = new LinkedHashMap<>();
	/** Feedback received ((1,13)): the FEEDBACK objects. */
	public final transient List<JsonObject> feedbacks = new ArrayList<>();
	/** Advertisement clicks logged ((9,38)) by advertisementSettingId. */
	public final transient Map<Long, Integer> adClicks = new LinkedHashMap<>();

	// ---- made by requests ----

	/** An account; serialised as the app's UserInfo (same field names), server-only fields are transient. */
	public static class Account {
		public String accountId;
		public Integer accountType = 1;
		public Double balance = 0.0;
		public long campusId;
		public String cityName, provinceName, schoolName;
		public String invitationCode;
		public int invitationNumber;
		public Integer isZxcDeposit = 0, isZxcPackYears = 0;
		public String lastTime;
		public String loginAccount;
		public String loginPwd;
		public Long merchantId = 0L;
		public String nikeName;
		public String sysTime;
		public Integer times = 0;
		public String userDetailsId;
		public double ziXingCheAmount, ziXingCheDepositAmount, ziXingChePackYearsAmount;
		/** Real-name data (1311). */
		public String iccid, userName;
		public int laundryCompleteRemind = 1;
		public int eSpirit = 1;
		/** Profile (16) and avatar (15): sex as the app shows it ("男"/"女", "" not given), photoUrl a stored file (user/…). */
		public String sex = "", dateOfBirth, photoUrl;
		public Long areaId;
		/** The user's running washes (WasherDetail objects). */
		public List<Object> washingList = new ArrayList<>();
		public transient List<Binding> bindings = new ArrayList<>();
		public transient String registrationId;
	}

	/** A business type the account is bound to, at a merchant's campus. */
	public static class Binding {
		public String typeCode;
		public long merchantId, merchantAreaId;
	}

	public static class Sms {
		public final String phone, code;
		public final int type;
		public final long issuedAt;
		Sms(String phone, int type, String code, long issuedAt) {
			this.phone = phone; this.type = type; this.code = code; this.issuedAt = issuedAt;
		}
	}

	// transient: not part of world.json
	public final transient Map<String, Account> accounts = new LinkedHashMap<>();
	private final transient Map<String, Sms> smsCodes = new LinkedHashMap<>();
	private final transient Map<String, String> lastCodes = new LinkedHashMap<>();
	private transient long nextAccountId = 10001;
	private transient long clockOffset;
	private final transient SecureRandom random = new SecureRandom();

	public static State load(InputStream in) {
		State state = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
		for (Merchant m : state.merchants) {
			for (Campus c : m.campuses) {
				c.merchant = m;
				for (Area a : c.areas)
					for (Building b : a.buildings) {
						b.area = a;
						for (Floor f : b.floors)
							for (Washer w : f.washers) {
								w.merchant = m; w.campus = c; w.building = b; w.floor = f;
							}
					}
				for (Bike bike : c.bikes)
					bike.campus = c;
			}
		}
		return state;
	}

	// ---- clock ----
	public long now() { return System.currentTimeMillis() + clockOffset; }

	/** Moves the server's clock forward (tests: code expiry, washes finishing). */
	public void advanceClock(long millis) { clockOffset += millis; }

	// ---- washes the server started ----

	/** A wash: the washer runs the programme for the account from startedAt until endsAt (server clock). */
	public static class Wash {
		public long washingId;
		public Account account;
		public Washer washer;
		public Programme programme;
		public long startedAt, endsAt;
		/** Set once its time has passed and its washer is free again. */
		public boolean finished;
	}

	/** Every wash started, finished ones included. */
	public final transient List<Wash> washes = new ArrayList<>();
	private transient long nextWashingId = 1;

	/** Starts a washer for a programme on an account (what a paid order does): it works for the programme's minutes. */
	public Wash startWasher(Account a, Washer w, Programme p) {
		Wash wash = new Wash();
		wash.washingId = nextWashingId++;
		wash.account = a;
		wash.washer = w;
		wash.programme = p;
		wash.startedAt = now();
		wash.endsAt = wash.startedAt + Long.parseLong(p.expectedWashingTime.trim()) * 60000L;
		washes.add(wash);
		if (!w.offline)
			w.washerStatus = 1;
		finishEndedWashes();
		return wash;
	}

	/** The running wash of a washer, or null. */
	public Wash runningWash(Washer w) {
		for (Wash wash : washes)
			if (wash.washer == w && !wash.finished)
				return wash;
		return null;
	}

	/** Washes whose time has passed finish and free their washers; each account's washingList is its running washes now. */
	public void finishEndedWashes() {
		for (Wash wash : washes)
			if (!wash.finished && wash.endsAt <= now()) {
				wash.finished = true;
				if (wash.washer.washerStatus == 1)
					wash.washer.washerStatus = 0;
			}
		for (Account a : accounts.values())
			a.washingList.clear();
		for (Wash wash : washes)
			if (!wash.finished)
				wash.account.washingList.add(washerDetail(wash.washer));
	}

	/** The app's WasherDetail of a washer: where it stands, its state and, while it runs, its wash (times of the server's clock). */
	public JsonObject washerDetail(Washer w) {
		JsonObject o = new JsonObject();
		o.addProperty("washerId", w.washerId);
		o.addProperty("macAddress", w.macAddress);
		o.addProperty("washerTypeId", w.washerTypeId);
		o.addProperty("washerStatus", w.washerStatus);
		o.addProperty("washAreaId", w.building.washAreaId);
		o.addProperty("washAreaName", WasherCommands.place(w));
		o.addProperty("washerAreaName", w.building.area.areaName);
		o.addProperty("building", w.building.building);
		o.addProperty("dorm", w.building.dorm);
		o.addProperty("floors", w.floor.floors);
		o.addProperty("mphone", w.merchant.maintainerPhone);
		o.addProperty("sysTime", format(now()));
		Wash wash = runningWash(w);
		o.addProperty("expectedWorkingTime", wash == null ? 0 : (int) ((wash.endsAt - wash.startedAt) / 60000L));
		if (wash != null) {
			o.addProperty("accountId", Long.parseLong(wash.account.accountId));
			o.addProperty("startWashingTime", format(wash.startedAt));
			o.addProperty("endWashingTime", format(wash.endsAt));
			o.addProperty("washMainboardId", wash.programme.washMainboardId);
			o.addProperty("washMainboardName", wash.programme.washMainboardName);
			o.addProperty("charge", String.valueOf(wash.programme.charge));
		}
		return o;
	}

	public String format(long time) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)); }

	// ---- SMS ----
	public String issueSms(String phone, int type) {
		String code = String.format("%06d", random.nextInt(1000000));
		Sms sms = new Sms(phone, type, code, now());
		smsCodes.put(phone + "#" + type, sms);
		lastCodes.put(phone, code);
		return code;
	}

	/** Checks and uses up a code; returns the refusal message, or null when the code is right. */
	public String useSms(String phone, int type, String code) {
		Sms sms = smsCodes.get(phone + "#" + type);
		if (sms == null)
			return "请先获取验证码";
		if (now() - sms.issuedAt > SMS_VALID_MILLIS)
			return "验证码已过期，请重新获取";
		if (code == null || !sms.code.equals(code.trim()))
			return "验证码错误";
		smsCodes.remove(phone + "#" + type);
		return null;
	}

	/** The last code issued to that phone (any SMS type), or null. */
	public String lastSmsCode(String phone) {
		return lastCodes.get(phone);
	}

	// ---- accounts ----
	public Account newAccount(String phone) {
		Account a = new Account();
		a.accountId = String.valueOf(nextAccountId);
		a.userDetailsId = String.valueOf(nextAccountId + 10000);
		a.invitationCode = "Y" + nextAccountId;
		a.loginAccount = phone;
		a.nikeName = phone;
		nextAccountId++;
		accounts.put(phone, a);
		return a;
	}

	public Account accountById(String accountId) {
		for (Account a : accounts.values())
			if (a.accountId.equals(accountId))
				return a;
		return null;
	}

	public Account accountByInvitation(String code) {
		for (Account a : accounts.values())
			if (a.invitationCode.equalsIgnoreCase(code))
				return a;
		return null;
	}

	public Binding binding(Account a, String typeCode) {
		for (Binding b : a.bindings)
			if (b.typeCode.equals(typeCode))
				return b;
		return null;
	}

	/** Binds the account to a campus for a business type (replacing an earlier binding of that type). */
	public Binding bind(Account a, String typeCode, Campus campus) {
		Binding b = binding(a, typeCode);
		if (b == null) {
			b = new Binding();
			b.typeCode = typeCode;
			a.bindings.add(b);
		}
		b.merchantId = campus.merchant.merchantId;
		b.merchantAreaId = campus.washerAreaId;
		if (a.merchantId == null || a.merchantId == 0 || "XI_YI_JI".equals(typeCode)) {
			a.merchantId = campus.merchant.merchantId;
			a.campusId = campus.washerAreaId;
			a.schoolName = campus.merchant.merchantName;
			a.provinceName = campus.merchant.provinceName;
			a.cityName = campus.merchant.cityName;
		}
		return b;
	}

	// ---- world look-ups ----
	public BizType businessType(String code) {
		for (BizType t : businessTypes)
			if (t.typeCode.equals(code))
				return t;
		return null;
	}

	public Merchant merchant(long merchantId) {
		for (Merchant m : merchants)
			if (m.merchantId == merchantId)
				return m;
		return null;
	}

	public Campus campus(long washerAreaId) {
		for (Merchant m : merchants)
			for (Campus c : m.campuses)
				if (c.washerAreaId == washerAreaId)
					return c;
		return null;
	}

	public List<Campus> campuses() {
		List<Campus> all = new ArrayList<>();
		for (Merchant m : merchants)
			all.addAll(m.campuses);
		return all;
	}

	public List<Washer> washers() {
		List<Washer> all = new ArrayList<>();
		for (Campus c : campuses())
			for (Area a : c.areas)
				for (Building b : a.buildings)
					for (Floor f : b.floors)
						all.addAll(f.washers);
		return all;
	}

	/** A washer by its id or by its MAC (the QR code carries both). */
	public Washer washer(String idOrMac) {
		if (idOrMac == null)
			return null;
		for (Washer w : washers())
			if (idOrMac.equals(w.washerId) || idOrMac.equalsIgnoreCase(w.macAddress))
				return w;
		return null;
	}

	/** A bike by its device code or by its MAC. */
	public Bike bike(String idOrMac) {
		if (idOrMac == null)
			return null;
		for (Campus c : campuses())
			for (Bike b : c.bikes)
				if (idOrMac.equals(b.deviceId) || idOrMac.equalsIgnoreCase(b.macAddress))
					return b;
		return null;
	}
}
