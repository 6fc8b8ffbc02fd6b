/*
 * Drives the user's own screens end to end under Robolectric, against the server that AppTest
 * provides. Tests read and change that server's state directly, under its lock. Each test logs in
 * a freshly registered laundry account through myPage or myTab. It then opens screens by clicking
 * rows or buttons and builds each started activity from its intent. Results are fed back with
 * receiveResult, as the system would. MediaProvider and takePhoto give the album a real JPEG file
 * and a matching media-store row. The share test decodes the QR image with ZXing and drives WeChat
 * through WXAPIFactory's installed, lastReq and answer members.
 */
package com.dalvavio.ewash;

import static com.dalvavio.ewash.HomeTest.clickRow;
import static com.dalvavio.ewash.HomeTest.tab;
import static com.dalvavio.ewash.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.advertisement.AdvertisementWebViewActivity;
import com.dalvavio.ewash.activity.user.AlbumActivity;
import com.dalvavio.ewash.activity.user.AreaActivity;
import com.dalvavio.ewash.activity.user.FairyActivity;
import com.dalvavio.ewash.activity.user.FeedbackAddActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.activity.user.MessageConterActivity;
import com.dalvavio.ewash.activity.user.ModifyPasswordActivity;
import com.dalvavio.ewash.activity.user.ParameterSettingActivity;
import com.dalvavio.ewash.activity.user.QuestionWebViewActivity;
import com.dalvavio.ewash.activity.user.ShareActivity;
import com.dalvavio.ewash.activity.user.SharePopupWindow;
import com.dalvavio.ewash.activity.user.UserDataActivity;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.server.State;
import com.dalvavio.ewash.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The user's own screens: the "my" page and avatar, profile, feedback, share, FAQ, ads, settings, the fairy, messages. */
public class UserTest extends AppTest {

	/**
	 * One phone and password serve every test here. The server's account map is keyed by this
	 * phone, which is how account() finds the account.
	 */
	static final String PHONE = "13800000008", PASSWORD = "secret8";

