/*
 * Static helpers for the app's stored user state, split over two stores. Flags, screen size, the
 * login account and the push registration id live in the "sc_reader" SharedPreferences. Per-user
 * data (user info, photo, times, business types, bike location, advertisement lists) lives in the
 * ACache obtained for the current user name. getUserName resolves that name from
 * EApplication.userName, loading the LOGIN_ACCOUNT preference on first use. saveUserCache, which
 * writes both, therefore decides which account later per-user reads and writes use.
 */
package com.dalvavio.ewash.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.AdvSort;
import com.dalvavio.ewash.bean.Advertisement;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.bean.CouponObject;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.cache.ACache;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GpsUtils;
import com.dalvavio.ewash.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户工具类
 *
 */
public class UserManager {

    /**
     * Mode 0 is Context.MODE_PRIVATE. In these three getters, missing keys read as false, 0 or an
     * empty string.
     */
    public static boolean getSharedPreferencesBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("sc_reader", 0);
        return sp.getBoolean(key, false);
    }

    public static int getSharedPreferencesInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("sc_reader", 0);
        return sp.getInt(key, 0);
    }

    public static String getSharedPreferencesString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("sc_reader", 0);
        return sp.getString(key, "");
    }

    /**
     * Constants.screenHeight caches the preference in memory, and 0 counts as unset, so while the
     * stored value is also 0 every call reads preferences again. The width getter below works the
     * same way.
     */
    public static int getSharedScreenHeight(Context context) {
        if (Constants.screenHeight == 0) {
            Constants.screenHeight = getSharedPreferencesInt(context, Constants.screenHeightKey);
        }
        return Constants.screenHeight;
    }

    public static int getSharedScreenWidth(Context context) {
        if (Constants.screenWidth == 0) {
            Constants.screenWidth = getSharedPreferencesInt(context, Constants.screenWidthKey);
        }
        return Constants.screenWidth;
    }

    /**
     * commit() writes synchronously and blocks the caller until the write finishes; the other
     * setters behave the same way.
     */
    public static void setSharedPreferencesBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sc_reader", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setSharedPreferencesInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sc_reader", 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setSharedPreferencesString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sc_reader", 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setSharedPreferencesLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sc_reader", 0).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Stores the current epoch milliseconds as a string under SYS_TIME in the user's cache;
     * getSysTime parses it back with EUtils.getLong.
     */
    public static void saveSysTime(Context context) {
        String userName = getUserName(context);
        if(EUtils.checkNull(userName)){
            ACache.get(userName).put("SYS_TIME", "" + System.currentTimeMillis());
        }
    }

    public static Long getSysTime(Context context) {
        String userName = getUserName(context);
        if (userName != null) {
            Long systime = 0L;
            systime = EUtils.getLong(ACache.get(userName).getAsString("SYS_TIME"));
            return systime;
        }
        return 0L;
    }


    public static void saveHour(Context context,int hour) {
        String userName = getUserName(context);
        if(EUtils.checkNull(userName)){
            ACache.get(userName).put("HOUR", "" + hour);
        }
    }

    /**
     * Returns 0 when getUserName yields null; otherwise it parses the cached HOUR string with
     * EUtils.getInteger.
     */
    public static Integer getHour(Context context) {
        String userName = getUserName(context);
        if (userName != null) {
            Integer hour = 0;
            hour = EUtils.getInteger(ACache.get(userName).getAsString("HOUR"));
            return hour;
        }
        return 0;
    }

    /**
     * The in-memory EApplication.userInfo wins. The cache is read only when that is null, and the
     * result is not stored back, so each such call reads the cache again.
     */
    public static UserInfo getUserCache(Context context) {
        if (EApplication.userInfo != null) {
            return EApplication.userInfo;
        } else {

            // 获取用户信息
            String userName = getUserName(context);
            if (EUtils.checkNull(userName)) {
                return (UserInfo) ACache.get(userName).getAsObject(
                        "USERINFO");
            }
            return null;
        }
    }

    /**
     * The login account becomes both the ACache name and the LOGIN_ACCOUNT preference.
     * EApplication.userName is set directly, so getUserName returns this account without reading
     * preferences. EApplication.userInfo is not set here; initDate loads it.
     */
    public static void saveUserCache(Context context, UserInfo user) {
        // 设置登陆状态
        setSharedPreferencesBoolean(context, "IS_LOGIN", true);
        ACache.get(user.getLoginAccount()).put("USERINFO", user);
        EApplication.userName = user.getLoginAccount();
        setSharedPreferencesString(context, "LOGIN_ACCOUNT", user.getLoginAccount());
    }

    /**
     * Loads the stored account's USERINFO into EApplication.userInfo, so getUserCache can answer
     * from memory; it leaves EApplication.userName untouched.
     */
    public static void initDate(Context context) {
        // 获取当前用户名
        String accout = UserManager.getSharedPreferencesString(context, "LOGIN_ACCOUNT");
        // 获取用户信息
        UserInfo selectUserInfo = (UserInfo) ACache.get(accout).getAsObject("USERINFO");
        EApplication.userInfo = selectUserInfo;
    }

    // 获取用户名
    public static String getUserName(Context context) {
        // Only null triggers the preference read, so once the static value is set, even to the
        // empty default, it is reused until other code replaces it.
        if (EApplication.userName == null) {
            EApplication.userName = getSharedPreferencesString(context, "LOGIN_ACCOUNT");
        }
        return EApplication.userName;
    }

    public static void saveUserPhoto(Context context, Bitmap bitmap) {

        // When EUtils.checkNull rejects the name, the LOGIN_ACCOUNT preference is read directly.
        // The bitmap is then written under whichever name results.
        String userName = getUserName(context);
        if(!EUtils.checkNull(userName))
            userName = getSharedPreferencesString(context, "LOGIN_ACCOUNT");
        ACache.get(userName).put("USER_PHOTO", bitmap);
    }

    public static Bitmap getUserPhoto(Context context) {
        String userName = getUserName(context);
        if (userName != null) {
            return ACache.get(userName).getAsBitmap("USER_PHOTO");
        }
        return null;
    }

    public static void saveAllBusinessType(Context context,String jsonString) {
        String userName = getUserName(context);
        if(EUtils.checkNull(userName)){
            ACache.get(userName).put("ALL_BUSINESS_TYPE", jsonString);
        }
    }

    public static List<BusinessType> getAllBusinessType(Context context) {
        String userName = getUserName(context);
        String jsonString = null;
        if (EUtils.checkNull(userName)) {
            jsonString = ACache.get(userName).getAsString("ALL_BUSINESS_TYPE");
        }
        // Without a name that EUtils.checkNull accepts, jsonString stays null and is still passed
        // to GsonUtils.jsonToListsBusinessType.
        return GsonUtils.jsonToListsBusinessType(jsonString);
    }

    public static void saveBusinessType(Context context, BusinessType businessType) {
        String userName = getUserName(context);
        if(EUtils.checkNull(userName)){
            ACache.get(userName).put("BUSINESS_TYPE", businessType);
        }
    }

    public static BusinessType getBusinessType(Context context) {
        String userName = getUserName(context);
        if (EUtils.checkNull(userName)) {
            BusinessType type = (BusinessType) ACache.get(userName).getAsObject("BUSINESS_TYPE");
            return type;
        }
        return null;
    }

    /**
     * Stores a location as "latitude-longitude", so 31.2 and 121.5 become "31.2-121.5". The first
     * location is always stored. Later ones replace it only when GpsUtils.calculateLineDistance,
     * given 30.0F, the stored point and the new one, returns true.
     */
    public static void saveBikeLatLng(Context context, double latitude,double longitude) {
        String userName = getUserName(context);
        if(EUtils.checkNull(userName)){
            LatLng originLatlng = getBikeLatLng(context);
            if(originLatlng != null){
                if(GpsUtils.calculateLineDistance(context,30.0F,originLatlng,new LatLng(latitude,longitude))){
                    String locStr = latitude+"-"+longitude;
                    ACache.get(userName).put("BIKE_LATLNG", locStr);
                }
            }else{
                String locStr = latitude+"-"+longitude;
                ACache.get(userName).put("BIKE_LATLNG", locStr);
            }
        }
    }

    public static LatLng getBikeLatLng(Context context) {
        LatLng latlng = null;
        String userName = getUserName(context);
        if (EUtils.checkNull(userName)) {
            String loc = ACache.get(userName).getAsString("BIKE_LATLNG");
            if(EUtils.checkNull(loc)){
                // Splits the stored string on '-' and parses the first two parts with
                // EUtils.getDouble as latitude and longitude.
                String[] locArr = loc.split("-");
                latlng = new LatLng(EUtils.getDouble(locArr[0]), EUtils.getDouble(locArr[1]));
            }
        }
        return latlng;
    }

    /**
     * Kept in the shared preferences rather than the per-user cache, so the value is not tied to
     * an account. EJpushReceiver and RegistrationIdTask write it here.
     */
    public static void saveUserRegistrationId(Context context,String registrationId){
        SharedPreferences.Editor editor = context.getSharedPreferences("sc_reader", 0).edit();
        editor.putString("REGISTRATION_ID", registrationId);
        editor.commit();
    }

    public static String getUserRegistrationId(Context context){
       return context.getSharedPreferences("sc_reader", 0).getString("REGISTRATION_ID", "");
    }

    /**
     * A null or empty list is ignored, so any previously stored list stays in place.
     */
    public static void saveUserBusinessType(Context context, List<BusinessType> typeList) {
        String userName = getUserName(context);
        if(EUtils.checkNull(userName) && (typeList != null && typeList.size() > 0))
            ACache.get(userName).put("USER_BUSINESS_TYPE", (Serializable) typeList);
    }

    public static List<BusinessType> getUserBusinessType(Context context) {
        List<BusinessType> typeList = null;
        String userName = getUserName(context);
        if (EUtils.checkNull(userName)) {
            typeList = (List<BusinessType>) ACache.get(userName).getAsObject("USER_BUSINESS_TYPE");
        }
        return typeList;
    }

    public static void saveAdvertisements(Context context, List<Advertisement> advertisements) {
        String userName = getUserName(context);
        if (EUtils.checkNull(userName)) {
            // Removes the old entry before putting the new list under the same key; the coupon and
            // AdvSort savers below follow the same pattern.
            ACache.get(userName).remove("ADVERTISEMENT");
            ACache.get(userName).put("ADVERTISEMENT", (Serializable) advertisements);
        }
    }

    /**
     * Overload that stores coupon objects under a key the caller chooses instead of ADVERTISEMENT.
     */
    public static void saveAdvertisements(Context context, String key, List<CouponObject> couponObjects) {
        String userName = getUserName(context);
        if (EUtils.checkNull(userName)) {
            ACache.get(userName).remove(key);
            ACache.get(userName).put(key, (Serializable) couponObjects);
        }
    }

    public static void saveAdvSorts(Context context, String key, List<AdvSort> advSorts) {
        String userName = getUserName(context);
        if (EUtils.checkNull(userName)) {
            ACache.get(userName).remove(key);
            ACache.get(userName).put(key, (Serializable) advSorts);
        }
    }

    /**
     * With a usable user name, a missing entry yields an empty list; without one, the result is
     * null.
     */
    public static List<AdvSort> getAdvSorts(Context context, String key) {
        String userName = getUserName(context);
        List<AdvSort> advSorts = null;
        if (EUtils.checkNull(userName)) {
            advSorts = (List<AdvSort>) ACache.get(userName).getAsObject(key);
            if (advSorts == null)
                advSorts = new ArrayList<AdvSort>();
        }
        return advSorts;
    }

    /**
     * Unlike getAdvSorts, a missing entry comes back as null rather than an empty list.
     */
    public static List<Advertisement> getAdvertisements(Context context) {
        String userName = getUserName(context);
        List<Advertisement> advertisements = null;
        if (EUtils.checkNull(userName)) {
            advertisements = (List<Advertisement>) ACache.get(userName).getAsObject("ADVERTISEMENT");
            if (advertisements == null)
                advertisements = null;
        }
        return advertisements;
    }

}
