package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public class NewRequest extends Activity {
	
	//depart and arrive dates
	String depart;
	String arrive;
	int Year;
	int month;
	int day;
	
	//usage levels
	int data;
	int text;
	int voice;

	//buttons for date picker and usage levels
	Button departButton;
	Button arriveButton;
	Button submitRequest;
	Button cancel;
	Spinner voicePicker;
	Spinner dataPicker;
	Spinner textPicker;

	//spinner to select country
	Spinner countrySelector;
	String[] countries;
	String country;
	String[] options;

	//set appropriate dialog id
	static final int DEPART_DIALOG_ID = 0;
	static final int ARRIVE_DIALOG_ID = 1;

	//edit text to enter country if international
	EditText internationalCountry;
	
	//loading bar to display when requests are being sent
	ProgressBar loadingBar;
	
	//boolean value to track if user is within United States
	boolean international;
	
	
	final String Url = "https://crm.vendor.example:8443/ws/webservice.svc";
	public static final String PREFS_NAME = "UserInfoFile";
	JsonData jsonData;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_request);

		//initialize buttons for time entry and submitting request
		this.departButton = (Button)this.findViewById(R.id.departButton);
		this.arriveButton = (Button)this.findViewById(R.id.arriveButton);
		this.submitRequest = (Button)this.findViewById(R.id.submitRequestButton);
		this.cancel = (Button)this.findViewById(R.id.cancelButton);
		
		//initialize pickers to select amount of usage
		this.voicePicker = (Spinner)this.findViewById(R.id.voicePicker);
		this.dataPicker = (Spinner)this.findViewById(R.id.dataPicker);
		this.textPicker = (Spinner)this.findViewById(R.id.textPicker);
		
		//loading bar
		this.loadingBar = (ProgressBar)this.findViewById(R.id.progressBar1);

		//list of countries to select for new request
		this.countries = new String[]{"United States", "International"};
		
		//options of usage levels
		this.options = new String[]{"None", 
									"Light", 
									"Regular"};
		
		//set default value for country
		this.country = "United States";
		
		// An empty string means no date has been picked yet; sendInformationToServer checks for
		// exactly "".
		this.depart = "";
		this.arrive = "";
		
		// The application object must be a JsonData, or this cast throws ClassCastException. It
		// carries account and request data between screens.
		this.jsonData = ((JsonData)getApplicationContext());

		//boolean to track if user is within the country
		international = false;
		
		//when arrive and depart buttons are clicked, show appropriate date picker dialog 
		this.departButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showDialog(DEPART_DIALOG_ID);

			}
		});
		
		this.arriveButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				showDialog(ARRIVE_DIALOG_ID);				
			}
		});
		
		//set default dates to current system time
		final Calendar cal = Calendar.getInstance();
        Year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

		//submit new request when button is clicked
		submitRequest.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				sendInformationToServer();
			}
		});
		
		//cancel new request and return to requests screen
		cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		
		//Set main spinner to select country
		this.countrySelector = (Spinner)this.findViewById(R.id.countrySelector);
		
		

		ArrayAdapter<String> adapter0 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries);
		adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySelector.setAdapter(adapter0);
		
		//edit text to enter a country when "International" is selected
		internationalCountry = (EditText)this.findViewById(R.id.internationalCountry);
		
		//listener to set the international text field if  need be
		this.countrySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				// Position 1 is "International" in the countries array, so that array's order must
				// not change.
				if(position == 1){
					internationalCountry.setVisibility(View.VISIBLE);
					international = true;
				} else {
					internationalCountry.setVisibility(View.INVISIBLE);
					international = false;
					// Restores the default so text typed while "International" was selected is not
					// sent.
					country = "United States";		//set country to United States if person selected not abroad
				}
			}
			public void onNothingSelected(AdapterView<?> parent){}
		});

		//set up adapters for the pickers with usage options
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		this.voicePicker.setAdapter(adapter1);
		this.voicePicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				voice = formatUsageNumber(position);
			}
			
			public void onNothingSelected(AdapterView<?> parent){ }
		});
		
		this.dataPicker.setAdapter(adapter1);
		this.dataPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				data = formatUsageNumber(position);
			}
			
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		this.textPicker.setAdapter(adapter1);
		this.textPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				text = formatUsageNumber(position);
			}
			
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
	}


	/**
	 * Maps a usage spinner position to the code the server expects: 0 gives 100000000, 2 gives
	 * 100000002. The pickers hold three options, so only positions 0 to 2 occur. Case 3 is never
	 * reached from them, and any other position gives 0.
	 */
	private int formatUsageNumber(int position){
		switch(position){
		case 0: return 100000000;
		case 1: return 100000001;
		case 2: return 100000002;
		case 3: return 100000003;
		default: return 0;
	} 
		
	}

	//display appropriate date picker dialog
	protected Dialog onCreateDialog(int id){
		switch(id){
		case DEPART_DIALOG_ID:
			// With showDialog, each id's dialog is built once and then reused, so the starting
			// date is read only on the first open.
			return new DatePickerDialog(this, departDateSetListener, Year, month, day);
		case ARRIVE_DIALOG_ID:
			return new DatePickerDialog(this, arriveDateSetListener, Year, month, day);
		}
			
		return null;
					
	}
		
	private DatePickerDialog.OnDateSetListener departDateSetListener = 
		new DatePickerDialog.OnDateSetListener(){
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
				Year = year;
				// month stays zero-based, as DatePicker's is, and is shown and sent one-based. Year,
				// month and day are shared by both pickers, so the last date set overwrites them.
				month = monthOfYear;
				day = dayOfMonth;
				
				departButton.setText((month + 1) + "-" + day + "-" + Year);
				// Parts are not zero-padded: month 3 and day 7 end in "-3-7". A non-empty string
				// marks the date as chosen.
				depart = Year + "-" + (month + 1) + "-" + day;
			}
		};
		
	private DatePickerDialog.OnDateSetListener arriveDateSetListener = 
		new DatePickerDialog.OnDateSetListener(){
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Year = year;
			month = monthOfYear;
			day = dayOfMonth;
		
			arriveButton.setText((month + 1) + "-" + day + "-" +Year);
			arrive = Year + "-" + (month + 1) + "-" + day;
				}
			};

	/**
	 * Posts JSON to Url plus method, using the number and pin saved in preferences, and returns
	 * the response body with its line breaks removed. If no request is sent or it fails, the
	 * text "null" is returned.
	 */
	public String webServiceCall(String method){
		SharedPreferences userInfo= getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The literal string "null" is the default for a missing preference and is compared
		// against below.
		String Number= userInfo.getString("number", "null");
		String pin= userInfo.getString("pin", "null");
		JSONStringer tempJson;
		String finalResult = null;


		Log.i("webServiceCall", "Calling web service");
		try {		
			URL url = new URL(Url + method);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type","application/json");
			connection.setRequestProperty("Accept", "application/json");
			
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
			if(!Number.equals("null") || !pin.equals("null")){
				//Carefully construct the Json Object
				if(method.contains("listRequests")){
					tempJson = new JSONStringer()
					.object()
						.key("number").value(Number)
						.key("pin").value(pin)
					.endObject();
				} else {	
					// Account data must be a JSON array whose first object has "newUser".
					// Otherwise, or while it is missing (null), a JSONException skips the rest before
					// anything is written.
					JSONArray accountData = new JSONArray(String.valueOf(jsonData.getAccountData()));
				
					tempJson = new JSONStringer()
					.object()
						.key("number").value(Number)
						.key("pin").value(pin)
						.key("name").value(accountData.getJSONObject(0).getString("newUser"))
						.key("destination").value(country)
						.key("requestSource").value("100000001")
						.key("voiceUsage").value(voice)
						.key("dataUsage").value(data)
						.key("textUsage").value(text)
						.key("technicalLog").value("androidapp")
						.key("startDate").value(depart)
						.key("endDate").value(arrive)
					.endObject();
				}
				
				//the payload carries the pin, so only the method is logged
				Log.d("Json data to send!", method);
				
				//send the request body
				out.write(tempJson.toString());
				out.flush();
				out.close();
				
				
				//Result
				InputStreamReader isr = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(isr);
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops line terminators, so multi-line replies are joined into one line.
				while ((line = reader.readLine()) != null){
					sb.append(line);
				}

				finalResult = sb.toString();
				
				isr.close();
				reader.close();
			}else {
				Log.i("NO MESSAGE", "NULLS");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finalResult = String.valueOf(finalResult);
		return finalResult;
	}
	
	private void sendInformationToServer(){
		String submitted;
		
		//if user selected international, set country variable to value in edittext field
		if(international){
			// Read at submit time, so the latest text in the field is what gets sent.
			country = internationalCountry.getText().toString();
		}
		
		//make sure both dates have been selected
		if(depart.equals("") || arrive.equals("")){
			Toast.makeText(this, "Please select both dates", Toast.LENGTH_SHORT).show();
		} 
		//both dates are entered, send request to server for processing
		else{
            //make  loading bar visibile (spinning circle and such)
            loadingBar.setVisibility(View.VISIBLE);
            
			//send the new request, then reload the list of requests
			submitted = webServiceCall("/json/newRequest");
			// Runs after newRequest so the reloaded list includes the new request. It is stored in
			// JsonData before finish so Requests.onResume redraws from it.
			String reloadReqsReply = webServiceCall("/json/listRequests");
			//remove previous data
			jsonData.setRequestData("");				
			// Add this new data
			jsonData.setRequestData(reloadReqsReply);
			Log.d("Reply", reloadReqsReply);
			// The toast depends only on the reply containing "submitted"; the screen closes either
			// way.
			if (submitted.contains("submitted")){
				Toast.makeText(this, "Request sent", Toast.LENGTH_LONG).show();
			}
			finish();
		}
		
	}
	

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_new_request, menu);
		return true;
	}
	
	

}
