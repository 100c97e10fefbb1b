package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class Recommendations extends Activity {
	
	Button backButton;
	TableLayout table;
	JsonData jsonData;
	String[] statuses = new String[]{"Allow,Pending,Decline"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendations);
		
		table = (TableLayout) findViewById(R.id.recomTable);
		
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		jsonData = ((JsonData) getApplicationContext());
		
		// The table is filled only once here, so changes to the data show after the screen is
		// recreated.
		populateTable();
	}
	
	private void populateTable(){
		try {
			// Recommendations must parse as a JSON array. On a parse error, or when the call failed
			// and stored null, the table is left empty and the error is only printed.
			JSONArray recommendationsArray = new JSONArray(String.valueOf(jsonData.getRecommendations()));
			
			// An empty array shows one placeholder row instead of entries.
			if(recommendationsArray.length() == 0){
				//set up first table row
				TableRow tableRow = new TableRow(this);
				TextView noTV = new TextView(this);
				//set noRecommendations
				noTV.setText("\n  No Recommendations available");
				noTV.setTextColor(Color.WHITE);
				tableRow.addView(noTV);
				
				//add rows to table
				table.addView(tableRow);
			} else {
			
			
				
				for(int i=0; i<recommendationsArray.length(); i++){
					//creates horizontal bar to separate requests
					View seperator = new View(this);
					// Height 1 is in pixels, giving a one-pixel full-width line.
					seperator.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
					seperator.setBackgroundColor(Color.WHITE);
				
					//vertical layout, not attached to the table
					LinearLayout dropDown = new LinearLayout(this);
					dropDown.setOrientation(LinearLayout.VERTICAL);
					
				
					//set up first table row
					TableRow tableRow = new TableRow(this);
					
					//recommendation text; the spinner is created but not shown
					TextView recommendationsTV = new TextView(this);
					Spinner recommendationsSpinner = new Spinner(this);
					recommendationsSpinner.setClickable(false);
					// Each entry needs "newRecommendation" and "newStatus". A missing key throws
					// JSONException and stops the loop, keeping the rows already added.
					String queriedStatus = recommendationsArray.getJSONObject(i).getString("newStatus");
					Log.i("REC STATUS:", queriedStatus);
					recommendationsTV.setSingleLine(false);
					recommendationsTV.setTextColor(Color.WHITE);
					recommendationsTV.setText(recommendationsArray.getJSONObject(i).getString("newRecommendation"));
					
					// Status is shown as a button that does not respond to clicks, so it reads as
					// a label.
					Button status = new Button(this);
					status.setText(recommendationsArray.getJSONObject(i).getString("newStatus"));
					status.setClickable(false);
					 
					//add recommendations and status to tablerow
					tableRow.addView(recommendationsTV);
					tableRow.addView(status);
				
					table.addView(tableRow);
					table.addView(seperator);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//placeholder for sending a status change back to the server
	private void sendStatusChange(){
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_recommendations, menu);
		return true;
	}

}
