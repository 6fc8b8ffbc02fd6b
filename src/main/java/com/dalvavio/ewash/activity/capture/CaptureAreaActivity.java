/*
 * Scans a QR code with the camera and returns a device's address and type to the caller. The
 * camera opens in onResume when the preview surface already exists, otherwise in surfaceCreated.
 * Opening creates a CaptureAreaActivityHandler that decodes frames and calls handleDecode.
 * handleDecode beeps, vibrates and passes the text to handleScanResult, which decrypts the part
 * after "?" and either finishes with result code 1 or shows a dialog whose confirm restarts the
 * preview. onPause stops the decode handler and closes the camera driver, so each resume starts
 * afresh.
 */
package com.dalvavio.ewash.activity.capture;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.databinding.CaptureBinding;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.utils.BackAES;
import com.dalvavio.ewash.utils.PermissionUtils;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.zxing.camera.CameraManager;
import com.dalvavio.ewash.zxing.decoding.CaptureAreaActivityHandler;
import com.dalvavio.ewash.zxing.decoding.InactivityTimer;
import com.dalvavio.ewash.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class CaptureAreaActivity extends ZhdsActivity implements SurfaceHolder.Callback,TaskHandler.OnNetSuccessListener {
	private CaptureAreaActivityHandler decodeHandler;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
	 * once or to wait for the surface callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private CaptureBinding binding;

	private ViewfinderView viewfinder;

	private View backButton;
	private ImageView touchIcon;
	private FrameLayout previewContainer;

	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.capture);
	}

	@Override
	public void findViews() {
		previewContainer = (FrameLayout) findViewById(R.id.capture_container);
		viewfinder = binding.viewfinder;
		backButton = findViewById(R.id.top_mask);
		touchIcon = (ImageView) findViewById(R.id.close);
	}

	@Override
	public void setListeners() {
		previewContainer.setOnTouchListener(new SwipeBackListener(CaptureAreaActivity.this));
		// 返回按钮按下与抬起时切换图标
		backButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event unconsumed, so the click listener below still
				// finishes the activity.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					touchIcon.setBackgroundResource(R.drawable.title_back);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					touchIcon.setBackgroundResource(R.drawable.title_back_down);
				}
				return false;
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		binding.flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is chosen from the boolean that toggleFlashlight returns after
				// switching the light.
				if (CameraManager.get().toggleFlashlight()) {
					binding.flashButton.setText(getResources().getString(
							R.string.enable_flash));

				} else {
					binding.flashButton.setText(getResources().getString(
							R.string.disable_flash));

				}
			}
		});
	}

	@Override
	public void initData() {
		// CameraManager is initialized here, during onCreate, before onResume calls
		// CameraManager.get().
		CameraManager.init(getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	/**
	 * 取景器
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	public Handler getDecodeHandler() {
		return decodeHandler;
	}

	public void drawViewfinder() {
		viewfinder.drawViewfinder();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (decodeHandler != null) {
			// The decode handler is stopped before the driver closes and then cleared, so
			// initCamera builds a new one on the next resume.
			decodeHandler.quitSynchronously();
			decodeHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// From API level 23 the camera permission must be granted at runtime, so it is checked on
		// each resume.
		if(EApplication.sdkVersion >= 23) {
			PermissionUtils.verifyCameraPermission(this);
		}
		SurfaceHolder surfaceHolder = binding.previewSurface.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent and vibrate modes turn it off, while
		// vibration stays enabled.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;
	}

	/**
	 * 解码处理结果
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		playBeepAndVibrate();
		inactivityTimer.onActivity();
		String resultString = result.getText();
		handleScanResult(resultString);
	}

	/**
	 * 打开相机并创建解码Handler
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			if(!PermissionUtils.isCameraPermission(this)) {
				Toast.makeText(this, getResources().getString(R.string.camera_permission_not_allowed),
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		// An existing handler is kept, so a second initCamera call during the same resume does not
		// start a second decoder.
		if (decodeHandler == null) {
			decodeHandler = new CaptureAreaActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}


	public void handleScanResult(String result) {
		String[] params = null;
		// The text after the first "?" (the whole text when there is none) is decrypted and split
		// on "&", and each piece keeps what follows its first "=": a decrypted "mac=AB12&type=3"
		// gives ["AB12", "3"].
		if (result != null && !result.trim().equals("")) {
			try {
				String key = "YOUR_AES_KEY";
				String uri = BackAES.decrypt(result.substring(result.indexOf("?") + 1, result.length()), key);

				if(uri != null && !uri.trim().equals("")) {
					String[] tempparams = uri.split("&");
					params = new String[tempparams.length];
					for(int i = 0; i < tempparams.length; i++) {
						String datas = tempparams[i];
						params[i] = datas.substring(datas.indexOf("=") + 1, datas.length());
					}
				}
			} catch (Exception e) {
				// A decryption or parsing failure leaves params null, which leads to the
				// wrong-device dialog.
				e.printStackTrace();
			}
		}
		// Exactly two values are accepted, address first and type second; one or three values,
		// empty input or failed decryption all show the wrong-device dialog.
		if (params != null && params.length == 2) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("macAddress", params[0]);
			returnIntent.putExtra("type", params[1]);
			// The caller receives result code 1 with the macAddress and type extras.
			setResult(1, returnIntent);
			finish();
		} else {
			showConfirmDialog(getString(R.string.tip_wrong_device));
		}
	}

	private void showConfirmDialog(String message) {
		EwashMaterialDialog
				.createConfirmMaterialDialog(
						this,
						"提示",
						message,
						null,
						getResources().getString(R.string.confirm),
						new EwashMaterialDialog.ConfirmCancelListener() {

							@Override
							public void onConfirm() {
								// Confirming asks the decode handler to restart the preview so
								// scanning continues after a rejected code.
								decodeHandler.sendEmptyMessageAtTime(R.id.restart_preview, 2000);
							}


							@Override
							public void onCancel() {

							}
						}).show();
	}

	/**
	 * 初始化提示音
	 */
	private void initBeep() {
		// The player is built once and only when the beep is enabled; an IOException leaves it
		// null, so playBeepAndVibrate plays no sound.
		if (playBeep && mediaPlayer == null) {
			// 在音乐流上播放提示音
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer
						.setDataSource(file.getFileDescriptor(),
								file.getStartOffset(),
								file.getLength());
				// The descriptor can be closed once the data source is set.
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms on each decoded code while vibrate is set, which onResume always
			// does.
			vibrator.vibrate(200);
		}
	}

	/**
	 * 初始化播放器完成监听事件
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {

			// Rewinding after each playback lets the next start play the beep from the beginning.
			mediaPlayer.seekTo(0);

		}
	};

	/**
	 * Both network callbacks are empty; this screen sends no requests of its own.
	 */
	@Override
	public void isNetSuccess(Object result) {

	}

	@Override
	public void isErrorSuccess(Object result) {

	}
}
