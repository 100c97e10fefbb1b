/*
 * Tests the Requests list and the NewRequest form. It covers rows built from downloaded request
 * JSON, an empty list and a missing end date. It follows a full international submission that the
 * list shows after reloading, and covers the two-date check, cancel, and submitting before the
 * account settings arrive. Dates go through the real DatePickerDialog and spinner choices through
 * StandIn.pick, so the form's own listeners run.
 */
package com.galtevik.sydianmobileandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Requests and New request, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

	/** The table holds one request: three rows and a separator. */
	private void assertOneRequest(Activity requests, String destination, String dates, String status) {
		TableLayout table = (TableLayout) requests.findViewById(R.id.table);
		// Three text rows plus one separator make four children per request, so 4 means exactly
		// one request.
		assertEquals(4, table.getChildCount());
		String[] rows = {"Destination: " + destination, dates, "Status: " + status};
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], ((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
	}

	private void setDate(NewRequest screen, int button, int year, int month, int day) {
		screen.findViewById(button).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero here, so month 2 shows as 03 in the listed dates, and 7 and 21
		// stay as the day.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date listener store the value before the next step reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheDownloadedRequests() {
		StandIn.logIn(StandIn.NUMBER, StandIn.PIN);
		assertOneRequest(Robolectric.buildActivity(Requests.class).setup().get(),
				"Canada", "Departed: 2026-12-20 Arrived: 2027-01-03", "Approved");
	}

	@Test
	public void listsARequestWithoutAnEndDateAndOpensWithoutAList() {
		// No list was downloaded.
		assertEquals(0, ((TableLayout) Robolectric.buildActivity(Requests.class).setup().get().findViewById(R.id.table)).getChildCount());
		// A trip that has not ended yet has no end date.
		StandIn.jsonData().setRequestData("[{\"newDestination\":\"Mexico\",\"newStartDate\":\"2027-02-01T00:00:00\","
				+ "\"newEndDate\":\"\",\"newStatusRequest\":\"Pending\"}]");
		// An empty newEndDate leaves nothing after "Arrived: ", and the start date is cut down to
		// its date part.
		assertOneRequest(Robolectric.buildActivity(Requests.class).setup().get(),
				"Mexico", "Departed: 2027-02-01 Arrived: ", "Pending");
	}

	@Test
	public void submittedInternationalRequestIsStoredAndListed() {
		StandIn.logIn(StandIn.REQUEST_NUMBER, StandIn.REQUEST_PIN);
		// Keeping the controller lets the test pause and resume this same Requests screen later.
		ActivityController<Requests> requests = Robolectric.buildActivity(Requests.class).setup();
		// NewRequest is built from the intent the Requests button started, as the app would open
		// it.
		NewRequest screen = Robolectric.buildActivity(NewRequest.class,
				StandIn.opens(requests.get(), R.id.newRequestButton, NewRequest.class)).setup().get();
		StandIn.pick(screen, R.id.countrySelector, 1);
		((EditText) screen.findViewById(R.id.internationalCountry)).setText("Japan");
		setDate(screen, R.id.departButton, 2027, 2, 7);
		setDate(screen, R.id.arriveButton, 2027, 2, 21);
		// These are spinner positions, not amounts; pick idles the looper so each listener has run
		// before submitting.
		StandIn.pick(screen, R.id.voicePicker, 2);
		StandIn.pick(screen, R.id.dataPicker, 1);
		screen.findViewById(R.id.submitRequestButton).performClick();
		// A finishing screen shows the form closed itself after the request was sent.
		assertTrue(screen.isFinishing());
		assertEquals("Request sent", ShadowToast.getTextOfLatestToast());

		// The list is the stand-in's own, reloaded after the submission.
		requests.pause().resume();
		// Pausing and resuming makes Requests load its list again, and it now holds the new
		// Pending request for the account kept for requests.
		assertOneRequest(requests.get(), "Japan", "Departed: 2027-03-07 Arrived: 2027-03-21", "Pending");
	}

	@Test
	public void withoutBothDatesNothingIsSentAndCancelCloses() {
		StandIn.logIn(StandIn.NUMBER, StandIn.PIN);
		NewRequest screen = Robolectric.buildActivity(NewRequest.class).setup().get();
		setDate(screen, R.id.departButton, 2027, 2, 7);
		screen.findViewById(R.id.submitRequestButton).performClick();
		assertEquals("Please select both dates", ShadowToast.getTextOfLatestToast());
		// With only the departure date set, the form refuses and stays open.
		assertFalse(screen.isFinishing());

		screen.findViewById(R.id.cancelButton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void submittingBeforeTheAccountSettingsHaveArrivedClosesTheScreen() {
		StandIn.logIn(StandIn.NUMBER, StandIn.PIN);
		// With the account settings cleared as if their download had not arrived, submitting still
		// closes the screen.
		StandIn.jsonData().setAccountData(null);
		NewRequest screen = Robolectric.buildActivity(NewRequest.class).setup().get();
		setDate(screen, R.id.departButton, 2027, 2, 7);
		setDate(screen, R.id.arriveButton, 2027, 2, 21);
		screen.findViewById(R.id.submitRequestButton).performClick();
		assertTrue(screen.isFinishing());
	}
}
