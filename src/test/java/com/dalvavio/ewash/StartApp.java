/*
 * Runs the app from its launcher activity under Robolectric against a StandInServer, then prints
 * the view tree of the screen it settles on. start routes HTTP traffic through the server and
 * builds EMainActivity. While the current activity is finishing, it builds the next activity that
 * one started, so a chain of screens that forward and close is followed to the first one that
 * stays. activityClass turns each started intent into a class, and print walks the window's views
 * depth first, labelling each one with name.
 */
package com.dalvavio.ewash;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EMainActivity;
import com.dalvavio.ewash.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): Robolectric creates EApplication from the manifest and launches the launcher
 * activity EMainActivity with the stand-in server running, follows the screens it opens, and prints what the first
 * screen shows.
 * Not part of the test run: `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server is started and made the proxy before any activity exists, so the first
		// requests already reach it.
		StandInServer server = StandInServer.start().useAsProxy();
		Activity activity = Robolectric.buildActivity(EMainActivity.class).setup().get();
		Intent next;
		// The loop stops at the first activity that is not finishing or that started nothing. An
		// activity that starts another but stays open is kept as the printed screen.
		while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
		}
		// Runs main-looper tasks and timers due within 100 ms, so views filled in by posted work
		// are printed with their content.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		server.stop();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// Only the component's class name is used. An intent without a component would fail
			// here, and a name that does not load ends the run.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String name(View view) {
		// Only ids above 0x7f000000 get their resource entry name. NO_ID (-1) and lower ids print
		// the class name alone.
		String id = view.getId() > 0x7f000000 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		return view.getClass().getSimpleName() + id;
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is dropped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText prints its hint instead of its text. Any other TextView prints its
			// text even when that text is empty.
			CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
			System.out.println(indent + name(view) + ": " + shown);
		} else if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			System.out.println(indent + name(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
