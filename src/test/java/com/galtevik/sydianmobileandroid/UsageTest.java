/*
 * Tests the Usage screen and the screens it opens, Savings, Recommendations and the invoice PDF,
 * for an account with two invoices. The date spinner chooses the invoice: it starts on the newest,
 * and position 1 is the older one. Each check after pickOlderInvoice shows the choice carried into
 * the charges, the savings comment, the recommendations and the PDF address. Screens are built
 * from the intents Usage starts, just as the app would open them.
 */
package com.galtevik.sydianmobileandroid;

import static com.galtevik.sydianmobileandroid.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Usage, Savings, Recommendations and the invoice PDF, on invoices downloaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {
	/**
	 * The first account's two invoice ids, newest then older, which appear inside the PDF
	 * addresses.
	 */
	static final String NEWEST_ID = "a1f3c2d4-0001-4e5b-9c6d-000000000001";
	static final String OLDER_ID = "a1f3c2d4-0001-4e5b-9c6d-000000000002";
	/**
	 * Set by openUsage, or built directly in the test without a log-in.
	 */
	Usage usage;

	/**
	 * Starts Usage from the intent logIn returned, as after a real log-in.
	 */
	private void openUsage(String number, String pin) {
		usage = Robolectric.buildActivity(Usage.class, StandIn.logIn(number, pin)).setup().get();
	}

	private void pickOlderInvoice() {
		StandIn.pick(usage, R.id.datePicker, 1);
	}

	private void assertCharges(String... expected) {
		// Expected values follow this order: voice, data, text messages, admin, other, taxes,
		// total, savings.
		int[] fields = {R.id.voiceCharge, R.id.dataCharge, R.id.txtMsgCharges, R.id.adminCharges,
				R.id.otherCharge, R.id.taxesCharge, R.id.totalCharge, R.id.savingsCharge};
		// expected needs at least eight values; with fewer, the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i++) assertEquals(expected[i], text(usage, fields[i]));
	}

	private <T extends Activity> T follow(Class<T> screen, int button) {
		// StandIn.opens checks that Usage started the screen, and the screen is then built from
		// that very intent, so it gets whatever Usage put in it.
		return Robolectric.buildActivity(screen, StandIn.opens(usage, button, screen)).setup().get();
	}

	@Test
	public void showsTheNewestChargesAndThoseOfAPickedDate() {
		openUsage(StandIn.NUMBER, StandIn.PIN);
		assertEquals("2026-11-01", ((Spinner) usage.findViewById(R.id.datePicker)).getSelectedItem());
		// The first seven add up: 25.10 + 40.25 + 5.00 + 2.50 + 1.15 + 6.30 = 80.30, so savings is
		// shown apart from the total; the older invoice likewise sums to 79.40.
		assertCharges("$25.10", "$40.25", "$5.00", "$2.50", "$1.15", "$6.30", "$80.30", "$12.00");
		pickOlderInvoice();
		assertCharges("$30.00", "$35.50", "$4.25", "$3.00", "$0.75", "$5.90", "$79.40", "$0.00");
	}

	@Test
	public void savingsShowsTheSelectedInvoicesComment() {
		openUsage(StandIn.NUMBER, StandIn.PIN);
		// A new Savings screen is built each time and shows the comment of the invoice selected at
		// that moment.
		assertEquals("Moved to the shared data plan.", text(follow(Savings.class, R.id.savingsButton), R.id.savingsComment));
		pickOlderInvoice();
		assertEquals("No savings comment.", text(follow(Savings.class, R.id.savingsButton), R.id.savingsComment));
	}

	@Test
	public void recommendationsAreFetchedForTheSelectedInvoice() {
		openUsage(StandIn.NUMBER, StandIn.PIN);
		TableLayout table = (TableLayout) follow(Recommendations.class, R.id.recommendationsButton).findViewById(R.id.recomTable);
		assertEquals(4, table.getChildCount()); // a row and a separator each
		TableRow first = (TableRow) table.getChildAt(0);
		assertEquals("Add an international voice pack before travelling.", ((TextView) first.getChildAt(0)).getText());
		// The second cell of each row is a button whose label differs per row: Pending on the
		// first, Allow on the second.
		assertEquals("Pending", ((Button) first.getChildAt(1)).getText());
		assertEquals("Allow", ((Button) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText());

		pickOlderInvoice();
		table = (TableLayout) follow(Recommendations.class, R.id.recommendationsButton).findViewById(R.id.recomTable);
		// The older invoice has no recommendations, so a single message row takes their place.
		assertEquals(1, table.getChildCount());
		assertTrue(((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString()
				.contains("No Recommendations available"));

		// When the web service cannot be reached, the screen opens with no rows.
		StandIn.whileServiceDown(() -> assertEquals(0, ((TableLayout) follow(Recommendations.class,
				R.id.recommendationsButton).findViewById(R.id.recomTable)).getChildCount()));
	}

	@Test
	public void opensWithoutChargesWhenNoInvoicesCame() {
		// The summary download failed, so nothing is stored.
		usage = Robolectric.buildActivity(Usage.class).setup().get();
		// Without a log-in no invoices are stored, yet Savings still opens with its default
		// comment.
		assertEquals("No savings comment.", text(follow(Savings.class, R.id.savingsButton), R.id.savingsComment));
		// An account without invoices.
		openUsage(StandIn.REQUEST_NUMBER, StandIn.REQUEST_PIN);
		// This account has no invoices, so the total stays empty.
		assertEquals("", text(usage, R.id.totalCharge));
	}

	@Test
	public void pdfButtonAndPdfScreenOpenTheSelectedInvoice() {
		openUsage(StandIn.NUMBER, StandIn.PIN);
		usage.findViewById(R.id.pdfButton).performClick();
		Intent view = shadowOf(usage).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The invoice id sits between URL-encoded braces, %7b and %7d.
		assertEquals("https://billing-portal.example:8443/clientpdf/%7b" + NEWEST_ID + "%7d.pdf", view.getDataString());

		pickOlderInvoice();
		// PDF starts the viewer as it opens, for the invoice picked on Usage just before.
		PDF pdf = Robolectric.buildActivity(PDF.class).setup().get();
		view = shadowOf(pdf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://crm.vendor.example:8443/clientpdf/%7b" + OLDER_ID + "%7d.pdf", view.getDataString());
	}
}
