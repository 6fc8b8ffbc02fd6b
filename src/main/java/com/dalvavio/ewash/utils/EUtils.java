/*
 * Static helpers that turn loose Object values into strings and numbers, format dates and
 * decimals, keep a focused view above the soft keyboard, and work out the charge and remaining
 * wash time for a WasherDetail. The parsers swallow exceptions and return 0 or null instead of
 * throwing, so callers must treat those values as missing.
 */
package com.dalvavio.ewash.utils;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.manager.UserManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class EUtils {

	// 验证字符是否为空
	public static boolean checkNull(Object str) {
		// Returns true when the value is non-null and has non-whitespace text, so "  " gives
		// false.
		boolean flag = true; // 不为空
		if (str == null || "".equals(str.toString().trim())) {
			flag = false;// 为空
		}
		return flag;
	}
	// 获取字符
	public static String getStr(Object str) {
		String rStr = "";
		// Only the empty string is screened before trimming, so "  ab " yields "ab" and null
		// yields "".
		if (str != null && !"".equals(str)) {
			rStr = str.toString().trim();
		}
		return rStr;
	}

	// 获取double
	public static double getDouble(Object str) {
		double rdounle = 0;
		try {
			// Concatenation turns null into "null", which fails to parse and falls back to 0.
			rdounle = Double.parseDouble(str + "");
		} catch (Exception e) {
			rdounle = 0;
		}
		return rdounle;
	}

	// 获取long
	public static long getLong(Object str) {
		long rdounle = 0;
		try {
			// Goes through getStr, so surrounding spaces are trimmed first, while "12.5" or a
			// value beyond the long range gives 0.
			rdounle = Long.parseLong(EUtils.getStr(str));
		} catch (Exception e) {
			rdounle = 0;
		}
		return rdounle;
	}

	// 获取int
	public static int getInteger(Object str) {
		int rdounle = 0;
		try {
			// Unlike getLong, nothing is trimmed here, so " 7" fails and returns 0.
			rdounle = Integer.parseInt(str + "");
		} catch (Exception e) {
			rdounle = 0;
		}
		return rdounle;
	}

	/**
	 * 按格式转换日期为字符串
	 * @param date:日期 formatStr:格式
	 * @return 失败:null 成功:转换结果
	 */
	public static String formatDateToStr(Date date, String formatStr) {
		String dateString = null;
		try {
			// An invalid pattern throws here, so the method returns null, just as it does for a
			// null date.
			SimpleDateFormat sf = new SimpleDateFormat(formatStr);
			if (date != null) {
				dateString = sf.format(date);
			}
		} catch (Exception e) {
		}
		return dateString;
	}

	/**
	 * 根据格式转换为日期
	 * @param date:日期 str:格式
	 * @return 失败:null 成功:转换结果
	 */
	public static Date formatStrToDate(Object date, String str) {
		Date dateDate = null;
		try {
			SimpleDateFormat sf = new SimpleDateFormat(str);
			if (date != null) {
				dateDate = sf.parse(date.toString());
			}
		} catch (Exception e) {
		}
		return dateDate;
	}

	public static double locationFormat(double deviceLatitude, int i) {
		// Locale.US with no grouping keeps the output as plain digits with a '.', so parseDouble
		// can read it back; 31.2345678 with i=4 becomes 31.2346.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(i);
		return Double.parseDouble(nf.format(deviceLatitude));
	}
	
	/**
	 * 保留几位小数
	 * @param deviceLatitude
	 * @param i
	 * @return
	 */
	public static String locationFormat2(double deviceLatitude, int i) {
		// Whole values print without decimals, so 3.0 gives "3". Other values use the default
		// locale, which may add grouping separators or a comma decimal.
		if((Math.round(deviceLatitude) - deviceLatitude) == 0){
			return String.valueOf((long)deviceLatitude);
		}
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(i);
		return nf.format(deviceLatitude);
	}
	/**
	 * list以某个分割转String
	 */
	public static String listToString(List stringList, String tag) {
		StringBuilder result = new StringBuilder();
		// An empty list gives an empty string; the tag goes only between elements.
		for (int i = 0; i < stringList.size(); i++) {
			result.append(stringList.get(i));
			if (i < stringList.size() - 1) {
				result.append(tag);
			}
		}
		return result.toString();
	}
	/**
	 * 控制底部键盘遮挡
	 */
	public static void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// The listener stays registered, so this check runs on every layout pass
						// of root.
						if (!scrollToView.hasFocus()) {
							root.scrollTo(0, 0);
							return;
						}
						Rect rect = new Rect();
						root.getWindowVisibleDisplayFrame(rect);// 获取root在窗体的可视区域
						int rootInvisibleHeight = root.getRootView().getHeight()
								- rect.bottom;// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						// 若不可视的区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							// The hidden-height threshold of 100 is in pixels. With the view's top
							// at 900, a height of 60 and a visible bottom of 800, root scrolls by
							// 160; a value of zero or less leaves the scroll as it is.
							if (srollHeight > 0) {
								root.scrollTo(0, srollHeight);
							}
						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);
						}
					}
				});
	}
	/**
	 * 最多保留两位小数输出
	 * @param d
	 * @return
	 */
	public static String formatDouble(double d) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(d);
	}
	/**
	 * 保留一位小数输出
	 * @param d
	 * @return
	 */
	public static String formatDouble1(double d) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		return nf.format(d);
	}
	/**
	 * 保留两位小数输出
	 * @param d
	 * @return
	 */
	public static String formatDouble2(double d) {
		 // The pattern always gives two decimals, so 3.1 becomes "3.10".
		 return new DecimalFormat("######0.00").format(d);
	}
	/**
	 * 按计费时长计算金额
	 * @param Charge
	 * @param upTme
	 * @param startTime
	 * @return
	 */
	public static double chargeTotal(double Charge,int upTme,String startTime) {
		long beginDate =  DateUtils.getBetweenToFen(startTime, DateUtils.getCurrentTime());
		int b = 0;
		// Rounds the elapsed count from getBetweenToFen up to whole blocks of upTme, so 25 with
		// upTme 10 gives 3 blocks, or 3 times Charge. An upTme of zero throws ArithmeticException.
		if (beginDate % upTme == 0) {
			b = (int)(beginDate/upTme);
		}else {
			b = (int)(beginDate/upTme) +1;
		}
		// At least one block is always charged, even when no time has elapsed.
		if (b == 0) {
			b = 1;
		}
		return b * Charge;
	}
	/**
	 * 根据服务器返回的洗衣状态计算当前洗衣状态
	 * @param washerDetail
	 * @param sdf
	 * @return
	 */
	public static WasherDetail clientHomeWasherDetail(WasherDetail washerDetail,SimpleDateFormat sdf) {
		String startWashingTime = washerDetail.getStartWashingTime();
		String sysTime = washerDetail.getSysTime();
		Date startDate = null;
		Date currentDate = null;
		int surpluseTime = 0;
		// If either time fails to parse, no field is changed and the object comes back as given.
		try {
			startDate = sdf.parse(startWashingTime);
			currentDate = sdf.parse(sysTime);
			// The division is integral, so the elapsed minutes are truncated before Math.ceil is
			// applied: 150000 ms gives 2.
			surpluseTime =  (int) Math.ceil((currentDate.getTime() - startDate.getTime()) / (1000 * 60));
			surpluseTime = washerDetail.getExpectedWorkingTime() - surpluseTime;
			// The passed object is changed in place, and that same instance is returned.
			washerDetail.setSurplusTime(surpluseTime);
			washerDetail.setLocalStartTime(DateUtils.getCurrentTime());
			Calendar calendar = Calendar.getInstance();
			// The end time is the device's current time plus the remaining minutes, while the
			// elapsed part came from the server's sysTime.
			calendar.add(Calendar.MINUTE, surpluseTime);
			washerDetail.setLocalEndTime(sdf.format(new Date(calendar.getTimeInMillis())));
			washerDetail.setIdentify(UserManager.getUserName(EApplication.appContext));
			washerDetail.setWasherStatus(1);
		} catch (Exception e) {
		}
		return washerDetail;
	}
}
