/*
 * Tests how the app handles JPush: the registration id reaching the server, and each kind of
 * custom message pushed while a user is logged in. push builds the broadcast JPush would deliver
 * and sends it to the app's own package. notification reads what the app posted, by id, from the
 * shadowed NotificationManager, and open builds the activity that notification's content intent
 * names. Each test registers and logs in its own phone number through the AppTest helpers. It then
 * checks the server's account state, read under the lock on server.state(), along with local
 * stores and the home's views.
 */
package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.user.DownloadActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.MessageConterActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.HomeMyListItem;
import com.dalvavio.ewash.manager.MessageInfoManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.MD5;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** JPush: the registration id, and what the homes do with each pushed message. */
public class PushTest extends AppTest {

	/**
	 * The Robolectric application, used here to send broadcasts, read preferences and message
	 * storage, and look up strings.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** JPush's broadcast of a custom message, as its service sends it to the app. */
	static void push(String message) {
		// The method is static so other tests can call it, so it fetches the application itself
		// instead of using the field.
		Application app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast inside the app's own package.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		// Only the message carries test content; the title is empty and the extras are an empty
		// JSON object.
		intent.putExtra(JPushInterface.EXTRA_TITLE, "");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
		app.sendBroadcast(intent);
		waitFor(() -> true);
	}

	/**
	 * The tests pass the pushed message's type as the id, so a type 2 message is read back with
	 * notification(2).
	 */
	static Notification notification(int id) {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The screen a notification opens, created and shown. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Notification n) throws Exception {
		// getSavedIntent gives the intent the PendingIntent was made from; its component names the
		// activity class to build.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		// The cast to T is unchecked, so a caller expecting the wrong screen fails with a
		// ClassCastException at its assignment.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	private String registrationIdOnServer(String phone) {
		// The lock on server.state() is held while reading, as every other reader of the server
		// state here does.
		synchronized (server.state()) {
			return server.state().accounts.get(phone).registrationId;
		}
	}

	@Test
	public void registrationIdIsSavedAndSentWithLogin() throws Exception {
		register("13800010001", "secret1", "XI_YI_JI");
		String id = JPushInterface.getRegistrationID(app);
		// The login starts only after the app has stored JPush's id in its preferences, so the
		// server's copy proves the id went with the login.
		waitFor(() -> id.equals(UserManager.getUserRegistrationId(app)));
		started(logIn("13800010001", "secret1"));
		assertEquals(id, registrationIdOnServer("13800010001"));
	}

	@Test
	public void aNewRegistrationIdOfALoggedInUserIsUploaded() throws Exception {
		register("13800010002", "secret2", "XI_YI_JI");
		started(logIn("13800010002", "secret2"));
		EApplication.enabled = false; // a new process, started by JPush's broadcast before any login
		// A new id arrives after the earlier login. It must be uploaded for that account and also
		// saved locally.
		Intent intent = new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970af0e0f5b2c");
		app.sendBroadcast(intent);
		waitFor(() -> "1a0018970af0e0f5b2c".equals(registrationIdOnServer("13800010002")));
		assertEquals("1a0018970af0e0f5b2c", UserManager.getUserRegistrationId(app));
	}

