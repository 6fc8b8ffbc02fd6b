/*
 * Binds DecodeHandler's scan loop to CaptureWasherNewActivity: its handleDecode receives results,
 * and its drawViewfinder runs on every restart.
 */
package com.dalvavio.ewash.zxing.decoding;

import com.google.zxing.BarcodeFormat;
import com.dalvavio.ewash.activity.capture.CaptureWasherNewActivity;

import java.util.Vector;

/**
 * CaptureWasherNewActivity 的解码Handler
 */
public final class CaptureWasherNewActivityHandler extends DecodeHandler {

	public CaptureWasherNewActivityHandler(CaptureWasherNewActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(decodeFormats, characterSet, activity::handleDecode, activity::drawViewfinder);
	}
}
