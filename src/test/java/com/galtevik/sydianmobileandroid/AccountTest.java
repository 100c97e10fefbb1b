/*
 * Tests the Account screen with Robolectric after a real log-in through StandIn. It checks that
 * the screen shows the downloaded settings and opens empty when nothing was downloaded. It checks
 * that an e-mail change reaches the server. It also checks that a new log-in is stored, and
 * LoginActivity restarted, only after the service accepts it. Each test that changes server data
 * uses its own StandIn account, so the values the other tests expect stay the same.
 */
package com.galtevik.sydianmobileandroid;

import static com.galtevik.sydianmobileandroid.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The log-in must come first, because Account reads the settings that StandIn.logIn waited
	 * for; the screen is built only after they arrived.
	 */
	private Account logInAndOpenAccount(String number, String pin) {
		StandIn.logIn(number, pin);
		return Robolectric.buildActivity(Account.class).setup().get();
	}

	/**
	 * Reads the same preferences file the activity writes; mode 0 is MODE_PRIVATE.
	 */
	private SharedPreferences userInfo(Activity activity) {
		return activity.getSharedPreferences(Account.PREFS_NAME, 0);
	}

	@Test
	public void showsTheDownloadedSettings() {
		Account account = logInAndOpenAccount(StandIn.NUMBER, StandIn.PIN);
		assertEquals(StandIn.NUMBER, text(account, R.id.phoneField));
		assertEquals(StandIn.PIN, text(account, R.id.pinField));
		assertEquals("Ann Example", text(account, R.id.userName));
		assertEquals("ann@mail.example", text(account, R.id.emailEditText));
		assertTrue(((CheckBox) account.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void opensBeforeTheSettingsHaveArrived() {
		// No log-in happened in this test, so no settings are stored; the phone field must stay
		// empty rather than the activity failing.
		assertEquals("", text(Robolectric.buildActivity(Account.class).setup().get(), R.id.phoneField));
	}

	@Test
	public void saveChangesStoresTheEmail() {
		Account account = logInAndOpenAccount(StandIn.EMAIL_NUMBER, StandIn.EMAIL_PIN);
		((EditText) account.findViewById(R.id.emailEditText)).setText("dan.new@mail.example");
		account.findViewById(R.id.saveChangesButton).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Email Changes have been saved"));

		// A fresh download of the settings, by the saved log-in, returns the new address.
		StandIn.jsonData().setAccountData(null);
		// Started with the saved preferences, LoginActivity logs in without typing and fetches the
		// settings again.
		StandIn.downloaded(Robolectric.buildActivity(LoginActivity.class).setup().get());
		assertTrue(StandIn.jsonData().getAccountData().contains("dan.new@mail.example"));
	}

	@Test
	public void saveLoginInfoChecksTheNewLogInBeforeRestarting() {
		Account account = logInAndOpenAccount(StandIn.NUMBER, StandIn.PIN);
		((EditText) account.findViewById(R.id.pinField)).setText("0000");
		account.findViewById(R.id.saveLoginInfoButton).performClick();
		// With PIN 0000 the failure toast appears, the saved PIN stays the old one and no screen
		// is started.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed: Invalid credentials"));
		assertEquals(StandIn.PIN, userInfo(account).getString("pin", null));
		assertNull(shadowOf(account).getNextStartedActivity());

		((EditText) account.findViewById(R.id.phoneField)).setText(StandIn.OTHER_NUMBER);
		((EditText) account.findViewById(R.id.pinField)).setText(StandIn.OTHER_PIN);
		// With a valid second account, the same button saves the new number and PIN and starts
		// LoginActivity.
		StandIn.opens(account, R.id.saveLoginInfoButton, LoginActivity.class);
		assertEquals(StandIn.OTHER_NUMBER, userInfo(account).getString("number", null));
		assertEquals(StandIn.OTHER_PIN, userInfo(account).getString("pin", null));
	}
}
