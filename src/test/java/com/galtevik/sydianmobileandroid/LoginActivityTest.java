package com.galtevik.sydianmobileandroid;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void startsWithTheLogInFieldsWhenNothingIsSaved() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.numberField).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.passwordField).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.button1).getVisibility());
	}
}
