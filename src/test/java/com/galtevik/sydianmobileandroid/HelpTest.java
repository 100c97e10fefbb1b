/*
 * Checks that the two Help buttons start the dialler and a new e-mail. Only the action and the URI
 * scheme are asserted, so changing the support number or address does not break it.
 */
package com.galtevik.sydianmobileandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	@Test
	public void callAndEmailButtonsOpenTheDiallerAndANewEmail() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();

		help.findViewById(R.id.callButton).performClick();
		// Robolectric records started intents instead of launching them, and
		// getNextStartedActivity removes them in order, so each one is read right after its click.
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertTrue(call.getData().toString().startsWith("tel:"));

		help.findViewById(R.id.emailButton).performClick();
		Intent email = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertTrue(email.getData().toString().startsWith("mailto:"));
	}
}
