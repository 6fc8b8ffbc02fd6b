package com.dalvavio.ewash;

import com.dalvavio.ewash.application.EApplication;

/**
 * The app's EApplication as the tests' host runs it. Android never calls onTerminate on a device; Robolectric calls it
 * after every test, where EApplication's System.exit(0) would end the test JVM, so only that call is left out here.
 */
public class TestEApplication extends EApplication {
	@Override
	public void onTerminate() {
		finishAllActivities();
	}
}
