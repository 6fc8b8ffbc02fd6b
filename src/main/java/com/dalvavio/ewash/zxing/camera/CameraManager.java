/*
 * Keeps one process-wide camera. init creates the instance once, and openDriver opens the camera
 * onto a surface. startPreview and stopPreview bracket frame delivery, and while previewing,
 * requestPreviewFrame and requestAutoFocus route one frame or one focus result to a handler
 * through the shared callback objects.
 */
package com.dalvavio.ewash.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理：打开/关闭相机，预览，取帧，自动聚焦，闪光灯
 */
public final class CameraManager {

	/**
	 * Set by init; get returns null until init has run.
	 */
	private static CameraManager cameraManager;

	private final PreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;
	private Camera camera;
	/**
	 * Keeps start and stop from reaching the camera twice in a row; frame and focus requests are
	 * ignored while it is false.
	 */
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		previewCallback = new PreviewCallback();
		autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * 打开相机并把预览显示到surface上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewFormat(android.graphics.ImageFormat.NV21);
			camera.setParameters(parameters);
			// Rotates only the displayed preview for portrait; frame bytes given to callbacks keep
			// the sensor orientation.
			camera.setDisplayOrientation(90);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			// Drops the stored handler references, so a frame arriving late is not forwarded to
			// the old handler.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * 请求一帧预览数据，帧到达后以 message(what, width, height, data) 发给handler
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// One-shot: each request yields at most one frame, so the caller must ask again for
			// the next.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * 开关闪光灯，返回闪光灯是否打开
	 */
	public boolean toggleFlashlight() {
		if (camera == null) {
			return false;
		}
		Camera.Parameters parameters = camera.getParameters();
		// The new state is the opposite of whether torch mode is on now; any other mode, including
		// null, counts as off, so the torch is turned on.
		boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
		return on;
	}

	/**
	 * 用整帧的Y平面构建ZXing亮度源
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The crop covers the whole frame unmirrored; only the first width*height bytes, the Y
		// plane of NV21, are read as luminance.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
