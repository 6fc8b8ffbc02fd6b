/*
 * Drives the bike side of the app end to end under Robolectric against the test server. It uses
 * the base class's helpers to start the app, log in, pick the bike business and run the main
 * looper while waiting. Each test first shapes server state directly: it registers the account,
 * sets deposit, balance or annual-pass fields, advances the server clock or locks bikes. It then
 * checks what the screens show and what the server recorded. The helpers here unlock a bike,
 * produce finished or ongoing rides, press dialog buttons and walk the drawer menu. lastAsk waits
 * out a pay screen's late poll so its answer stays inside the test that caused it.
 */
package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.AlbumActivity;
import com.dalvavio.ewash.activity.recharge.BikeImmediateRechargeActivity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import java.io.File;
import java.util.Arrays;
import com.dalvavio.ewash.activity.user.ModifyPasswordActivity;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import android.os.Looper;
import java.time.Duration;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalvavio.ewash.activity.capture.CaptureBikeActivity;
import com.dalvavio.ewash.activity.zixingche.BikeAmountActivity;
import com.dalvavio.ewash.manager.BikePathManager;
import com.dalvavio.ewash.zxing.camera.CameraManager;
import com.dalvavio.ewash.activity.zixingche.BikePathActivity;
import com.dalvavio.ewash.activity.zixingche.BikePayActivity;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.service.BikeStatusListenerService;
import com.dalvavio.ewash.server.BikeCommands;
import com.dalvavio.ewash.server.State;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The bike side, from the app's start. */
public class BikeTest extends AppTest {

	/**
	 * The masked 139****0009 checked by the home test comes from this number, keeping its first
	 * three and last four digits.
	 */
	static final String PHONE = "13900000009", PWD = "secret9";
	static final String MAIN = "https://server.example/ewash/mi/mainController/main";

	/** A bike user of campus 11, standing among its bikes, logs in and picks the bike business: the bike home. */
	protected BikeMainActivity bikeHome() throws Exception {
		// Tests that registered first, to change the account before opening the app, arrive here
		// with an account and skip a second registration.
		if (account() == null)
			register(PHONE, PWD, "ZI_XING_CHE");
		return bikeHome(PHONE, PWD);
	}

