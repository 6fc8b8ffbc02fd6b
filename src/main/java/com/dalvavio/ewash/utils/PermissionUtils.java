package com.dalvavio.ewash.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dalvavio.ewash.application.EApplication;

/**
 * Android 6.0 运行时权限
 */
public class PermissionUtils {

	/**
	 * Request codes for the permission requests below. They must stay distinct so each result can
	 * be told apart.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_LOCATION = 3;
	private static final int REQUEST_CALL_PHONE = 4;

	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static String[] PERMISSIONS_CAMERA = { Manifest.permission.CAMERA };
	private static String[] PERMISSIONS_LOCATION = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	/** 检查存储权限，没有则申请 */
	public static void verifyStoragePermission(Activity activity) {
		// Only the write permission is checked, but both read and write are requested together.
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		}
	}

	/** 检查相机权限，没有则申请 */
	public static void verifyCameraPermission(Activity activity) {
		if (!isCameraPermission(activity)) {
			activity.requestPermissions(PERMISSIONS_CAMERA, REQUEST_CAMERA);
		}
	}

	/** 检查定位权限，没有则申请 */
	public static void verifyLocationPermission(Activity activity) {
		// Fine location alone decides, but both fine and coarse are requested.
		if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION);
		}
	}

	/** 是否有拨打电话权限（6.0以下安装时已授予），没有则申请 */
	public static boolean verifyCallPhonePermission(Activity activity) {
		// The version test comes first and short-circuits, so the API 23 checkSelfPermission call
		// is never reached on older systems.
		if (EApplication.sdkVersion < 23 || activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// Returns false right after asking. The user's answer arrives later, so the caller has to
		// act again once it is granted.
		activity.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE);
		return false;
	}

	/** 是否有相机权限 */
	public static boolean isCameraPermission(Activity activity) {
		return activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}
}
