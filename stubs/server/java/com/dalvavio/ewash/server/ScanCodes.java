package com.dalvavio.ewash.server;

import com.dalvavio.ewash.server.State.Bike;
import com.dalvavio.ewash.server.State.Washer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The QR codes stuck on the world's washers and bikes, as the app's scanners read them: a link whose query is
 * "k=v&k=v" AES-encrypted (BackAES: ECB, PKCS5, the key padded by toMakekey, Base64) with two values, the device
 * code and its type: a washer's id and MAC ("0ZHDS…"), a bike's MAC and the business code ZI_XING_CHE. Each scanner
 * decrypts with its own key (CaptureWasherActivity "ewash", the others "YOUR_AES_KEY"), so the code is printed for one.
 */
class ScanCodes {

	static final String LINK = "http://qr.example/ewash/device?";

	/** The code on a washer or bike (by id or MAC) for a scanner that decrypts with {@code scannerKey}; null if none. */
	static String code(State s, String device, String scannerKey) {
		Washer w = s.washer(device);
		if (w != null)
			return LINK + encrypt("washerId=" + w.washerId + "&macAddress=" + w.macAddress, scannerKey);
		Bike b = s.bike(device);
		if (b != null)
			return LINK + encrypt("macAddress=" + b.macAddress + "&typeCode=ZI_XING_CHE", scannerKey);
		return null;
	}

	static String encrypt(String clear, String seed) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(seed).getBytes(StandardCharsets.US_ASCII), "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("no AES key can be made of " + seed, e);
		}
	}

	/** BackAES.toMakekey(seed, 16): digits 0…9 (then 9s) appended up to 16 characters. */
	static String key(String seed) {
		StringBuilder key = new StringBuilder(seed);
		for (int i = 0; key.length() < 16; i = Math.min(i + 1, 9))
			key.append(i);
		return key.toString();
	}
}
