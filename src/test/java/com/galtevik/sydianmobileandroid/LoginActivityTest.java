/*
 * Tests LoginActivity: which fields show at start, and what a first log-in saves and downloads. It
 * also covers how a wrong PIN, a missing network and an unreachable service are handled, and that
 * a saved log-in skips the typing. Preferences are read through the application context, so the
 * checks see what the activity committed.
 */
package com.galtevik.sydianmobileandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Uses the same file name LoginActivity writes to; Robolectric gives each test a fresh
	 * application, so the file starts empty.
	 */
	private SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.PREFS_NAME, 0);
	}

	/**
	 * Builds a new LoginActivity on every call, so the same check can run again inside
	 * whileServiceDown.
	 */
	private void assertLogInFieldsShown() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.numberField).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.passwordField).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.button1).getVisibility());
	}

	@Test
	public void startsWithTheLogInFieldsWhenNothingIsSaved() {
		assertLogInFieldsShown();
	}

	@Test
	public void aSavedLogInThatFailsShowsTheLogInFields() {
		// commit writes synchronously, so the activity built next already sees the saved number
		// with a wrong PIN.
		userInfo().edit().putString("number", StandIn.NUMBER).putString("pin", "9999").commit();
		assertLogInFieldsShown();
		assertEquals("Authentication failed!", ShadowToast.getTextOfLatestToast());
		// The web service cannot be reached.
		StandIn.whileServiceDown(this::assertLogInFieldsShown);
	}

	@Test
	public void firstLogInSavesTheLogInDownloadsAndOpensUsage() {
		Intent usage = StandIn.logIn(StandIn.NUMBER, StandIn.PIN);
		assertEquals(Usage.class.getName(), usage.getComponent().getClassName());
		assertEquals(StandIn.NUMBER, userInfo().getString("number", null));
		assertEquals(StandIn.PIN, userInfo().getString("pin", null));
		JsonData data = StandIn.jsonData();
		// These three checks show that each of the usage, request and account downloads landed in
		// JsonData.
		assertTrue(data.getUsageData().contains("a1f3c2d4-0001-4e5b-9c6d-000000000001"));
		assertTrue(data.getRequestData().contains("Canada"));
		assertTrue(data.getAccountData().contains("Ann Example"));
	}

	@Test
	public void wrongPinIsRefusedAndNothingIsSaved() {
		LoginActivity login = StandIn.typeAndLogIn(StandIn.NUMBER, "9999");
		assertEquals("Authentication failed!", ShadowToast.getTextOfLatestToast());
		// A failed log-in saves nothing, so the next start would still show the fields.
		assertFalse(userInfo().contains("number"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noActiveNetworkIsReported() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app report that there is no connection, and no screen is
		// started.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		LoginActivity login = StandIn.typeAndLogIn(StandIn.NUMBER, StandIn.PIN);
		assertEquals("No network connection available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedLogInOpensUsageWithoutTyping() {
		userInfo().edit().putString("number", StandIn.NUMBER).putString("pin", StandIn.PIN).commit();
		// Nothing is typed here: the saved pair drives the log-in at start-up, and downloaded
		// waits for it to finish.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent usage = StandIn.downloaded(login);
		assertEquals(Usage.class.getName(), usage.getComponent().getClassName());
	}
}
