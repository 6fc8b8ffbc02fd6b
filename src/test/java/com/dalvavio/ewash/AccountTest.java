package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.capture.CaptureTypeActivity;
import com.dalvavio.ewash.activity.EMainActivity;
import com.dalvavio.ewash.activity.ETypeActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.RegisterActivity;
import com.dalvavio.ewash.activity.zixingche.BikeMainActivity;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.utils.MD5;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the app's start: log in, auto-login, register, forgot and change password, choose a business. */
public class AccountTest extends AppTest {

	/**
	 * Class name of the component targeted by the intent that started(from) returns.
	 */
	private static String nextClass(Activity from) {
		return started(from).getComponent().getClassName();
	}

	/** Taps a row of a list or grid, as the user does. */
	private static void tapItem(AdapterView<?> list, int position) {
		// Uses a freshly made row view, and passes the position as the row id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Taps a search box and types into it: the screen searches as the text changes. */
	private static void search(EditText input, String text) {
		// Focus comes before the text, so the search runs from the focused box.
		input.requestFocus();
		input.setText(text);
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the dialog is closed, so the next waitForDialog finds the following dialog.
		waitFor(() -> !dialog.isShowing());
	}

	/** On the register screen reached from the login screen's link: phone, the SMS code the server sends, password. */
	private RegisterActivity fillRegister(String phone, String password) {
		Activity login = startApp();
		click(login, R.id.registerText);
		RegisterActivity register = next(login);
		type(register, R.id.phoneEdit, phone);
		// On this screen the get-code control has id cancelButton, and the password goes into
		// nameEdit.
		TextView getCode = (TextView) register.findViewById(R.id.cancelButton);
		getCode.performClick();
		// The label leaving its first text shows the code request has gone out, so the server's
		// code can be read.
		waitFor(() -> !getCode.getText().toString().equals("获取验证码"));
		type(register, R.id.codeEdit, server.lastSmsCode(phone));
		type(register, R.id.nameEdit, password);
		return register;
	}

	/** The forgot-password screen reached from the login screen's link, after asking the server's SMS code. */
	private static Activity askResetCode(Activity login, String phone) {
		click(login, R.id.forgetPasswordText);
		Activity forget = next(login);
		type(forget, R.id.phoneInput, phone);
		click(forget, R.id.getCodeButton);
		waitFor(() -> !textOf(forget, R.id.getCodeButton).equals("获取验证码"));
		return forget;
	}

	/** Starts the app again, as the user does after closing it. */
	private static Activity restartApp() {
		return Robolectric.buildActivity(EMainActivity.class).setup().get();
	}

	@Test
	public void laundryUserLogsInToTheLaundryHome() throws Exception {
		// An account registered with XI_YI_JI alone is expected to go straight to the laundry
		// home.
		register("13800000001", "secret1", "XI_YI_JI");
		Activity login = logIn("13800000001", "secret1");
		assertEquals(EHomeActivity.class.getName(), nextClass(login));
	}

	@Test
	public void bikeUserLogsInToTheBusinessChooserAndRidesOn() throws Exception {
		register("13800000002", "secret2", "ZI_XING_CHE");
		ETypeActivity chooser = next(logIn("13800000002", "secret2"));
		// Grid slot 1 is expected to open the bike screen.
		tapItem((AdapterView<?>) chooser.findViewById(R.id.typeGrid), 1);
		assertEquals(BikeMainActivity.class.getName(), nextClass(chooser));
	}

	@Test
	public void loggedInUserOfBothBusinessesIsLoggedInAgainAtTheNextStart() throws Exception {
		register("13800000021", "secret21", "ZI_XING_CHE");
		// Sends these fields as request 1028, so the account ends up with both businesses.
		JsonObject bind = new JsonObject();
		bind.addProperty("ACCOUNT_ID", server.state().accounts.get("13800000021").accountId);
		bind.addProperty("TYPE_CODE", "XI_YI_JI");
		bind.addProperty("MERCHANT_ID", 1);
		send(SSO, 0, 1028, bind);
		assertEquals(ETypeActivity.class.getName(), nextClass(logIn("13800000021", "secret21")));
		// The saved login is expected to bring the restarted app back to the chooser.
		assertEquals(ETypeActivity.class.getName(), nextClass(restartApp()));
	}

	@Test
	public void refusedAutoLoginOpensTheLoginScreen() throws Exception {
		register("13800000022", "secret22", "XI_YI_JI");
		started(logIn("13800000022", "secret22"));
		// Changes the password on the server, outside the app, using MD5 of the plain texts. The
		// saved login then fails at restart.
		JsonObject change = new JsonObject();
		change.addProperty("LOGIN_ACCOUNT", "13800000022");
		change.addProperty("LOGIN_PWD", MD5.StrMD5("secret22"));
		change.addProperty("NEW_LOGIN_PWD", MD5.StrMD5("changed22"));
		send(SSO, 0, 1031, change);
		assertEquals(LoginActivity.class.getName(), nextClass(restartApp()));
	}

	@Test
	public void newUserRegistersAtAMerchantAndLandsInTheLaundryHome() {
		RegisterActivity register = fillRegister("13800000011", "secret11");
		// Opens the merchant popup. The search text must match exactly one merchant in the
		// server's data.
		click(register, R.id.titleText_1e7);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		search((EditText) popup.findViewById(R.id.user_register_merchants_input), "示例");
		AdapterView<?> merchants = (AdapterView<?>) popup.findViewById(R.id.user_register_merchants_list);
		waitFor(() -> merchants.getAdapter().getCount() == 1);
		tapItem(merchants, 0);
		click(register, R.id.confirmButton);
		assertEquals(EHomeActivity.class.getName(), nextClass(register));
	}

	@Test
	public void invitedUserRegistersForBikesWithTheInvitersCode() throws Exception {
		register("13800000012", "secret12", "ZI_XING_CHE");
		String code = server.state().accounts.get("13800000012").invitationCode;
		RegisterActivity register = fillRegister("13800000013", "secret13");
		// Opens the business dialog. Row 1 must be the choice that leads to the bike screen.
		click(register, R.id.hintText_1e1);
		AlertDialog types = waitForDialog();
		tapItem(types.findViewById(R.id.user_register_merchants_list), 1);
		confirm(types);
		register.findViewById(R.id.user_register_invitation).performClick();
		// After the invitation toggle, the inviter's code goes into the field with id
		// passwordEdit.
		type(register, R.id.passwordEdit, code);
		click(register, R.id.confirmButton);
		assertEquals(BikeMainActivity.class.getName(), nextClass(register));
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		register("13800000023", "secret23", "XI_YI_JI");
		Activity login = startApp();
		Activity forget = askResetCode(login, "13800000023");
		type(forget, R.id.codeInput, server.lastSmsCode("13800000023"));
		type(forget, R.id.newPasswordInput, "renewed23");
		type(forget, R.id.confirmPasswordInput, "renewed23");
		click(forget, R.id.submitButton);
		waitForToast("密码重置成功");
		type(login, R.id.loginPhoneInput, "13800000023");
		type(login, R.id.passwordInput, "renewed23");
		click(login, R.id.loginButton);
		assertEquals(EHomeActivity.class.getName(), nextClass(login));
	}

	@Test
	public void userChangesThePasswordFromTheSettings() throws Exception {
		register("13800000041", "secret41", "XI_YI_JI");
		Activity home = next(logIn("13800000041", "secret41"));
		((ViewGroup) home.findViewById(R.id.bottomRelativeLayout)).getChildAt(3).performClick();
		// Tab 3 of the bottom bar holds socialList. Its row 2 opens the settings, and row 3 of
		// psetList opens the password change.
		waitFor(() -> home.findViewById(R.id.socialList) != null);
		tapItem((AdapterView<?>) home.findViewById(R.id.socialList), 2);
		Activity settings = next(home);
		tapItem((AdapterView<?>) settings.findViewById(R.id.psetList), 3);
		Activity modify = next(settings);
		type(modify, R.id.oldPasswordInput, "secret41");
		type(modify, R.id.newPasswordInput, "changed41");
		type(modify, R.id.repeatPasswordInput, "changed41");
		click(modify, R.id.modifySubmitButton);
		waitForToast("密码修改成功");
		// Restarting still reaches the home, so the saved login has to follow the new password.
		assertEquals(EHomeActivity.class.getName(), nextClass(restartApp()));
	}

	@Test
	public void bikeUserBindsLaundryAtAMerchantThenScansAWasherOnTheChooser() throws Exception {
		register("13800000031", "secret31", "ZI_XING_CHE");
		ETypeActivity chooser = next(logIn("13800000031", "secret31"));
		tapItem((AdapterView<?>) chooser.findViewById(R.id.typeGrid), 0);
		// The first dialog is confirmed, and then the merchant search dialog opens.
		confirm(waitForDialog());
		AlertDialog merchants = waitForDialog();
		search((EditText) merchants.findViewById(R.id.id_1c1), "示例");
		AdapterView<?> list = (AdapterView<?>) merchants.findViewById(R.id.id_1c2);
		waitFor(() -> list.getAdapter().getCount() == 1);
		tapItem(list, 0);
		confirm(merchants);
		assertEquals(EHomeActivity.class.getName(), nextClass(chooser));

		// Back on the chooser, the confirm button is expected to open the scanner.
		click(chooser, R.id.typeConfirmButton);
		Intent scan = started(chooser);
		assertEquals(CaptureTypeActivity.class.getName(), scan.getComponent().getClassName());
		// Result code 1 with this value is expected to give the washer id 100001 passed on to the
		// home.
		shadowOf(chooser).receiveResult(scan, 1, new Intent().putExtra("macAddress", "0ZHDS100001").putExtra("type", "0ZHDS100001"));
		Intent home = started(chooser);
		assertEquals(EHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("100001", ((WasherPay) home.getSerializableExtra("washerPay")).getWasherId());
	}

	@Test
	public void confirmingTheMerchantsWithNoneChosenBindsNothing() throws Exception {
		register("13800000032", "secret32", "ZI_XING_CHE");
		ETypeActivity chooser = next(logIn("13800000032", "secret32"));
		tapItem((AdapterView<?>) chooser.findViewById(R.id.typeGrid), 0);
		confirm(waitForDialog());
		// Confirms the merchant dialog without tapping any row, so no screen may start.
		confirm(waitForDialog());
		assertNull(shadowOf(chooser).peekNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		register("13800000003", "secret3", "XI_YI_JI");
		Activity login = logIn("13800000003", "wrong-password");
		waitForToast("密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongOrExpiredSmsCodeIsRefused() throws Exception {
		register("13800000051", "secret51", "XI_YI_JI");
		Activity forget = askResetCode(startApp(), "13800000051");
		String code = server.lastSmsCode("13800000051");
		type(forget, R.id.newPasswordInput, "renewed51");
		type(forget, R.id.confirmPasswordInput, "renewed51");
		// Chooses a code that is certain to differ from the one sent.
		type(forget, R.id.codeInput, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.submitButton);
		waitForToast("验证码错误");
		// Moves the server 11 minutes (660,000 ms) ahead. The test expects the code to be expired
		// by then.
		server.advanceClock(11 * 60 * 1000);
		type(forget, R.id.codeInput, code);
		click(forget, R.id.submitButton);
		waitForToast("验证码已过期，请重新获取");
		assertFalse(forget.isFinishing());
	}

	@Test
	public void invalidPhoneNumberIsCaughtBeforeAnyRequest() {
		Activity login = startApp();
		click(login, R.id.registerText);
		Activity register = next(login);
		// A 10-digit number that must be refused on the device. No recorded SMS code proves no
		// request was sent.
		type(register, R.id.phoneEdit, "2380000000");
		click(register, R.id.cancelButton);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastSmsCode("2380000000"));
	}

	@Test
	public void withoutNetworkLoginSaysSoAndStays() throws Exception {
		register("13800000052", "secret52", "XI_YI_JI");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection before it logs in.
		shadowOf(network).setActiveNetworkInfo(null);
		Activity login = logIn("13800000052", "secret52");
		assertEquals("网络异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
