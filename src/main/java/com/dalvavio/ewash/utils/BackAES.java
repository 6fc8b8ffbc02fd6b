/*
 * Encrypts and decrypts text with AES in ECB mode and PKCS5 padding, carrying the ciphertext as
 * Base64. Both directions stretch the seed into the key string with toMakekey and get the cipher
 * transformation from selectMod, so encrypt and decrypt must be given the same seed.
 */
package com.dalvavio.ewash.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BackAES {
	private static String algorithm = "AES";
	private static String transformation = "";
	// 填充方式
	private static String paddingScheme = "PKCS5Padding";
	private static int blockSize = 16;

	/**
	 * Returns null instead of throwing: any failure, from bad Base64 input or a wrong key to a
	 * padding error, is swallowed by the empty catch.
	 */
	static public String decrypt(String decryptText, String seed) {
		String key = toMakekey(seed,blockSize);
		String result = null;
		try {
			SecretKeySpec secretKey=new SecretKeySpec(key.getBytes("ASCII"),algorithm);
			Cipher cipher = Cipher.getInstance(selectMod());
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			byte[] newsrc = Base64.decode(decryptText.getBytes(), Base64.DEFAULT);
			byte[] Bout = cipher.doFinal(newsrc);
			result = new String(Bout, "utf-8");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 加密
	 * 
	 * @param clearText
	 * @param seed
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException 
	 */
	@SuppressLint("TrulyRandom")
	static public String encrypt(String clearText, String seed)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String key = toMakekey(seed,blockSize);
		Cipher cipher = Cipher.getInstance(selectMod());
		byte[] rawKey = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey,algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] result = cipher.doFinal(clearText.getBytes("utf-8"));
		// Base64.DEFAULT inserts line breaks into long output; decrypt decodes with the same flag.
		return Base64.encodeToString(result, Base64.DEFAULT);
	}

	// 判断模式的选择
	public static String selectMod() {
		// Also writes the built string into the shared transformation field, so that field holds
		// "AES/ECB/PKCS5Padding" only after the first call.
		transformation= algorithm + "/ECB/" + paddingScheme;
		return transformation;
	}
	// 补齐到16位
	public static String toMakekey(String seed, int blockSize){
		// Seeds at least blockSize long come back unchanged; shorter ones get the digits 0 through
		// 9 appended, then repeated 9s, until the length reaches blockSize. For seed "abc" and 16
		// this gives "abc0123456789999".
		String strNew = seed;
		int strLen = strNew.length();
		if(strLen < blockSize){
			int i =0;
			while(strLen < blockSize){
				StringBuffer sb = new StringBuffer();
				sb.append(strNew).append(i);
				strNew = sb.toString();
				strLen = strNew.length();
				i++;
				// Once i reaches 10 it drops back to 9, so each later pass appends a single '9'
				// and the length grows by exactly one per pass.
				if(i == 10){
					i--;
				}
			}
		}
		return strNew;
	}
	
}
