package com.dalvavio.ewash.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dalvavio.ewash.activity.capture.CaptureWasherNewActivity;

import java.util.Vector;

/**
 * CaptureWasherNewActivity 的解码Handler
 */
public final class CaptureWasherNewActivityHandler extends DecodeHandler {

	private final CaptureWasherNewActivity activity;

	public CaptureWasherNewActivityHandler(CaptureWasherNewActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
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
