/*
 * Turns bitmaps into bytes, either as JPEG encoded to Base64 text or as raw PNG bytes.
 */
package com.dalvavio.ewash.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换
 */
public class ImageUtils {

	/** 图片转为Base64字符串（JPEG） */
	public static String imageToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// Base64.DEFAULT inserts line breaks into the output, so long images yield multi-line
		// text.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** 图片转为字节数组（PNG） */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
