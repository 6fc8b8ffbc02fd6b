package com.dalvavio.ewash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalvavio.ewash.activity.EHomeActivity;

import org.junit.Test;

/** Logging in from the app's start. */
public class AccountTest extends AppTest {

	@Test
	public void laundryUserLogsInToTheLaundryHome() throws Exception {
		register("13800000001", "secret1", "XI_YI_JI");
		Activity login = logIn("13800000001", "secret1");
		assertEquals(EHomeActivity.class.getName(), started(login).getComponent().getClassName());
	}
}
