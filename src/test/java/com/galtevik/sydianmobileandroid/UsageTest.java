package com.galtevik.sydianmobileandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Usage, Savings, Recommendations and the invoice PDF, on invoices downloaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {
	static final String NEWEST_ID = "a1f3c2d4-0001-4e5b-9c6d-000000000001";
	static final String OLDER_ID = "a1f3c2d4-0001-4e5b-9c6d-000000000002";
	Usage usage;

	@Before
	public void logIn() {
		usage = Robolectric.buildActivity(Usage.class, StandIn.logIn(StandIn.NUMBER, StandIn.PIN)).setup().get();
	}

	private void pickOlderInvoice() {
		((Spinner) usage.findViewById(R.id.datePicker)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T follow(Class<T> screen, int button) {
		usage.findViewById(button).performClick();
		Intent intent = shadowOf(usage).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void showsTheNewestChargesAndThoseOfAPickedDate() {
		assertEquals("2026-11-01", ((Spinner) usage.findViewById(R.id.datePicker)).getSelectedItem());
		assertEquals("$25.10", text(usage, R.id.voiceCharge));
		assertEquals("$40.25", text(usage, R.id.dataCharge));
		assertEquals("$5.00", text(usage, R.id.txtMsgCharges));
		assertEquals("$2.50", text(usage, R.id.adminCharges));
		assertEquals("$1.15", text(usage, R.id.otherCharge));
		assertEquals("$6.30", text(usage, R.id.taxesCharge));
		assertEquals("$80.30", text(usage, R.id.totalCharge));
		assertEquals("$12.00", text(usage, R.id.savingsCharge));

		pickOlderInvoice();
		assertEquals("$30.00", text(usage, R.id.voiceCharge));
		assertEquals("$35.50", text(usage, R.id.dataCharge));
		assertEquals("$4.25", text(usage, R.id.txtMsgCharges));
		assertEquals("$3.00", text(usage, R.id.adminCharges));
		assertEquals("$0.75", text(usage, R.id.otherCharge));
		assertEquals("$5.90", text(usage, R.id.taxesCharge));
		assertEquals("$79.40", text(usage, R.id.totalCharge));
		assertEquals("$0.00", text(usage, R.id.savingsCharge));
	}

	@Test
	public void savingsShowsTheSelectedInvoicesComment() {
		assertEquals("Moved to the shared data plan.", text(follow(Savings.class, R.id.savingsButton), R.id.savingsComment));
		pickOlderInvoice();
		assertEquals("No savings comment.", text(follow(Savings.class, R.id.savingsButton), R.id.savingsComment));
	}

	@Test
	public void recommendationsAreFetchedForTheSelectedInvoice() {
		TableLayout table = (TableLayout) follow(Recommendations.class, R.id.recommendationsButton).findViewById(R.id.recomTable);
		assertEquals(4, table.getChildCount()); // a row and a separator each
		TableRow first = (TableRow) table.getChildAt(0);
		assertEquals("Add an international voice pack before travelling.", ((TextView) first.getChildAt(0)).getText());
		assertEquals("Pending", ((Button) first.getChildAt(1)).getText());
		assertEquals("Allow", ((Button) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText());

		pickOlderInvoice();
		table = (TableLayout) follow(Recommendations.class, R.id.recommendationsButton).findViewById(R.id.recomTable);
		assertEquals(1, table.getChildCount());
		assertTrue(((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString()
				.contains("No Recommendations available"));
	}

	@Test
	public void pdfButtonAndPdfScreenOpenTheSelectedInvoice() {
		usage.findViewById(R.id.pdfButton).performClick();
		Intent view = shadowOf(usage).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://billing-portal.example:8443/clientpdf/%7b" + NEWEST_ID + "%7d.pdf", view.getDataString());

		pickOlderInvoice();
		PDF pdf = Robolectric.buildActivity(PDF.class).setup().get();
		view = shadowOf(pdf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://crm.vendor.example:8443/clientpdf/%7b" + OLDER_ID + "%7d.pdf", view.getDataString());
	}
}
