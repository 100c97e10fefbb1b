/*
 * Shows a per-invoice charge summary for the usage JSON held in the shared JsonData application
 * object. setInfo parses that JSON into two parallel lists, invoice dates for the spinner and
 * invoice objects, and then shows the first one. Picking a date calls displaySummary, which fills
 * the charge views and stores the savings comment and invoice id back into JsonData for other
 * screens. The buttons open other activities, and the recommendations button first makes a POST
 * call through webServiceCall. invoiceId is set only by displaySummary, so the PDF link and the
 * request body use whichever invoice was last shown.
 */
package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class Usage extends Activity {
	/**
	 * Name of the private preferences file that webServiceCall reads the stored "number" and "pin"
	 * from.
	 */
	public static final String PREFS_NAME = "UserInfoFile";
	Button helpButton, requestButton, accountButton, savingsButton, recommendationsButton, pdfButton;
	Spinner datePicker;
	TextView voice, data, txtMsg, admin, other, taxes, totalCharges, savings;
	ArrayList<String> dates;
	/**
	 * Kept in step with dates, so spinner position i selects invoiceData entry i.
	 */
	ArrayList<JSONObject> invoiceData;
	TextView textBox;
	JsonData jsonData;
	final String Url = "https://billing-portal.example:8443/ws/webservice.svc"; //Real service url
	/**
	 * Null until displaySummary has read a summary id.
	 */
	String invoiceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usage);
		
		// The cast works only when the application object is a JsonData instance, and that object
		// outlives this activity.
		jsonData = ((JsonData)getApplicationContext());

		datePicker = (Spinner)findViewById(R.id.datePicker);
		voice = (TextView)findViewById(R.id.voiceCharge);
		this.data = (TextView)findViewById(R.id.dataCharge);
		txtMsg = (TextView)findViewById(R.id.txtMsgCharges);
		admin = (TextView)findViewById(R.id.adminCharges);
		other = (TextView)findViewById(R.id.otherCharge);
		taxes = (TextView)findViewById(R.id.taxesCharge);
		totalCharges = (TextView)findViewById(R.id.totalCharge);
		savings = (TextView)findViewById(R.id.savingsCharge);
		
		//onClick listeners for buttons to change screen and execute function
		requestButton = (Button)findViewById(R.id.Request);
		requestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNewActivity("request");
			}
		});

		helpButton = (Button)findViewById(R.id.helpButton);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNewActivity("help");
			}
		});
		
		accountButton = (Button)findViewById(R.id.accountButton);
		accountButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNewActivity("account");
			}
		});

		savingsButton = (Button)findViewById(R.id.savingsButton);
		savingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNewActivity("savings");
			}
		});

		recommendationsButton = (Button)findViewById(R.id.recommendationsButton);
		recommendationsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//run webservice query to get the recommendations for current phone
				jsonData.setRecommendations(webServiceCall("/json/listRecommendations"));
				launchNewActivity("recommendations");
			}
		});
		pdfButton = (Button)findViewById(R.id.pdfButton);
		pdfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNewActivity("pdf");
				
			}
		});

		//set overall charges based on default selected date
		// setInfo also selects the first entry and shows it, so charges appear before any pick.
		setInfo(jsonData.getUsageData());
		datePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the spinner position, and it is used directly as an index into
				// invoiceData.
				displaySummary(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Re-parses the stored usage data and selects the first entry again.
				setInfo(jsonData.getUsageData());
			}
		});
	}
	
	/**
	 * Any name not matched below, including "account", opens Account.
	 */
	private void launchNewActivity(String activityName){
		if(activityName.equals("request")){
			Intent intent = new Intent(Usage.this, Requests.class);
			startActivity(intent);
		}
		else if(activityName.equals("help")){
			Intent intent = new Intent(Usage.this, Help.class);
			startActivity(intent);
		}
		else if(activityName.equals("savings")){
			Intent intent = new Intent(Usage.this, Savings.class);
			startActivity(intent);
		}
		else if(activityName.equals("recommendations")){
			Intent intent = new Intent(Usage.this, Recommendations.class);
			startActivity(intent);
		}
		else if(activityName.equals("pdf")){
			// %7b and %7d are the URL-encoded braces around the id, so an id of 42 gives the path
			// "/clientpdf/%7b42%7d.pdf", which decodes to {42}.pdf.
			String URL = "https://billing-portal.example:8443/clientpdf/%7b" + invoiceId + "%7d.pdf";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
			startActivity(browserIntent);
		}
		else{
			Intent intent = new Intent(Usage.this, Account.class);
			startActivity(intent);
		}
	}

	/**
	 * Rebuilds dates and invoiceData together, one entry each per invoice. On a JSONException,
	 * including missing (null) data, both keep what was parsed so far. With no invoice, no
	 * summary is shown.
	 */
	private void setInfo(String data){
		dates = new ArrayList<String>();
		invoiceData = new ArrayList<JSONObject>();
		//parse the data into invoice dates and invoice summaries
		try {
			JSONArray usage = new JSONArray(String.valueOf(data));
			for(int i = 0; i < usage.length(); i++)
			{
				// When the value is at least 10 characters, only its first ten characters are
				// shown. A shorter value shows "No Date" but its invoice is still listed.
				if(usage.getJSONObject(i).getString("newInvoiceDate").length() >= 10)
				{
					dates.add(usage.getJSONObject(i).getString("newInvoiceDate").substring(0, 10));
				}
				else{
					dates.add("No Date");
				}
				// This is added after the date for the same entry, so both lists grow together
				// until a JSONException ends the loop.
				invoiceData.add(usage.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dates);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		datePicker.setAdapter(adapter);
		// With an empty adapter there is no selected item, and getSelectedItemPosition returns -1,
		// which is why the guard below is needed.
		datePicker.setSelection(0);
		if(!invoiceData.isEmpty())
			displaySummary(datePicker.getSelectedItemPosition());
	}

	/**
	 * If a key is missing, getString throws and the remaining views keep their earlier values.
	 * Savings and invoiceId then stay as they were for the previous invoice.
	 */
	private void displaySummary(int l){
		try {
			voice.setText("$" + invoiceData.get(l).getString("newVoiceCharges"));
			data.setText( "$" + invoiceData.get(l).getString("newDataCharges"));
			txtMsg.setText( "$" + invoiceData.get(l).getString("newTextCharges"));
			admin.setText( "$" + invoiceData.get(l).getString("newAdminCharges"));
			other.setText( "$" + invoiceData.get(l).getString("newOtherCharges"));
			taxes.setText( "$" + invoiceData.get(l).getString("newTaxCharges"));
			totalCharges.setText( "$" + invoiceData.get(l).getString("newTotalCharges"));
			savings.setText("$" + invoiceData.get(l).getString("newSavingsAmount"));
			jsonData.setSavings(invoiceData.get(l).getString("newSavingsComments"));
			// The PDF link and the summaryId in the request body both use this value.
			invoiceId = invoiceData.get(l).getString("newCarrierInvoiceSummaryId");
			jsonData.setInvoiceId(invoiceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//the general function to use the Web Service
		public String webServiceCall(String path){
			// Returns the response body, or null when the call fails or no credentials are stored.
			String serviceResult = null;
			//get user information
			SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// The string "null" is the default and marks a value that was never saved.
			String phoneNum = userInfo.getString("number", "null");
			String pinNum = userInfo.getString("pin","null");
			
			Log.i("webServiceCall", "Calling web service: " + path);
			try {
				//using the member url for requests
				URL url = new URL(Url+path);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				//set request settings
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");

				// getOutputStream connects to the server, so the request is already open even on
				// the branch below that writes nothing.
				OutputStreamWriter data = new OutputStreamWriter(conn.getOutputStream());
				//pass data based on inputted request message
				if(!phoneNum.equals("null") || !pinNum.equals("null")){
					JSONStringer message = new JSONStringer()
							.object()
							.key("number").value(phoneNum)
							.key("pin").value(pinNum)
							.key("summaryId").value(invoiceId)
							.endObject();
					
					Log.d("Json data to send!", "summaryId: " + invoiceId);
					data.write(message.toString());
					data.flush();
					data.close();
	
					//get result
					InputStreamReader isr = new InputStreamReader(conn.getInputStream());
					BufferedReader reader = new BufferedReader(isr);
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops line terminators, so a response of several lines is joined
					// into one string.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					
					serviceResult = sb.toString();
	
					isr.close();
					reader.close();
				}
				else {
					Log.i("NO MESSAGE","NULLS");
				}


			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return serviceResult;
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_usage, menu);
		// Returning false stops the inflated menu from being shown.
		return false;
	}
}
