package com.dalvavio.ewash.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dalvavio.ewash.activity.capture.CaptureWasherActivity;

import java.util.Vector;

/**
 * CaptureWasherActivity 的解码Handler
 */
public final class CaptureWasherActivityHandler extends DecodeHandler {

	private final CaptureWasherActivity activity;

	public CaptureWasherActivityHandler(CaptureWasherActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(decodeFormats, characterSet);
		this.activity = activity;
		start();
	}

	@Override
	void handleDecode(Result result, Bitmap barcode) {
		activity.handleDecode(result, barcode);
	}

	@Override
	void drawViewfinder() {
		activity.drawViewfinder();
	}
}