	/** The paying screen's poller asks once more, up to 15 s after its first ask, and shows its success again: waits for that answer, so that it stays in this test. */
	static void lastAsk(String toast) {
		// Counts toasts instead of reading the latest text, because the repeated success toast has
		// the same text as the first one.
		int shown = ShadowToast.shownToastCount();
		// Needs both a new toast and no request in flight. The 20-second limit covers the poller's
		// delay of up to 15 seconds.
		waitFor(() -> ShadowToast.shownToastCount() > shown && answered(), 20000);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	protected static int markers(Activity activity, int mapId) {
		// Markers currently on the visible map, the user's own position included.
		return ((MapView) activity.findViewById(mapId)).getMap().getMapScreenMarkers().size();
	}

	@Test
	public void homeShowsMyPlaceTheCampusBikesAndTheMenu() throws Exception {
		BikeMainActivity home = bikeHome();
		// serveUntil keeps starting the services the home screen asks for while it waits for the
		// three markers.
		serveUntil(() -> markers(home, R.id.bike_map_view) == 3); // me and the two bikes
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_start_bike).getVisibility());
		click(home, R.id.ximgHead);
		assertTrue(home.findViewById(R.id.bike_main_drawer).isShown());
		assertEquals("139****0009", ((TextView) home.findViewById(R.id.statusText_bc)).getText().toString());
		// A new account's bike balance, shown with two decimals and the 元 suffix.
		assertEquals("0.00元", ((TextView) home.findViewById(R.id.ali_button)).getText().toString());
	}

	/** The user's account on the stand-in server. */
	protected State.Account account() {
		// Null until register has run for PHONE in this test, since every test starts a fresh
		// server.
		return server.state().accounts.get(PHONE);
	}

	/** Presses a button of the dialog on screen. */
	protected static void press(int which) {
		// Waits only for some dialog to be showing and presses the latest one, so each dialog must
		// be answered before the next one opens.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
	}

	/** The user unlocks a bike of campus 11 (the server's answer). */
	protected JsonObject unlock(String device) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("DEVICE_CODE", device);
		body.addProperty("ACCOUNT_ID", account().accountId);
		body.addProperty("MERCHANT_AREA_ID", 11);
		// menuType 11 with command 1300 on the main endpoint; the whole answer is returned so
		// callers can check rsphead.svrcode.
		return send(MAIN, 11, 1300, body);
	}

	/** A ride on bike 200001 that began {@code minutes} ago and ended now, unpaid (the rider locked the bike). */
	protected void rideEnded(int minutes) throws Exception {
		// svrcode 0 is the success value that register also checks.
		assertEquals(0, unlock("200001").getAsJsonObject("rsphead").get("svrcode").getAsInt());
		// The server's clock measures the ride, not the device's; 45 minutes moves it by 2,700,000
		// ms.
		server.advanceClock(minutes * 60000L);
		// Locking on the server ends the ride unpaid, as a rider locking the bike by hand would.
		BikeCommands.lock(server.state(), "200001");
	}

	/** A user with the deposit paid, riding bike 200002, opens the bike home. */
	protected BikeMainActivity rideUnderWay() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		// Unlike rideEnded, this unlock's answer is not checked.
		unlock("200002");
		return bikeHome();
	}

	@Test
	public void rentingNeedsTheDepositWhichAlipayPays() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		// With an id number already on the account, the start button goes straight to the amount
		// screen instead of the real-name dialog that the scanning test meets.
		account().iccid = "110101199001011234";
		BikeMainActivity home = bikeHome();
		serveUntil(() -> home.findViewById(R.id.btn_start_bike).getVisibility() == View.VISIBLE);
		click(home, R.id.btn_start_bike);
		Activity amount = next(home);
		assertEquals(BikeAmountActivity.class, amount.getClass());
		RecyclerView options = amount.findViewById(R.id.amountList);
		waitFor(() -> options.getChildCount() == 2); // deposit, annual pass
		assertEquals("199", ((TextView) options.getChildAt(0).findViewById(R.id.deposit_price)).getText().toString());
		options.getChildAt(0).findViewById(R.id.radio_deposit).performClick();
		// Sets the answer of the next Alipay payment; these tests use 9000 for a completed
		// payment.
		PayTask.answerNext("9000");
		click(amount, R.id.layout_top); // Alipay
		waitFor(amount::isFinishing);
		assertEquals(1, (int) account().isZxcDeposit);
		// The local user cache is updated as well, not only the server account.
		assertEquals(1, (int) UserManager.getUserCache(amount).getIsZxcDeposit());
		lastAsk("充值成功");
	}

	@Test
	public void aFinishedRideIsPaidByAlipay() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		rideEnded(45);
		BikeMainActivity home = bikeHome();
		press(DialogInterface.BUTTON_POSITIVE); // "you have an unpaid ride: pay?"
		Activity pay = next(home);
		assertEquals(BikePayActivity.class, pay.getClass());
		assertEquals("2.0", ((TextView) pay.findViewById(R.id.titleText_21b)).getText().toString()); // 2 × 30 min at 1 元
		pay.findViewById(R.id.ali_button).performClick(); // Alipay
		PayTask.answerNext("9000");
		click(pay, R.id.pay_button);
		waitFor(pay::isFinishing);
		JsonObject status = new JsonObject();
		status.addProperty("ACCOUNT_ID", account().accountId);
		// No bikeWorking in the status answer means no ride is left open or unpaid.
		assertTrue(send(MAIN, 11, 1303, status).getAsJsonObject("body").get("bikeWorking") == null);
		lastAsk("支付成功");
	}

	@Test
	public void aRideCannotBePaidFromATooSmallBalance() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		account().ziXingCheAmount = 1.5;
		rideEnded(31); // 2 元
		BikeMainActivity home = bikeHome();
		press(DialogInterface.BUTTON_POSITIVE);
		Activity pay = next(home);
		click(pay, R.id.pay_button); // the bike balance is the first way to pay
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& pay.getString(R.string.zixingche_balance_something_wrong).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The failed attempt takes nothing from the balance.
		assertEquals(1.5, account().ziXingCheAmount, 0);
	}

	@Test
	public void aRideInProgressShowsTimeAndCostAndLockingItOpensPayment() throws Exception {
		BikeMainActivity home = rideUnderWay();
		press(DialogInterface.BUTTON_POSITIVE); // "you are riding: see the route?"
		Activity ride = next(home);
		assertEquals(BikePathActivity.class, ride.getClass());
		// A ride that has only just begun already shows 1元, the charge for its first 30-minute
		// block.
		assertEquals("1元", ((TextView) ride.findViewById(R.id.tv_totalCharge)).getText().toString());
		assertEquals("B00000000002", ((TextView) ride.findViewById(R.id.tv_macAddress)).getText().toString());
		// 61 minutes falls in the third 30-minute block, so the pay screen below shows 3.0 at 1 元
		// per block.
		server.advanceClock(61 * 60000L);
		BikeCommands.lock(server.state(), "200002"); // the rider locks the bike, before the status service's next look
		// The ride screen learns of the lock through the status service, which serveUntil keeps
		// running, and then starts the pay screen.
		serveUntil(() -> shadowOf(ride).peekNextStartedActivity() != null);
		Activity pay = next(ride);
		assertEquals(BikePayActivity.class, pay.getClass());
		assertEquals("3.0", ((TextView) pay.findViewById(R.id.titleText_21b)).getText().toString());
	}

	@Test
	public void lockingARideWhoseRouteIsNotShownStopsTheStatusService() throws Exception {
		rideUnderWay();
		press(DialogInterface.BUTTON_NEGATIVE); // "you are riding: see the route?"
		BikeCommands.lock(server.state(), "200002"); // the rider locks the bike, before the status service's first look
		// The test waits for the start first, since waiting only for the service's absence would
		// pass before it ever started.
		serveUntil(() -> running(BikeStatusListenerService.class));
		serveUntil(() -> !running(BikeStatusListenerService.class));
	}

	@Test
	public void openingTheBikeHomeAgainDuringARideKeepsOneStatusPoller() throws Exception {
		BikeMainActivity home = rideUnderWay();
		press(DialogInterface.BUTTON_NEGATIVE); // "you are riding: see the route?"
		serveUntil(() -> running(BikeStatusListenerService.class));
		open(Robolectric.buildActivity(BikeMainActivity.class, home.getIntent())); // the rider opens the bike home again
		press(DialogInterface.BUTTON_NEGATIVE); // it restarts the status service
		// Counts live threads whose stack holds a StatusPollTask frame. Exactly one means the
		// restart replaced the earlier poller instead of adding a second.
		serveUntil(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().endsWith("$StatusPollTask"))).count() == 1);
	}

	@Test
	public void rentingAsksTheRealNameThenScansAndUnlocksTheBike() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		BikeMainActivity home = bikeHome();
		serveUntil(() -> home.findViewById(R.id.btn_start_bike).getVisibility() == View.VISIBLE);
		click(home, R.id.btn_start_bike);
		// The real-name dialog is already open because the account has no id number yet; the name
		// and id typed into it are sent when its positive button is pressed.
		AlertDialog realName = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) realName.findViewById(R.id.et_name)).setText("张三");
		((TextView) realName.findViewById(R.id.et_id)).setText("110101199001011234");
		press(DialogInterface.BUTTON_POSITIVE);
		CaptureBikeActivity capture = ScanTest.camera(home);
		// A QR code for bike 200001, produced by the server.
		ScanTest.show(capture, server.qrCode("200001", "YOUR_AES_KEY"));
		waitFor(capture::isFinishing);
		// Robolectric does not deliver activity results on its own, so the scanner's result code
		// and intent are handed to home here.
		shadowOf(home).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		serveUntil(() -> shadowOf(home).peekNextStartedActivity() != null); // the lock opened
		assertEquals(BikePathActivity.class.getName(), started(home).getComponent().getClassName());
		assertEquals("张三", account().userName);
		// One saved path point for bike 200001, the ride's start.
		assertEquals(1, new BikePathManager(home).queryBikePaths("200001", 1).size()); // the ride's start point
		// Releases the camera that the scanner opened through the process-wide camera manager.
		CameraManager.get().closeDriver();
	}

	@Test
	public void backFromTheScannerTheMapLoadsBikesAgain() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		account().iccid = "110101199001011234";
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		BikeMainActivity home = bikeHome();
		serveUntil(() -> markers(home, R.id.bike_map_view) == 3);
		click(home, R.id.btn_start_bike);
		Activity capture = ScanTest.camera(home);
		capture.finish(); // back without scanning
		// The same manual result delivery as in the scanning test, here a cancel with no data.
		shadowOf(home).receiveResult(capture.getIntent(), Activity.RESULT_CANCELED, null);
		CameraManager.get().closeDriver();
		// the map is moved a kilometre: it is cleared and the bikes around load again
		LatLng here = UserManager.getBikeLatLng(home);
		((MapView) home.findViewById(R.id.bike_map_view)).getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition(new LatLng(here.latitude + 0.01, here.longitude), 18, 0, 0)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a second after
		serveUntil(() -> markers(home, R.id.bike_map_view) > 1); // the new place and its bikes
	}

	/** Opens the drawer menu's row {@code row} and returns the screen it starts. */
	protected static Activity menu(BikeMainActivity home, int row) {
		click(home, R.id.ximgHead);
		ListView list = home.findViewById(R.id.menuList);
		// Clicks the row by position. The rows these tests use are 1 messages, 3 wallet, 4 ride
		// records and 7 settings.
		list.performItemClick(list.getChildAt(row), row, row);
		return next(home);
	}

	@Test
	public void theDepositIsRefundedAndListed() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		// The wallet shows this as 199.00.
		account().ziXingCheDepositAmount = 199;
		Activity wallet = menu(bikeHome(), 3);
		assertEquals("199.00", ((TextView) wallet.findViewById(R.id.balanceText_20f)).getText().toString());
		click(wallet, R.id.refundButton);
		press(DialogInterface.BUTTON_POSITIVE);
		waitForToast("退款成功");
		// The refund clears the deposit flag on the server.
		assertEquals(0, (int) account().isZxcDeposit);
		click(wallet, R.id.detail_button);
		Activity history = next(wallet);
		ListView list = history.findViewById(R.id.recordList);
		waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.deposit_status_view) != null);
		// The newest record shows the refund's status.
		assertEquals("退款成功", ((TextView) list.getChildAt(0).findViewById(R.id.deposit_status_view)).getText().toString());
	}

	@Test
	public void theBikeBalanceIsToppedUpWithAlipay() throws Exception {
		BikeMainActivity home = bikeHome();
		Activity wallet = menu(home, 3);
		click(wallet, R.id.recharge_button);
		Intent intent = started(wallet);
		// Built directly rather than through next or open, so it is not among the screens closed
		// after the test.
		Activity topUp = Robolectric.buildActivity(BikeImmediateRechargeActivity.class, intent).setup().get();
		GridView tiers = topUp.findViewById(R.id.id_163);
		waitFor(() -> tiers.getChildCount() == 2);
		tiers.performItemClick(tiers.getChildAt(0), 0, 0); // 100 元, 15 more
		assertEquals("赠送15元", ((TextView) topUp.findViewById(R.id.id_164)).getText().toString());
		PayTask.answerNext("9000");
		click(topUp, R.id.payRow);
		waitFor(topUp::isFinishing);
		shadowOf(wallet).receiveResult(intent, shadowOf(topUp).getResultCode(), shadowOf(topUp).getResultIntent());
		// 100 paid plus 15 given, added to an empty balance.
		assertEquals(115, account().ziXingCheAmount, 0);
		assertEquals("115.00", ((TextView) wallet.findViewById(R.id.titleText_20c)).getText().toString());
		// The home screen's drawer balance follows, with the 元 suffix.
		waitFor(() -> "115.00元".equals(((TextView) home.findViewById(R.id.ali_button)).getText().toString()));
		lastAsk("充值成功");
	}

	@Test
	public void theDrawersAvatarIsPickedCroppedAndUploaded() throws Exception {
		String path = UserTest.takePhoto();
		BikeMainActivity home = bikeHome();
		click(home, R.id.ximgHead);
		click(home, R.id.head_bike);
		Intent albumIntent = started(home);
		AlbumActivity album = UserTest.pickInAlbum(albumIntent);
		shadowOf(home).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		Intent crop = started(home);
		// The crop request is given the file that the album returned.
		assertEquals(Uri.fromFile(new File(path)), crop.getData());
		// The crop result carries its bitmap under the data extra.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", UserTest.picture()));
		waitForToast("头像上传成功");
		String photo = account().photoUrl;
		// The server keeps the upload under user/ followed by the photo name it saved on the
		// account.
		assertTrue(photo, server.state().files.containsKey("user/" + photo));
		assertEquals(photo, UserManager.getUserCache(home).getPhotoUrl());
		assertTrue(((ImageView) home.findViewById(R.id.head_bike)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void ridesAreListedAndAPaidRideShowsItsDetails() throws Exception {
		register(PHONE, PWD, "ZI_XING_CHE");
		account().isZxcDeposit = 1;
		account().isZxcPackYears = 1;
		rideEnded(20);
		JsonObject settle = new JsonObject();
		settle.addProperty("ACCOUNT_ID", account().accountId);
		settle.addProperty("BIKE_WORK_ID", 1);
		send(MAIN, 3, 1204, settle); // an annual-pass holder's ride is settled at once
		Activity records = menu(bikeHome(), 4);
		ListView list = records.findViewById(R.id.recordList);
		waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.number_view) != null);
		// Device 200001 is listed under the number B00000000001.
		assertEquals("编号：B00000000001", ((TextView) list.getChildAt(0).findViewById(R.id.number_view)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity details = next(records);
		assertEquals("1.0元", ((TextView) details.findViewById(R.id.tv_details_charge)).getText().toString());
		// The ride's 20 minutes, from rideEnded(20).
		assertEquals("20", ((TextView) details.findViewById(R.id.tv_details_time)).getText().toString());
	}

	@Test
	public void aFaultyBikeIsReported() throws Exception {
		BikeMainActivity home = bikeHome();
		click(home, R.id.btn_bike_exception);
		Activity report = next(home);
		GridView types = report.findViewById(R.id.reasonGrid);
		// Six fault reasons must be drawn before one can be picked.
		waitFor(() -> types.getChildCount() == 6);
		types.getChildAt(1).findViewById(R.id.exception_name).performClick(); // 车胎没气
		type(report, R.id.reasonEdit, "200002");
		click(report, R.id.submit_button);
		waitForToast("报修成功");
	}

	@Test
	public void findingABikeListsTheNearestFirst() throws Exception {
		BikeMainActivity home = bikeHome();
		click(home, R.id.btn_bike_find);
		Activity find = next(home);
		ListView list = find.findViewById(R.id.id_f0);
		waitFor(() -> list.getChildCount() == 2);
		// From the position bikeHome sets, bike 200001 is about 20 m away, closer than 200002.
		assertEquals("200001", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
		assertEquals("20米", ((TextView) list.getChildAt(0).findViewById(R.id.right_content)).getText().toString());
	}

	@Test
	public void settingsChangeThePasswordAndLogOut() throws Exception {
		Activity settings = menu(bikeHome(), 7);
		ListView rows = settings.findViewById(R.id.psetList);
		// Row 2 opens the password change, and row 3 logs out after a confirmation dialog.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertEquals(ModifyPasswordActivity.class.getName(), started(settings).getComponent().getClassName());
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
		// Logging out clears the IS_LOGIN flag in shared preferences.
		assertTrue(!UserManager.getSharedPreferencesBoolean(settings, "IS_LOGIN"));
	}

	@Test
	public void aPushedMessageCountsOnceUntilRead() throws Exception {
		BikeMainActivity home = bikeHome();
		ListView menu = home.findViewById(R.id.menuList);
		PushTest.push("{\"type\":12,\"title\":\"骑行结束\",\"content\":\"本次骑行已结束\",\"noticeBarTitle\":\"骑行结束\","
				+ "\"noticeBarContent\":\"本次骑行已结束\",\"sendTime\":\"2017-03-01 09:00:00\",\"jpushMsgId\":\"802\"}");
		assertEquals("骑行结束", PushTest.notification(12).extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
		// One unread message of business type 2 is stored for the push.
		assertEquals(1, new com.dalvavio.ewash.manager.MessageInfoManager(home).countMessages("businessType = 2 and isRead = 0"));
		assertEquals(1, com.dalvavio.ewash.application.EApplication.loadState);
		// The message row's icon marks an unread message until it is read.
		assertEquals(R.drawable.material_msg_current, ((com.dalvavio.ewash.bean.HomeMyListItem) menu.getAdapter().getItem(1)).getLeftDrawable());
		Activity centre = menu(home, 1);
		shadowOf((ListView) centre.findViewById(R.id.recordList)).performItemClick(0);
		// Reading the message resets loadState, which the icon check below then follows.
		waitFor(() -> com.dalvavio.ewash.application.EApplication.loadState == 0);
		assertEquals(R.drawable.material_msg_empty, ((com.dalvavio.ewash.bean.HomeMyListItem) menu.getAdapter().getItem(1)).getLeftDrawable());
	}
}
