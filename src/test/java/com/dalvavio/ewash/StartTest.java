/*
 * Checks the two ways EMainActivity starts under Robolectric. With a fresh "sc_reader" preference
 * store it forwards to WelcomeActivity. The guide's pager moves the selected colour between its
 * page markers, and its start button saves isGuide and opens LoginActivity. With isGuide already
 * true, it goes straight to LoginActivity. Each test reads the started intent from the activity's
 * shadow and builds the next screen from that intent.
 */
package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dalvavio.ewash.activity.EMainActivity;
import com.dalvavio.ewash.activity.WelcomeActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: first start through the guide, and a later start straight to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static int color(ImageView view) {
		// The page markers are compared by background colour, so this cast requires each marker's
		// background to be a plain ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void firstStartPagesTheGuideAndItsStartButtonOpensLogin() {
		EMainActivity main = Robolectric.buildActivity(EMainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.guidePager);
		ImageView first = (ImageView) welcome.findViewById(R.id.logoImage);
		ImageView second = (ImageView) welcome.findViewById(R.id.pageImageTwo);
		// The first marker's colour while page 0 is shown is taken as the selected colour. The
		// other markers are checked against it.
		int selected = color(first);

		pager.setCurrentItem(1);
		// Runs the page-change work that the pager posts, before the colours are read.
		ShadowLooper.idleMainLooper();
		assertEquals(selected, color(second));
		assertNotEquals(selected, color(first));

		// Moves to the last page, index 2, before the start button is clicked.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		welcome.findViewById(R.id.start).performClick();
		// The flag is read back from the same "sc_reader" store that the second test sets by hand.
		assertTrue(welcome.getSharedPreferences("sc_reader", Context.MODE_PRIVATE).getBoolean("isGuide", false));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartWithNobodyLoggedInOpensLogin() {
		// commit writes synchronously, so isGuide is already true when EMainActivity reads it
		// during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("sc_reader", Context.MODE_PRIVATE)
				.edit().putBoolean("isGuide", true).commit();
		EMainActivity main = Robolectric.buildActivity(EMainActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
