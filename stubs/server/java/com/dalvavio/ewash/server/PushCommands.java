package com.dalvavio.ewash.server;

import static com.dalvavio.ewash.server.StandInServer.empty;
import static com.dalvavio.ewash.server.StandInServer.key;
import static com.dalvavio.ewash.server.StandInServer.str;

import com.dalvavio.ewash.server.StandInServer.Command;
import com.dalvavio.ewash.server.StandInServer.Refusal;
import com.dalvavio.ewash.server.State.Account;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Push: the account's JPush registration id (sso 0/1099), and the client release that update messages offer. */
class PushCommands {

	static void register(Map<String, Command> routes) {
		routes.put(key("sso", 0, 1099), PushCommands::updateRegistrationId);
	}

	/** cmd 1099: REGISTRATION_ID, ACCOUNT_ID, LOGIN_ACCOUNT (JpushUtils.updateRegistrationId). */
	static JsonObject updateRegistrationId(State s, JsonObject body) throws Refusal {
		Account a = s.accounts.get(str(body, "LOGIN_ACCOUNT"));
		if (a == null || !a.accountId.equals(str(body, "ACCOUNT_ID")))
			throw new Refusal("该手机号未注册");
		if (empty(str(body, "REGISTRATION_ID")))
			throw new Refusal("注册ID为空");
		a.registrationId = str(body, "REGISTRATION_ID");
		return new JsonObject();
	}

	/**
	 * GET …/&lt;clientInfo.downloadUrl&gt; under any prefix (DownloadActivity and UpdateManager put their own in
	 * front): the released client, fileSize bytes made from its name; null for any other path.
	 */
	static byte[] download(State s, String path) {
		String url = s.clientInfo == null ? null : str(s.clientInfo, "downloadUrl");
		if (empty(url) || !path.endsWith("/" + url))
			return null;
		byte[] name = str(s.clientInfo, "clientVersion").getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[Integer.parseInt(str(s.clientInfo, "fileSize"))];
		for (int i = 0; i < file.length; i++)
			file[i] = name[i % name.length];
		return file;
	}
}