	/** The device's media store, holding the images a test adds (Robolectric has no MediaStore provider). */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Rows are kept in insertion order, and a row's list index plus one is its _ID.
		 */
		final List<ContentValues> images = new ArrayList<>();

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are exactly the requested projection. Any column a stored row
			// lacks comes back as null.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the external images URI lists rows. Any other URI yields an empty cursor with
			// the requested columns.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
				for (ContentValues image : images) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < row.length; i++)
						row[i] = image.get(projection[i]);
					cursor.addRow(row);
				}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// _ID is the next 1-based count. The first insert gets 1, and the returned URI ends in
			// /1.
			values.put(MediaStore.Images.Media._ID, images.size() + 1);
			images.add(values);
			return ContentUris.withAppendedId(uri, images.size());
		}

		@Override
		public String getType(Uri uri) { return "image/jpeg"; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A photo taken with the camera: a JPEG file on the device, known to the media store. */
	static String takePhoto() throws Exception {
		// Registers a new provider under the media authority, so each call starts with an empty
		// image list.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		java.lang.reflect.Field album = com.dalvavio.ewash.album.AlbumManager.class.getDeclaredField("instance");
		album.setAccessible(true);
		album.set(null, null); // a new process: the app's album reads this test's media store, not an earlier one's
		// The file is written under external storage, which TestEApplication marks as mounted
		// before the app starts.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, "IMG_0001.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a 200×200 blue picture at JPEG quality 90. The path stored in DATA below is
			// what the album later returns as USER_PHOTO.
			picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, file.getPath());
		image.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
		image.put(MediaStore.Images.Media.TITLE, "IMG_0001");
		// SIZE is read after the stream has closed, so it is the full written length.
		image.put(MediaStore.Images.Media.SIZE, file.length());
		image.put(MediaStore.Images.Media.BUCKET_ID, "1");
		image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		// Inserting through the app's content resolver reaches the MediaProvider registered above,
		// under MediaStore.AUTHORITY.
		app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		return file.getPath();
	}

	static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		return bitmap;
	}

	static Application app() { return RuntimeEnvironment.getApplication(); }

	/** Logs in a laundry user and opens the "my" tab. */
	EHomeActivity myPage() throws Exception {
		// Registers with the role XI_YI_JI. The screen that the login starts is built and returned
		// as the home.
		register(PHONE, PASSWORD, "XI_YI_JI");
		return myTab(next(logIn(PHONE, PASSWORD)));
	}

	static EHomeActivity myTab(EHomeActivity home) {
		// The tab is found by its label. The wait holds until the settings list is attached and
		// shown, since the tab's content can appear after the click.
		tab(home, "我的").performClick();
		waitFor(() -> home.findViewById(R.id.settingList) != null && home.findViewById(R.id.settingList).isShown());
		return home;
	}

	/** Clicks the row showing this text on the screen and returns the screen it opens. */
	static <T extends Activity> T open(Activity from, String row) {
		clickRow(from.getWindow().getDecorView(), row);
		return next(from);
	}

	static State.Account account(State s) {
		// Reads under the state's own lock, the same lock the tests take when they change the
		// state.
		synchronized (s) {
			return s.accounts.get(PHONE);
		}
	}

	static AlertDialog dialogAfter(AlertDialog before) {
		// Compares by identity: waits until a dialog other than the one seen before the click is
		// the latest, so an older dialog is never taken for the new one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static int resourceOf(ImageView image) {
		// Identifies an image by the resource id its drawable was created from, as Robolectric's
		// shadow records it.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** The album opened by that intent, where the user taps the photo (the grid's second cell). */
	static AlbumActivity pickInAlbum(Intent albumIntent) {
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
		GridView grid = album.findViewById(R.id.whole_grid);
		// Waits until the grid has laid out two cells, then taps index 1, where the photo is
		// expected.
		waitFor(() -> grid.getChildCount() == 2);
		shadowOf(grid).performItemClick(1);
		return album;
	}

	/** Picks the photo of the album for the "my" page's photo and returns the crop request that follows. */
	static Intent pickPhoto(EHomeActivity home, Intent album, Intent picked) {
		// Hands the album's result to the home as the system would. This makes the home start the
		// crop, which started then reads.
		shadowOf(home).receiveResult(album, Activity.RESULT_OK, picked);
		Intent crop = started(home);
		// The crop request uses the camera app's crop action.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		return crop;
	}

	@Test
	public void aPhotoOfTheAlbumIsCroppedUploadedAndShown() throws Exception {
		// The photo is added before login, so the album reads it from this test's provider.
		String path = takePhoto();
		EHomeActivity home = myPage();
		// The account name is masked to the first three and last four digits: 13800000008 becomes
		// 138****0008.
		assertEquals("138****0008", textOf(home, R.id.userNameText));
		// Right after registering, the nickname shows the phone and the balance shows the 5 yuan
		// register gift.
		assertEquals(PHONE + "|5元", ((TextView) home.findViewById(R.id.nickNameText)).getText() + "|"
				+ ((TextView) home.findViewById(R.id.balanceText)).getText());
		click(home, R.id.head_bike);
		Intent albumIntent = started(home);
		AlbumActivity album = pickInAlbum(albumIntent);
		// Picking a photo finishes the album and returns the file's path under USER_PHOTO.
		assertTrue(album.isFinishing());
		assertEquals(path, shadowOf(album).getResultIntent().getStringExtra("USER_PHOTO"));

		Intent crop = pickPhoto(home, albumIntent, shadowOf(album).getResultIntent());
		// The crop request points at the picked file's URI.
		assertEquals(Uri.fromFile(new File(path)), crop.getData());
		// The crop's result carries the bitmap under "data", and the home uploads that bitmap.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		waitForToast("头像上传成功");
		String photo = account(server.state()).photoUrl;
		// The server stores the upload under "user/" plus the name it gave, which ends in .jpg,
		// and records that name on the account. The cache below holds the same name.
		assertTrue(photo, photo.endsWith(".jpg") && server.state().files.containsKey("user/" + photo));
		assertEquals(photo, UserManager.getUserCache(home).getPhotoUrl());
		// After the upload, the avatar shows a decoded bitmap rather than a resource drawable.
		assertTrue(((ImageView) home.findViewById(R.id.head_bike)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aPhotoTheServerKeepsIsShownOnADeviceWithoutIt() throws Exception {
		register(PHONE, PASSWORD, "XI_YI_JI");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// Sets the account's photo and the file it names under the state's lock, as the server
		// would hold them after an earlier upload.
		synchronized (server.state()) {
			account(server.state()).photoUrl = "kept.jpg";
			server.state().files.put("user/kept.jpg", jpeg.toByteArray());
		}
		ImageView photo = myTab(next(logIn(PHONE, PASSWORD))).findViewById(R.id.head_bike);
		// Nothing was uploaded from this device, so the bitmap can only come from the server's
		// stored file.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void anUploadTheServerRefusesLeavesThePhotoUnset() throws Exception {
		EHomeActivity home = myPage();
		click(home, R.id.head_bike);
		// USER_PHOTO is built by hand here, without the album. takePhoto still writes the file it
		// names and returns its path.
		Intent crop = pickPhoto(home, started(home), new Intent().putExtra("USER_PHOTO", takePhoto()));
		synchronized (server.state()) {
			// Removing the account after the crop request makes the upload fail with the server's
			// "user does not exist" message.
			server.state().accounts.remove(PHONE);
		}
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		waitForToast("用户不存在，请重新登录");
		// After the refusal, the cached user has no photo name and the server stores no file.
		assertNull(UserManager.getUserCache(home).getPhotoUrl());
		assertTrue(server.state().files.isEmpty());
	}

	@Test
	public void profileEditsAreSavedAndShownAgain() throws Exception {
		EHomeActivity home = myPage();
		UserDataActivity profile = open(home, "个人资料");
		View rows = profile.getWindow().getDecorView();
		assertTrue(text(rows, "138****0008") != null);
		clickRow(rows, "昵称");
		// The nickname dialog is the latest one shown after clicking its row. Its edit field takes
		// the new name.
		AlertDialog nickname = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) nickname.findViewById(R.id.edit)).setText("小洗");
		nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("修改成功");
		assertTrue(text(rows, "小洗") != null);
		// The home's nickname field is updated too, possibly later, hence the wait.
		waitFor(() -> "小洗".equals(textOf(home, R.id.nickNameText)));

		clickRow(rows, "所在地");
		Intent areaIntent = started(profile);
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, areaIntent).setup().get();
		clickRow(area.getWindow().getDecorView(), "广东省");
		clickRow(area.getWindow().getDecorView(), "深圳市");
		// The area screen's own result code and intent are passed to the profile unchanged.
		shadowOf(profile).receiveResult(areaIntent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		// The profile row joins province and city with three spaces.
		waitFor(() -> text(rows, "广东省   深圳市") != null);
		State.Account a = account(server.state());
		// The server's account holds the new nickname, the chosen province and city, and the area
		// id that came with them.
		assertEquals("小洗|广东省|深圳市|440300", a.nikeName + "|" + a.provinceName + "|" + a.cityName + "|" + a.areaId);
		// shown again the next time
		UserDataActivity again = open(home, "个人资料");
		// A fresh profile screen shows the saved values, which shows they are not held only in the
		// first screen.
		assertTrue(text(again.getWindow().getDecorView(), "小洗") != null && text(again.getWindow().getDecorView(), "广东省   深圳市") != null);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		FeedbackAddActivity feedback = open(myPage(), "意见反馈");
		type(feedback, R.id.suggestInput, "三楼的洗衣机排水很慢");
		click(feedback, R.id.submitButton);
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		// The first stored feedback's fContent holds the text exactly as typed.
		assertEquals("三楼的洗衣机排水很慢", server.state().feedbacks.get(0).get("fContent").getAsString());
	}

	@Test
	public void anEmptyFeedbackIsRefusedBeforeSending() throws Exception {
		FeedbackAddActivity feedback = open(myPage(), "意见反馈");
		// Blanks only: the text counts as empty and is refused before any request, so the screen
		// stays open and the server records nothing.
		type(feedback, R.id.suggestInput, "   ");
		click(feedback, R.id.submitButton);
		waitForToast("输入内容不能为空");
		assertFalse(feedback.isFinishing());
		assertTrue(server.state().feedbacks.isEmpty());
	}

	@Test
	public void theInvitationShowsTheQrCodeOfTheShareLinkAndWeChatIsNotInstalled() throws Exception {
		ShareActivity share = open(myPage(), "邀请好友");
		// The code shown here is the one carried in the shared link's CODE parameter, checked
		// below.
		assertEquals("Y10001", textOf(share, R.id.shareText));
		View qr = share.findViewById(R.id.shareImage);
		// The QR image is set as the view's background once it is built, possibly after the screen
		// appears.
		waitFor(() -> qr.getBackground() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) qr.getBackground()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// RGBLuminanceSource ignores alpha, so transparent pixels would be read by their colour
		// channels alone. They are set to white, as they look on screen.
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] >>> 24 == 0)
				pixels[i] = Color.WHITE; // transparent: the white page shows through
		assertEquals("http://share.example/ewash/share.jsp?M_ID=1&CODE=Y10001", new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

		click(share, R.id.shareButton);
		SharePopupWindow popup = next(share);
		// With WXAPIFactory.installed false, the first item shows the "WeChat missing" toast and
		// closes the popup.
		click(popup, R.id.itemOne);
		waitForToast("未安装微信或微信版本过低，无法分享");
		assertTrue(popup.isFinishing());
		// with WeChat installed, the share to the moments reaches it, and WeChat's answer says shared
		WXAPIFactory.installed = true;
		try {
			click(share, R.id.shareButton);
			click(next(share), R.id.itemTwo);
			// The request sent by the second item is read back from lastReq. It must use scene 1
			// and carry a non-empty thumbnail.
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
			assertEquals(1, req.scene);
			assertTrue(req.message.thumbData.length > 0);
			WXAPIFactory.answer(new SendMessageToWX.Resp());
			// Building WXEntryActivity delivers the queued answer, which produces the "shared"
			// toast.
			Robolectric.buildActivity(WXEntryActivity.class).setup();
			waitForToast("分享成功");
		} finally {
			WXAPIFactory.installed = false;
		}
	}

	@Test
	public void theFaqAndAnAdvertisementOpenTheirPages() throws Exception {
		EHomeActivity home = myPage();
		QuestionWebViewActivity faq = open(home, "常见问题");
		assertEquals("常见问题", textOf(faq, R.id.public_nav_title));
		assertEquals("http://washservice.example/ewash/question.html",
				shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());

		// the home's advertisement (type 2), shown from the next start: its page, and the click logged (9,38)
		home = HomeTest.restart();
		// After the restart, the advertisement appears as a dialog. It is found among the shown
		// dialogs by its image view.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.advertisement_ImageView) != null));
		ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.advertisement_ImageView) != null).findFirst()
				.get().findViewById(R.id.advertisement_ImageView).performClick();
		AdvertisementWebViewActivity ad = next(home);
		assertEquals("新学期洗衣优惠", textOf(ad, R.id.title));
		assertEquals("http://share.example/ewash/ad/1.html", shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
		// The click is logged in the background, so the wait holds until the server counts exactly
		// one click for ad id 1.
		waitFor(() -> server.state().adClicks.getOrDefault(1L, 0) == 1);
	}

	@Test
	public void settingsClearTheCacheUpdateOpenThePasswordAndLogOut() throws Exception {
		EHomeActivity home = myPage();
		synchronized (server.state()) {
			// A clientCode of 2 makes the server's latest client newer than the installed one, so
			// the update check offers it.
			server.state().clientInfo.addProperty("clientCode", 2);
		}
		ParameterSettingActivity settings = open(home, "设置");
		View rows = settings.getWindow().getDecorView();
		// A saved photo gives the cache clearing something to remove.
		UserManager.saveUserPhoto(settings, picture());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		clickRow(rows, "清除缓存");
		dialogAfter(before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing the cache drops the saved photo but keeps the logged-in account.
		waitFor(() -> UserManager.getUserPhoto(settings) == null);
		assertEquals(PHONE, UserManager.getUserCache(settings).getLoginAccount());

		// the stand-in offers a newer client: it is downloaded from it and installed
		before = ShadowAlertDialog.getLatestAlertDialog();
		clickRow(rows, "检查更新");
		AlertDialog update = dialogAfter(before);
		assertEquals("发现新版本，是否立即更新？", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = started(settings);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent points at the downloaded file, which must hold all 4096 bytes the
		// server sent.
		assertEquals(4096, new File(install.getData().getPath()).length());

		clickRow(rows, "修改密码");
		assertEquals(ModifyPasswordActivity.class.getName(), started(settings).getComponent().getClassName());

		before = ShadowAlertDialog.getLatestAlertDialog();
		clickRow(rows, "退出登录");
		dialogAfter(before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
		// Logging out clears IS_LOGIN, opens the login screen and finishes both the settings
		// screen and the home.
		assertFalse(UserManager.getSharedPreferencesBoolean(settings, "IS_LOGIN"));
		assertTrue(settings.isFinishing() && home.isFinishing());
	}

	@Test
	public void withoutANewerVersionTheSettingsSayTheClientIsCurrent() throws Exception {
		// the stand-in's latest client is the one installed
		ParameterSettingActivity settings = open(myPage(), "设置");
		// Without the clientCode change, the check ends in a toast and shows no dialog.
		clickRow(settings.getWindow().getDecorView(), "检查更新");
		waitForToast("当前已是最新版本");
	}

	@Test
	public void theChosenFairyIsSavedAndShownOnTheHomeTab() throws Exception {
		EHomeActivity home = myPage();
		ImageView avatar = home.findViewById(R.id.avatarImage);
		// Before any choice, the home's avatar is drawable_a5. Choosing the second fairy sets the
		// account's eSpirit to 2 and switches the avatar to drawable_a0.
		assertEquals(R.drawable.drawable_a5, resourceOf(avatar));
		FairyActivity fairy = open(open(home, "设置"), "e精灵");
		ListView list = fairy.findViewById(R.id.id_129);
		// Row 0 starts as the selected one. Tapping row 1's button moves the selection, so row 0
		// shows its plain button again.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.button_after_selected).getVisibility());
		list.getChildAt(1).findViewById(R.id.button).performClick();
		waitFor(() -> list.getChildAt(1).findViewById(R.id.button_after_selected).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.button).getVisibility());
		assertEquals(2, account(server.state()).eSpirit);
		assertEquals(R.drawable.drawable_a0, resourceOf(avatar));
	}

	@Test
	public void aMessageReadFromTheMyPageClearsItsMark() throws Exception {
		EHomeActivity home = myPage();
		// The second row of the settings list carries the unread mark in its left icon.
		ImageView mark = (ImageView) ((ListView) home.findViewById(R.id.settingList)).getChildAt(1).findViewById(R.id.left_icon);
		assertEquals(R.drawable.drawable_dd, resourceOf(mark));
		// A pushed message arrives as a broadcast with its JSON under "message". Its type 1 is
		// what the message centre intent carries below.
		home.sendBroadcast(new Intent("com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION")
				.putExtra("message", "{\"type\":1,\"title\":\"系统通知\",\"content\":\"停水检修\","
						+ "\"noticeBarTitle\":\"系统通知\",\"noticeBarContent\":\"明日停水检修\"}"));
		// The mark switches to drawable_de when the broadcast arrives and back to drawable_dd once
		// the message is opened in the centre.
		waitFor(() -> resourceOf(mark) == R.drawable.drawable_de);
		clickRow(home.getWindow().getDecorView(), "消息中心");
		Intent intent = started(home);
		assertEquals(1, intent.getIntExtra("type", 0));
		MessageConterActivity centre = Robolectric.buildActivity(MessageConterActivity.class, intent).setup().get();
		clickRow(centre.getWindow().getDecorView(), "系统通知");
		waitFor(() -> resourceOf(mark) == R.drawable.drawable_dd);
	}
}
