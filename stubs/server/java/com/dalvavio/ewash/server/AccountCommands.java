/*
 * Routes the sso menuType 0 commands to handlers that check a request body against the shared
 * State, change accounts and bindings there, and answer with Gson objects or throw a Refusal
 * carrying the message to show.
 */
package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.GSON;
import static com.dalvavio.ewash.server.StandInServer.account;
import static com.dalvavio.ewash.server.StandInServer.empty;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.dalvavio.ewash.server.State.Binding;
import com.dalvavio.ewash.server.State.BizType;
import com.dalvavio.ewash.server.State.Bike;
import com.dalvavio.ewash.server.State.Campus;
import com.dalvavio.ewash.server.State.Washer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * menuType 0 on …/sysetting/ssoController/sso: SMS codes, register, login, business types, merchants,
 * binding a business, forgotten and changed passwords.
 */
class AccountCommands {

	static final int SMS_REGISTER = 1, SMS_RESET_PASSWORD = 2;

	static void register(Map<String, Command> routes) {
		routes.put(key("sso", 0, 2), AccountCommands::sendSms);
		routes.put(key("sso", 0, 1001), AccountCommands::login);
		routes.put(key("sso", 0, 1025), AccountCommands::merchants);
		routes.put(key("sso", 0, 1026), AccountCommands::businessTypes);
		routes.put(key("sso", 0, 1027), AccountCommands::registerAccount);
		routes.put(key("sso", 0, 1028), AccountCommands::bindBusiness);
		routes.put(key("sso", 0, 1029), AccountCommands::resetPassword);
		routes.put(key("sso", 0, 1031), AccountCommands::changePassword);
		routes.put(key("sso", 0, 1307), AccountCommands::merchantByMac);
	}

	/** cmd 2: LOGIN_ACCOUNT, SMS_TYPE (1 register, 2 reset password). The SMS goes to stdout. */
	static JsonObject sendSms(State s, JsonObject body) throws Refusal {
		String phone = phone(body);
		int type = (int) lng(body, "SMS_TYPE", SMS_REGISTER);
		if (type == SMS_REGISTER && s.accounts.containsKey(phone))
			throw new Refusal("该手机号已注册");
		if (type == SMS_RESET_PASSWORD && !s.accounts.containsKey(phone))
			throw new Refusal("该手机号未注册");
		String code = s.issueSms(phone, type);
		// The verification code is printed to standard output instead of being sent to the phone
		// as a text message, so whoever tests registration or password reset has to read the code
		// from the console.
		System.out.println("[stand-in SMS] to " + phone + ": 您的验证码是" + code + "，10分钟内有效。");
		return new JsonObject();
	}

	/** cmd 1001: LOGIN_ACCOUNT, LOGIN_PWD (the MD5 the app sent at register), REGISTRATION_ID. */
	static JsonObject login(State s, JsonObject body) throws Refusal {
		String phone = str(body, "LOGIN_ACCOUNT");
		if (empty(phone))
			throw new Refusal("请输入手机号码");
		Account a = s.accounts.get(phone);
		if (a == null)
			throw new Refusal("该手机号未注册");
		if (!a.loginPwd.equals(str(body, "LOGIN_PWD")))
			throw new Refusal("密码错误");
		if (!empty(str(body, "REGISTRATION_ID")))
			a.registrationId = str(body, "REGISTRATION_ID");
		a.times = a.times + 1;
		JsonObject rsp = userInfo(s, a);
		a.lastTime = s.format(s.now());
		return rsp;
	}

	/** cmd 1026: every business type the platform runs. */
	static JsonObject businessTypes(State s, JsonObject body) {
		JsonObject rsp = new JsonObject();
		rsp.add("businessTypeLists", GSON.toJsonTree(s.businessTypes));
		return rsp;
	}

