/*
 * Wraps one shared Gson instance that converts objects and lists to JSON and back.
 */
package com.dalvavio.ewash.utils;

import com.dalvavio.ewash.bean.BusinessType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Json与对象之间的转换
 */
public class GsonUtils {

	private static Gson gson = new Gson();

	/** 对象转为json */
	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

	/** 列表转为json */
	public static String objectToJsons(List list) {
		return gson.toJson(list);
	}

	/** json转为对象 */
	public static <T> T jsonToObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/** json转为业务类型列表 */
	public static List<BusinessType> jsonToListsBusinessType(String json) {
		// The anonymous TypeToken subclass keeps the generic List<BusinessType> type at runtime,
		// so the elements come back as BusinessType objects.
		return gson.fromJson(json, new TypeToken<List<BusinessType>>() {
		}.getType());
	}
}
