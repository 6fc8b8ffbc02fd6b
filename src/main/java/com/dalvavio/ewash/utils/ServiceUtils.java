/*
 * Starts and stops the bike background services by class through the given context. Only the
 * location service has a start method here.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.ewash.service.BikeLocationService;
import com.dalvavio.ewash.service.BikeStatusListenerService;

/**
 * 启动/停止自行车的后台服务
 */
public class ServiceUtils {

	/** 启动自行车定位服务 */
	public static void startBikeLocationService(Context context) {
		context.startService(new Intent(context, BikeLocationService.class));
	}

	/** 停止自行车定位服务 */
	public static void stopBikeLocationService(Context context) {
		context.stopService(new Intent(context, BikeLocationService.class));
	}

	/** 停止自行车状态监听服务 */
	public static void stopBikeStatusListenerService(Context context) {
		context.stopService(new Intent(context, BikeStatusListenerService.class));
	}

	/** 停止所有服务 */
	public static void stopAllService(Context context) {
		// Stops the status listener before the location service. Stopping a service that is not
		// running has no effect.
		stopBikeStatusListenerService(context);
		stopBikeLocationService(context);
	}
}
