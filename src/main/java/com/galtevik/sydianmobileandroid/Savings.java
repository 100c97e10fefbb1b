package com.galtevik.sydianmobileandroid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Savings extends Activity {
	TextView savings;
	Button backButton;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savings);

		//setup back button
		backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		//add savings comment
		savings = (TextView)findViewById(R.id.savingsComment);
		// The cast holds only while the application object is a JsonData; anything else throws
		// ClassCastException here.
		JsonData data = ((JsonData)getApplicationContext());
		// An empty comment, or none when no invoice was shown, shows placeholder text.
		if(data.getSavingsComment() == null || data.getSavingsComment().equals(""))
			savings.setText("No savings comment.");
		else savings.setText(data.getSavingsComment());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_savings, menu);
		return true;
	}

}