	/**
	 * cmd 1027: LOGIN_ACCOUNT, LOGIN_PWD (MD5), SMS_CODE, BUSINESS_TYPE, REGISTRATION_ID, and either
	 * MERCHANT_ID + WASHER_AREA_ID or REGISTRATION_INVITATION_CODE (the inviter's code: joins the inviter's campus).
	 */
	static JsonObject registerAccount(State s, JsonObject body) throws Refusal {
		String phone = phone(body);
		if (s.accounts.containsKey(phone))
			throw new Refusal("该手机号已注册");
		String password = str(body, "LOGIN_PWD");
		if (empty(password))
			throw new Refusal("请输入密码");
		String typeCode = str(body, "BUSINESS_TYPE");
		if (s.businessType(typeCode) == null)
			throw new Refusal("请选择业务类型");
		Campus campus;
		Account inviter = null;
		String invitation = str(body, "REGISTRATION_INVITATION_CODE");
		if (!empty(invitation)) {
			inviter = s.accountByInvitation(invitation);
			if (inviter == null)
				throw new Refusal("邀请码不存在");
			Binding b = s.binding(inviter, typeCode);
			campus = s.campus(b != null ? b.merchantAreaId : inviter.campusId);
			if (campus == null || !campus.businessTypes.contains(typeCode))
				throw new Refusal("邀请人所在商户未开通该业务");
		} else {
			campus = campus(s, lng(body, "MERCHANT_ID", 0), lng(body, "WASHER_AREA_ID", 0), typeCode);
		}
		String smsRefusal = s.useSms(phone, SMS_REGISTER, str(body, "SMS_CODE"));
		if (smsRefusal != null)
			throw new Refusal(smsRefusal);
		Account a = s.newAccount(phone);
		a.loginPwd = password;
		a.registrationId = str(body, "REGISTRATION_ID");
		a.balance = (double) s.discount.registerGiftAmount;
		s.bind(a, typeCode, campus);
		if (inviter != null) {
			inviter.invitationNumber++;
			inviter.balance = inviter.balance + s.discount.recommendGiftAmount;
		}
		JsonObject rsp = userInfo(s, a);
		a.lastTime = s.format(s.now());
		return rsp;
	}

	/** cmd 1025: AREA_CODE (12-digit region code; a prefix region matches), SCHOOL_NAME (search text), BUSINESS_TYPE. */
	static JsonObject merchants(State s, JsonObject body) {
		String areaCode = str(body, "AREA_CODE");
		String region = empty(areaCode) ? "" : areaCode.replaceAll("0+$", "");
		String name = str(body, "SCHOOL_NAME");
		String typeCode = str(body, "BUSINESS_TYPE");
		JsonArray list = new JsonArray();
		for (Campus c : s.campuses()) {
			if (!empty(typeCode) && !c.businessTypes.contains(typeCode))
				continue;
			if (c.merchant.areaCode != null && !c.merchant.areaCode.startsWith(region))
				continue;
			if (!empty(name) && !merchantName(c).contains(name.trim()))
				continue;
			list.add(merchant(c));
		}
		JsonObject rsp = new JsonObject();
		rsp.add("merchantList", list);
		return rsp;
	}

	/** cmd 1307: MAC_ADDRESS (a washer's MAC or id, a bike's MAC or device code), TYPE_CODE. Unknown: empty list. */
	static JsonObject merchantByMac(State s, JsonObject body) {
		String mac = str(body, "MAC_ADDRESS");
		String typeCode = str(body, "TYPE_CODE");
		Campus campus = null;
		if (!"ZI_XING_CHE".equals(typeCode)) {
			Washer w = s.washer(mac);
			if (w != null)
				campus = w.campus;
		}
		if (campus == null && !"XI_YI_JI".equals(typeCode)) {
			Bike b = s.bike(mac);
			if (b != null)
				campus = b.campus;
		}
		JsonArray list = new JsonArray();
		if (campus != null)
			list.add(merchant(campus));
		JsonObject rsp = new JsonObject();
		rsp.add("merchantList", list);
		return rsp;
	}

	/** cmd 1028: MERCHANT_ID, WASHER_AREA_ID, ACCOUNT_ID, TYPE_CODE: binds the account; answers the charge settings. */
	static JsonObject bindBusiness(State s, JsonObject body) throws Refusal {
		Account a = account(s, body);
		String typeCode = str(body, "TYPE_CODE");
		if (s.businessType(typeCode) == null)
			throw new Refusal("业务类型不存在");
		Campus campus = campus(s, lng(body, "MERCHANT_ID", 0), lng(body, "WASHER_AREA_ID", 0), typeCode);
		Binding b = s.bind(a, typeCode, campus);
		JsonObject rsp = new JsonObject();
		rsp.add("chargeSettingDetails", businessType(s, a, b));
		return rsp;
	}

