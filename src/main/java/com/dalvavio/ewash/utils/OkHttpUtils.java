/*
 * Sends JSON to the server through one shared OkHttp client with a 10 second connect timeout and a
 * 30 second read timeout. The JSON goes either as a POST body or as the jsonParams query parameter
 * of a GET.
 */
package com.dalvavio.ewash.utils;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求：json参数，同步执行（在AsyncTask中调用）
 */
public class OkHttpUtils {

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static final OkHttpClient client = new OkHttpClient();

	static {
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
	}

	/** POST：请求体为json */
	public static Response httpPost(String url, String json) throws IOException {
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		// execute blocks until the response arrives, so this must not run on the main thread. The
		// caller owns the returned Response and must close its body.
		return client.newCall(request).execute();
	}

	/** GET：json作为查询参数jsonParams */
	public static Response httpGet(String url, String json) throws IOException {
		HttpUrl httpUrl = HttpUrl.parse(url).newBuilder().addQueryParameter("jsonParams", json).build();
		Request request = new Request.Builder().url(httpUrl).get().build();
		return client.newCall(request).execute();
	}
}
