/*
 * Builds the display options for image loading. They set a loading placeholder, a default picture
 * for empty or failed loads, and disk caching always on, with memory caching chosen by the caller.
 */
package com.dalvavio.ewash.utils;

import android.graphics.Bitmap;

import com.dalvavio.ewash.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载的显示参数
 */
public class UniversalLoaderUtils {

	/**
	 * @param cacheInMemory 是否缓存在内存中
	 */
	public static DisplayImageOptions optionsLoading(boolean cacheInMemory) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_picture_loading)
				.showImageForEmptyUri(R.drawable.default_picture)
				.showImageOnFail(R.drawable.default_picture)
				.cacheInMemory(cacheInMemory).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