	@Test
	public void aMessageOnTheLaundryHomeIsNotifiedStoredAndRead() throws Exception {
		register("13800010003", "secret3", "XI_YI_JI");
		EHomeActivity home = next(logIn("13800010003", "secret3"));
		push("{\"type\":1,\"title\":\"停水通知\",\"content\":\"本周六宿舍区停水\",\"noticeBarTitle\":\"停水通知\","
				+ "\"noticeBarContent\":\"本周六<br>宿舍区停水\",\"sendTime\":\"2017-03-01 09:00:00\",\"jpushMsgId\":\"801\"}");
		// Type 1 is a notice. It is posted as notification 1, saved as unread, and counted on the
		// badge.
		Notification n = notification(1);
		assertEquals("本周六宿舍区停水", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// This where clause selects this account's unread messages with status 1. It counts 1
		// after the push and 0 once the message is opened.
		String unread = "identify = 13800010003 and status=1 and isRead = 0";
		assertEquals(1, new MessageInfoManager(app).countMessages(unread));
		// The badge is the second child of the first child of the fourth tab (index 3) in the
		// bottom bar.
		TextView badge = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottomRelativeLayout))
				.getChildAt(3)).getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		MessageConterActivity centre = open(n);
		ListView list = centre.findViewById(R.id.recordList);
		assertEquals("停水通知", ((TextView) list.getChildAt(0).findViewById(R.id.message_title)).getText().toString());
		// Opening row 0 marks the message read, which hides the badge.
		shadowOf(list).performItemClick(0);
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals(0, new MessageInfoManager(app).countMessages(unread));
	}

	@Test
	public void loggedInElsewhereTheLaundryHomeReturnsToLogin() throws Exception {
		register("13800010005", "secret5", "XI_YI_JI");
		EHomeActivity home = next(logIn("13800010005", "secret5"));
		push("{\"type\":2,\"title\":\"下线通知\",\"content\":\"您的账号已在其他设备登录\",\"noticeBarTitle\":\"下线通知\","
				+ "\"noticeBarContent\":\"您的账号已在其他设备登录\"}");
		assertEquals("下线通知", notification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Type 2 logs the user out: IS_LOGIN is cleared, the home finishes, and the next screen
		// shows the offline toast. The notification leads to LoginActivity.
		assertFalse(UserManager.getSharedPreferencesBoolean(app, "IS_LOGIN"));
		assertTrue(home.isFinishing());
		next(home);
		assertEquals(app.getString(R.string.offline_notice), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, open(notification(2)).getClass());
	}

	@Test
	public void aNewVersionIsDownloadedFromItsNotification() throws Exception {
		// External storage is reported as mounted before the download screen runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		register("13800010006", "secret6", "XI_YI_JI");
		next(logIn("13800010006", "secret6"));
		JsonObject message = new JsonObject();
		message.addProperty("type", 3);
		message.addProperty("title", "发现新版本");
		message.addProperty("noticeBarTitle", "发现新版本");
		synchronized (server.state()) {
			// The content of a type 3 message is the server's client info serialised as a JSON
			// string.
			message.addProperty("content", server.state().clientInfo.toString());
		}
		push(message.toString());
		assertEquals(app.getString(R.string.push_download_new_version_content),
				notification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		DownloadActivity download = open(notification(3));
		Intent install = started(download);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data path points at the downloaded package, which must be 4096
		// bytes long.
		assertEquals(4096, new File(install.getData().getPath()).length());
		assertTrue(download.isFinishing());
	}

	@Test
	public void aFriendsAcceptedInvitationRaisesBalanceAndInviteCount() throws Exception {
		register("13800010007", "secret7", "XI_YI_JI");
		EHomeActivity home = next(logIn("13800010007", "secret7"));
		((ViewGroup) home.findViewById(R.id.bottomRelativeLayout)).getChildAt(3).performClick();
		waitFor(() -> home.findViewById(R.id.balanceText) != null);
		String inviter;
		synchronized (server.state()) {
			inviter = server.state().accounts.get("13800010007").invitationCode;
		}
		JsonObject friend = new JsonObject();
		friend.addProperty("LOGIN_ACCOUNT", "13800010008");
		friend.addProperty("SMS_TYPE", 1);
		// An SMS code is first requested for the friend with (0,2). The friend is then registered
		// with (0,1027), carrying this account's invitation code.
		send(SSO, 0, 2, friend);
		friend.addProperty("LOGIN_PWD", MD5.StrMD5("secret8"));
		friend.addProperty("SMS_CODE", server.lastSmsCode("13800010008"));
		friend.addProperty("BUSINESS_TYPE", "XI_YI_JI");
		friend.addProperty("REGISTRATION_INVITATION_CODE", inviter);
		send(SSO, 0, 1027, friend);
		double balance;
		synchronized (server.state()) {
			// The balance is read after the server handled the invitation, and that value is
			// pushed as a string in the type 7 message.
			balance = server.state().accounts.get("13800010007").balance;
		}
		push("{\"type\":7,\"title\":\"邀请成功\",\"content\":\"好友已接受邀请\",\"noticeBarTitle\":\"邀请成功\","
				+ "\"noticeBarContent\":\"好友已接受邀请\",\"balance\":\"" + balance + "\"}");
		assertEquals("邀请成功", notification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The shown balance comes from the pushed value. The social list's second row counts one
		// invitation.
		assertEquals("10.00元", textOf(home, R.id.balanceText));
		ListView social = home.findViewById(R.id.socialList);
		assertEquals("已邀请1人", ((HomeMyListItem) social.getAdapter().getItem(1)).getRightContent());
		assertEquals(app.getString(R.string.string_dc), ((HomeMyListItem) social.getAdapter().getItem(2)).getTitle());
	}
}
