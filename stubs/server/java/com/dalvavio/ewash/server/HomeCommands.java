package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.account;
import static com.dalvavio.ewash.server.StandInServer.empty;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.dalvavio.ewash.server.State.Area;
import com.dalvavio.ewash.server.State.Binding;
import com.dalvavio.ewash.server.State.Building;
import com.dalvavio.ewash.server.State.Campus;
import com.dalvavio.ewash.server.State.Floor;
import com.dalvavio.ewash.server.State.Merchant;
import com.dalvavio.ewash.server.State.Washer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The laundry home: the client version (sso 0/4), the merchant's advertisements (9,37), a campus's laundry buildings
 * (2,1005), finding a washer by its code (2,1006) and a building's floors with their washers (2,9).
 */
class HomeCommands {

	/** Floors per page of (2,9) when PAGE_NO is sent. */
	static final int PAGE_SIZE = 10;

	static void register(Map<String, Command> routes) {
		routes.put(key("sso", 0, 4), HomeCommands::clientVersion);
		routes.put(key("main", 9, 37), HomeCommands::advertisements);
		routes.put(key("main", 2, 1005), HomeCommands::buildings);
		routes.put(key("main", 2, 1006), HomeCommands::searchWasher);
		routes.put(key("main", 2, 9), HomeCommands::floors);
	}

	/** cmd 4: DEVICE_INFO with OS_TYPE: the latest client of that OS (clientInfo null when there is none). */
	static JsonObject clientVersion(State s, JsonObject body) {
		JsonObject rsp = new JsonObject();
		if (s.clientInfo != null && lng(body, "OS_TYPE", 1) == lng(s.clientInfo, "clientType", 1))
			rsp.add("clientInfo", s.clientInfo);
		return rsp;
	}

	/**
	 * (9,37): MERCHANT_ID, ACCOUNT_ID: the merchant's advertisements running today (by advertisementStartTime/EndTime,
	 * "yyyy-MM-dd"), and washerAreaId, the account's laundry campus.
	 */
	static JsonObject advertisements(State s, JsonObject body) throws Refusal {
		Merchant m = s.merchant(lng(body, "MERCHANT_ID", 0));
		if (m == null)
			throw new Refusal("商户不存在");
		Account a = account(s, body);
		String today = s.format(s.now()).substring(0, 10);
		JsonArray list = new JsonArray();
		for (JsonElement e : m.advertisements) {
			JsonObject ad = e.getAsJsonObject();
			String start = str(ad, "advertisementStartTime"), end = str(ad, "advertisementEndTime");
			if ((empty(start) || start.compareTo(today) <= 0) && (empty(end) || end.compareTo(today) >= 0))
				list.add(ad);
		}
		Binding b = s.binding(a, "XI_YI_JI");
		JsonObject rsp = new JsonObject();
		rsp.add("advertisementLists", list);
		rsp.addProperty("washerAreaId", b != null ? b.merchantAreaId : a.campusId);
		return rsp;
	}

	/**
	 * (2,1005): CREATE (merchant id), WASHER_AREA_ID (campus), AREA_CODE: one entry per area of the campus, its
	 * buildings as the parallel comma lists building, dorm, washAreaId.
	 */
	static JsonObject buildings(State s, JsonObject body) throws Refusal {
		Campus c = s.campus(lng(body, "WASHER_AREA_ID", 0));
		if (c == null || c.merchant.merchantId != lng(body, "CREATE", 0))
			throw new Refusal("未找到该校区");
		JsonArray list = new JsonArray();
		for (Area area : c.areas) {
			if (area.buildings.isEmpty())
				continue;
			List<String> buildings = new ArrayList<>(), dorms = new ArrayList<>(), ids = new ArrayList<>();
			for (Building b : area.buildings) {
				buildings.add(b.building);
				dorms.add(b.dorm);
				ids.add(b.washAreaId);
			}
			JsonObject o = new JsonObject();
			o.addProperty("washAreaName", area.areaName);
			o.addProperty("building", String.join(",", buildings));
			o.addProperty("dorm", String.join(",", dorms));
			o.addProperty("washAreaId", String.join(",", ids));
			list.add(o);
		}
		JsonObject rsp = new JsonObject();
		rsp.add("washAreaNameList", list);
		return rsp;
	}

	/** (2,1006): WASHER_CODE, a washer's number or MAC: that washer (an empty list when there is none). */
	static JsonObject searchWasher(State s, JsonObject body) {
		JsonArray list = new JsonArray();
		Washer w = s.washer(str(body, "WASHER_CODE"));
		if (w != null)
			list.add(s.washerDetail(w));
		JsonObject rsp = new JsonObject();
		rsp.add("washerMapList", list);
		return rsp;
	}

	/**
	 * (2,9): WASH_AREA_ID (a building), MERCHANT_ID, PAGE_NO (optional; without it every floor): the building's floors,
	 * each with its counts of washers working, free and broken, and its washers.
	 */
	static JsonObject floors(State s, JsonObject body) throws Refusal {
		String washAreaId = str(body, "WASH_AREA_ID");
		Building building = null;
		Merchant m = s.merchant(lng(body, "MERCHANT_ID", 0));
		if (m != null)
			for (Campus c : m.campuses)
				for (Area a : c.areas)
					for (Building b : a.buildings)
						if (b.washAreaId.equals(washAreaId))
							building = b;
		if (building == null)
			throw new Refusal("未找到该洗衣房");
		int pageNo = (int) lng(body, "PAGE_NO", 0);
		int from = pageNo > 0 ? (pageNo - 1) * PAGE_SIZE : 0;
		int to = pageNo > 0 ? Math.min(building.floors.size(), from + PAGE_SIZE) : building.floors.size();
		JsonArray washers = new JsonArray();
		for (int i = from; i < to; i++) {
			Floor f = building.floors.get(i);
			int[] counts = new int[3];
			JsonArray subData = new JsonArray();
			for (Washer w : f.washers) {
				counts[w.washerStatus]++;
				subData.add(s.washerDetail(w));
			}
			JsonObject o = new JsonObject();
			o.addProperty("washAreaId", building.washAreaId);
			o.addProperty("floors", f.floors);
			o.addProperty("totalCount", f.washers.size());
			o.addProperty("notWorkingCount", counts[0]);
			o.addProperty("workCount", counts[1]);
			o.addProperty("faultCount", counts[2]);
			o.add("subData", subData);
			washers.add(o);
		}
		JsonObject rsp = new JsonObject();
		rsp.addProperty("pageNo", Math.max(pageNo, 1));
		rsp.addProperty("totalCount", building.floors.size());
		rsp.add("washers", washers);
		return rsp;
	}
}
