package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.lng;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Programme;
import com.dalvavio.ewash.server.State.Washer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** menuType 2 on …/mi/mainController/main: washers. */
class WasherCommands {

	static void register(Map<String, Command> routes) {
		routes.put(key("main", 2, 20), WasherCommands::checkWasher);
	}

	/**
	 * (2,20): WASHER_ID (id or MAC from the QR code), CHECK_WASHER. 1: the washer and its programmes, refused when
	 * it is busy or broken; 2: its status (washerStatus 1 = washing).
	 */
	static JsonObject checkWasher(State s, JsonObject body) throws Refusal {
		Washer w = s.washer(str(body, "WASHER_ID"));
		if (w == null)
			throw new Refusal("未找到该洗衣机，请扫描正确的二维码");
		JsonObject rsp = new JsonObject();
		rsp.addProperty("washerStatus", w.washerStatus);
		rsp.addProperty("washingType", 0);
		if (lng(body, "CHECK_WASHER", 1) == 2)
			return rsp;
		if (w.washerStatus == 1)
			throw new Refusal("该洗衣机正在使用中，请选择其他洗衣机");
		if (w.washerStatus == 2)
			throw new Refusal("该洗衣机故障，请选择其他洗衣机");
		JsonObject washer = new JsonObject();
		washer.addProperty("washerId", w.washerId);
		washer.addProperty("macAddress", w.macAddress);
		washer.addProperty("areaName", place(w));
		washer.addProperty("merchantId", w.merchant.merchantId);
		JsonArray programmes = new JsonArray();
		for (Programme p : w.merchant.programmes) {
			JsonObject o = StandInServer.GSON.toJsonTree(p).getAsJsonObject();
			o.addProperty("merchantId", w.merchant.merchantId);
			programmes.add(o);
		}
		rsp.add("washer", washer);
		rsp.add("washMainboards", programmes);
		return rsp;
	}

	/** Where a washer stands, as the app shows it: area, building, floor. */
	static String place(Washer w) {
		return w.building.area.areaName + w.building.building + "号楼" + w.floor.floors + "层";
	}
}
