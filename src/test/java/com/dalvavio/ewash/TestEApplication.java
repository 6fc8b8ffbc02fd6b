package com.dalvavio.ewash;

import android.os.Environment;

import com.dalvavio.ewash.application.EApplication;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's EApplication as the tests' host runs it. Android never calls onTerminate on a device; Robolectric calls it
 * after every test, where EApplication's System.exit(0) would end the test JVM, so only that call is left out here.
 */
public class TestEApplication extends EApplication {
	/** The device's shared storage is mounted, as on a phone: EApplication keeps its image cache there. */
	@Override
	public void onCreate() {
		// This must come before super.onCreate, which sets up the image cache on shared storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// Closes the app's activities as EApplication's onTerminate would, but without ending the
		// JVM.
		finishAllActivities();
	}
}
