package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.capture.CaptureAreaActivity;
import com.dalvavio.ewash.activity.capture.CaptureTypeActivity;
import com.dalvavio.ewash.activity.capture.CaptureWasherActivity;
import com.dalvavio.ewash.activity.capture.CaptureWasherNewActivity;
import com.dalvavio.ewash.activity.wash.WashTypeMainboardActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Scanning QR codes: the camera hands preview frames of codes that ZXing itself drew to the real capture screens. */
public class ScanTest extends AppTest {

	private static final int WIDTH = 640, HEIGHT = 480; // Robolectric's camera preview size
	/** The key CaptureWasherActivity decrypts codes with; every other scanner uses the server's. */
	static final String WASHER_SCANNER_KEY = "ewash", KEY = "YOUR_AES_KEY";

	/** The phone is on silent: no beep (Robolectric's MediaPlayer cannot read the placeholder sound's descriptor). */
	@Before
	public void silent() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	@After
	public void closeCamera() {
		if (CameraManager.get() != null)
			CameraManager.get().closeDriver();
	}

	@Test
	public void registeringByScanningADeviceFillsInItsCampus() throws Exception {
		Activity login = startApp();
		click(login, R.id.registerText);
		Activity register = next(login);
		click(register, R.id.loginButton);
		Intent request = shadowOf(register).peekNextStartedActivity();
		CaptureAreaActivity capture = camera(register);
		show(capture, server.qrCode("100001", KEY));
		returnResult(register, request, capture);
		waitFor(() -> "示例大学".equals(textOf(register, R.id.titleText_1e7)));
		assertEquals("洗衣机", textOf(register, R.id.hintText_1e1));
		type(register, R.id.phoneEdit, "13800000052");
		TextView getCode = register.findViewById(R.id.cancelButton);
		getCode.performClick();
		waitFor(() -> !getCode.getText().toString().equals("获取验证码"));
		type(register, R.id.codeEdit, server.lastSmsCode("13800000052"));
		type(register, R.id.nameEdit, "secret2");
		click(register, R.id.confirmButton);
		assertEquals(EHomeActivity.class.getName(), started(register).getComponent().getClassName());
		assertEquals(11, server.state().accounts.get("13800000052").campusId);
	}

	@Test
	public void scanningAWasherOnTheHomeTabOpensItsProgrammes() throws Exception {
		register("13800000053", "secret3", "XI_YI_JI");
		Activity home = next(logIn("13800000053", "secret3"));
		click(home, R.id.wash_button);
		CaptureWasherActivity capture = camera(home);
		show(capture, server.qrCode("100001", WASHER_SCANNER_KEY));
		assertProgrammesOf("100001", started(capture));
	}

	@Test
	public void theOtherScannerLooksPastAnUnreadableFrameAndOpensAWashersProgrammes() throws Exception {
		register("13800000054", "secret4", "XI_YI_JI");
		Activity home = next(logIn("13800000054", "secret4"));
		click(home, R.id.uploadButton);
		CaptureWasherNewActivity capture = camera(home);
		show(capture, null);
		assertSame(seen, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(capture).peekNextStartedActivity());
		show(capture, server.qrCode("0ZHDS100003", KEY));
		assertProgrammesOf("100003", started(capture));
	}

