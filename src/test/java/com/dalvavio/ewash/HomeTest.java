package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.EMainActivity;
import com.dalvavio.ewash.activity.capture.CaptureWasherNewActivity;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.activity.wash.WasherListActivity;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.WasherAddress;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The laundry home: its tabs, the running washes on the home tab, and finding a washer. */
public class HomeTest extends AppTest {

	static final String PHONE = "13800000004", PASSWORD = "secret4";

	/** The tab of the bottom bar that shows this title. */
	static View tab(Activity home, String title) {
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.bottomRelativeLayout);
		for (int i = 0; i < bar.getChildCount(); i++)
			if (title.equals(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString()))
				return bar.getChildAt(i);
		throw new AssertionError("no tab " + title);
	}

	/** Whether a view of this id is shown on the screen (it and all its parents visible). */
	static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/** The shown text view of the window under root whose text is this. */
	static View text(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Clicks the row (or grid cell) that shows this text, once it is shown. */
	static void clickRow(View root, String label) {
		waitFor(() -> text(root, label) != null);
		View view = text(root, label);
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		if (view.hasOnClickListeners())
			assertTrue(view.performClick());
		else {
			ListView list = (ListView) view.getParent();
			int position = list.getPositionForView(view);
			assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
		}
	}

	/** The topmost window (screen, dialog or popup) that shows this text, once there is one. */
	@SuppressWarnings("unchecked")
	static View window(String label) {
		List<View> windows = (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		waitFor(() -> windows.stream().anyMatch(w -> text(w, label) != null));
		View found = null;
		for (View w : windows)
			if (text(w, label) != null)
				found = w;
		return found;
	}

	/** The laundry home after the app's next start, which logs in again by itself. */
	static EHomeActivity restart() {
		return next(Robolectric.buildActivity(EMainActivity.class).setup().get());
	}

	/** Starts a wash of the world's first programme ("标准洗", 45 minutes) on the washer for the account. */
	State.Wash startWash(String phone, String washerId) {
		State s = server.state();
		synchronized (s) {
			return s.startWasher(s.accounts.get(phone), s.washer(washerId), s.merchants.get(0).programmes.get(0));
		}
	}

	EHomeActivity logInHome() throws Exception {
		register(PHONE, PASSWORD, "XI_YI_JI");
		return next(logIn(PHONE, PASSWORD));
	}

	@Test
	public void tabsSwitchAndTheHomeKeepsItsTabAdAndVersionCheck() throws Exception {
		State s = server.state();
		synchronized (s) {
			s.clientInfo.addProperty("clientCode", 100);
		}
		register(PHONE, PASSWORD, "XI_YI_JI");
		ActivityController<EHomeActivity> controller =
				Robolectric.buildActivity(EHomeActivity.class, started(logIn(PHONE, PASSWORD))).setup();
		EHomeActivity home = controller.get();
		// the version check (4) after the advertisements (9,37): a newer client is offered
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(home.getString(R.string.update_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		assertTrue(shown(home, R.id.emptyLayout));
		tab(home, "洗衣机").performClick();
		waitFor(() -> text(home.getWindow().getDecorView(), "1栋") != null);
		assertTrue(!shown(home, R.id.emptyLayout));
		tab(home, "充值").performClick();
		waitFor(() -> shown(home, R.id.id_f0));
		tab(home, "我的").performClick();
		waitFor(() -> shown(home, R.id.settingList));

		// leaving and coming back: the same tab, and the home advertisement (type 2 of (9,37))
		controller.recreate();
		EHomeActivity back = controller.get();
		waitFor(() -> shown(back, R.id.settingList));
		assertTrue(tab(back, "我的").isSelected());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.advertisement_ImageView) != null));
	}

	@Test
	public void homeShowsTheRunningWashCallsTheMerchantAndOpensTheScanner() throws Exception {
		register(PHONE, PASSWORD, "XI_YI_JI");
		startWash(PHONE, "100001");
		server.advanceClock(15 * 60000L);
		EHomeActivity home = next(logIn(PHONE, PASSWORD));
		assertEquals("标准洗进行中", textOf(home, R.id.id_d3));
		assertEquals("东区宿舍1号楼1层", textOf(home, R.id.location_text));
		assertTrue(shown(home, R.id.pagerLayout) && !shown(home, R.id.emptyLayout) && shown(home, R.id.wash_button));

		click(home, R.id.phone_button);
		Intent call = started(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01088886666", call.getDataString());
		click(home, R.id.uploadButton);
		assertEquals(CaptureWasherNewActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void aFreeWasherOfABuildingLeadsToItsProgrammes() throws Exception {
		EHomeActivity home = logInHome();
		tab(home, "洗衣机").performClick();
		clickRow(home.getWindow().getDecorView(), "1栋");
		WasherListActivity washers = next(home);
		assertEquals("东区宿舍1栋", textOf(washers, R.id.title_txt));
		clickRow(washers.getWindow().getDecorView(), "0ZHDS100003");
		// the programmes of the washer (2,20): choosing one goes on to paying for it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog programmes = ShadowAlertDialog.getLatestAlertDialog();
		clickRow(programmes.getWindow().getDecorView(), "快速洗");
		Intent pay = started(washers);
		assertEquals(ConfirmpaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("100003", ((WasherPay) pay.getSerializableExtra("washerPay")).getWasherId());
		assertEquals("快速洗", ((WashMainboard) pay.getSerializableExtra("washMainboard")).getWashMainboardName());
	}

	/** The minutes left that the home tab shows for its running wash. */
	static int minutesLeft(Activity home) {
		TextView time = (TextView) home.findViewById(R.id.time);
		waitFor(() -> time.getText().length() > 0);
		return Integer.parseInt(time.getText().toString().replace("分钟", ""));
	}

	@Test
	public void aRunningWashCountsDownUntilItsTimeIsUp() throws Exception {
		register(PHONE, PASSWORD, "XI_YI_JI");
		startWash(PHONE, "100001");
		server.advanceClock(15 * 60000L);
		int left = minutesLeft(next(logIn(PHONE, PASSWORD)));
		assertTrue(String.valueOf(left), left == 30 || left == 29);
		server.advanceClock(20 * 60000L);
		left = minutesLeft(restart());
		assertTrue(String.valueOf(left), left == 10 || left == 9);
		server.advanceClock(11 * 60000L);
		EHomeActivity home = restart();
		waitFor(() -> shown(home, R.id.emptyLayout));
		assertTrue(!shown(home, R.id.pagerLayout) && !shown(home, R.id.wash_button));
	}

	@Test
	public void theLastBuildingOpensAsTheWasherTabWithItsFloorsAndWashers() throws Exception {
		EHomeActivity home = logInHome();
		startWash(PHONE, "100001");
		tab(home, "洗衣机").performClick();
		clickRow(home.getWindow().getDecorView(), "1栋");
		next(home);
		// the next time, the building last chosen is offered
		EHomeActivity again = restart();
		tab(again, "洗衣机").performClick();
		waitFor(() -> "东区宿舍1栋".equals(textOf(again, R.id.searchNameText)));
		click(again, R.id.serch_apply);
		View floors = again.findViewById(R.id.washer_list_view);
		waitFor(() -> floors.isShown() && text(floors, "1/2") != null);
		assertTrue(text(floors, "0/1") != null && text(floors, "没有更多数据了") != null);
		clickRow(floors, "1楼");
		Activity washers = next(again);
		assertEquals("1楼", textOf(washers, R.id.ebw_title));
		assertTrue(text(washers.getWindow().getDecorView(), "使用中") != null);
		assertTrue(text(washers.getWindow().getDecorView(), "空闲") != null);
		// a washer's pushed state while the building's cache is emptied (as a pull to refresh does) empties the list
		new ClearDataManager(again).clearWasherDatas("101");
		again.sendBroadcast(new Intent("com.washList.state"));
		floors.requestLayout();
		waitFor(() -> text(floors, "1楼") == null);
		// back from the washer tab to the buildings
		click(again, R.id.homeUiTabOne);
		waitFor(() -> shown(again, R.id.addressList) && !floors.isShown());
	}

	@Test
	public void eachAreaListsItsOwnBuildings() throws Exception {
		State s = server.state();
		synchronized (s) {
			State.Area west = new State.Area();
			west.areaName = "西区宿舍";
			State.Building five = new State.Building();
			five.washAreaId = "105";
			five.building = "5";
			five.dorm = "1";
			five.area = west;
			west.buildings.add(five);
			s.merchants.get(0).campuses.get(0).areas.add(west);
		}
		EHomeActivity home = logInHome();
		tab(home, "洗衣机").performClick();
		waitFor(() -> text(home.getWindow().getDecorView(), "5栋") != null);
		assertTrue(text(home.getWindow().getDecorView(), "1栋") != null);
		click(home, R.id.home_address_clear); // the cleared search lists no row without its area
		ListView list = home.findViewById(R.id.addressList);
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			assertTrue(((WasherAddress) list.getAdapter().getItem(i)).getSchoolAreaName() != null);
	}

	@Test
	public void aBuildingsListEndsAndABuildingWithoutWashersSaysSo() throws Exception {
		EHomeActivity home = logInHome();
		startWash(PHONE, "100004");
		tab(home, "洗衣机").performClick();
		clickRow(home.getWindow().getDecorView(), "2栋");
		Activity building = next(home);
		waitFor(() -> text(building.getWindow().getDecorView(), "没有更多数据了") != null);
		// its one washer is running: it cannot be chosen
		clickRow(building.getWindow().getDecorView(), "0ZHDS100004");
		window("该洗衣机正在使用中，请选择其他洗衣机");
		clickRow(home.getWindow().getDecorView(), "3栋");
		Activity empty = next(home);
		waitFor(() -> text(empty.getWindow().getDecorView(), "暂无数据") != null);
	}

	@Test
	public void searchByCodeFindsTheWasherOrSaysThereIsNone() throws Exception {
		EHomeActivity home = logInHome();
		tab(home, "洗衣机").performClick();
		waitFor(() -> text(home.getWindow().getDecorView(), "2栋") != null); // the buildings' list, whose answer the search's would share
		type(home, R.id.search_et, "999999");
		click(home, R.id.searchTextApply);
		waitForToast(home.getString(R.string.search_no_result));
		type(home, R.id.search_et, "100004");
		click(home, R.id.searchTextApply);
		Activity found = next(home);
		assertEquals("东区宿舍2栋1楼", textOf(found, R.id.ebw_title));
		waitFor(() -> text(found.getWindow().getDecorView(), "0ZHDS100004") != null);
	}
}
