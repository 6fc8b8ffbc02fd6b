/*
 * Binds DecodeHandler's scan loop to CaptureWasherActivity: its handleDecode receives results, and
 * its drawViewfinder runs on every restart.
 */
package com.dalvavio.ewash.zxing.decoding;

import com.google.zxing.BarcodeFormat;
import com.dalvavio.ewash.activity.capture.CaptureWasherActivity;

import java.util.Vector;

/**
 * CaptureWasherActivity 的解码Handler
 */
public final class CaptureWasherActivityHandler extends DecodeHandler {

	public CaptureWasherActivityHandler(CaptureWasherActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(decodeFormats, characterSet, activity::handleDecode, activity::drawViewfinder);
	}
}
