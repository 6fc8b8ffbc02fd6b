package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.account;
import static com.dalvavio.ewash.server.StandInServer.empty;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.dalvavio.ewash.server.State.Merchant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The user centre: the avatar upload (sso 0/15), profile and fairy edits (sso 0/16), provinces and cities (sso 0/17),
 * feedback (main 1/13), the advertisement click log (main 9/38), and the files uploaded, served by
 * …/servlet/ReadFileServlet?modularName=…&amp;fileName=….
 */
class UserCommands {

	static void register(Map<String, Command> routes) {
		routes.put(key("sso", 0, 15), UserCommands::uploadPhoto);
		routes.put(key("sso", 0, 16), UserCommands::updateUserInfo);
		routes.put(key("sso", 0, 17), UserCommands::areas);
		routes.put(key("main", 1, 13), UserCommands::feedback);
		routes.put(key("main", 9, 38), UserCommands::advertisementClick);
	}

	static Account accountByDetails(State s, String userDetailsId) throws Refusal {
		for (Account a : s.accounts.values())
			if (a.userDetailsId.equals(userDetailsId))
				return a;
		throw new Refusal("用户不存在，请重新登录");
	}

	/** An uploaded image: Base64 of a JPEG or PNG, stored as modularName/fileName. */
	static void storeImage(State s, String modularName, String fileName, String base64) throws Refusal {
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
		} catch (IllegalArgumentException e) {
			image = new byte[0];
		}
		boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
		boolean png = image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
		if (empty(fileName) || !(jpeg || png))
			throw new Refusal("图片格式不正确，上传失败");
		s.files.put(modularName + "/" + fileName, image);
	}

	/** cmd 15: USER_DETAILS_ID, IMAGE (Base64), USER_PHOTO (file name), TYPE 1: the account's photo; userPhoto. */
	static JsonObject uploadPhoto(State s, JsonObject body) throws Refusal {
		Account a = accountByDetails(s, str(body, "USER_DETAILS_ID"));
		String name = str(body, "USER_PHOTO");
		storeImage(s, "user", name, str(body, "IMAGE"));
		a.photoUrl = name;
		JsonObject rsp = new JsonObject();
		rsp.addProperty("userPhoto", name);
		return rsp;
	}

	/**
	 * cmd 16: USER_DETAILS_ID, ACCOUNT_ID and the fields to change: NICK_NAME, DATE_OF_BIRTH, SEX (1 男, 2 女),
	 * SCHOOL_NAME, AREA_ID (a city's or province's code), E_SPIRIT (1, 2): the account as userInfo.
	 */
	static JsonObject updateUserInfo(State s, JsonObject body) throws Refusal {
		Account a = accountByDetails(s, str(body, "USER_DETAILS_ID"));
		if (!a.accountId.equals(str(body, "ACCOUNT_ID")))
			throw new Refusal("用户不存在，请重新登录");
		if (body.has("NICK_NAME")) {
			if (empty(str(body, "NICK_NAME")))
				throw new Refusal("昵称不能为空");
			a.nikeName = str(body, "NICK_NAME");
		}
		if (body.has("DATE_OF_BIRTH"))
			a.dateOfBirth = str(body, "DATE_OF_BIRTH");
		if (body.has("SEX")) {
			long sex = lng(body, "SEX", 0);
			if (sex != 1 && sex != 2)
				throw new Refusal("性别不正确");
			a.sex = sex == 1 ? "男" : "女";
		}
		if (body.has("SCHOOL_NAME")) {
			if (empty(str(body, "SCHOOL_NAME")))
				throw new Refusal("请输入学校名称");
			a.schoolName = str(body, "SCHOOL_NAME");
		}
		if (body.has("AREA_ID")) {
			String code = str(body, "AREA_ID");
			JsonObject province = null, city = null;
			for (JsonElement p : s.regions) {
				if (code != null && code.equals(str(p.getAsJsonObject(), "areaCode")))
					province = p.getAsJsonObject();
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities"))
					if (code != null && code.equals(str(c.getAsJsonObject(), "areaCode"))) {
						province = p.getAsJsonObject();
						city = c.getAsJsonObject();
					}
			}
			if (province == null)
				throw new Refusal("所在地不存在");
			a.areaId = Long.parseLong(code);
			a.provinceName = str(province, "areaName");
			a.cityName = city == null ? "" : str(city, "areaName");
		}
		if (body.has("E_SPIRIT")) {
			long spirit = lng(body, "E_SPIRIT", 0);
			if (spirit != 1 && spirit != 2)
				throw new Refusal("e精灵不存在");
			a.eSpirit = (int) spirit;
		}
		return AccountCommands.userInfo(s, a);
	}

	/** cmd 17: TYPE_CODE 1: the provinces; 2: the cities of the province AREA_CODE (none for a province without). */
	static JsonObject areas(State s, JsonObject body) throws Refusal {
		long type = lng(body, "TYPE_CODE", 0);
		JsonArray areas = new JsonArray();
		for (JsonElement e : s.regions) {
			JsonObject p = e.getAsJsonObject();
			if (type == 1)
				areas.add(area(p));
			else if (type == 2 && str(p, "areaCode").equals(str(body, "AREA_CODE")))
				for (JsonElement c : p.getAsJsonArray("cities"))
					areas.add(area(c.getAsJsonObject()));
		}
		if (type != 1 && type != 2)
			throw new Refusal("区域类型不正确");
		JsonObject rsp = new JsonObject();
		rsp.add("areas", areas);
		return rsp;
	}

	private static JsonObject area(JsonObject region) {
		JsonObject o = new JsonObject();
		o.addProperty("areaCode", str(region, "areaCode"));
		o.addProperty("areaName", str(region, "areaName"));
		return o;
	}

	/**
	 * (1,13): FEEDBACK {title, fContent, creator (account id), merchantId, feedbackPhoto}, with a photo also IMAGE
	 * (Base64) and TYPE 2: kept, its photo stored as user/feedbackPhoto.
	 */
	static JsonObject feedback(State s, JsonObject body) throws Refusal {
		JsonObject feedback = body.get("FEEDBACK") instanceof JsonObject ? body.getAsJsonObject("FEEDBACK") : new JsonObject();
		if (s.accountById(str(feedback, "creator")) == null)
			throw new Refusal("用户不存在，请重新登录");
		if (empty(str(feedback, "fContent")))
			throw new Refusal("反馈内容不能为空");
		if (body.has("IMAGE"))
			storeImage(s, "user", str(feedback, "feedbackPhoto"), str(body, "IMAGE"));
		s.feedbacks.add(feedback);
		return new JsonObject();
	}

	/** (9,38): MERCHANT_ID, ACCOUNT_ID, ADVERTISEMENT_SETTING_ID, CURRENT: one click on that advertisement counted. */
	static JsonObject advertisementClick(State s, JsonObject body) throws Refusal {
		Merchant m = s.merchant(lng(body, "MERCHANT_ID", 0));
		long id = lng(body, "ADVERTISEMENT_SETTING_ID", 0);
		boolean known = false;
		if (m != null)
			for (JsonElement e : m.advertisements)
				known |= lng(e.getAsJsonObject(), "advertisementSettingId", -1) == id;
		if (!known)
			throw new Refusal("广告不存在");
		account(s, body);
		s.adClicks.merge(id, 1, Integer::sum);
		return new JsonObject();
	}

	/** GET …/servlet/ReadFileServlet?modularName=…&amp;fileName=…: a stored file, or null. */
	static byte[] readFile(State s, URI uri) {
		if (!uri.getPath().endsWith("/servlet/ReadFileServlet") || uri.getRawQuery() == null)
			return null;
		String modularName = null, fileName = null;
		for (String pair : uri.getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			if (kv[0].equals("modularName"))
				modularName = value;
			else if (kv[0].equals("fileName"))
				fileName = value;
		}
		return s.files.get(modularName + "/" + fileName);
	}

}
