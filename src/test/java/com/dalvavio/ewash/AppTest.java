package com.dalvavio.ewash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EMainActivity;
import com.dalvavio.ewash.activity.ETypeActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.BusinessType;
import com.dalvavio.ewash.server.StandInServer;
import com.dalvavio.ewash.utils.BackAES;
import com.dalvavio.ewash.utils.MD5;
import com.dalvavio.ewash.utils.OkHttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Jobs run from the app's start against the stand-in server, which each test starts afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String SSO = "https://service.example/ewash/sysetting/ssoController/sso";

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start().useAsProxy();
		EApplication.globalData.clear(); // the buildings opened before, kept for the process, as a new process starts
		// the user has granted what the app asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Lets the requests still under way finish in this test, so that none answers into the next one; the services and screens the app left running end with it, as with its process. */
	@After
	public void stopServer() {
		waitFor(AppTest::answered);
		services.values().forEach(ServiceController::destroy);
		services.clear();
		screens.forEach(screen -> screen.pause().stop().destroy());
		screens.clear();
		waitFor(AppTest::answered);
		server.stop();
	}

	/** Whether every request the app sent has had its answer. */
	protected static boolean answered() {
		ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
	}

	/** Runs the main looper until the condition holds; the app's requests finish on AsyncTask's threads. */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 10000);
	}

	/** Runs the main looper until the condition holds, for at most that many milliseconds. */
	protected static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	/** Creates and shows the screen; it ends with the test, as with the app's process, and its timers with it. */
	protected static <T extends Activity> T open(ActivityController<T> screen) {
		screens.add(screen);
		return screen.setup().get();
	}

	/** The screen that {@code from} starts next (waiting for its requests), created and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = started(from);
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return open(Robolectric.buildActivity(type, intent));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that {@code from} starts next, waiting for its requests, without creating it. */
	protected static Intent started(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits for the toast that shows this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		assertTrue(view.performClick());
	}

	/** The text that the text view of this id shows. */
	protected static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the dialog the screen opens and returns it. */
	protected static AlertDialog waitForDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Sends one request the way the app's network layer does and returns the decrypted answer. */
	protected static JsonObject send(String url, int menuType, int cmd, JsonObject body) throws Exception {
		JsonObject request = new JsonObject();
		JsonObject head = new JsonObject();
		head.addProperty("menuType", menuType);
		head.addProperty("cmd", cmd);
		request.add("reqhead", head);
		request.add("body", body);
		String answer = OkHttpUtils.httpPost(url, request.toString()).body().string();
		return JsonParser.parseString(BackAES.decrypt(answer, "YOUR_AES_KEY")).getAsJsonObject();
	}

	/** An account of the world's first campus for one business, made by the server's SMS and register commands. */
	protected void register(String phone, String password, String businessType) throws Exception {
		JsonObject sms = new JsonObject();
		sms.addProperty("LOGIN_ACCOUNT", phone);
		sms.addProperty("SMS_TYPE", 1);
		send(SSO, 0, 2, sms);
		JsonObject body = new JsonObject();
		body.addProperty("LOGIN_ACCOUNT", phone);
		body.addProperty("LOGIN_PWD", MD5.StrMD5(password));
		body.addProperty("SMS_CODE", server.lastSmsCode(phone));
		body.addProperty("BUSINESS_TYPE", businessType);
		body.addProperty("MERCHANT_ID", 1);
		body.addProperty("WASHER_AREA_ID", 11);
		JsonObject answer = send(SSO, 0, 1027, body);
		assertTrue(answer.toString(), answer.getAsJsonObject("rsphead").get("svrcode").getAsInt() == 0);
	}

	/** Starts the app with its guide already seen; nobody is logged in, so it opens the login screen. */
	protected static Activity startApp() {
		RuntimeEnvironment.getApplication().getSharedPreferences("sc_reader", Context.MODE_PRIVATE)
				.edit().putBoolean("isGuide", true).commit();
		return next(open(Robolectric.buildActivity(EMainActivity.class)));
	}

	/** From the app's start, logs in on the login screen and returns that screen. */
	protected static Activity logIn(String phone, String password) {
		Activity login = startApp();
		type(login, R.id.loginPhoneInput, phone);
		type(login, R.id.passwordInput, password);
		click(login, R.id.loginButton);
		return login;
	}

	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/** Whether a service of this class is running. */
	protected static boolean running(Class<? extends Service> service) {
		return services.containsKey(service.getName());
	}

	/** Android's part for services: stops those the app stopped or that stopped themselves, and runs those it started. */
	@SuppressWarnings("unchecked")
	protected static boolean serve() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
		for (Intent i; (i = app.getNextStoppedService()) != null;) {
			ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
			if (c != null)
				c.destroy();
		}
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			String name = i.getComponent().getClassName();
			try {
				if (!services.containsKey(name))
					services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			services.get(name).withIntent(i).startCommand(0, 1);
		}
		return true;
	}

	/** Waits as {@link #waitFor} does, serving the app's services meanwhile. */
	protected static void serveUntil(BooleanSupplier condition) {
		waitFor(() -> {
			serve();
			return condition.getAsBoolean();
		});
	}

	/** The user, standing among the bikes of campus 11, logs in and picks the bike business: the bike home. */
	protected static BikeMainActivity bikeHome(String phone, String password) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9921);
		here.setLongitude(116.3102);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Activity next = next(logIn(phone, password));
		if (next instanceof ETypeActivity) { // the business chooser: the user taps the bike tile
			GridView types = next.findViewById(R.id.typeGrid);
			for (int i = 0; i < types.getAdapter().getCount(); i++)
				if ("ZI_XING_CHE".equals(((BusinessType) types.getAdapter().getItem(i)).getTypeCode()))
					types.performItemClick(null, i, i);
			Intent home = started(next);
			serve();
			next = open(Robolectric.buildActivity(BikeMainActivity.class, home));
		}
		return (BikeMainActivity) next;
	}
}
