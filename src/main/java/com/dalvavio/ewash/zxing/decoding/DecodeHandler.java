/*
 * Runs the scan loop on a Handler. The constructor configures the ZXing reader and starts the
 * preview, and each restart requests one frame and an autofocus. A frame that fails to decode asks
 * for the next one, while a hit moves to SUCCESS and hands the result and a thumbnail to the
 * screen. Messages act only in PREVIEW, and DONE stops every restart.
 */
package com.dalvavio.ewash.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码界面的解码Handler：向相机要预览帧，用ZXing解码，把结果交给界面
 * 认识 R.id.restart_preview / R.id.decode_failed（重新开始预览和解码）
 */
abstract class DecodeHandler extends Handler {

	/**
	 * Private codes this handler gives CameraManager, so frame and focus results come back here as
	 * these messages.
	 */
	private static final int DECODE = 1;
	private static final int AUTO_FOCUS = 2;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	/** 解码成功，交给界面 */
	interface OnDecoded {
		void handleDecode(Result result, Bitmap barcode);
	}

	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private final OnDecoded onDecoded;
	private final Runnable drawViewfinder;
	/**
	 * Starts at SUCCESS, so nothing is decoded until restartPreviewAndDecode moves the state to
	 * PREVIEW.
	 */
	private State state = State.SUCCESS;

	/** 开始预览并解码；界面的 handleDecode / drawViewfinder 经 onDecoded / drawViewfinder 调用 */
	DecodeHandler(Vector<BarcodeFormat> decodeFormats, String characterSet, OnDecoded onDecoded, Runnable drawViewfinder) {
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// With no formats given, only QR codes are looked for.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
		this.onDecoded = onDecoded;
		this.drawViewfinder = drawViewfinder;
		// CameraManager.init must have run before construction, since get() is used directly.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE) {
			if (state == State.PREVIEW) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		} else if (message.what == AUTO_FOCUS) {
			// Each focus result asks for another focus while scanning continues, so the camera
			// keeps refocusing.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
		} else if (message.what == R.id.restart_preview || message.what == R.id.decode_failed) {
			restartPreviewAndDecode();
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		removeMessages(DECODE);
		removeMessages(AUTO_FOCUS);
		removeMessages(R.id.restart_preview);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Once DONE, restart messages are ignored, so a late one cannot reopen scanning.
		if (state != State.DONE) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(this, DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			drawViewfinder.run();
		}
	}

	/**
	 * 解码一帧预览数据（NV21，宽width高height），失败则再要一帧
	 */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 本帧没有二维码
		} finally {
			// Runs after every frame, hit or miss, so state kept from one decodeWithState call
			// does not carry into the next.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			// Leaving PREVIEW drops further frame and focus results until a restart message
			// arrives.
			state = State.SUCCESS;
			int[] pixels = source.renderThumbnail();
			int w = source.getThumbnailWidth();
			Bitmap barcode = Bitmap.createBitmap(pixels, 0, w, w, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			onDecoded.handleDecode(rawResult, barcode);
		} else {
			CameraManager.get().requestPreviewFrame(this, DECODE);
		}
	}
}
