/*
 * Clicks every navigation button on Usage, Requests and Account and checks which screen each one
 * starts. Usage is built from the intent a real log-in returns. Requests and Account open without
 * downloaded data, which also shows those screens can navigate before data arrives.
 */
package com.galtevik.sydianmobileandroid;

import static com.galtevik.sydianmobileandroid.StandIn.opens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The buttons that move between Usage, Requests, Account and Help. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void eachButtonOpensItsScreen() {
		Usage usage = Robolectric.buildActivity(Usage.class, StandIn.logIn(StandIn.NUMBER, StandIn.PIN)).setup().get();
		opens(usage, R.id.Request, Requests.class);
		opens(usage, R.id.accountButton, Account.class);
		opens(usage, R.id.helpButton, Help.class);

		Requests requests = Robolectric.buildActivity(Requests.class).setup().get();
		opens(requests, R.id.usageButton, Usage.class);
		opens(requests, R.id.accountButton, Account.class);
		opens(requests, R.id.helpButton, Help.class);
		opens(requests, R.id.newRequestButton, NewRequest.class);

		Account account = Robolectric.buildActivity(Account.class).setup().get();
		opens(account, R.id.usageButton, Usage.class);
		opens(account, R.id.requestButton, Requests.class);
		opens(account, R.id.button6, Help.class);
		// The reload button goes back to LoginActivity rather than to a data screen.
		opens(account, R.id.reloadData, LoginActivity.class);
	}
}
