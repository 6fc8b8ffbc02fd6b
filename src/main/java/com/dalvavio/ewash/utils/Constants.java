/*
 * Holds shared keys, screen-size and counter fields that other code reads and updates, plus
 * storage paths under the external storage root.
 */
package com.dalvavio.ewash.utils;

import java.io.File;

public class Constants {
	public static String screenWidthKey = "screenWidth";
	public static String screenHeightKey = "screenHeight";
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/** 主页选择菜单 */
	public static String homeChoiseMenuKey = "homeChoiseMenu";
	/**
	 * Holds the same string as homeChoiseMenuKey.
	 */
	public static String homeChoiseMenuAltKey = "homeChoiseMenu";

	public static String provinceNameKey = "provinceName";
	public static String cityNameKey = "cityName";
	public static String cityCodeKey = "cityCode";
	public static String countyCodeKey = "countyCode";
	
	public static String addressFragmentKey = "addressFragment";
	
	public static int loadingCount = 0;
	public static int errorCount = 0;

	/**
	 * Computed once when the class loads, from FileUtils.getSdPath(); the other paths below nest
	 * inside it.
	 */
	public final static String appRootPath = FileUtils.getSdPath()
			+ File.separator + "sc" + File.separator + "ewash";

	public final static String imageCachePath = appRootPath + File.separator
			+ "cacheimg";
	public final static String dataCachePath = appRootPath + File.separator
			+ "cache";
	public final static String logDirPath = appRootPath + File.separator
			+ "logs/";

}
