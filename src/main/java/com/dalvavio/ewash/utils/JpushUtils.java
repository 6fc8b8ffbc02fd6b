/*
 * Handles the push registration id. One method starts a task that fetches the id. The other sends
 * a given id to the server under command 1099, together with the cached account id and login
 * account.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;

import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.jpush.JpushRegTask;
import com.dalvavio.ewash.jpush.RegistrationIdTask;
import com.dalvavio.ewash.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 极光推送注册帐号工具
 */
public class JpushUtils {

	/** 上传极光注册ID的命令号 */
	public static final int CMD_UPDATE_REGISTRATION_ID = 1099;

	/**
	 * 获取极光推送的注册ID并保存(RegistrationIdTask)
	 */
	public static void initRegistrationId(Context context) {
		new RegistrationIdTask().execute(new String[0]);
	}

	/**
	 * 把新的注册ID上传到服务器(JpushRegTask)
	 */
	public static void updateRegistrationId(Context context, String registrationId) {
		UserInfo userInfo = UserManager.getUserCache(context);
		// With no cached user, the upload is skipped rather than sent without account fields.
		if (userInfo == null) {// 未登录, 登录时会一起上传
			return;
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("REGISTRATION_ID", registrationId);
		body.put("ACCOUNT_ID", userInfo.getAccountId());
		body.put("LOGIN_ACCOUNT", userInfo.getLoginAccount());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("body", body);
		params.put("reqhead", new Reqhead(CMD_UPDATE_REGISTRATION_ID));
		// The body map and the request head are serialized together into one JSON string, which is
		// the task's only argument.
		new JpushRegTask().execute(new String[] { GsonUtils.objectToJson(params) });
	}
}
