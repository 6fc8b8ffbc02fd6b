package com.dalvavio.ewash.utils;

import java.io.File;

public class Constants {
	public static String screenWidthKey = "screenWidth";
	public static String screenHeightKey = "screenHeight";
	public static String SCREEN_WIDTH_KEY = "screenWidth";
	public static String SCREEN_HEIGHT_KEY = "screenHeight";
	public static String SCREEN_WIDTH = "screenWidth";
	public static String SCREEN_HEIGHT = "screenHeight";
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/** 主页选择菜单 */
	public static String homeChoiseMenuKey = "homeChoiseMenu";
	public static String homeChoiseMenuAltKey = "homeChoiseMenu";

	public static String provinceNameKey = "provinceName";
	public static String cityNameKey = "cityName";
	public static String cityCodeKey = "cityCode";
	public static String countyCodeKey = "countyCode";
	public static String KEY_PROVINCE = "provinceName";
	public static String KEY_CITY = "cityName";
	public static String KEY_CITY_CODE = "cityCode";
	public static String KEY_AD_CODE = "countyCode";
	public static String KEY_AREA_CODE = "countyCode";
	public static String AREA_CODE = "countyCode";
	
	public static String addressFragmentKey = "addressFragment";
	
	public static int loadingCount = 0;
	public static int errorCount = 0;

	public final static String appRootPath = FileUtils.getSdPath()
			+ File.separator + "sc" + File.separator + "ewash";

	public final static String imageCachePath = appRootPath + File.separator
			+ "cacheimg";
	public final static String IMAGE_CACHE_DIR = imageCachePath;
	public final static String dataCachePath = appRootPath + File.separator
			+ "cache";
	public final static String logDirPath = appRootPath + File.separator
			+ "logs/";

}
