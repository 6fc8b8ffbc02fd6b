/*
 * Checks each EditText against the rule at the same index and shows a toast for the first failure
 * only.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入校验：rules[i] 对应 editTexts[i]
 * 1 不能为空；6 至少6位；11 手机号码（1开头的11位数字）
 */
public class ValidateUtils {

	private static final int RULE_NOT_EMPTY = 1;
	private static final int RULE_MIN_LENGTH = 6;
	private static final int RULE_PHONE = 11;

	/**
	 * @param type 调用处均为0
	 */
	public static boolean viewValidate(Context context, int type, int[] rules, EditText... editTexts) {
		// Pairs stop at the shorter array, so extra fields or rules go unchecked. Rule values
		// other than 1, 6 and 11 accept any text.
		for (int i = 0; i < editTexts.length && i < rules.length; i++) {
			// Text is trimmed first, so "  12345 " counts as five characters and fails rule 6.
			String text = editTexts[i].getText().toString().trim();
			String error = null;
			switch (rules[i]) {
			case RULE_NOT_EMPTY:
				if (text.length() == 0)
					error = "输入内容不能为空";
				break;
			case RULE_MIN_LENGTH:
				if (text.length() < 6)
					error = text.length() == 0 ? "输入内容不能为空" : "输入内容不能少于6位";
				break;
			case RULE_PHONE:
				if (!text.matches("1\\d{10}"))
					error = "请输入正确的手机号码";
				break;
			}
			if (error != null) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
}
