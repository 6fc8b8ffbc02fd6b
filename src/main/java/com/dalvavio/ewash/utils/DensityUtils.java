/*
 * Converts dp to pixels with the display density and sizes a QR code area as fixed fractions of
 * the screen's height and width.
 */
package com.dalvavio.ewash.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DensityUtils {

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 获取当前手机的屏幕参数
     * @param activity
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
    	DisplayMetrics metrics = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	return metrics;
    }
    
    /**
     * 二维码高度占照片比：0.496875
     * @param activity
     * @return 单位像素
     */
    public static int matrixHeightPx(Activity activity) {
    	// 固定使用"."作为小数点，保证能被Float.parseFloat解析
    	float floatValue = Float.parseFloat(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(0.496875F));
    	// The ".00" pattern rounds the ratio to two decimals, 0.496875 to 0.50, so a
    	// 1920-pixel-high screen yields 960.
    	return (int) (getDisplayMetrics(activity).heightPixels * floatValue);
    }
    /**
     * 二维码宽度占照片比：0.5402778
     * @param activity
     * @return 单位像素
     */
    public static int matrixWidthPx(Activity activity) {
    	// 固定使用"."作为小数点，保证能被Float.parseFloat解析
    	float floatValue = Float.parseFloat(new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)).format(0.5402778F));
    	// The ratio becomes 0.54; a 1080-pixel width gives 583.2, truncated to 583.
    	return (int) (getDisplayMetrics(activity).widthPixels * floatValue);
    }

    
    public static float scale(Context context){
    	return context.getResources().getDisplayMetrics().density;
    } 
}