	/** cmd 1029 (forgot password): LOGIN_ACCOUNT, SMS_CODE (SMS_TYPE 2), LOGIN_PWD (new, MD5). */
	static JsonObject resetPassword(State s, JsonObject body) throws Refusal {
		String phone = phone(body);
		Account a = s.accounts.get(phone);
		if (a == null)
			throw new Refusal("该手机号未注册");
		String password = str(body, "LOGIN_PWD");
		if (empty(password))
			throw new Refusal("请输入新密码");
		String smsRefusal = s.useSms(phone, SMS_RESET_PASSWORD, str(body, "SMS_CODE"));
		if (smsRefusal != null)
			throw new Refusal(smsRefusal);
		a.loginPwd = password;
		return userInfo(s, a);
	}

	/** cmd 1031 (change password): ACCOUNT_ID, LOGIN_ACCOUNT, LOGIN_PWD (old, MD5), NEW_LOGIN_PWD (MD5). */
	static JsonObject changePassword(State s, JsonObject body) throws Refusal {
		Account a = s.accountById(str(body, "ACCOUNT_ID"));
		if (a == null)
			a = s.accounts.get(str(body, "LOGIN_ACCOUNT"));
		if (a == null)
			throw new Refusal("用户不存在，请重新登录");
		if (!a.loginPwd.equals(str(body, "LOGIN_PWD")))
			throw new Refusal("原密码错误");
		String password = str(body, "NEW_LOGIN_PWD");
		if (empty(password))
			throw new Refusal("请输入新密码");
		a.loginPwd = password;
		return userInfo(s, a);
	}

	// ---- answers ----

	/** body of UserInfoRsp: userInfo (the account) and businessTypeLists (its bindings). */
	static JsonObject userInfo(State s, Account a) {
		a.sysTime = s.format(s.now());
		if (a.lastTime == null)
			a.lastTime = a.sysTime;
		JsonArray types = new JsonArray();
		for (Binding b : a.bindings)
			types.add(businessType(s, a, b));
		JsonObject rsp = new JsonObject();
		rsp.add("userInfo", GSON.toJsonTree(a));
		rsp.add("businessTypeLists", types);
		return rsp;
	}

	/** The app's BusinessType for an account's binding, with the campus's bike prices. */
	static JsonObject businessType(State s, Account a, Binding b) {
		BizType t = s.businessType(b.typeCode);
		Campus c = s.campus(b.merchantAreaId);
		JsonObject o = new JsonObject();
		o.addProperty("typeId", t.typeId);
		o.addProperty("typeCode", t.typeCode);
		o.addProperty("typeName", t.typeName);
		o.addProperty("accountId", Long.parseLong(a.accountId));
		o.addProperty("accountTypeId", a.accountType);
		o.addProperty("merchantId", b.merchantId);
		o.addProperty("merchantAreaId", b.merchantAreaId);
		o.addProperty("zxcDepositAmount", c.zxcDepositAmount);
		o.addProperty("zxcPackYearsAmount", c.zxcPackYearsAmount);
		o.addProperty("merchantPhone", c.merchant.merchantPhone);
		return o;
	}

	/** The app's Merchant: one entry per campus. */
	static JsonObject merchant(Campus c) {
		JsonObject o = new JsonObject();
		o.addProperty("merchantId", c.merchant.merchantId);
		o.addProperty("merchantName", merchantName(c));
		o.addProperty("washerAreaId", c.washerAreaId);
		return o;
	}

	static String merchantName(Campus c) {
		return c.merchant.campuses.size() > 1 ? c.merchant.merchantName + c.campusName : c.merchant.merchantName;
	}

	/** The campus a request names (MERCHANT_ID + WASHER_AREA_ID; without the area, the merchant's first campus running the type). */
	static Campus campus(State s, long merchantId, long washerAreaId, String typeCode) throws Refusal {
		Campus campus = s.campus(washerAreaId);
		if (campus == null && s.merchant(merchantId) != null)
			for (Campus c : s.merchant(merchantId).campuses)
				if (c.businessTypes.contains(typeCode)) {
					campus = c;
					break;
				}
		if (campus == null || campus.merchant.merchantId != merchantId)
			throw new Refusal("请选择商户");
		if (!campus.businessTypes.contains(typeCode))
			throw new Refusal("该商户未开通此业务");
		return campus;
	}

	static String phone(JsonObject body) throws Refusal {
		String phone = str(body, "LOGIN_ACCOUNT");
		if (phone == null || !phone.matches("1\\d{10}"))
			throw new Refusal("请输入正确的手机号码");
		return phone;
	}
}