	@Test
	public void theOtherScannerTakesABikeCodeToTheBikeSide() throws Exception {
		register("13800000055", "secret5", "XI_YI_JI");
		Activity home = next(logIn("13800000055", "secret5"));
		click(home, R.id.uploadButton);
		CaptureWasherNewActivity capture = camera(home);
		show(capture, server.qrCode("200001", KEY));
		AlertDialog bind = dialog();
		assertEquals("您还没有绑定自行车校区'示例大学'确认绑定么", shadowOf(bind).getMessage().toString());
		assertEquals("确定", bind.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(BikeMainActivity.class.getName(), started(capture).getComponent().getClassName());
		assertEquals(11, server.state().binding(server.state().accounts.get("13800000055"), "ZI_XING_CHE").merchantAreaId);
	}

	/** Codes a scanner cannot use get its message, and after it is closed the scanner looks again. */
	@Test
	public void codesAScannerCannotUseShowItsMessage() throws Exception {
		register("13800000056", "secret6", "XI_YI_JI");
		Activity home = next(logIn("13800000056", "secret6"));
		click(home, R.id.wash_button);
		CaptureWasherActivity capture = camera(home);
		show(capture, "https://example.com/hello"); // not a device code
		assertEquals("二维码无效，请扫描洗衣机上的二维码", closeDialog());
		show(capture, server.qrCode("100002", KEY)); // printed for the other scanners' key
		assertEquals("二维码无效，请扫描洗衣机上的二维码", closeDialog());
		show(capture, server.qrCode("200001", WASHER_SCANNER_KEY)); // a bike: the server knows no such washer
		assertEquals("未找到该洗衣机，请扫描正确的二维码", closeDialog());
		assertNull(shadowOf(capture).peekNextStartedActivity());
	}

	@Test
	public void theTypeScannerFillsInTheNumberOfAFaultyBike() throws Exception {
		BikeMainActivity home = bikeHome();
		click(home, R.id.btn_bike_exception);
		Activity report = next(home);
		click(report, R.id.scan_button);
		Intent request = shadowOf(report).peekNextStartedActivity();
		CaptureTypeActivity capture = camera(report);
		show(capture, server.qrCode("200001", KEY));
		returnResult(report, request, capture);
		assertEquals("0000001", textOf(report, R.id.reasonEdit)); // the bike's MAC B00000000001 without its first 5
	}

	/** A bike user of campus 11 who gave a real name and paid the deposit logs in and picks the bike business. */
	private BikeMainActivity bikeHome() throws Exception {
		register("13800000057", "secret7", "ZI_XING_CHE");
		server.state().accounts.get("13800000057").iccid = "110101199001011234";
		server.state().accounts.get("13800000057").isZxcDeposit = 1;
		BikeMainActivity home = bikeHome("13800000057", "secret7");
		waitFor(() -> serve() && home.findViewById(R.id.btn_start_bike).getVisibility() == View.VISIBLE);
		return home;
	}

	/** The intent opens the programme list of that washer with the world's three programmes. */
	static void assertProgrammesOf(String washerId, Intent intent) {
		assertEquals(WashTypeMainboardActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(washerId, ((WasherPay) intent.getSerializableExtra("washerPay")).getWasherId());
		assertEquals(3, ((List<?>) intent.getSerializableExtra("washMainboards")).size());
	}

	/** The dialog seen last (one the screen under the scanner showed, or one already handled). */
	private static AlertDialog seen;

	/** The next dialog the scanner shows. */
	static AlertDialog dialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != seen);
		seen = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(seen.isShowing());
		return seen;
	}

	/** Closes the message on screen with its only button and lets the scanner look again (2 s on); the message. */
	static String closeDialog() {
		AlertDialog dialog = dialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return message;
	}

	/** Hands the result that the capture screen finished with back to the screen that asked for it. */
	static void returnResult(Activity caller, Intent request, Activity capture) {
		waitFor(capture::isFinishing);
		shadowOf(caller).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** The capture screen that {@code from} started, with its camera surface created. */
	static <T extends Activity> T camera(Activity from) {
		T capture = next(from);
		seen = ShadowAlertDialog.getLatestAlertDialog();
		SurfaceView surface = capture.findViewById(R.id.previewSurface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		assertNotNull("camera open", ReflectionHelpers.getField(CameraManager.get(), "camera"));
		return capture;
	}

	/** Holds a QR code of that text (or, for null, a blank wall) in front of the camera for one frame. */
	static void show(Activity capture, String text) throws Exception {
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 255);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0); // one pixel a module
			int scale = 4, left = (WIDTH - code.getWidth() * scale) / 2, top = (HEIGHT - code.getHeight() * scale) / 2;
			for (int y = 0; y < code.getHeight() * scale; y++)
				for (int x = 0; x < code.getWidth() * scale; x++)
					if (code.get(x / scale, y / scale))
						frame[(top + y) * WIDTH + left + x] = 0;
		}
		shadowOf(ReflectionHelpers.<Camera>getField(CameraManager.get(), "camera")).invokePreviewCallback(frame);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
