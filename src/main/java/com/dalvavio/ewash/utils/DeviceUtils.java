/*
 * Collects device identifiers for getUserDeviceInfo: MAC address, IMEI, IMSI, model, OS version
 * and carrier code. MAC, IMEI and IMSI are cached in static fields, where an empty string means
 * not yet looked up; IMEI falls back to the MAC, and the MAC falls back from Wi-Fi info to
 * scanning network interfaces. Missing permissions or failures give placeholders such as "0" or
 * "00-00-00-00-00-00" rather than exceptions.
 */
package com.dalvavio.ewash.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {
	public static final String TAG = DeviceUtils.class.getName();
	/**
	 * Filled only with a real address; the all-zero fallback is not cached, so a later call tries
	 * again.
	 */
	private static String macAddressCache = "";
	private static String imeiCache = "";
	private static String imsiCache = "";

	/**
	 * 获取手机的mac地址
	 * 
	 * @return mac地址(XX-XX-XX-XX-XX-XX格式),若没有返回空字符串""
	 */
	public static String getHardwareAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			if (null != en) {
				// 通过反射调用NetworkInterface.getHardwareAddress
				Class<?> clazz = Class.forName("java.net.NetworkInterface");
				Method m = clazz.getMethod("getHardwareAddress");
				// Returns on the first interface whose hardware address call yields a byte array;
				// interfaces returning null are skipped.
				while (en.hasMoreElements()) {
					NetworkInterface networkInterface = en.nextElement();
					Object obj = m.invoke(networkInterface);
					if (obj instanceof byte[]) {
						byte[] hardwareAddressBytes = (byte[]) obj;

						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < hardwareAddressBytes.length - 1; i++) {
							sb.append(getMAChex(hardwareAddressBytes[i]));
							sb.append("-");
						}
						// The last byte is appended without a trailing dash, giving the form
						// XX-XX-XX-XX-XX-XX.
						sb.append(getMAChex(hardwareAddressBytes[hardwareAddressBytes.length - 1]));

						return sb.toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取设备imei
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {

		if (!TextUtils.isEmpty(imeiCache)) {
			return imeiCache;
		}

		if (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
			try {

				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null
						&& telephonyManager.getDeviceId() != null) {
					imeiCache = telephonyManager.getDeviceId();
				} else {

					// Without a device ID, the MAC address stands in and goes into the same cache.
					imeiCache = getMACAddress(context);

				}

				if (TextUtils.isEmpty(imeiCache)) {
					// The "0" placeholder is cached too, so later calls return it without asking
					// again; the no-permission and exception paths below return "0" without
					// caching.
					imeiCache = "0";
				}

				return imeiCache;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return "0";
	}

	/**
	 * 获取设备imsi
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {

		if (!TextUtils.isEmpty(imsiCache)) {
			return imsiCache;
		}

		if (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
			try {

				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The check uses the device ID, but the subscriber ID is what gets stored; if the
				// manager or device ID is null, the still-empty cache is returned as an empty
				// string.
				if (telephonyManager != null
						&& telephonyManager.getDeviceId() != null) {
					imsiCache = telephonyManager.getSubscriberId();

					if (TextUtils.isEmpty(imsiCache)) {
						imsiCache = "0";
					}

				}

				return imsiCache;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return "0";
	}

	/**
	 * 获取手机的mac地址
	 * 
	 * @return mac地址(XX-XX-XX-XX-XX-XX格式)
	 */
	public static String getMACAddress(Context context) {

		if (!TextUtils.isEmpty(macAddressCache)) {
			return macAddressCache;
		}

		String strMacAddr = "00-00-00-00-00-00";
		if (PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
			try {
				WifiManager manager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = manager.getConnectionInfo();
				if (wifiInfo != null) {

					strMacAddr = wifiInfo.getMacAddress();
					if (strMacAddr != null && strMacAddr.length() > 0) {
						macAddressCache = strMacAddr;
						return strMacAddr;
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Reached when permission is missing, Wi-Fi gives no address, or an exception occurred.
		strMacAddr = getHardwareAddress();
		if (strMacAddr != null && strMacAddr.length() > 0) {
			macAddressCache = strMacAddr;
		} else {
			strMacAddr = "00-00-00-00-00-00";
		}

		return strMacAddr;
	}

	private static String getMAChex(byte b) {
		// Masking with 0xFF turns a negative byte into 0 to 255; "00" is prefixed and the last two
		// characters kept, so 0x0A gives "0A" and -1 gives "FF".
		String result = Integer.toHexString((0x000000FF & b)).toUpperCase(
				Locale.getDefault());
		result = "00" + result;
		int len = result.length();
		return result.substring(len - 2, len);
	}

	/**
	 * 获取设备型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 返回运营商类型
	 */
	public static int getProviders(Context context) {
		// 获取移动，联通，电信的提供商
		int type = 4;// 默认值为4
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String provide = telephonyManager.getSubscriberId();
			System.out.println(provide);
			// Matches the IMSI prefix: 46000 or 46002 give 1, 46001 gives 2, 46003 gives 3,
			// anything else 4. A null subscriber ID or missing permission throws and also leaves
			// 4.
			if (provide.startsWith("46000") || provide.startsWith("46002")) {
				// 中国移动
				type = 1;
			} else if (provide.startsWith("46001")) {
				// 中国联通
				type = 2;
			} else if (provide.startsWith("46003")) {
				// 中国电信
				type = 3;
			} else {
				type = 4;
			}

		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * 返回系统版本号
	 */
	public static String getSDKVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static Map<String, Object> getUserDeviceInfo(Context context) {
		// CARRIER and OS_TYPE hold Integers, the rest come from the getters above or WifiUtils.
		// The MAC is looked up before the IMEI, so an IMEI fallback to the MAC reuses the cached
		// value.
		Map<String, Object> userDeviceInfo = new HashMap<String, Object>();
		// 版本号
		userDeviceInfo.put("DEVICE_VERSION", getSDKVersion());
		// Mac
		userDeviceInfo.put("MAC_ADDRESS", getMACAddress(context));
		// Model
		userDeviceInfo.put("DEVICE_NAME", getModel());
		// 运营商
		userDeviceInfo.put("CARRIER", getProviders(context));
		// IMEI
		userDeviceInfo.put("IMEI", getIMEI(context));
		// 联网类型
		userDeviceInfo.put("NET_TYPE", WifiUtils.getCurrentNetWorkType(context));
		// IMSI
		userDeviceInfo.put("IMSI", getIMSI(context));
		// OS_TYPE:1代表为Android
		userDeviceInfo.put("OS_TYPE", 1);
		return userDeviceInfo;
	}
}
