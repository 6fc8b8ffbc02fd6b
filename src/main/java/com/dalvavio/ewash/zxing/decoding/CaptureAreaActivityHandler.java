/*
 * Binds DecodeHandler's scan loop to CaptureAreaActivity: its handleDecode receives results, and
 * its drawViewfinder runs on every restart.
 */
package com.dalvavio.ewash.zxing.decoding;

import com.google.zxing.BarcodeFormat;
import com.dalvavio.ewash.activity.capture.CaptureAreaActivity;

import java.util.Vector;

/**
 * CaptureAreaActivity 的解码Handler
 */
public final class CaptureAreaActivityHandler extends DecodeHandler {

	public CaptureAreaActivityHandler(CaptureAreaActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(decodeFormats, characterSet, activity::handleDecode, activity::drawViewfinder);
	}
}
