/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, or null if hashing fails.
 */
package com.dalvavio.ewash.utils;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5 {

	/** 返回32位小写十六进制的MD5值 */
	public static String StrMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps each byte non-negative, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
