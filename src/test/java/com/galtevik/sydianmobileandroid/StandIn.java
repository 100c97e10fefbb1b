/*
 * Lets the tests drive the app the way a user would. typeAndLogIn fills in LoginActivity and
 * clicks. downloaded polls until the three downloads land in the application's JsonData and
 * returns the started Usage intent, and logIn chains the two. The app fetches on background
 * threads, so waitUntil alternates idling the main looper with short sleeps. The other helpers
 * click buttons and check the screens they start, pick spinner entries, read text, and run steps
 * with HTTPS made to fail.
 */
package com.galtevik.sydianmobileandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.security.GeneralSecurityException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: logs in against the stand-in web service the way the app does, and waits for its replies. */
final class StandIn {
	// Accounts of stubs/data.json: the first is only read; tests that change data use their own.
	static final String NUMBER = "5550100001", PIN = "1234";
	/**
	 * Separate accounts keep the tests that change server data from altering what the other tests
	 * read.
	 */
	static final String OTHER_NUMBER = "5550100002", OTHER_PIN = "2222";
	static final String REQUEST_NUMBER = "5550100003", REQUEST_PIN = "3333";
	static final String EMAIL_NUMBER = "5550100004", EMAIL_PIN = "4444";

	/**
	 * The application object itself is the JsonData the app stores its downloads in, so the cast
	 * needs the application class to be JsonData.
	 */
	static JsonData jsonData() {
		return (JsonData) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until done holds, while the app's background calls finish. */
	static void waitUntil(BooleanSupplier done) {
		// 500 rounds of at least 20 ms each give roughly ten seconds before the test fails.
		for (int i = 0; i < 500; i++) {
			// Idling first lets callbacks posted by finished background work run before done is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			// An interruption becomes a test failure instead of being swallowed.
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		fail("timed out waiting for the app");
	}

	/** Waits for the three downloads that follow a log-in, and returns the intent that opens Usage. */
	static Intent downloaded(Activity login) {
		JsonData data = jsonData();
		// All three must be non-null; a test that wants a fresh download clears one first, or this
		// returns at once on the old data.
		waitUntil(() -> data.getUsageData() != null && data.getRequestData() != null && data.getAccountData() != null);
		// Only checks that some activity was started; callers check which one.
		Intent usage = shadowOf(login).getNextStartedActivity();
		assertNotNull(usage);
		return usage;
	}

	/** Types number and PIN into a first start of LoginActivity and presses its log-in button. */
	static LoginActivity typeAndLogIn(String number, String pin) {
		// setup runs create, start and resume, so the button listeners exist before the click.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.numberField)).setText(number);
		((EditText) login.findViewById(R.id.passwordField)).setText(pin);
		login.findViewById(R.id.button1).performClick();
		return login;
	}

	/** A first log-in through LoginActivity; returns the intent that opens Usage. */
	static Intent logIn(String number, String pin) {
		// Returns only once the downloads are done, so screens built afterwards find the data.
		return downloaded(typeAndLogIn(number, pin));
	}

	/** Runs steps while the web service cannot be reached: the app's HTTPS calls trust no certificate. The network check still passes. */
	static void whileServiceDown(Runnable steps) {
		try {
			// Initialised with an empty TrustManager array, this context accepts no server
			// certificate, so every handshake fails.
			SSLContext trustsNothing = SSLContext.getInstance("TLS");
			trustsNothing.init(null, new TrustManager[0], null);
			// This replaces the default factory for new HttpsURLConnections across the whole
			// process, which is why it is reset in finally.
			HttpsURLConnection.setDefaultSSLSocketFactory(trustsNothing.getSocketFactory());
			steps.run();
		} catch (GeneralSecurityException e) {
			throw new AssertionError(e);
		} finally {
			// Restored even when steps throws, so later tests connect normally again.
			HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
		}
	}

	/** Clicks a button of a screen and checks that it opened the given screen; returns the intent. */
	static Intent opens(Activity screen, int button, Class<? extends Activity> opened) {
		screen.findViewById(button).performClick();
		// Reads and removes the oldest started intent, so repeated calls on one screen check each
		// click in turn.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Picks a spinner position and lets its selection listener run. */
	static void pick(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// setSelection posts the listener call, so idling runs it before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * No instances are made; only the static helpers are used.
	 */
	private StandIn() {}
}
