/*
 * Converts GPS coordinates into the AMap coordinate system and compares straight-line distances
 * between points. The two calculateLineDistance overloads have opposite senses: one reports that a
 * distance is exceeded, the other that a bike lies within it, after converting its GPS position
 * with gps2LatLng.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.CoordinateConverter.CoordType;
import com.amap.api.maps.model.LatLng;
import com.dalvavio.ewash.bean.BikeInfo;

public class GpsUtils {
	//判断两个经纬度之间的距离是否超过给定距离
	public static boolean calculateLineDistance(Context context,float distance, LatLng latLng1, LatLng latLng2) {
		//重新格式化经纬度
		double latitude1 = EUtils.locationFormat(latLng1.latitude,6);
		double longitude1 = EUtils.locationFormat(latLng1.longitude,6);
		double latitude2 = EUtils.locationFormat(latLng2.latitude,6);
		double longitude2 = EUtils.locationFormat(latLng2.longitude,6);
		// Both points go through EUtils.locationFormat with 6 before measuring; the result is true
		// only when the distance is strictly greater than distance.
		LatLng point1 = new LatLng(latitude1, longitude1);
		LatLng point2 = new LatLng(latitude2, longitude2);
		float actualDistance = AMapUtils.calculateLineDistance(point1, point2);
		if (actualDistance > distance) {
			return true;
		}else {
			return false;
		}
	}
	//判断两个经纬度之间的距离是否在给定距离之内
	public static boolean calculateLineDistance(Context context,float distance, LatLng latLng1, BikeInfo latLng2) {
		// Only the bike position is converted from GPS; latLng1 is measured as given. A distance
		// equal to the limit counts as within.
		float actualDistance = AMapUtils.calculateLineDistance(latLng1, GpsUtils.gps2LatLng(context, latLng2));
		if (actualDistance <= distance) {
			return true;
		}else {
			return false;
		}
	}
	//把一个gps格式的坐标点转换成高德地图格式
	public static LatLng gps2LatLng(Context context,double latitude,double longitude){
		double latitude1 = EUtils.locationFormat(latitude,10);
		double longitude1 = EUtils.locationFormat(longitude,10);
		LatLng  sourceLatLng = new LatLng(latitude1, longitude1);
		// The converter is set with from(GPS) and coord before convert(); the result is formatted
		// with 8, where the BikeInfo version below uses 10.
		CoordinateConverter converter  = new CoordinateConverter(context);
		// CoordType.GPS 待转换坐标类型
		converter.from(CoordType.GPS);
		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return new LatLng(EUtils.locationFormat(desLatLng.latitude,8),EUtils.locationFormat(desLatLng.longitude,8));
	}
	public static LatLng gps2LatLng(Context context,BikeInfo bikeInfo){
		LatLng  sourceLatLng = new LatLng(EUtils.locationFormat(bikeInfo.getDeviceLatitude(),10), EUtils.locationFormat(bikeInfo.getDeviceLongitude(),10));
		CoordinateConverter converter  = new CoordinateConverter(context);
		// CoordType.GPS 待转换坐标类型
		converter.from(CoordType.GPS);
		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return new LatLng(EUtils.locationFormat(desLatLng.latitude,10),EUtils.locationFormat(desLatLng.longitude,10));
	}
}
