package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class Requests extends Activity {

	Button usageButton;
	Button helpButton;
	Button accountButton;
	TableLayout table;
	Button newRequestButton;
	
	JsonData data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requests);
		
		table = (TableLayout)this.findViewById(R.id.table);
		
		data = ((JsonData) getApplicationContext());
		
		usageButton = (Button) findViewById(R.id.usageButton);
		usageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				launchNewActivity("usage");				
			}
		});
		
		helpButton = (Button) findViewById(R.id.helpButton);
		helpButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				launchNewActivity("help");				
			}
		});
		
		accountButton = (Button) findViewById(R.id.accountButton);
		accountButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				launchNewActivity("account");				
			}
		});
		
		newRequestButton = (Button) this.findViewById(R.id.newRequestButton);
		newRequestButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				launchNewActivity("newRequest");				
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		
		// onResume runs again after NewRequest closes, so the table is cleared first; otherwise
		// the rows would be duplicated.
		table.removeAllViews();

		Log.d("On Resume","Reloading requests");
		// Draws from the cached request data, not the network. NewRequest refreshes that cache
		// before finishing.
		populateTable(data.getRequestData());
	}
	
	private void launchNewActivity(String activityName){
		if(activityName.equals("usage")){
			Intent usageIntent = new Intent(this, Usage.class);
			startActivity(usageIntent);
		} else if(activityName.equals("help")){
			Intent usageIntent = new Intent(this, Help.class);
			startActivity(usageIntent);
		} else if(activityName.equals("newRequest")){
			Intent intent = new Intent(this, NewRequest.class);
			startActivity(intent);
		} else {
			Intent usageIntent = new Intent(this, Account.class);
			startActivity(usageIntent);
		}
	}

	private void populateTable(String requests){
		
		try {
			// If the cached data is missing (null) or does not parse as a JSON array, the table stays empty.
			JSONArray requestsArray = new JSONArray(String.valueOf(requests));
			
			// Each request adds four children to the table: three text rows and a separator.
			for(int i=0; i<requestsArray.length(); i++){
				//creates horizontal bar to separate requests
				View seperator = new View(this);
				seperator.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
				seperator.setBackgroundColor(Color.WHITE);
				
				//set up table rows for entries
				TableRow req1 = new TableRow(this);
				TableRow req2 = new TableRow(this);
				TableRow req3 = new TableRow(this);
				
	
				
				//set up text views for request parts
				TextView locationTextView = new TextView(this);
				TextView dateTextView = new TextView(this);
				TextView statusTextView = new TextView(this);
				
				//set text color and contents
				locationTextView.setTextColor(Color.WHITE);
				dateTextView.setTextColor(Color.WHITE);
				statusTextView.setTextColor(Color.WHITE);
				
				locationTextView.setText("Destination: " + requestsArray.getJSONObject(i).getString("newDestination"));
				// Keeps the first ten characters of each date; a shorter value, such as the empty end
				// date of a trip that has not ended, is shown whole.
				String startDate = requestsArray.getJSONObject(i).getString("newStartDate");
				String endDate = requestsArray.getJSONObject(i).getString("newEndDate");
				dateTextView.setText("Departed: " + startDate.substring(0, Math.min(10, startDate.length())) 
					+ " Arrived: " + endDate.substring(0, Math.min(10, endDate.length())) );
				
				statusTextView.setText("Status: " + requestsArray.getJSONObject(i).getString("newStatusRequest"));
				
				//Add textviews to tablerows
				req1.addView(locationTextView);
				req2.addView(dateTextView);
				req3.addView(statusTextView);
				
				//Add tablerows to tablelayout
				table.addView(req1);
				table.addView(req2);
				table.addView(req3);
				table.addView(seperator);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_requests, menu);
		return true;
	}

}
