/*
 * Renders a string as a QR code bitmap with ZXing and saves bitmaps to disk as PNG. The dp2px
 * method converts density-independent pixels into the pixel size that createQRCode asks the
 * encoder for.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class BitmapUtils {
	public static Bitmap createQRCode(Context context,String str) throws WriterException {
		int width = dp2px(context, 672);
		int height = dp2px(context, 672);
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// The requested size is half of 672dp in pixels, so at a density of 2.0 the 1344px value
		// becomes a 672x672 request.
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, width/2, height/2, hst);
		// 把二维码写入一个数组中，false表示白色，true表示黑色
		width = matrix.getWidth();
		height = matrix.getHeight();

		// Cells left at zero are fully transparent, not white, so only the set modules are drawn,
		// as opaque black.
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// 判断当前点是否为黑色
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;

				}

			}
		}

		// 生成bitmap，并设置像素数据
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public static int dp2px(Context context, int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, context.getResources().getDisplayMetrics());
	}

	public static void saveBitmap(Bitmap bitmap,String fileDir,String fileName) {
		File file = new File(fileDir,fileName);
		// Any file already at this path is removed first, so the PNG replaces it.
		if(file.exists()){
			file.delete();
		}
		FileOutputStream out;
		try{
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 has no effect. A FileNotFoundException or
			// IOException is caught and not reported, so the caller gets no sign of failure.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) { 
			
		} catch (IOException e) { 
		}
	}
}
